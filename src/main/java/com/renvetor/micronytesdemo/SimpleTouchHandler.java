/*
 * Ignores every touch in gameState 5 and 9; otherwise presses and moves go to onDrag and lifts go
 * to onTouchDown.
 */
package com.renvetor.micronytesdemo;

import android.view.MotionEvent;

final class SimpleTouchHandler extends TouchHandler {
	/*
	 * FIELDS
	 */
	GameThread game;

	/*
	 * CONSTRUCTORS
	 */
	public SimpleTouchHandler(GameThread game) {
		this.game = game;
	}

	/*
	 * METHODS
	 */
	@Override
	public final boolean onTouch(MotionEvent event) {
		if (game.gameState != 5 && game.gameState != 9) {
			// The action is unmasked, so multi-pointer actions match no case and are dropped.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
				}
				case MotionEvent.ACTION_MOVE: {
					game.onDrag(event.getX(), event.getY());
					break;
				}
				case MotionEvent.ACTION_UP: {
					game.onTouchDown(event.getX(), event.getY());
					break;
				}
			}
		}
		return true;
	}
}
