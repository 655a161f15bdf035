package com.renvetor.micronytesdemo;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * paint starts black and frame starts at 0. x, y and startTime are left for the caller to set.
 */
public final class FloatingText {
	public float x;
	public float y;
	public long startTime;
	public int frame = 0;
	public Paint paint = new Paint();

	public FloatingText() {
		this.paint.setColor(Color.BLACK);
	}
}
