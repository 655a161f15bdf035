/*
 * Each handled message first updates adView's visibility and then makes one more call on adView
 * with a new com.google.ads.c, in that order.
 */
package com.renvetor.micronytesdemo;

import android.os.Handler;
import android.os.Message;

final class AdVisibilityHandler extends Handler {
	final PlatformActivity activity;

	AdVisibilityHandler(PlatformActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The message's what carries the visibility to apply.
		this.activity.adView.setVisibility(msg.what);
		this.activity.adView.a(new com.google.ads.c());
	}

}
