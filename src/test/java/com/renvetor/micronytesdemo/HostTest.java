/*
 * Base class for the tests that drive the game end to end. Each test gets a new GameHost in a
 * field and steers it with taps and keys. The After hook then stops the game and fails the test if
 * the game thread recorded a crash. The player and tile helpers read from the running game, so
 * they only work once a level is playing.
 */
package com.renvetor.micronytesdemo;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Tests that play the game through GameHost; each ends the game and fails on a crash. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostTest {
	GameHost host = new GameHost();

	@After
	public void end() {
		// The game is finished before crashes is read, so the check sees the list only after the
		// game has stopped.
		host.finish();
		assertTrue("the game thread crashed: " + host.crashes, host.crashes.isEmpty());
	}

	PlayerSprite player() {
		return host.game().stats.player;
	}

	float tile() {
		return host.game().tileSize;
	}

	/** Puts the player on the floor of the run, in the given column. */
	void placeAt(float column) {
		// Columns count in tiles: with a tile size of 32, column 31 gives x = 992. Only x is
		// written, so the player keeps its current height.
		player().position.x = column * tile();
	}

	/** Puts the player in the column and runs right to the goal, which shows the results. */
	void runToTheGoalFrom(float column) {
		placeAt(column);
		host.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		// The test treats state 6 as the results screen. The key is released only after that state
		// is reached, so a timeout fails the test with the key still held.
		assertTrue("the goal ends the level", host.waitForState(6, 5000));
		host.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
	}
}
