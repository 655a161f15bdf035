/*
 * Turns touches into jump and steer input in gameState 5 or 9 without an on-screen stick, steering
 * only from the finger's x. Pointer ids persist across events, so a steering finger and a jump
 * finger can act together. In other states presses and moves reach onDrag, and any lift reaches
 * onTouchDown.
 */
package com.renvetor.micronytesdemo;

import android.view.MotionEvent;

/**
 * In states 5 and 9 the screen acts as a d-pad. Touches past rightX with y greater than topY
 * jump, and touches left of rightX steer. Other states forward touches to onDrag and
 * onTouchDown.
 */
final class MultiTouchHandler extends TouchHandler {
	/*
	 * FIELDS
	 */
	GameThread game;
	/**
	 * Id of the steering finger, or -1 when none; MOVE steers only while it is set.
	 */
	private int primaryPointerId = -1;
	private int secondaryPointerId = -1;

	/*
	 * CONSTRUCTORS
	 */
	public MultiTouchHandler(GameThread game) {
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
				switch (game.gameState) {
					case 5:
					case 9:
						// A touch past rightX with y at or above topY does nothing and is
						// not tracked.
						if (event.getX() > game.dpadControls.rightX) {
							if (event.getY() > game.dpadControls.topY) {
								secondaryPointerId = event.getPointerId(0);
								game.jump();
							}
						} else {
							// Any touch left of rightX becomes the steering finger. Example: with
							// midX 100 and centerX 200, x 80 sets movingRight, x 250 sets
							// movingLeft and x 150 clears both.
							primaryPointerId = event.getPointerId(0);
							if (event.getX() < game.dpadControls.midX) {
								game.movingRight = true;
								game.movingLeft = false;
							} else if (event.getX() > game.dpadControls.centerX) {
								game.movingRight = false;
								game.movingLeft = true;
							} else {
								game.movingRight = false;
								game.movingLeft = false;
							}
						}
						break;
					default:
						game.onDrag(event.getX(), event.getY());
						break;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// A MOVE event carries no pointer-index bits, so this is the id of the pointer at
				// index 0.
				int ptrId = event.getPointerId((action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);

				switch (game.gameState) {
					case 5:
					case 9:
						// No else branch: while the finger sits between midX and centerX the last
						// direction stays set, whereas a press in that band clears both flags.
						if (primaryPointerId != -1) {
							if (event.getX(event.findPointerIndex(primaryPointerId)) < game.dpadControls.midX) {
								game.movingRight = true;
								game.movingLeft = false;
							} else if (event.getX(event.findPointerIndex(primaryPointerId)) > game.dpadControls.centerX) {
								game.movingRight = false;
								game.movingLeft = true;
							}
						}
						break;
					default:
						game.onDrag(event.getX(event.findPointerIndex(ptrId)), event.getY(event.findPointerIndex(ptrId)));
						break;
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				// Index of the newly pressed finger, taken from the action's index bits.
				int ptrIdx = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

				// No default branch: extra fingers outside states 5 and 9 are ignored.
				switch (game.gameState) {
					case 5:
					case 9:
						if (event.getX(ptrIdx) > game.dpadControls.rightX) {
							if (event.getY(ptrIdx) > game.dpadControls.topY) {
								secondaryPointerId = event.getPointerId(ptrIdx);
								game.jump();
							}
						} else {
							primaryPointerId = event.getPointerId(ptrIdx);
							if (event.getX(ptrIdx) < game.dpadControls.midX) {
								game.movingRight = true;
								game.movingLeft = false;
							} else if (event.getX(ptrIdx) > game.dpadControls.centerX) {
								game.movingRight = false;
								game.movingLeft = true;
							} else {
								game.movingRight = false;
								game.movingLeft = false;
							}
						}
						break;
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				int ptrId = event.getPointerId((action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);

				switch (game.gameState) {
					case 5:
					case 9:
						// Lifting the steering finger stops movement; lifting the jump finger only
						// forgets it.
						if (ptrId == primaryPointerId) {
							game.movingRight = false;
							game.movingLeft = false;
							primaryPointerId = -1;
						} else if (ptrId == secondaryPointerId) {
							secondaryPointerId = -1;
						}
						break;
					default:
						// The id is turned back into an index, so the tap is reported at the
						// lifted finger's position.
						game.onTouchDown(event.getX(event.findPointerIndex(ptrId)), event.getY(event.findPointerIndex(ptrId)));
						break;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				switch (game.gameState) {
					case 5:
					case 9:
						game.movingRight = false;
						game.movingLeft = false;
						primaryPointerId = -1;
						secondaryPointerId = -1;
						break;
					default:
						game.onTouchDown(event.getX(), event.getY());
						break;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				switch (game.gameState) {
					case 5:
					case 9:
						// Cancel forgets both fingers but leaves movingRight and movingLeft
						// unchanged.
						primaryPointerId = -1;
						secondaryPointerId = -1;
						break;
				}
				break;
		}

		return true;
	}
}
