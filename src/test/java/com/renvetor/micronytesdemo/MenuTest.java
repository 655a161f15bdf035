/*
 * Covers launch, the main menu, the options menu, Back, and losing or regaining the surface and
 * activity. Each test starts either at the splash or directly in the menu, drives the host with
 * taps, keys and options-menu ids, and asserts on the game state number, the thread being alive,
 * saved preferences or started intents. playLevelOne is the shared route into level 1 for the
 * tests that need a running level.
 */
package com.renvetor.micronytesdemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Launch, the main menu, the options menu, the Back key, and pause and resume. */
public class MenuTest extends HostTest {

	@Test
	public void firstLaunchShowsTheSplashUntilTheMenuThenLaterLaunchesSkipItOnATap() {
		host.start();
		host.waitFor(2000);
		assertEquals(0, host.game().gameState);
		int logo = host.frame().getPixel(400, 240);
		// At two seconds the splash pixel must no longer be opaque black, so the logo has started
		// to show.
		assertNotEquals("the logo fades in on black", 0xff000000, logo);
		host.tap(400, 240);
		host.waitFor(300);
		// On the first run a tap does not leave state 0. The splash has to end by itself, and it
		// also clears introFirstTime. After a restart, a tap reaches the menu within two seconds.
		assertEquals("the first run cannot skip the splash", 0, host.game().gameState);
		assertTrue(host.waitForState(1, 14000));
		assertFalse(GameHost.prefs().getBoolean("introFirstTime", true));
		host.restart();
		host.waitFor(300);
		host.tap(400, 240);
		assertTrue(host.waitForState(1, 2000));
	}

	@Test
	public void dpadWalksTheHighlightAndTouchHighlightsTheItemUnderTheFinger() {
		host.startInMenu();
		MenuScreen menu = host.game().input;
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		// mainPanel is the highlighted item index. Five more downs from 2 stop at 7, so the
		// highlight does not wrap past the last item. LEFT moves it back one.
		assertEquals(1, menu.mainPanel);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(3, menu.mainPanel);
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(2, menu.mainPanel);
		for (int i = 0; i < 5; i++) host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(7, menu.mainPanel);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(6, menu.mainPanel);
		host.press(400, 235);
		host.waitFor(100);
		// Pressing without releasing only moves the highlight to the item under the finger. The
		// release opens that item.
		assertEquals("Select Level is under the finger", 2, menu.mainPanel);
		host.release(400, 235);
		assertTrue(host.waitForState(2, 2000));
	}

	@Test
	public void menuItemsOpenTheirScreens() {
		host.startInMenu();
		host.tap(400, 310);
		assertTrue("Controls", host.waitForState(3, 2000));
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitForState(1, 2000));
		host.tap(400, 165);
		assertTrue("New Game plays the intro", host.waitForState(7, 2000));
	}

	@Test
	public void facebookAndTwitterOpenTheirAddresses() {
		host.startInMenu();
		host.tap(60, 440);
		// Each tap should start exactly one VIEW intent. Its data must equal the string resource,
		// so the address lives only in the resources.
		Intent facebook = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals(host.activity.getString(R.string.facebook), facebook.getDataString());
		host.tap(740, 440);
		Intent twitter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(host.activity.getString(R.string.twitter), twitter.getDataString());
	}

	@Test
	public void quitEndsTheGame() {
		host.startInMenu();
		host.tap(400, 455);
		assertFalse(host.game().isAlive());
		// Quit stops the game thread and leaves state 14.
		assertEquals(14, host.game().gameState);
	}

	/** Select Level, the first cell, Start: level 1 plays. */
	static void playLevelOne(GameHost host) {
		host.tap(400, 235);
		assertTrue(host.waitForState(2, 3000));
		host.tap(115, 110);
		host.tap(770, 455);
		assertTrue("level 1 plays", host.waitForState(5, 8000));
	}

	@Test
	public void optionsMenuReturnsToTheMenuMutesAndQuits() {
		host.startInMenu();
		host.tap(400, 235);
		assertTrue(host.waitForState(2, 3000));
		host.menu(1);
		assertTrue("Menu returns to the main menu", host.waitForState(1, 3000));
		// Item 3 toggles the muted preference. Its title then offers the opposite action, so a
		// second press restores both the preference and the title.
		MenuItem music = host.menu(3);
		assertTrue(GameHost.prefs().getBoolean("muted", false));
		assertEquals(host.activity.getString(R.string.menu_music_on), music.getTitle().toString());
		music = host.menu(3);
		assertFalse(GameHost.prefs().getBoolean("muted", true));
		assertEquals(host.activity.getString(R.string.menu_music_off), music.getTitle().toString());
		host.menu(4);
		assertFalse("Quit ends the game", host.game().isAlive());
	}

	@Test
	public void restartFromTheOptionsMenuStartsTheLevelAgain() {
		host.startInMenu();
		playLevelOne(host);
		float start = host.game().stats.player.position.x;
		host.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		host.waitFor(800);
		host.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Holding right for 800 ms must move the player more than 100 from the start. The wait
		// after Restart checks the player is not null, because it can be missing while the level
		// reloads.
		assertTrue(host.game().stats.player.position.x > start + 100);
		host.menu(2);
		assertTrue(host.waitUntil(() -> host.game().gameState == 5 && host.game().stats.player != null
				&& host.game().stats.player.position.x == start, 8000));
	}

	@Test
	public void backReturnsToTheMenuFromEachScreenAndEndsTheGameFromTheMenu() {
		host.startInMenu();
		host.tap(400, 310);
		assertTrue(host.waitForState(3, 3000));
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue("from Controls", host.waitForState(1, 3000));
		playLevelOne(host);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue("from a level", host.waitForState(1, 3000));
		host.key(KeyEvent.KEYCODE_BACK);
		assertFalse("from the menu", host.game().isAlive());
	}

	@Test
	public void pauseAndResumeReturnToTheMenuOrToTheSameLevel() {
		host.startInMenu();
		// Frames drawn while the holder's surface is lost must be skipped without ending the
		// thread.
		host.holder.lost = true;
		host.waitFor(200);
		host.holder.lost = false;
		assertTrue("frames without a surface are skipped", host.game().isAlive());
		host.pause();
		host.resume();
		assertTrue(host.waitForState(1, 5000));
		playLevelOne(host);
		host.pause();
		// Pausing during a level stops the thread. Resuming must restart the game in the same
		// episode and level, not in the menu.
		assertFalse(host.game().isAlive());
		host.resume();
		assertTrue(host.waitForState(5, 10000));
		assertEquals(1, host.game().profile.episode);
		assertEquals(1, host.game().profile.mode);
	}
}
