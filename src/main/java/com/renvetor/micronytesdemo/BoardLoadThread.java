/*
 * Works in two passes over assets.mapLayout. The first pass puts one shared wall bitmap or null
 * into every tileMap cell. The second cuts 2x2 board images and a 3x2 ship image into screenWidth
 * squares around marker cells and writes them into the marker's neighbours. Progress moves in
 * fixed steps: 0, 5, 60, 80, 90, then 95 only when a control mode is set, then 100. Everything is
 * read from holder.engine.assets.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Background loader for the board: fills assets.tileMap from assets.mapLayout and loads the
 * sprite sets, raising holder.progress from 0 to 100 and then setting holder.finished.
 */
final class BoardLoadThread extends Thread {
	final ProgressLoader holder;

	BoardLoadThread(ProgressLoader holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.progress = 0;

		// Runs before both passes, which read assets.mapLayout, mapWidth and mapHeight and write
		// assets.tileMap.
		SpriteLoader.loadLevelMap(holder.engine.assets);

		holder.progress = 5;
		GameAssets assets = holder.engine.assets;
		// The last size argument multiplies before dividing, so gridSize 50 gives 100 / 3 = 33,
		// where gridSize / 3 * 2 would give 32.
		assets.tutorialOverlay =
				BitmapLoader.loadScaledBitmap(
						assets.resources, R.drawable.tutorial_welcome,
						assets.screenHeight,
						assets.gridSize * 2 / 3);

		// Wall and border cells all share one square wall tile.
		Bitmap wall =
				BitmapLoader.loadSquareBitmap(
						assets.resources, R.drawable.tutorial_wall,
						assets.screenWidth);

		// The loop bounds are the map's height (y) and width (x); both grids are indexed [x][y].
		for (int y = 0; y < assets.mapHeight;
			 y++) {
			// This first pass writes every cell, so any tile already in tileMap is replaced by the
			// shared wall bitmap or by null.
			for (int x = 0; x < assets.mapWidth;
				 x++) {
				switch (assets.mapLayout[x][y]) {
					case 'B':
					case 'W':
						assets.tileMap[x][y] = wall;
						break;
					default:
						assets.tileMap[x][y] = null;
						break;
				}
			}
		}

		holder.progress = 60;

		assets = holder.engine.assets;
		// One ship image is loaded before the pass and shared by every 'S'. Bitmap.createBitmap
		// needs each cut to fit inside it, so it must be at least screenWidth * 3 wide and
		// screenWidth * 2 tall, or the cuts below throw IllegalArgumentException.
		Bitmap ship =
				BitmapLoader.loadScaledBitmap(
						assets.resources, R.drawable.ship_game,
						assets.screenWidth * 3,
						assets.screenWidth * 2);
		new Paint().setAlpha(200);

		// Cut the multi-tile images into single tiles around their marker cell.
		for (int y = 0; y < assets.mapHeight;
			 y++) {
			// The second pass runs after the first, so the multi-cell images overwrite the wall or
			// null already stored in neighbouring cells, wall cells included.
			for (int x = 0; x < assets.mapWidth;
				 x++) {
				switch (assets.mapLayout[x][y]) {
					// The 'L' marker is the bottom-right cell of a 2x2 block, so it needs x >= 1
					// and y >= 1. The image is loaded again for each 'L' found and cut into four
					// screenWidth squares.
					case 'L': {
						Bitmap board =
								BitmapLoader.copyBitmap(
										BitmapLoader.loadScaledBitmap(
												assets.resources,
												R.drawable.tutorial_board,
												assets.screenWidth * 2,
												assets.screenWidth * 2));

						assets.tileMap[x - 1][y - 1] =
								Bitmap.createBitmap(
										board, 0, 0,
										assets.screenWidth,
										assets.screenWidth);

						// Source x offsets follow the grid x index and source y offsets the grid y
						// index. With screenWidth 40, tileMap[x][y - 1] is cut from pixels x
						// 40..79, y 0..39.
						assets.tileMap[x][y - 1] =
								Bitmap.createBitmap(
										board,
										assets.screenWidth, 0,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x - 1][y] =
								Bitmap.createBitmap(
										board, 0,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x][y] =
								Bitmap.createBitmap(
										board,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth);
						break;
					}
					// 'R' cuts the same four tiles as 'L' but from the loaded bitmap directly,
					// without the copyBitmap step.
					case 'R': {
						Bitmap board =
								BitmapLoader.loadScaledBitmap(
										assets.resources,
										R.drawable.tutorial_board,
										assets.screenWidth * 2,
										assets.screenWidth * 2);

						assets.tileMap[x - 1][y - 1] =
								Bitmap.createBitmap(
										board, 0, 0,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x][y - 1] =
								Bitmap.createBitmap(
										board,
										assets.screenWidth, 0,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x - 1][y] =
								Bitmap.createBitmap(
										board, 0,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x][y] =
								Bitmap.createBitmap(
										board,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth);
						break;
					}
					// The 'S' marker is the bottom-middle cell of a 3x2 block, so it needs x >= 1,
					// x + 1 < mapWidth and y >= 1. The column offsets are 0, screenWidth and
					// screenWidth * 2.
					case 'S':
						assets.tileMap[x - 1][y - 1] =
								Bitmap.createBitmap(
										ship, 0, 0,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x][y - 1] =
								Bitmap.createBitmap(
										ship,
										assets.screenWidth, 0,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x + 1][y - 1] =
								Bitmap.createBitmap(
										ship,
										assets.screenWidth * 2, 0,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x - 1][y] =
								Bitmap.createBitmap(
										ship, 0,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x][y] =
								Bitmap.createBitmap(
										ship,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x + 1][y] =
								Bitmap.createBitmap(
										ship,
										assets.screenWidth * 2,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth);
						break;
					// 'l' and 'r' repeat the 'L' and 'R' cuts using tutorial_board_2.
					case 'l': {
						Bitmap board =
								BitmapLoader.copyBitmap(
										BitmapLoader.loadScaledBitmap(
												assets.resources,
												R.drawable.tutorial_board_2,
												assets.screenWidth * 2,
												assets.screenWidth * 2));

						assets.tileMap[x - 1][y - 1] =
								Bitmap.createBitmap(
										board, 0, 0,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x][y - 1] =
								Bitmap.createBitmap(
										board,
										assets.screenWidth, 0,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x - 1][y] =
								Bitmap.createBitmap(
										board, 0,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x][y] =
								Bitmap.createBitmap(
										board,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth);
						break;
					}
					case 'r': {
						Bitmap board =
								BitmapLoader.loadScaledBitmap(
										assets.resources,
										R.drawable.tutorial_board_2,
										assets.screenWidth * 2,
										assets.screenWidth * 2);

						assets.tileMap[x - 1][y - 1] =
								Bitmap.createBitmap(
										board, 0, 0,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x][y - 1] =
								Bitmap.createBitmap(
										board,
										assets.screenWidth, 0,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x - 1][y] =
								Bitmap.createBitmap(
										board, 0,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth);

						assets.tileMap[x][y] =
								Bitmap.createBitmap(
										board,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth,
										assets.screenWidth);
						break;
					}
					// Other characters keep what the first pass stored.
					default:
						break;
				}
			}
		}

		holder.progress = 80;

		SpriteLoader.loadPlayerSprites(holder.engine.assets);

		holder.progress = 90;

		SpriteLoader.loadBadcellSprites(holder.engine.assets);

		// onscreenMode is tested first, so with both flags set only the joystick bitmaps load.
		// With neither flag set, progress goes from 90 straight to 100.
		if (holder.engine.onscreenMode) {
			holder.progress = 95;
			SpriteLoader.loadJoystickBitmaps(holder.engine.assets);
		} else if (holder.engine.dpadMode) {
			holder.progress = 95;
			SpriteLoader.loadDpadBitmaps(holder.engine.assets);
		}

		holder.progress = 100;
		// finished is the last write, made after every load and after progress reaches 100.
		holder.finished = true;

	}
}
