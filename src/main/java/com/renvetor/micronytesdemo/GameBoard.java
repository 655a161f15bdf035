/*
 * Indexes the loaded layout as cells[x][y], with x below rowCount and y below columnCount, and
 * builds walkable once at construction. Coordinate lookups truncate float x and y to indices. The
 * find methods scan y-outer, x-inner and return new Coordinate lists for marker characters.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

public final class GameBoard {
	char[][] cells;
	Bitmap[][] tileBitmaps;
	private Bitmap background;
	public int rowCount;
	public int columnCount;
	boolean[][] walkable;
	public Coordinate startCell;
	public Coordinate goalCell;

	public GameBoard(GameAssets map) {

		this.cells = map.mapLayout;
		this.tileBitmaps = map.tileMap;
		this.background = map.backgroundImage;

		// Every row must have at least mapLayout[0].length entries, since all loops use
		// columnCount as the y bound.
		this.rowCount = map.mapLayout.length;
		this.columnCount = map.mapLayout[0].length;

		this.walkable = new boolean[rowCount][columnCount];

		// Only 'W' and 'B' give true; 'S', 'F' and all other characters give false.
		for (int x = 0; x < rowCount; x++)
			for (int y = 0; y < columnCount; y++)
				switch (cells[x][y]) {
				case 'W':
					walkable[x][y] = true;
					break;
				case 'B':
					walkable[x][y] = true;
					break;
				default:
					walkable[x][y] = false;
					break;
				}

		startCell = findStart();
		goalCell = findGoal();
	}
	
	/**
	 * Returns the first 'S' in y-then-x order. With none, (0, 0) comes back, which looks the same
	 * as a start in that corner. findGoal does the same for 'F'.
	 */
	private Coordinate findStart() {
		Coordinate start = new Coordinate(0.0F, 0.0F);

		for (int y = 0; y < columnCount; y++)
			for (int x = 0; x < rowCount; x++)
				if (cells[x][y] == 'S') {
					start = new Coordinate(x, y);
					return start;
				}

		return start;
	}
	private Coordinate findGoal() {
		Coordinate goal = new Coordinate(0.0F, 0.0F);

		for (int y = 0; y < columnCount; y++)
			for (int x = 0; x < rowCount; x++)
				if (cells[x][y] == 'F') {
					goal = new Coordinate(x, y);
					return goal;
				}

		return goal;
	}
	
	public final Bitmap getBackground() {
		return this.background;
	}

	/**
	 * (2.7, 3.2) reads [2][3], and -0.5 truncates to 0. Only an index past an edge, such as -1,
	 * gives true.
	 */
	public final boolean isWalkable(Coordinate cell) {
		try {
			return this.walkable[(int) cell.x][(int) cell.y];
		} catch (ArrayIndexOutOfBoundsException e) {
			return true;
		}
	}

	public final Bitmap getTileBitmap(Coordinate c) {
		try {
			return this.tileBitmaps[(int) c.x][(int) c.y];
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	public final List findHoles() {
		List l = new LinkedList();
		for (int y = 0; y < columnCount; y++)
			for (int x = 0; x < rowCount; x++)
				if (this.cells[x][y] == 'h') {
					l.add(new Coordinate(x, y));
				}
		return l;
	}

	/**
	 * Keeps the first 'P' of each run along y. A 'P' at y = 0 would read cells[x][-1] and throw.
	 */
	public final List findPlatforms() {
		List l = new LinkedList();
		for (int y = 0; y < columnCount; y++)
			for (int x = 0; x < rowCount; x++)
				if (this.cells[x][y] == 'P' && (this.cells[x][y - 1] != 'P'))
					l.add(new Coordinate(x, y));
		return l;
	}

	public final List findMines() {
		List l = new LinkedList();
		for (int y = 0; y < columnCount; y++)
			for (int x = 0; x < rowCount; x++)
				if (this.cells[x][y] == 'M') {
					l.add(new Coordinate(x, y));
				}
		return l;
	}

	/**
	 * A 'T' at x = 0, or at x = rowCount - 1 for findBottomEdges, makes the unchecked neighbour
	 * read throw.
	 */
	public final List findTopEdges() {
		List l = new LinkedList();
		for (int y = 0; y < columnCount; y++) {
			for (int x = 0; x < rowCount; x++) {
				if (this.cells[x][y] == 'T') {
					if (this.cells[x - 1][y] == 'W'
							|| this.cells[x - 1][y] == 'B'
							|| this.cells[x - 1][y] == 'H') {
						l.add(new Coordinate(x, y));
					}
				}
			}
		}
		return l;
	}

	public final List findBottomEdges() {
		List l = new LinkedList();
		for (int y = 0; y < columnCount; y++) {
			for (int x = 0; x < rowCount; x++) {
				if (this.cells[x][y] == 'T') {
					if (this.cells[x + 1][y] == 'W'
							|| this.cells[x + 1][y] == 'B'
							|| this.cells[x + 1][y] == 'H') {
						l.add(new Coordinate(x, y));
					}
				}
			}
		}
		return l;
	}
}
