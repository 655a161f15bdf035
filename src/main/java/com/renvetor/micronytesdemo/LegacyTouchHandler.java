/*
 * Single-pointer handler chosen below ECLAIR: in every gameState, presses and moves call onDrag
 * and lifts call onTouchDown.
 */
package com.renvetor.micronytesdemo;

import android.view.MotionEvent;

final class LegacyTouchHandler extends TouchHandler {
	/*
	 * FIELDS
	 */
	GameThread game;

	/*
	 * CONSTRUCTORS
	 */
	public LegacyTouchHandler(GameThread game) {
		this.game = game;
	}

	/*
	 * METHODS
	 */
	@Override
	public final boolean onTouch(MotionEvent event) {
		switch (event.getAction()) {
			// The empty block has no break and falls through, so a press is handled like a move.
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

		return true;
	}
}
