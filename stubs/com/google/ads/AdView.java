package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view: a plain empty View that loads and shows no ad.
 */
public class AdView extends View {

	public AdView(Activity activity, f size, String publisherId) {
		super(activity);
	}

	/** Takes an ad request; no ad is fetched. */
	public void a(c request) {
	}

	/** Releases the view; there is nothing to release. */
	public void a() {
	}
}
