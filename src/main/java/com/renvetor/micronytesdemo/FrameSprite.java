/*
 * Cycles a pellet's wave frames and tests whether the player's center point lies strictly inside a
 * square of side id anchored at position.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.List;

public final class FrameSprite {
	int         frameIndex;
	Coordinate  position;

	private List frames;

	final int   id;

	public FrameSprite(Coordinate position, PelletFrames pelletFrames, int id) {
		this.position = position;
		this.id = id;
		this.frames = pelletFrames.waves;
		this.frameIndex = 0;
	}

	public final Bitmap currentFrame() {
		return (Bitmap) frames.get(frameIndex);
	}

	public final boolean updateAndCollide(PlayerSprite player) {
		boolean collide = false;

		if (frameIndex < frames.size() - 1) {
			frameIndex += 1;
		} else {
			frameIndex = 0;
		}

		// Example: position (10,10), id 20 and a player at (5,5) with half 8 give the center
		// (13,13), which lies inside 10..30 on both axes, so the result is true.
		if (position.x < player.position.x + player.half &&
			position.x + this.id > player.position.x + player.half &&
			position.y < player.position.y + player.half &&
			position.y + this.id > player.position.y + player.half) {
			collide = true;
		}

		return collide;
	}
}
