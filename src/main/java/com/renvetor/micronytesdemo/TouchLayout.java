/*
 * Computes every control position once, from the tile size and the view's size, and keeps them in
 * final fields. Only leftButton, jumpButton, stick and stickActive stay open to change, and the
 * stick starts at rest over the base.
 */
package com.renvetor.micronytesdemo;

/**
 * Layout of the on-screen stick, bottom left, and the jump button, bottom right. The stick's knob
 * sits on its base at restX, restY and follows the steering finger inside the base: the finger is
 * clamped to stickMinX..stickMaxX and topY..bottomY, and the knob is drawn stickOffset up and left
 * of it. Left of leftThreshold steers one way, right of rightThreshold the other. A touch right
 * of actionStartX and below topY jumps. Sizes follow the control bitmaps, 3/2 of a tile.
 */
public final class TouchLayout {

	/** The knob's drawn position. */
	public static final class Stick {
		public float offsetX;
		public float offsetY;
	}

	final int size;
	final float restX;
	final float restY;
	final float stickOffset;
	final float stickMinX;
	final float stickMaxX;
	final float topY;
	final float bottomY;
	final float leftThreshold;
	final float rightThreshold;
	final float actionStartX;
	final float jumpHomeX;
	final float jumpHomeY;
	public Coordinate leftButton;
	public Coordinate jumpButton;
	public Stick stick;
	public boolean stickActive;

	public TouchLayout(GameAssets assets) {
		// screenWidth is the tile size, screenHeight and gridSize the view's width and height.
		size = 3 * assets.screenWidth / 2;
		int margin = assets.screenWidth / 2;
		restX = margin;
		restY = assets.gridSize - size - margin;
		stickOffset = size / 2;
		stickMinX = restX;
		stickMaxX = restX + size;
		topY = restY;
		bottomY = restY + size;
		leftThreshold = restX + stickOffset - size / 4;
		rightThreshold = restX + stickOffset + size / 4;
		actionStartX = assets.screenHeight / 2;
		jumpHomeX = assets.screenHeight - size - margin;
		jumpHomeY = restY;
		leftButton = new Coordinate(restX, restY);
		jumpButton = new Coordinate(jumpHomeX, jumpHomeY);
		stick = new Stick();
		stick.offsetX = restX;
		stick.offsetY = restY;
		stickActive = false;
	}
}
