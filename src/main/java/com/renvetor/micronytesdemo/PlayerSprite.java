/*
 * Holds a player's position, lives and animation state, and turns an integer state code into the
 * bitmap to draw. Each getFrame call picks a frame list from state and chooses a side from the
 * sign of offsetY, keeping facingLeft when it is zero. It then returns the current frame and
 * advances that list's index. Some states move state on by themselves: 8 to 9 or 7, 13 to 14, and
 * 11 to 12. Every frame list must be non-empty, because indices start at 0 and get is unchecked.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Random;

public final class PlayerSprite {
	private List walkLeftFrames;
	private List walkRightFrames;
	private List idleLeftFrames;
	private List idleRightFrames;
	private List jumpLeftFrames;
	private List jumpRightFrames;
	private List runLeftFrames;
	private List runRightFrames;
	private List stunFrames;
	public List dazedFrames;
	private List startFrames;
	private List hitFrames;
	private List deathFrames;
	public List randomFrames;
	public List altFrames;
	public List spareFrames;
	private List introFrames;
	private List shotLeftFrames;
	private List shotRightFrames;
	private List victoryFrames;
	private Random random;
	private Bitmap overlayImage;

	private int introIndex;
	private int walkIndex;
	private int jumpIndex;
	private int runIndex;
	private int stunIndex;
	private int dazedIndex;
	private int deathIndex;
	private int victoryIndex;
	public int deathFrame;
	public float offsetX;
	public float offsetY;
	public int shotCooldown;
	public int lives;
	private Bitmap currentBitmap;
	public Coordinate position;
	public final int size;
	public final int leftPad;
	public final int rightOffset;
	public final int centerLeft;
	public final int centerRight;
	public final int half;
	/**
	 * state selects the getFrame branch. Codes with no case, such as 9, 10 and 12, fall to the
	 * idle default.
	 */
	public int state;
	/**
	 * facingLeft is a boxed Boolean read with booleanValue(), so it must never be null.
	 */
	public Boolean facingLeft;
	public boolean alive;
	public boolean jumping;
	public boolean falling;
	public int hits;

	public PlayerSprite(Coordinate position, WallFrames frames, int size,
			int lives) {
		this.position = position;
		this.size = size;
		this.lives = lives;
		this.random = new Random();
		// With size 64, the truncating casts give leftPad 15 (from 15.36), rightOffset 49,
		// centerLeft 25 (from 25.6), centerRight 39 and half 32.
		this.leftPad = (int) (this.size * 0.24);
		this.rightOffset = this.size - this.leftPad;
		this.centerLeft = (int) (this.size * 0.4);
		this.centerRight = this.size - this.centerLeft;
		this.half = this.size / 2;
		this.facingLeft = false;
		this.hits = 0;
		this.walkLeftFrames = frames.runFramesFlipped;
		this.walkRightFrames = frames.runFrames;
		this.idleLeftFrames = frames.stopFramesFlipped;
		this.idleRightFrames = frames.stopFrames;
		this.jumpLeftFrames = frames.jumpFramesFlipped;
		this.jumpRightFrames = frames.jumpFrames;
		this.runLeftFrames = frames.jumpDownFramesFlipped;
		this.runRightFrames = frames.jumpDownFrames;
		this.stunFrames = frames.spinFrames;
		this.dazedFrames = frames.fallFrames;
		this.startFrames = frames.wallStillFlipped;
		this.hitFrames = frames.wallStill;
		this.deathFrames = frames.flatFrames;
		this.randomFrames = frames.corpseFrames;
		this.altFrames = frames.skeletonFrames;
		this.spareFrames = frames.skeletonFramesFlipped;
		this.introFrames = frames.acidFrames;
		this.shotLeftFrames = frames.eatenFramesFlipped;
		this.shotRightFrames = frames.eatenFrames;
		this.victoryFrames = frames.acidPoolFrames;
		this.overlayImage = frames.acidCorpse;
		this.introIndex = 0;
		this.walkIndex = 0;
		this.jumpIndex = 0;
		this.runIndex = 0;
		this.stunIndex = 0;
		this.dazedIndex = 0;
		this.deathIndex = 0;
		this.victoryIndex = 0;
		this.deathFrame = 0;
		this.offsetX = 0.0F;
		this.offsetY = 0.0F;
		this.facingLeft = false;
		this.alive = true;
		this.jumping = false;
		this.falling = false;
		this.state = 3;
	}

	/**
	 * Random.nextInt throws IllegalArgumentException when randomFrames is empty; otherwise each
	 * frame is equally likely.
	 */
	public final Bitmap randomFrame() {
		int frameNo = this.random.nextInt(this.randomFrames.size());
		return (Bitmap) this.randomFrames.get(frameNo);
	}

	/**
	 * Only the first hit while alive counts; later calls do nothing until alive is set true again.
	 * With cooloff 3, shotCooldown becomes 99. lives has no floor, so 0 becomes -1.
	 */
	public final void hit(int cooloff) {
		if (this.alive) {
			this.alive = false;
			this.state = 10;
			this.hits += 1;
			this.shotCooldown = (cooloff * 33);
			this.lives -= 1;
		}
	}

	/**
	 * Loops through introFrames regardless of state: with three frames it returns frames 0, 1, 2,
	 * 0 and so on.
	 */
	public final Bitmap nextIntroFrame() {
		this.currentBitmap = ((Bitmap) this.introFrames.get(this.introIndex));
		if (this.introIndex < this.introFrames.size() - 1)
			this.introIndex += 1;
		else {
			this.introIndex = 0;
		}
		return this.currentBitmap;
	}

	public final Bitmap getFrame() {
		switch (this.state) {
		// Negative offsetY steps stunIndex backwards, wrapping from 0 to the last frame; positive
		// or zero steps it forwards, wrapping to 0. With four frames, stepping backwards from 1
		// gives 1, 0, 3, 2.
		case 6:
			if (this.offsetY < 0.0F) {
				this.facingLeft = false;
				this.currentBitmap = ((Bitmap) this.stunFrames
						.get(this.stunIndex));
				if (this.stunIndex > 0)
					this.stunIndex -= 1;
				else
					this.stunIndex = (this.stunFrames.size() - 1);
			} else if (this.offsetY > 0.0F) {
				this.facingLeft = true;
				this.currentBitmap = ((Bitmap) this.stunFrames
						.get(this.stunIndex));
				if (this.stunIndex < this.stunFrames.size() - 1)
					this.stunIndex += 1;
				else
					this.stunIndex = 0;
			} else if (this.facingLeft.booleanValue()) {
				this.currentBitmap = ((Bitmap) this.stunFrames
						.get(this.stunIndex));
				if (this.stunIndex < this.stunFrames.size() - 1)
					this.stunIndex += 1;
				else
					this.stunIndex = 0;
			} else {
				this.currentBitmap = ((Bitmap) this.stunFrames
						.get(this.stunIndex));
				if (this.stunIndex < this.stunFrames.size() - 1)
					this.stunIndex += 1;
				else
					this.stunIndex = 0;
			}
			break;
		// Works like state 6 but with dazedFrames and dazedIndex; state 8 hands over to this
		// state.
		case 7:
			if (this.offsetY < 0.0F) {
				this.facingLeft = false;
				this.currentBitmap = ((Bitmap) this.dazedFrames
						.get(this.dazedIndex));
				if (this.dazedIndex > 0)
					this.dazedIndex -= 1;
				else
					this.dazedIndex = (this.dazedFrames.size() - 1);
			} else if (this.offsetY > 0.0F) {
				this.facingLeft = true;
				this.currentBitmap = ((Bitmap) this.dazedFrames
						.get(this.dazedIndex));
				if (this.dazedIndex < this.dazedFrames.size() - 1)
					this.dazedIndex += 1;
				else
					this.dazedIndex = 0;
			} else if (this.facingLeft.booleanValue()) {
				this.currentBitmap = ((Bitmap) this.dazedFrames
						.get(this.dazedIndex));
				if (this.dazedIndex < this.dazedFrames.size() - 1)
					this.dazedIndex += 1;
				else
					this.dazedIndex = 0;
			} else {
				this.currentBitmap = ((Bitmap) this.dazedFrames
						.get(this.dazedIndex));
				if (this.dazedIndex < this.dazedFrames.size() - 1)
					this.dazedIndex += 1;
				else
					this.dazedIndex = 0;
			}
			break;
		// jumpIndex advances but never wraps, so the last jump frame holds until state 3 or the
		// default resets the index. The bound uses jumpLeftFrames, so jumpRightFrames needs at
		// least as many frames.
		case 2:
			if (this.offsetY < 0.0F) {
				this.facingLeft = false;
				this.currentBitmap = ((Bitmap) this.jumpRightFrames
						.get(this.jumpIndex));
			} else if (this.offsetY > 0.0F) {
				this.facingLeft = true;
				this.currentBitmap = ((Bitmap) this.jumpLeftFrames
						.get(this.jumpIndex));
			} else if (this.facingLeft.booleanValue())
				this.currentBitmap = ((Bitmap) this.jumpLeftFrames
						.get(this.jumpIndex));
			else {
				this.currentBitmap = ((Bitmap) this.jumpRightFrames
						.get(this.jumpIndex));
			}
			if (this.jumpIndex < this.jumpLeftFrames.size() - 1)
				this.jumpIndex += 1;
			break;
		// Resets jumpIndex so the next jump starts at its first frame. runIndex is shared by both
		// sides, so turning continues from the same position.
		case 3:
			this.jumpIndex = 0;
			if (this.offsetY < 0.0F) {
				this.facingLeft = false;
				this.currentBitmap = ((Bitmap) this.runRightFrames
						.get(this.runIndex));
				if (this.runIndex < this.runRightFrames.size() - 1)
					this.runIndex += 1;
				else
					this.runIndex = 0;
				break;
			} else if (this.offsetY > 0.0F) {
				this.facingLeft = true;
				this.currentBitmap = ((Bitmap) this.runLeftFrames
						.get(this.runIndex));
				if (this.runIndex < this.runLeftFrames.size() - 1)
					this.runIndex += 1;
				else
					this.runIndex = 0;
				break;
			} else if (this.facingLeft.booleanValue()) {
				this.currentBitmap = ((Bitmap) this.runLeftFrames
						.get(this.runIndex));
			} else {
				this.currentBitmap = ((Bitmap) this.runRightFrames
						.get(this.runIndex));
			}
			// Reached only when offsetY is zero. The run animation still advances here, with
			// runLeftFrames' size as the bound for either side.
			if (this.runIndex < this.runLeftFrames.size() - 1)
				this.runIndex += 1;
			else
				this.runIndex = 0;
			break;
		case 4:
			this.currentBitmap = ((Bitmap) this.hitFrames.get(0));
			break;
		case 5:
			this.currentBitmap = ((Bitmap) this.startFrames.get(0));
			break;
		// Moving uses the walk lists. With offsetY zero it shows idle frame 0 without resetting
		// walkIndex, so walking resumes where it stopped.
		case 1:
			if (this.offsetY < 0.0F) {
				this.facingLeft = false;
				this.currentBitmap = ((Bitmap) this.walkRightFrames
						.get(this.walkIndex));
				if (this.walkIndex < this.walkRightFrames.size() - 1)
					this.walkIndex += 1;
				else
					this.walkIndex = 0;
			} else if (this.offsetY > 0.0F) {
				this.facingLeft = true;
				this.currentBitmap = ((Bitmap) this.walkLeftFrames
						.get(this.walkIndex));
				if (this.walkIndex < this.walkLeftFrames.size() - 1)
					this.walkIndex += 1;
				else
					this.walkIndex = 0;
			} else if (this.facingLeft.booleanValue())
				this.currentBitmap = ((Bitmap) this.idleLeftFrames.get(0));
			else {
				this.currentBitmap = ((Bitmap) this.idleRightFrames.get(0));
			}
			break;
		// Shows the current death frame. If offsetX is at or above -0.35, state switches to 9 with
		// deathIndex kept; otherwise the index steps on. After the last frame, offsetX is mirrored
		// less 0.35 and state becomes 7. With offsetX -0.5 that gives 0.5 - 0.35 = 0.15.
		case 8:
			this.currentBitmap = ((Bitmap) this.deathFrames
					.get(this.deathIndex));
			if (this.offsetX >= -0.35F) {
				this.state = 9;
			} else if (this.deathIndex < this.deathFrames.size() - 1) {
				this.deathIndex += 1;
			} else {
				this.offsetX = (-this.offsetX - 0.35F);
				this.state = 7;
				this.deathIndex = 0;
			}
			break;
		// Plays victoryFrames once, then moves to 14, which returns overlayImage on every later
		// call without changing currentBitmap.
		case 13:
			this.currentBitmap = ((Bitmap) this.victoryFrames
					.get(this.victoryIndex));
			if (this.victoryIndex < this.victoryFrames.size() - 1) {
				this.victoryIndex += 1;
			} else {
				this.victoryIndex = 0;
				this.state = 14;
			}
			break;
		case 14:
			return this.overlayImage;
		// Steps deathFrame once through the current side's shot list, bounded by shotLeftFrames'
		// size, then resets it and sets state 12.
		case 11:
			if (this.facingLeft.booleanValue())
				this.currentBitmap = ((Bitmap) this.shotLeftFrames
						.get(this.deathFrame));
			else {
				this.currentBitmap = ((Bitmap) this.shotRightFrames
						.get(this.deathFrame));
			}
			if (this.deathFrame < this.shotLeftFrames.size() - 1)
				this.deathFrame += 1;
			else {
				this.deathFrame = 0;
				this.state = 12;
			}
			break;
		// Covers 0, 9, 10, 12 and any other code: it resets jumpIndex and shows idle frame 0 for
		// the current side.
		default:
			this.jumpIndex = 0;
			if (this.facingLeft.booleanValue())
				this.currentBitmap = ((Bitmap) this.idleLeftFrames.get(0));
			else {
				this.currentBitmap = ((Bitmap) this.idleRightFrames.get(0));
			}
		}
		return this.currentBitmap;
	}
}
