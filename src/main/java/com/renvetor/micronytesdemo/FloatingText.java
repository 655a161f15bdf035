package com.renvetor.micronytesdemo;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * fadePaint starts black and state starts at 0. offset, step and stateStart are left for the caller
 * to set.
 */
public final class FloatingText {
	public float offset;
	public float step;
	public long stateStart;
	public int state = 0;
	public Paint fadePaint = new Paint();

	public FloatingText() {
		this.fadePaint.setColor(Color.BLACK);
	}
}
