/*
 * Implements TouchListener but declares no methods; it only keeps the MenuScreen.
 */
package com.renvetor.micronytesdemo;

final class PauseClickListener implements TouchListener {
	final MenuScreen menu;

	PauseClickListener(MenuScreen m) {
		this.menu = m;
	}
}
