/*
 * Exercises Select Level and whole levels through the shared host. startLevel goes from the main
 * menu into a chosen level, and unlock opens a level beforehand by writing the same preference key
 * the game reads. Each test sets its preferences before startInMenu, drives the player with held
 * D-pad keys, and asserts on game state numbers, the player's position or state, or saved
 * preferences.
 */
package com.renvetor.micronytesdemo;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

/** Select Level, playing a level, its results and what comes after. */
public class LevelTest extends HostTest {

	/** Opens Select Level on the episode and starts the level, which must be open. */
	static void startLevel(GameHost host, int episode, int level) {
		// Taps Select Level on the main menu and waits for state 2. Each later tap at (532, 40)
		// steps one episode forward, with a pause between taps.
		host.tap(400, 235);
		assertTrue(host.waitForState(2, 3000));
		for (int e = 1; e < episode; e++) {
			host.tap(532, 40);
			host.waitFor(550);
		}
		// The grid has five cells per row, 132 apart from x 136 and 58 apart from y 118. Level 7
		// gives column (7-1)%5 = 1 and row (7-1)/5 = 1, so the tap lands at (268, 176). The tap at
		// (770, 455) is Start.
		host.tap(136 + 132 * ((level - 1) % 5), 118 + 58 * ((level - 1) / 5));
		host.tap(770, 455);
		assertTrue("the level plays", host.waitForState(5, 10000));
	}

	static void unlock(int episode, int level) {
		// commit is used, not apply, so the key is on disk before the game starts and reads it.
		GameHost.prefs().edit().putBoolean("unlocked_e" + episode + "m" + level, true).commit();
	}

	@Test
	public void selectLevelShowsLockedCellsAndTheProgressOfAFinishedLevel() {
		host.startInMenu();
		host.tap(400, 235);
		assertTrue(host.waitForState(2, 3000));
		MenuScreen menu = host.game().input;
		GameAssets assets = host.game().assets;
		// A null cell bitmap is an open level without medals, and lockIcon is a locked one.
		assertNull("level 1 is open, without medals", menu.cellBitmaps.get(0));
		assertSame(assets.lockIcon, menu.cellBitmaps.get(1));
		host.tap(532, 40);
		assertEquals(2, menu.letterStyle);
		assertSame(assets.lockIcon, menu.cellBitmaps.get(0));
		host.tap(136, 118);
		host.tap(770, 455);
		host.waitFor(300);
		assertEquals("a locked cell cannot be started", 2, host.game().gameState);
		host.waitFor(550);
		host.tap(368, 40);
		assertEquals(1, menu.letterStyle);
		host.tap(136, 118);
		host.tap(770, 455);
		assertTrue(host.waitForState(5, 10000));
		host.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue("the goal ends the level", host.waitForState(6, 15000));
		host.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
		Stats stats = host.game().stats;
		// Level 1 is run from its start here, so all three keys must have been collected on the
		// way to the goal.
		assertTrue(stats.keyOne && stats.keyTwo && stats.keyThree);
		assertTrue("the ad bar", host.waitUntil(() -> host.activity.adView.getVisibility() == View.VISIBLE, 2000));
		// The results screen must show the ad bar and save 2 lives. Tapping it then goes on to the
		// next level, which is mode 2.
		assertEquals(2, GameHost.prefs().getInt("lives", 0));
		host.waitFor(2000);
		host.tap(400, 240);
		assertTrue(host.waitForState(5, 10000));
		assertEquals(2, host.game().profile.mode);
		// After a restart the ad bar must be gone again in the menu. Level 1's cell then shows the
		// gold medal, level 2 is open and level 3 is still locked.
		host.restart();
		host.tap(400, 240);
		assertTrue(host.waitForState(1, 3000));
		assertTrue("the ad bar", host.waitUntil(() -> host.activity.adView.getVisibility() == View.GONE, 2000));
		host.tap(400, 235);
		assertTrue(host.waitForState(2, 3000));
		menu = host.game().input;
		assertSame("three medals", host.game().assets.medalGold, menu.cellBitmaps.get(0));
		assertNull("level 2 is open", menu.cellBitmaps.get(1));
		assertSame(host.game().assets.lockIcon, menu.cellBitmaps.get(2));
	}

	@Test
	public void thePlayerRunsJumpsAndCrumblesBlocks() {
		unlock(1, 2);
		host.startInMenu();
		startLevel(host, 1, 2);
		host.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		host.waitFor(1500);
		// In level 2 a held right run stays short of column 10 because of the step. A single jump
		// then has to carry the player past column 11.
		assertTrue("the step stops the run", player().position.x < 10 * tile());
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue("a jump clears the step", host.waitUntil(() -> player().position.x > 11 * tile(), 2000));
		BlockAnimator block = (BlockAnimator) host.game().stats.items.get(0);
		// Item 0 is cast to BlockAnimator. A state above 0 means it is crumbling, and an empty
		// items list means it has gone.
		assertTrue("touching a block starts its crumbling", host.waitUntil(() -> block.state > 0, 3000));
		assertTrue("the block goes", host.waitUntil(() -> host.game().stats.items.isEmpty(), 5000));
		host.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
	}

	@Test
	public void thePlayerSlidesDownAWallAndJumpsOffIt() {
		unlock(1, 3);
		host.startInMenu();
		startLevel(host, 1, 3);
		host.waitFor(500);
		placeAt(11.3f);
		host.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// The test reads states 4 and 5 as sliding on the pillar. Holding the jump key must set
		// state 2 at once and move the player more than 10 away from the wall within a second.
		assertTrue("the pillar stops the jump and the player slides",
				host.waitUntil(() -> player().state == 4 || player().state == 5, 3000));
		float x = player().position.x;
		host.keyDown(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(2, player().state);
		assertTrue("the jump pushes off the wall", host.waitUntil(() -> player().position.x < x - 10, 1000));
		host.keyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		host.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
	}

	@Test
	public void restartOnTheResultsScreenPlaysTheLevelAgain() {
		host.startInMenu();
		startLevel(host, 1, 1);
		runToTheGoalFrom(31);
		// Options item 2 is Restart. It must reload mode 1 with the player back at the level's
		// start, within one pixel of column 3.
		host.menu(2);
		assertTrue(host.waitForState(5, 10000));
		assertEquals(1, host.game().profile.mode);
		assertEquals(3 * tile(), player().position.x, 1f);
	}

	@Test
	public void aHazardCostsALifeAndTheLastLifeEndsTheGame() {
		unlock(1, 4);
		// Lives are preset to 2, so one hit leaves 1. The player must then respawn alive at
		// exactly the x it started at, and the saved lives must read 1.
		GameHost.prefs().edit().putInt("lives", 2).commit();
		host.startInMenu();
		startLevel(host, 1, 4);
		float start = player().position.x;
		placeAt(22);
		host.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue("the wave takes a life", host.waitUntil(() -> player().lives == 1, 3000));
		host.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue("the player comes back at the start",
				host.waitUntil(() -> player().alive && player().position.x == start, 6000));
		assertEquals(1, GameHost.prefs().getInt("lives", 0));
		placeAt(22);
		host.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		// The second hit from column 22 uses the last life, and the state must fall back to the
		// menu (1).
		assertTrue("no lives left goes back to the menu", host.waitForState(1, 8000));
		host.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
	}

	@Test
	public void enemiesMoveAndTheMouthSpitsDrops() {
		unlock(1, 5);
		host.startInMenu();
		startLevel(host, 1, 5);
		Stats stats = host.game().stats;
		assertEquals(1, stats.walkers.size());
		assertEquals("the acid pool's tentacle", 1, stats.hazards.size());
		// In level 5 the mouth must put at least one projectile in the list. Back then returns to
		// the menu, and level 3 starts straight from there.
		assertTrue(host.waitUntil(() -> !host.game().stats.projectiles.isEmpty(), 6000));
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitForState(1, 3000));
		unlock(1, 3);
		startLevel(host, 1, 3);
		BounceAnimator ball = (BounceAnimator) host.game().stats.bouncers.get(0);
		float x = ball.position.x;
		// x is copied before the wait, so any change in the ball's position shows that it moved.
		assertTrue("the ball walks", host.waitUntil(() -> ball.position.x != x, 2000));
	}

	@Test
	public void theLastLevelOfAnEpisodeLeadsToTheNextEpisodesCard() {
		unlock(1, 20);
		host.startInMenu();
		startLevel(host, 1, 20);
		runToTheGoalFrom(32);
		host.waitFor(2000);
		host.tap(400, 240);
		// Going on from level 20's results opens state 13, the card for episode 2. A tap there
		// starts episode 2 at mode 1, and its first level is saved as unlocked.
		assertTrue("episode 2's card", host.waitForState(13, 3000));
		assertEquals(2, host.game().profile.episode);
		host.waitFor(2000);
		host.tap(400, 240);
		assertTrue(host.waitForState(5, 10000));
		assertEquals(1, host.game().profile.mode);
		assertTrue(GameHost.prefs().getBoolean("unlocked_e2m1", false));
	}
}
