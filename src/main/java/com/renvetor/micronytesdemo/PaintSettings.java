/*
 * Holds a white Paint and a black Paint, an alpha that starts at 0 and an enabled flag that starts
 * true, all public and mutable.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Color;
import android.graphics.Paint;

public final class PaintSettings {
	public Paint whitePaint;
	public Paint blackPaint;
	public float alpha;
	public boolean enabled;

	public PaintSettings() {
		whitePaint = new Paint();
		whitePaint.setColor(Color.WHITE);

		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);

		alpha = 0f;
		enabled = true;
	}
}
