package com.renvetor.micronytesdemo;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Same fields and defaults as FloatingText: a black paint and frame 0.
 */
public final class FloatingTextAlt {
	public float x;
	public float y;
	public long startTime;
	public int frame = 0;
	public Paint paint = new Paint();

	public FloatingTextAlt() {
		this.paint.setColor(Color.BLACK);
	}
}
