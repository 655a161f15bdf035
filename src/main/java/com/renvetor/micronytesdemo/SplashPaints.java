/*
 * Builds two paints once and keeps them, with two counters, for the loading screens to share
 * across frames.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * The loading screens' paints and counters: the progress bar's fillPaint, whose colour each
 * episode sets, the black screen, the flame's frame counter and the background's scroll.
 */
public final class SplashPaints {
	public Paint fillPaint;
	public Paint blackPaint;
	public int frameCounter = 0;
	public float scrollOffset = 0f;

	public SplashPaints() {
		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		// The stroke width affects lines and outlines drawn with fillPaint, not filled shapes.
		fillPaint.setStrokeWidth(4f);

		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
	}
}
