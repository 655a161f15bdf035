/*
 * Turns touch events into game input. In gameState 5 or 9 the screen is split at actionStartX: a
 * touch on the right below topY jumps, and a touch on the left becomes the steering pointer that
 * drags an on-screen stick and sets movingRight and movingLeft. Pointer ids are kept between
 * events, so each finger keeps its role until it lifts. In other states presses and moves go to
 * onDrag and the final lift goes to onTouchDown.
 */
package com.renvetor.micronytesdemo;

import android.view.MotionEvent;

final class DragTouchHandler extends TouchHandler {
	/*
	 * FIELDS
	 */
	GameThread game;
	/**
	 * Id of the finger steering the stick, or -1 when none; in states 5 and 9 MOVE events are
	 * ignored while it is -1.
	 */
	private int primaryPointerId = -1;
	/**
	 * Id of the finger that jumped, or -1; it only decides which id to clear when a pointer lifts.
	 */
	private int secondaryPointerId = -1;

	/*
	 * CONSTRUCTORS
	 */
	public DragTouchHandler(GameThread game) {
		this.game = game;
	}

	/*
	 * METHODS
	 */
	@Override
	public final boolean onTouch(MotionEvent event) {
		int action = event.getAction();

		// Masking drops the pointer index bits, so secondary presses and lifts arrive as
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				switch (game.gameState) {
					case 5:
					case 9:
						if (event.getX() > game.touchControls.actionStartX) {
							if (event.getY() > game.touchControls.topY) {
								secondaryPointerId = event.getPointerId(0);

								game.jump();
							}
						} else {
							primaryPointerId = event.getPointerId(0);
							// The pointer becomes primary even when it is too far right for the
							// stick, which only reacts within one tile past stickMaxX. Example:
							// with stickMaxX 200 and tileSize 32, a touch at x 220 updates the
							// stick but one at x 240 does not.
							if (event.getX() < game.touchControls.stickMaxX + game.tileSize) {
								game.touchControls.stickActive = true;
								if (event.getX() < game.touchControls.leftThreshold) {
									game.movingRight = true;
									game.movingLeft = false;
								} else if (event.getX() > game.touchControls.rightThreshold) {
									game.movingRight = false;
									game.movingLeft = true;
								} else {
									game.movingRight = false;
									game.movingLeft = false;
								}
								if (event.getY() < game.touchControls.topY) {
									// The stick offset follows the finger clamped to topY..bottomY
									// and stickMinX..stickMaxX, then shifted by stickOffset.
									// Example: topY 300, stickOffset 40 and a touch at y 250 give
									// offsetY 260.
									game.touchControls.stick.offsetY = game.touchControls.topY - game.touchControls.stickOffset;
								} else if (event.getY() > game.touchControls.bottomY) {
									game.touchControls.stick.offsetY = game.touchControls.bottomY - game.touchControls.stickOffset;
								} else {
									game.touchControls.stick.offsetY = event.getY() - game.touchControls.stickOffset;
								}
								if (event.getX() < game.touchControls.stickMinX) {
									game.touchControls.stick.offsetX = game.touchControls.stickMinX - game.touchControls.stickOffset;
								} else if (event.getX() > game.touchControls.stickMaxX) {
									game.touchControls.stick.offsetX = game.touchControls.stickMaxX - game.touchControls.stickOffset;
								} else {
									game.touchControls.stick.offsetX = event.getX() - game.touchControls.stickOffset;
								}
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
				// A MOVE event carries zero pointer-index bits, so this is the id of the pointer
				// at index 0.
				int ptrId = event.getPointerId((action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);

				switch (game.gameState) {
					case 5:
					case 9:
						// Unlike a press, a tracked pointer steers at any x; the clamps below keep
						// the stick between stickMinX and stickMaxX.
						if (primaryPointerId != -1) {
							game.touchControls.stickActive = true;
							if (event.getX(event.findPointerIndex(primaryPointerId)) < game.touchControls.leftThreshold) {
								game.movingRight = true;
								game.movingLeft = false;
							} else if (event.getX(event.findPointerIndex(primaryPointerId)) > game.touchControls.rightThreshold) {
								game.movingRight = false;
								game.movingLeft = true;
							} else {
								game.movingRight = false;
								game.movingLeft = false;
							}
							if (event.getY(event.findPointerIndex(primaryPointerId)) < game.touchControls.topY) {
								game.touchControls.stick.offsetY = game.touchControls.topY - game.touchControls.stickOffset;
							} else if (event.getY(event.findPointerIndex(primaryPointerId)) > game.touchControls.bottomY) {
								game.touchControls.stick.offsetY = game.touchControls.bottomY - game.touchControls.stickOffset;
							} else {
								game.touchControls.stick.offsetY = event.getY(event.findPointerIndex(primaryPointerId)) - game.touchControls.stickOffset;
							}
							if (event.getX(event.findPointerIndex(primaryPointerId)) < game.touchControls.stickMinX) {
								game.touchControls.stick.offsetX = game.touchControls.stickMinX - game.touchControls.stickOffset;
							} else if (event.getX(event.findPointerIndex(primaryPointerId)) > game.touchControls.stickMaxX) {
								game.touchControls.stick.offsetX = game.touchControls.stickMaxX - game.touchControls.stickOffset;
							} else {
								game.touchControls.stick.offsetX = event.getX(event.findPointerIndex(primaryPointerId)) - game.touchControls.stickOffset;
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
				// Index of the finger that just went down, taken from the action bits; the event's
				// other pointers are left alone.
				int ptrIdx = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

				// No default branch: extra fingers outside states 5 and 9 are ignored.
				switch (game.gameState) {
					case 5:
					case 9:
						if (event.getX(ptrIdx) > game.touchControls.actionStartX) {
							if (event.getY(ptrIdx) > game.touchControls.topY) {
								secondaryPointerId = event.getPointerId(ptrIdx);

								game.jump();
							}
						} else {
							primaryPointerId = event.getPointerId(ptrIdx);
							if (event.getX(ptrIdx) < game.touchControls.stickMaxX + game.tileSize) {
								game.touchControls.stickActive = true;
								if (event.getX(ptrIdx) < game.touchControls.leftThreshold) {
									game.movingRight = true;
									game.movingLeft = false;
								} else if (event.getX(ptrIdx) > game.touchControls.rightThreshold) {
									game.movingRight = false;
									game.movingLeft = true;
								} else {
									game.movingRight = false;
									game.movingLeft = false;
								}
								if (event.getY(ptrIdx) < game.touchControls.topY) {
									game.touchControls.stick.offsetY = game.touchControls.topY - game.touchControls.stickOffset;
								} else if (event.getY(ptrIdx) > game.touchControls.bottomY) {
									game.touchControls.stick.offsetY = game.touchControls.bottomY - game.touchControls.stickOffset;
								} else {
									game.touchControls.stick.offsetY = event.getY(ptrIdx) - game.touchControls.stickOffset;
								}
								if (event.getX(ptrIdx) < game.touchControls.stickMinX) {
									game.touchControls.stick.offsetX = game.touchControls.stickMinX - game.touchControls.stickOffset;
								} else if (event.getX(ptrIdx) > game.touchControls.stickMaxX) {
									game.touchControls.stick.offsetX = game.touchControls.stickMaxX - game.touchControls.stickOffset;
								} else {
									game.touchControls.stick.offsetX = event.getX(ptrIdx) - game.touchControls.stickOffset;
								}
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
						// Only lifting the steering finger recenters the stick at restX, restY and
						// stops movement; lifting the jump finger just forgets its id.
						if (ptrId == primaryPointerId) {
							game.touchControls.stick.offsetX = game.touchControls.restX;
							game.touchControls.stick.offsetY = game.touchControls.restY;
							game.movingRight = false;
							game.movingLeft = false;
							game.touchControls.stickActive = false;
							primaryPointerId = -1;
						} else if (ptrId == secondaryPointerId) {
							secondaryPointerId = -1;
						}
						break;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				switch (game.gameState) {
					case 5:
					case 9:
						// When the last finger lifts, everything resets at once, whichever pointer
						// it was.
						game.touchControls.stick.offsetX = game.touchControls.restX;
						game.touchControls.stick.offsetY = game.touchControls.restY;
						game.movingRight = false;
						game.movingLeft = false;
						game.touchControls.stickActive = false;
						primaryPointerId = -1;
						secondaryPointerId = -1;
						break;
					default:
						// Outside states 5 and 9 a lift is reported as a tap at the lift position.
						game.onTouchDown(event.getX(), event.getY());
						break;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				switch (game.gameState) {
					case 5:
					case 9:
						// Cancel forgets both pointers but leaves the movement flags and the stick
						// offset as they were.
						primaryPointerId = -1;
						secondaryPointerId = -1;
						break;
				}
				break;
		}

		// Always consumes the event.
		return true;
	}
}
