/*
 * Each test changes a preference or a library's state between host steps, then reads the outcome
 * from the preferences, the latest toast, the game state numbers and the ad view's visibility.
 */
package com.renvetor.micronytesdemo;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.zeemote.zc.m;
import com.zeemote.zc.ui.android.ControllerAndroidUi;

/** Get Lives through the offers service, the Zeemote controller and the ad bar. */
public class ExtrasTest extends HostTest {

	@Test
	public void offerPointsBecomeLivesOnResume() {
		host.startInMenu();
		host.tap(400, 380);
		// With no points granted, a pause and resume must leave the stored lives at 1.
		host.pause();
		host.resume();
		assertEquals("no points, no change", 1, GameHost.prefs().getInt("lives", 1));
		com.tapjoy.f.givePoints(3);
		host.pause();
		host.resume();
		// Three points become three more lives, 1 + 3 = 4, shown in a toast; the next resume adds
		// nothing.
		assertEquals(4, GameHost.prefs().getInt("lives", 1));
		assertEquals("Tapjoy, received: 3 lives!", ShadowToast.getTextOfLatestToast());
		host.pause();
		host.resume();
		assertEquals("the points were spent", 4, GameHost.prefs().getInt("lives", 1));
	}

	@Test
	public void theZeemoteControllerPlaysALevel() {
		GameHost.prefs().edit().putBoolean("onzeemote", true).commit();
		// ControllerAndroidUi.opened is read before launch, so the check counts only this game's
		// openings, and the later resume must not open another.
		int opened = ControllerAndroidUi.opened;
		host.startInMenu();
		assertEquals("the connection screen opens once", opened + 1, ControllerAndroidUi.opened);
		MenuTest.playLevelOne(host);
		assertTrue(host.game().overlay instanceof SimpleTouchHandler);
		host.waitFor(500);
		PlayerSprite player = host.game().stats.player;
		m.fireButton(5);
		host.waitFor(60);
		assertEquals("a button jumps", 2, player.state);
		m.fireStick(100);
		assertTrue("the stick steers", host.game().movingLeft);
		m.fireStick(20);
		assertFalse(host.game().movingLeft || host.game().movingRight);
		m.fireStick(100);
		// Holding the stick at 100 runs the player on until state 6, where the ad bar shows; 15
		// seconds leave time for the level to play out.
		assertTrue(host.waitForState(6, 15000));
		m.fireStick(0);
		assertTrue("the ad bar", host.waitUntil(() -> host.activity.adView.getVisibility() == View.VISIBLE, 2000));
		host.waitFor(2000);
		m.fireButton(6);
		assertTrue("a button goes on from the results", host.waitForState(5, 10000));
		assertTrue("the ad bar", host.waitUntil(() -> host.activity.adView.getVisibility() == View.GONE, 2000));
		m.fireButton(8);
		assertTrue("button 8 returns to the menu", host.waitForState(1, 3000));
		host.pause();
		host.resume();
		assertEquals(opened + 1, ControllerAndroidUi.opened);
	}
}
