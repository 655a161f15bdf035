/*
 * Implements TouchListener but declares no methods; it only keeps the MenuScreen.
 */
package com.renvetor.micronytesdemo;

final class QuitClickListener implements TouchListener {
	final MenuScreen menu;

	QuitClickListener(MenuScreen menu) {
		this.menu = menu;
	}
}
