/*
 * Cycles a sprite through three phases, each with its own frame list. Phase 0 loops idleFrames,
 * phase 1 plays walkFrames once, and phase 2 plays jumpFrames once and then returns to 0. advance
 * moves the index and the phase. currentFrame only reads the frame for the current phase and index
 * and changes nothing.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.List;

public final class SpriteAnimator {
	private List idleFrames;
	private List walkFrames;
	private List jumpFrames;
	private int frameIndex;
	private int tickCount;
	private int phase;
	Bitmap currentBitmap;
	Coordinate position;
	final int index;
	private boolean finished;

	public SpriteAnimator(Coordinate position, JumpFrames frames, int index) {
		this.position = position;
		this.index = index;
		this.idleFrames = frames.normalFrames;
		this.walkFrames = frames.splitFrames;
		this.jumpFrames = frames.splitEndFrames;
		frameIndex = 0;
		tickCount = 0;
		finished = false;
		phase = 0;
	}

	/**
	 * tickCount counts up to 49, and the next phase-0 call switches to phase 1 at frame 0. The
	 * return value is true only on the call that enters phase 2. finished blocks repeats until
	 * phase 2 ends and clears it.
	 */
	public final boolean advance() {
		switch (phase) {
		case 2:
			if (this.frameIndex < this.jumpFrames.size() - 1) {
				this.frameIndex++;
			} else {
				phase = 0;
				this.frameIndex = 0;
				finished = false;
			}
			break;
		case 0:
			if (this.frameIndex < this.idleFrames.size() - 1) {
				this.frameIndex++;
			} else {
				this.frameIndex = 0;
			}
			break;
		case 1:
			if (this.frameIndex < this.walkFrames.size() - 1) {
				this.frameIndex++;
			} else {
				this.phase = 2;
				this.frameIndex = 0;
			}
			break;
		}
		
		if (phase == 0) {
			if (this.tickCount < 49) {
				this.tickCount++;
			} else {
				phase = 1;
				this.frameIndex = 0;
				this.tickCount = 0;
			}
		} else if (phase == 2 && !finished) {
			finished = true;
			return true;
		}

		return false;
	}

	public final Bitmap currentFrame() {
		switch (phase) {
		case 2:
			this.currentBitmap = (Bitmap) jumpFrames.get(this.frameIndex);
			break;
		case 0:
			this.currentBitmap = (Bitmap) idleFrames.get(this.frameIndex);
			break;
		case 1:
			this.currentBitmap = (Bitmap) walkFrames.get(this.frameIndex);
			break;
		}
		return this.currentBitmap;
	}
}
