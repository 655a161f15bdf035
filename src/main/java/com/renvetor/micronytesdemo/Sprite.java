/*
 * Holds a swappable bitmap with a shared position, a size, a rotation angle starting at 0 and a
 * layer.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

public final class Sprite
{
	private Bitmap image;
	Coordinate  position;
	final int   size;
	public float       angle;

	public int         layer;

	public Sprite(Coordinate position, Bitmap image, int id, int layer) {
		this.position = position;
		// The id argument is stored as size.
		this.size = id;

		angle = 0.0f;

		this.layer = layer;

		this.image = image;
	}

	public final Bitmap getImage() {
		return image;
	}

	public final void setImage(Bitmap image) {
		this.image = image;
	}

}
