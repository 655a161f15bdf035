/*
 * Each currentFrame call returns one bitmap and advances a shared index through the list of the
 * current phase, so the caller's draw rate sets the animation speed; the lists are the DeathFrames
 * lists themselves, held by reference.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Phase 0 loops primaryFrames, phase 1 plays secondaryFrames once into phase 2, and phase 2 plays
 * tertiaryFrames once into phase 3. Whoever sets state from outside must also reset frameIndex,
 * because the index carries over.
 */
public final class BlockAnimator {
	private List primaryFrames;
	private List secondaryFrames;
	private List tertiaryFrames;
	int frameIndex;
	int state;
	Bitmap currentBitmap;
	Coordinate position;
	final int size;

	public BlockAnimator(Coordinate owner, DeathFrames frames,
			int id) {
		this.position = owner;
		this.size = id;
		this.primaryFrames = frames.normal;
		this.secondaryFrames = frames.alarm;
		this.tertiaryFrames = frames.disappear;
		frameIndex = 0;
		state = 0;
	}

	public final Bitmap currentFrame() {
		// Any other phase value returns the previous bitmap, which is null before the first frame.
		switch (state) {
		case 0:
			// An empty list makes get(0) throw, so each list in use needs at least one frame; with
			// three frames phase 0 returns frames 0, 1, 2, 0, 1 and so on.
			this.currentBitmap = ((Bitmap) this.primaryFrames.get(frameIndex));
			if (frameIndex < this.primaryFrames.size() - 1) {
				frameIndex += 1;
			} else
				frameIndex = 0;
			break;
		case 1:
			this.currentBitmap = ((Bitmap) this.secondaryFrames.get(frameIndex));
			if (frameIndex < this.secondaryFrames.size() - 1) {
				frameIndex += 1;
			} else {
				state = 2;
				frameIndex = 0;
			}
			break;
		case 2:
			this.currentBitmap = ((Bitmap) this.tertiaryFrames.get(frameIndex));
			if (frameIndex < this.tertiaryFrames.size() - 1) {
				frameIndex += 1;
			} else
				state = 3;
			break;
		case 3:
			return this.currentBitmap;
		}
		return this.currentBitmap;
	}
}
