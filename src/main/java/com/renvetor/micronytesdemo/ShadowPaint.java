/*
 * Holds one Paint with its alpha set to 200 on the 0 to 255 scale.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Paint;

public final class ShadowPaint {
	public Paint shadowPaint = new Paint();

	public ShadowPaint() {
		this.shadowPaint.setAlpha(200);
	}
}
