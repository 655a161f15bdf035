package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Phase 0 loops primaryFrames, phase 1 plays secondaryFrames once into phase 2, and phase 2 plays
 * tertiaryFrames once into phase 3. Whoever sets phase from outside must also reset frameIndex,
 * because the index carries over.
 */
public final class FrameSequencer {
	private List primaryFrames;
	private List secondaryFrames;
	private List tertiaryFrames;
	int frameIndex;
	int phase;
	Bitmap currentBitmap;
	Coordinate owner;
	final int id;

	public FrameSequencer(Coordinate owner, DeathFrames frames,
			int id) {
		this.owner = owner;
		this.id = id;
		this.primaryFrames = frames.primaryFrames;
		this.secondaryFrames = frames.secondaryFrames;
		this.tertiaryFrames = frames.tertiaryFrames;
		frameIndex = 0;
		phase = 0;
	}

	public final Bitmap nextFrame() {
		// Any other phase value returns the previous bitmap, which is null before the first frame.
		switch (phase) {
		case 0:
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
				phase = 2;
				frameIndex = 0;
			}
			break;
		case 2:
			this.currentBitmap = ((Bitmap) this.tertiaryFrames.get(frameIndex));
			if (frameIndex < this.tertiaryFrames.size() - 1) {
				frameIndex += 1;
			} else
				phase = 3;
			break;
		case 3:
			return this.currentBitmap;
		}
		return this.currentBitmap;
	}
}
