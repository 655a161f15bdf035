/*
 * Plays three bitmap sequences from PlayerFrames, choosing the mirrored set when flipped.
 * nextFrame follows phase: 0 loops the first list, and 1 plays the second list once and then
 * switches to 2, which loops the third. Nothing here moves phase from 0 to 1.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Random;

public final class FrameAnimator {
	private List       primaryFrames;
	private List       secondaryFrames;
	private List       tertiaryFrames;

	Coordinate         position;

	final int          id;          // constructor-set

	int                phase;
	Bitmap             currentFrame;

	int                primaryIndex;
	int                secondaryIndex;
	int                tertiaryIndex;

	public FrameAnimator(Coordinate position, PlayerFrames frames, int id, boolean flipped) {
		this.position = position;
		this.id = id;

		Random random = new Random();

		if (flipped) {
			this.primaryFrames = frames.tentaclesMirrored;
			this.secondaryFrames = frames.grabMirrored;
			this.tertiaryFrames = frames.trappedMirrored;
		} else {
			this.primaryFrames = frames.tentacles;
			this.secondaryFrames = frames.grab;
			this.tertiaryFrames = frames.trapped;
		}

		// start at a random frame of the first sequence
		phase = 0;
		// nextInt(size - 1) gives 0..size-2, so playback never starts on the last frame; with 5
		// frames the start is 0 to 3. A one-frame list makes the bound 0, which Random rejects.
		primaryIndex = random.nextInt(primaryFrames.size() - 1);
		secondaryIndex = 0;
		tertiaryIndex = 0;
	}

	public final Bitmap nextFrame() {
		switch (phase) {
			case 0: // loops the first sequence
				currentFrame = (Bitmap) primaryFrames.get(primaryIndex);
				if (primaryIndex < primaryFrames.size() - 1) {
					primaryIndex++;
				} else {
					primaryIndex = 0;
				}
				break;
			case 1: // plays the second sequence once, then moves on
				currentFrame = (Bitmap) secondaryFrames.get(secondaryIndex);
				if (secondaryIndex < secondaryFrames.size() - 1) {
					secondaryIndex++;
				} else {
					// secondaryIndex stays on its last frame and is not rewound.
					phase = 2;
				}
				break;
			case 2: // loops the third sequence
				currentFrame = (Bitmap) tertiaryFrames.get(tertiaryIndex);
				if (tertiaryIndex < tertiaryFrames.size() - 1) {
					tertiaryIndex++;
				} else {
					tertiaryIndex = 0;
				}
				break;
		}

		return currentFrame;
	}
}
