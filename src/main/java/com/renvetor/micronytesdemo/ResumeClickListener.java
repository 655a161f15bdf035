/*
 * Implements TouchListener but declares no methods; it only keeps the MenuScreen.
 */
package com.renvetor.micronytesdemo;

final class ResumeClickListener implements TouchListener {
	final MenuScreen menu;

	ResumeClickListener(MenuScreen menu) {
		this.menu = menu;
	}
}
