package com.renvetor.micronytesdemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Launch, the main menu, the options menu, the Back key, and pause and resume. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	GameHost host = new GameHost();

	@After
	public void end() {
		host.finish();
		assertTrue("the game thread crashed: " + host.crashes, host.crashes.isEmpty());
	}

	@Test
	public void firstLaunchShowsTheSplashUntilTheMenuThenLaterLaunchesSkipItOnATap() {
		host.start();
		host.waitFor(2000);
		assertEquals(0, host.game().gameState);
		int logo = host.frame().getPixel(400, 240);
		assertNotEquals("the logo fades in on black", 0xff000000, logo);
		host.tap(400, 240);
		host.waitFor(300);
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
		assertEquals(14, host.game().gameState);
	}
}
