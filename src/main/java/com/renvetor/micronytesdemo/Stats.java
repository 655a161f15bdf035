/*
 * A shared holder for one level: callers fill and read the public fields directly, and release
 * drops the level's objects while keeping the list instances, the clock, the counters and the
 * flags.
 */
package com.renvetor.micronytesdemo;

import java.util.LinkedList;
import java.util.List;

/**
 * One level's live state: the player, the boss, every list of things on the board, the camera
 * lead, the level clock and the three medal flags of the results screen. The lists start empty.
 */
public final class Stats {
	public PlayerSprite player;
	public DeathAnimator boss;
	/**
	 * Raw lists, so elements come out as Object and each user casts them to its own type.
	 */
	public List items = new LinkedList();
	public List pickups = new LinkedList();
	public List sprites = new LinkedList();
	public List debris = new LinkedList();
	public List effects = new LinkedList();
	public List projectiles = new LinkedList();
	public List hazards = new LinkedList();
	public List walkers = new LinkedList();
	public List flyers = new LinkedList();
	public List bouncers = new LinkedList();
	public float cameraShiftX;
	public float cameraShiftY;
	/** A start stamp during play, the elapsed milliseconds once the level is done. */
	public long levelStartTime;
	public int collected;
	public int totalItems;
	/** Set until the level or the tutorial lets the player move. */
	public boolean inputLocked = true;
	public boolean advanceRequested;
	public boolean keyOne;
	public boolean keyTwo;
	public boolean keyThree;

	/**
	 * Drops the player, the boss and everything on the board.
	 */
	public final void release() {
		// The lists are cleared in place, not replaced, so code holding one of them sees it empty
		// afterwards; collected, totalItems, the camera values, the clock and the flags keep their
		// values.
		player = null;
		boss = null;
		items.clear();
		pickups.clear();
		sprites.clear();
		debris.clear();
		effects.clear();
		projectiles.clear();
		hazards.clear();
		walkers.clear();
		flyers.clear();
		bouncers.clear();
	}
}
