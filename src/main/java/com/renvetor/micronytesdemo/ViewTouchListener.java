/*
 * Implements TouchListener but declares no methods; it only keeps the PlatformView.
 */
package com.renvetor.micronytesdemo;

final class ViewTouchListener implements TouchListener {

	final PlatformView view;

	ViewTouchListener(PlatformView view) {
		this.view = view;
	}
}
