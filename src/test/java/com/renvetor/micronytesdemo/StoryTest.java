/*
 * Follows the story screens through the host. A new game runs the intro, then the tutorial, then
 * episode 1's card. The last level leads to the good or bad outro, depending on the medal
 * preferences set beforehand. The tests wait on game state numbers and take named frames with shot
 * at the scenes they reach. The tutorial is driven by jumpUntil, and outroState reads private
 * outro fields of GameThread by reflection.
 */
package com.renvetor.micronytesdemo;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import org.junit.Test;

/** New Game: the intro, the tutorial, the episode card; and the outros. */
public class StoryTest extends HostTest {

	@Test
	public void newGamePlaysTheIntroThenTheTutorialThenEpisodeOne() throws Exception {
		host.startInMenu();
		host.tap(400, 165);
		assertTrue(host.waitForState(7, 3000));
		host.tap(400, 240);
		host.waitFor(300);
		// On the first New Game a tap must not leave the intro (state 7).
		assertEquals("the first intro cannot be skipped", 7, host.game().gameState);
		int scene = 0;
		long end = System.currentTimeMillis() + 60000;
		// The loop polls every 20 ms for up to a minute and saves one frame each time
		// introState.state changes. The last scene seen must be 13.
		while (host.game().gameState == 7 && System.currentTimeMillis() < end) {
			if (host.game().introState.state != scene) {
				scene = host.game().introState.state;
				host.shot("intro_" + scene);
			}
			host.waitFor(20);
		}
		assertEquals("the intro's last scene", 13, scene);
		assertTrue("the tutorial", host.waitForState(9, 10000));
		// Finishing the intro sets skipIntro, which anIntroSeenOnceIsSkippedByATap presets to
		// reach the tutorial (state 9) with a tap.
		assertTrue(GameHost.prefs().getBoolean("skipIntro", false));
		HighlightPaints hints = host.game().overlayState;
		host.shot("tutorial_0");
		// hints.count goes up as each tutorial step is reached. The key presses between the waits
		// are the moves each step needs, and jumpUntil keeps right held through the jumping steps
		// to the episode card (13).
		assertTrue(host.waitUntil(() -> hints.count == 1, 5000));
		host.keyDown(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue("falling to row 11", host.waitUntil(() -> hints.count == 2, 8000));
		host.keyUp(KeyEvent.KEYCODE_DPAD_LEFT);
		host.shot("tutorial_2");
		assertTrue(host.waitUntil(() -> hints.count == 3, 4000));
		host.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue("past column 14", host.waitUntil(() -> hints.count == 4, 8000));
		host.shot("tutorial_4");
		jumpUntil(() -> hints.count == 5, 15000);
		host.shot("tutorial_5");
		jumpUntil(() -> hints.count == 6, 15000);
		host.shot("tutorial_6");
		jumpUntil(() -> host.game().gameState == 13, 15000);
		host.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
		host.shot("episode_card");
		assertEquals(1, host.game().profile.episode);
		host.waitFor(2000);
		host.tap(400, 240);
		assertTrue("episode 1's first level", host.waitForState(5, 10000));
		assertEquals(1, host.game().profile.mode);
	}

	@Test
	public void anIntroSeenOnceIsSkippedByATap() {
		GameHost.prefs().edit().putBoolean("skipIntro", true).commit();
		host.startInMenu();
		host.tap(400, 165);
		assertTrue(host.waitForState(7, 3000));
		host.tap(400, 240);
		assertTrue(host.waitForState(9, 8000));
	}

	/** Runs right, jumping whenever the player stands still against something. */
	void jumpUntil(java.util.function.BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		// last starts at -1, so a player standing near x -1 on the first poll would also trigger a
		// jump.
		float last = -1;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			host.waitFor(150);
			// The loop stops if the tutorial state (9) is left, for example on reaching the card.
			// The assertion below then decides whether that state change was the goal.
			if (host.game().gameState != 9) break;
			// Moving less than 2 in 150 ms is read as being blocked, and one jump is pressed.
			if (Math.abs(player().position.x - last) < 2) host.key(KeyEvent.KEYCODE_DPAD_CENTER);
			last = player().position.x;
		}
		assertTrue(done.getAsBoolean());
	}

	/** Plays episode 4's last level to its goal and goes on from the results. */
	void finishTheLastLevel() {
		LevelTest.unlock(4, 20);
		host.startInMenu();
		LevelTest.startLevel(host, 4, 20);
		runToTheGoalFrom(38);
		host.waitFor(2000);
		host.tap(400, 240);
	}

	@Test
	public void everyMedalEarnsTheGoodOutroToTheCreditsAndTheMenu() throws Exception {
		// The death, secret and time flags are set for all 80 levels, so finishing the last level
		// counts as having every medal.
		for (int episode = 1; episode <= 4; episode++)
			for (int level = 1; level <= 20; level++)
				GameHost.prefs().edit().putBoolean("death_e" + episode + "m" + level, true)
						.putBoolean("secret_e" + episode + "m" + level, true)
						.putBoolean("time_e" + episode + "m" + level, true).commit();
		finishTheLastLevel();
		assertTrue(host.waitForState(11, 3000));
		// The good outro must switch to nomo_cia and play it on secondPlayer. Its state must reach
		// 9 before the credits frame is taken.
		assertTrue(host.waitUntil(() -> host.music().currentMusicRes == R.raw.nomo_cia && host.music().secondPlayer.isPlaying(), 2000));
		assertTrue(host.waitUntil(() -> host.game().gameState == 11 && outroState("outroGoodState") == 9, 60000));
		host.shot("outro_good_credits");
		assertTrue("the end, then the menu", host.waitForState(1, 30000));
	}

	@Test
	public void missingMedalsGiveTheBadOutro() throws Exception {
		finishTheLastLevel();
		assertTrue(host.waitForState(12, 3000));
		assertTrue(host.waitUntil(() -> host.music().currentMusicRes == R.raw.viadolorosa, 2000));
		// Without the medal flags the bad outro (12) plays viadolorosa. Its state must reach 7
		// before the credits frame is taken.
		assertTrue(host.waitUntil(() -> host.game().gameState == 12 && outroState("outroBadState") == 7, 60000));
		host.shot("outro_bad_credits");
		assertTrue("the end, then the menu", host.waitForState(1, 30000));
	}

	int outroState(String name) {
		try {
			java.lang.reflect.Field field = GameThread.class.getDeclaredField(name);
			field.setAccessible(true);
			Object state = field.get(host.game());
			// The named field holds a FloatingText or a FloatingTextAlt, and both expose state.
			// Any other type fails the cast, and a missing field becomes an AssertionError.
			return state instanceof FloatingText ? ((FloatingText) state).state : ((FloatingTextAlt) state).state;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
