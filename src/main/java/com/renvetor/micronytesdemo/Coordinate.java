/*
 * A mutable float x,y pair; sprite classes keep the instance they are given, so setPosition moves
 * every holder of that object.
 */
package com.renvetor.micronytesdemo;

public final class Coordinate {
	public float x;
	public float y;

	public Coordinate(float x, float y) {
		this.x = x;
		this.y = y;

	}

	public final void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public final String toString() {
		return "<Coordinate(" + x + ", " + y + ")>";
	}
}
