/*
 * Drives the game through GameHost as a player would, tapping fixed points on the 800x480 view and
 * polling game state, preferences and player fields for the outcome. Each test starts from the
 * menu. A control mode is chosen either on the controls screen or by writing its preference key
 * and restarting the activity.
 */
package com.renvetor.micronytesdemo;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

/** The controls screen, each control mode in play, and the music. */
public class ControlsTest extends HostTest {

	/** Whether the player moves right while the step runs. */
	boolean movesRight(Runnable step) {
		// Right movement counts only past 20 pixels after 600 ms, so jitter or standing still does
		// not pass.
		float x = player().position.x;
		step.run();
		host.waitFor(600);
		return player().position.x > x + 20;
	}

	@Test
	public void theArrowsCycleThroughTheModesAndBackSavesTheChoice() throws Exception {
		host.startInMenu();
		// Opens the controls screen, which is game state 3.
		host.tap(400, 310);
		assertTrue(host.waitForState(3, 3000));
		MenuScreen menu = host.game().input;
		assertEquals("the sensor panel with no choice saved", 0, menu.controlMode);
		// Each tap on the arrow at 390, 60 moves from the saved mode 0 through 3, 4, 2, 1 and back
		// to 0, and each step must store its own key, from onzeemote for 3 to ongg for 0.
		int[] cycle = {3, 4, 2, 1, 0};
		String[] keys = {"onzeemote", "onkeyboard", "onscreencontrols", "onscreendpad", "ongg"};
		for (int i = 0; i < cycle.length; i++) {
			host.tap(390, 60);
			int mode = cycle[i];
			assertTrue("mode " + mode, host.waitUntil(() -> menu.controlMode == mode && !menu.busy, 2000));
			assertTrue(keys[i], GameHost.prefs().getBoolean(keys[i], false));
			host.shot("controls_mode_" + mode);
		}
		// The arrow at 760, 60 steps the other way, from 0 to 1, and choosing the d-pad swaps in
		// its touch handler at once.
		host.tap(760, 60);
		assertTrue(host.waitUntil(() -> menu.controlMode == 1 && !menu.busy, 2000));
		assertTrue("the d-pad's touch handler", host.game().overlay instanceof MultiTouchHandler);
		host.tap(390, 60);
		assertTrue(host.waitUntil(() -> menu.controlMode == 0 && !menu.busy, 2000));
		host.tap(60, 450);
		assertTrue(host.waitForState(1, 3000));
		assertTrue(host.game().overlay instanceof PointerTouchHandler);
		assertTrue(GameHost.prefs().getBoolean("ongg", false));
	}

	@Test
	public void theSliderSetsTheJumpTriggerAndAShakeAboveItJumps() {
		GameHost.prefs().edit().putBoolean("ongg", true).commit();
		host.startInMenu();
		host.tap(400, 310);
		assertTrue(host.waitForState(3, 3000));
		// Dragging up 100 pixels at x 420 moves the slider into its upper range.
		host.drag(420, 300, 420, 200);
		host.waitFor(100);
		float trigger = host.game().shakeThreshold;
		assertTrue("raised above the default 1.5", trigger > 8 && trigger <= 10);
		host.tap(60, 450);
		assertTrue(host.waitForState(1, 3000));
		assertEquals(trigger, GameHost.prefs().getFloat("jumpTrigger", 0), 0.001f);
		host.restart();
		host.tap(400, 240);
		assertTrue(host.waitForState(1, 3000));
		assertEquals(trigger, host.game().shakeThreshold, 0.001f);
		MenuTest.playLevelOne(host);
		host.waitFor(500);
		// A zero reading comes first, then one a point below the trigger and one at twice the
		// trigger, so only the last crosses it.
		host.sensor(0, 0, 0);
		host.sensor(0, 0, trigger - 1);
		host.waitFor(100);
		assertEquals("a shake below the trigger", 1, player().state);
		host.sensor(0, 0, 2 * trigger);
		host.waitFor(100);
		assertEquals("a shake above it jumps", 2, player().state);
	}

	@Test
	public void theDpadStickPointerAndKeyboardModesSteerTheirOwnWay() {
		host.startInMenu();
		MenuTest.playLevelOne(host);
		assertTrue(host.game().overlay instanceof MultiTouchHandler);
		host.waitFor(500);
		assertTrue("the d-pad's right arrow", movesRight(() -> host.press(200, 420)));
		host.release(200, 420);
		host.press(720, 420);
		host.waitFor(60);
		assertEquals("the d-pad's button jumps", 2, player().state);
		host.release(720, 420);

		GameHost.prefs().edit().putBoolean("onscreencontrols", true).commit();
		host.restart();
		host.tap(400, 240);
		assertTrue(host.waitForState(1, 3000));
		MenuTest.playLevelOne(host);
		TouchLayout stick = host.game().touchControls;
		assertTrue(movesRight(() -> host.press(120, 420)));
		// While the finger is held the knob has followed it to the right of its rest point, and
		// lifting the finger puts it back exactly at restX.
		assertTrue(stick.stick.offsetX > stick.restX);
		host.release(120, 420);
		assertEquals("the stick springs back", stick.restX, stick.stick.offsetX, 0.01f);

		GameHost.prefs().edit().putBoolean("onscreencontrols", false).putBoolean("ongg", true).commit();
		host.restart();
		host.tap(400, 240);
		assertTrue(host.waitForState(1, 3000));
		MenuTest.playLevelOne(host);
		// In pointer mode a single finger on the right half steers right; the second finger goes
		// down on the left half at pointer index 1, and movingRight must still be set after it.
		assertTrue("one finger on the right half", movesRight(() -> host.pointers(MotionEvent.ACTION_DOWN, 700, 240)));
		host.pointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 700, 240, 100, 240);
		assertTrue("a second finger turns back", host.game().movingRight);
		host.pointers(MotionEvent.ACTION_UP, 700, 240);

		GameHost.prefs().edit().putBoolean("ongg", false).putBoolean("onkeyboard", true).commit();
		host.restart();
		host.tap(400, 240);
		assertTrue(host.waitForState(1, 3000));
		MenuTest.playLevelOne(host);
		assertTrue(host.game().overlay instanceof SimpleTouchHandler);
		assertTrue(movesRight(() -> host.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT)));
		host.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
		host.key(KeyEvent.KEYCODE_SPACE);
		assertEquals("any other key jumps", 2, player().state);
	}

	/** Fingers 0 and 1 go down at the two points, then finger 0 lifts and finger 1 stays down. */
	void liftTheFirstOfTwo(float x0, float y0, float x1, float y1) {
		host.fingers(MotionEvent.ACTION_DOWN, new int[] {0}, x0, y0);
		host.fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new int[] {0, 1}, x0, y0, x1, y1);
		// ACTION_POINTER_UP with no index bits means pointer index 0, so finger 0 lifts and finger
		// 1 stays down.
		host.fingers(MotionEvent.ACTION_POINTER_UP, new int[] {0, 1}, x0, y0, x1, y1);
	}

	/** In the menu, the finger left down drags the highlight onto Select Level. */
	void theFingerLeftDownHighlights() {
		liftTheFirstOfTwo(400, 40, 400, 165);
		// Finger 1 went down at y 165 and now moves to 235 on its own, so the handler must track
		// it by id after the lift.
		host.fingers(MotionEvent.ACTION_MOVE, new int[] {1}, 400, 235);
		assertEquals("Select Level is under the finger", 2, host.game().input.mainPanel);
	}

	/** In level 1, the steering finger left down after the jump finger lifts still turns. */
	void theSteeringFingerTurns(float steerX, float turnX) {
		MenuTest.playLevelOne(host);
		liftTheFirstOfTwo(720, 420, steerX, 420);
		// Moving the remaining finger from steerX to turnX must leave movingRight set alone, so
		// the left flag is checked as well.
		host.fingers(MotionEvent.ACTION_MOVE, new int[] {1}, turnX, 420);
		assertTrue("the steering finger turns", host.game().movingRight && !host.game().movingLeft);
		host.fingers(MotionEvent.ACTION_UP, new int[] {1}, turnX, 420);
	}

	@Test
	public void theFingerLeftDownAfterAnotherLiftsGoesOnSteeringAndTouching() {
		host.startInMenu();
		theFingerLeftDownHighlights();
		// Finger 2 goes down at index 1 and lifts with index 1 in the action, so finger 1 must not
		// be taken for it; lifting over 400, 310 opens state 3.
		host.fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new int[] {1, 2}, 400, 235, 400, 310);
		host.fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new int[] {1, 2}, 400, 235, 400, 310);
		assertTrue("finger 2 lifts on Controls", host.waitForState(3, 2000));
		host.fingers(MotionEvent.ACTION_UP, new int[] {1}, 400, 235);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitForState(1, 3000));
		theSteeringFingerTurns(200, 20);

		GameHost.prefs().edit().putBoolean("onscreencontrols", true).commit();
		host.restart();
		host.tap(400, 240);
		assertTrue(host.waitForState(1, 3000));
		theFingerLeftDownHighlights();
		host.fingers(MotionEvent.ACTION_UP, new int[] {1}, 400, 235);
		assertTrue(host.waitForState(2, 2000));
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitForState(1, 3000));
		theSteeringFingerTurns(120, 30);
	}

	@Test
	public void eachPartPlaysItsTrackAndNonePlaysWhileMuted() {
		host.startInMenu();
		// The menu plays apognosi on mainPlayer; level 1 then plays the same track on
		// secondPlayer, with mainPlayer stopped.
		assertEquals(R.raw.apognosi, host.music().currentMusicRes);
		assertTrue(host.music().mainPlayer.isPlaying());
		MenuTest.playLevelOne(host);
		assertEquals(R.raw.apognosi, host.music().lastMusicRes);
		assertTrue(host.music().secondPlayer.isPlaying());
		assertFalse(host.music().mainPlayer.isPlaying());
		// Item 3 is picked three times, off, on and off, so muting is left set across the restart
		// and must silence both players.
		host.menu(3);
		assertFalse(host.music().secondPlayer.isPlaying());
		host.menu(3);
		assertTrue(host.music().secondPlayer.isPlaying());
		host.menu(3);
		host.restart();
		host.tap(400, 240);
		assertTrue(host.waitForState(1, 3000));
		assertFalse(host.music().mainPlayer.isPlaying());
		MenuTest.playLevelOne(host);
		assertFalse(host.music().secondPlayer.isPlaying());
	}
}
