/*
 * Bundles a red Paint and a black Paint with public counters, a flag and a timestamp; the
 * constructor sets only the colors and level, leaving the rest at Java defaults.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Color;
import android.graphics.Paint;

public final class HighlightPaints {
	public int count = 0;
	public boolean active;
	public Paint highlightPaint;
	public Paint shadowPaint;
	public long timestamp;
	public int level;

	public HighlightPaints() {
		highlightPaint = new Paint();
		highlightPaint.setColor(Color.RED);

		shadowPaint = new Paint();
		shadowPaint.setColor(Color.BLACK);

		level = 0;
	}
}
