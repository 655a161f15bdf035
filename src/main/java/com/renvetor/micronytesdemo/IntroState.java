/*
 * A plain holder with public fields and no behaviour; whatever plays the intro reads and writes it
 * directly.
 */
package com.renvetor.micronytesdemo;

/**
 * The intro cut-scene's scene number, its start time, the pan offsets and step, the flame's blink
 * counter and a pending skip. Every value starts at 0 or false.
 */
public final class IntroState {
	public int state;
	public long stateStart;
	public float panX;
	public float panY;
	public float panStep;
	public int blinkCount;
	public boolean skipRequested;
}
