package com.renvetor.micronytesdemo;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Same fields and defaults as FloatingText: a black fadePaint and state 0.
 */
public final class FloatingTextAlt {
	public float offset;
	public float step;
	public long stateStart;
	public int state = 0;
	public Paint fadePaint = new Paint();

	public FloatingTextAlt() {
		this.fadePaint.setColor(Color.BLACK);
	}
}
