/*
 * Holds a position and a size with its integer half (45 gives 22), plus the exit image taken from
 * ExitFrame at construction.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

public final class TileSprite {
	final int size;
	final int half;
	private Bitmap bitmap;
	Coordinate owner;

	public TileSprite(Coordinate position, ExitFrame frames, int size) {
		this.owner = position;
		this.size = size;
		this.half = this.size / 2;
		this.bitmap = frames.exitImage;
	}
	
	public final Bitmap getBitmap() {
		return this.bitmap;
	}
}
