/*
 * Picks the TouchHandler subclass that matches the game's control settings and attaches the
 * listener; subclasses implement onTouch.
 */
package com.renvetor.micronytesdemo;

import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchHandler {
	/*
	 * FIELDS
	 */
	TouchListener listener;

	/*
	 * METHODS
	 */
	public static TouchHandler createFor(GameThread game, TouchListener listener) {
		TouchHandler touchHandler;

		// SDK is parsed from its string form; below ECLAIR the multi-pointer MotionEvent API is
		// unavailable, so the single-pointer handler is used.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			// Settings are checked in order: usesRightSide, then zeemoteMode or keyboardMode, then
			// onscreenMode, with MultiTouchHandler as the fallback.
			if (game.usesRightSide) {
				touchHandler = new PointerTouchHandler(game);
			} else if (game.zeemoteMode) {
				touchHandler = new SimpleTouchHandler(game);
			} else {
				if (game.keyboardMode) {
					touchHandler = new SimpleTouchHandler(game);
				} else {
					if (game.onscreenMode) {
						touchHandler = new DragTouchHandler(game);
					} else {
						touchHandler = new MultiTouchHandler(game);
					}
				}
			}
		} else {
			touchHandler = new LegacyTouchHandler(game);
		}

		touchHandler.listener = listener;

		return touchHandler;
	}

	public abstract boolean onTouch(MotionEvent event);

}
