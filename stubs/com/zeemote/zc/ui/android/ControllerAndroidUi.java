package com.zeemote.zc.ui.android;

import android.app.Activity;

import com.zeemote.zc.m;

/**
 * Stand-in for the Zeemote controller's connection screen. a() opens it; there is no device to
 * pair, so it only counts how often it was opened.
 */
public class ControllerAndroidUi {
	public static int opened = 0;

	public ControllerAndroidUi(Activity activity, m controller) {
	}

	public void a() {
		opened++;
	}
}
