/*
 * Multi-touch handler used when usesRightSide is set: one finger drags through onDrag, and extra
 * fingers change direction.
 */
package com.renvetor.micronytesdemo;

import android.view.MotionEvent;

final class PointerTouchHandler extends TouchHandler {
	/*
	 * FIELDS
	 */
	GameThread game;

	/*
	 * CONSTRUCTORS
	 */
	public PointerTouchHandler(GameThread game) {
		this.game = game;
	}

	/*
	 * METHODS
	 */
	@Override
	public final boolean onTouch(MotionEvent event) {
		int action = event.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
			}
			case MotionEvent.ACTION_MOVE: {
				game.onDrag(event.getX(), event.getY());
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				// Each extra press flips direction: right becomes left, and anything else,
				// including no movement, becomes right.
				if (game.movingRight) {
					game.movingRight = false;
					game.movingLeft = true;
				} else {
					game.movingLeft = false;
					game.movingRight = true;
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				// action >> 8 takes the lifted finger's index from the pointer-index bits; the
				// direction then follows which half of the screen that finger left from.
				if (event.getX(action >> 8) > game.halfWidth) {
					game.movingRight = true;
					game.movingLeft = false;
				} else {
					game.movingLeft = true;
					game.movingRight = false;
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// In states 5 and 9 the last lift stops movement; in other states it counts as a
				// tap.
				if (game.gameState == 5) {
					game.movingRight = false;
					game.movingLeft = false;

				} else if (game.gameState == 9) {
					game.movingRight = false;
					game.movingLeft = false;
				} else {
					game.onTouchDown(event.getX(), event.getY());
				}
				break;
			}
		}

		return true;
	}
}
