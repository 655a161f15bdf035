/*
 * Runs a script of steps against a live game, for trying things out and taking frames by hand. The
 * test reads the file named by the play property and splits each line into words. Each step is
 * then sent to the matching GameHost call or static hook, and the game state is printed after
 * every step. When the script ends the host is finished, any crashes are printed, and the test
 * fails if there were any.
 */
package com.renvetor.micronytesdemo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the game and follows the script named by -Dplay, one step a line. Steps:
 * wait MS; tap X Y; drag X1 Y1 X2 Y2; key NAME, keydown NAME, keyup NAME (KeyEvent names without
 * KEYCODE_, such as DPAD_LEFT or BACK); menu ID; sensor X Y Z; zeemote button N; zeemote stick
 * X; points N; pause; resume; restart; shot NAME (the frame to target/play/NAME.png). Lines
 * starting with # are comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		String script = System.getProperty("play");
		assertNotNull("name the script with -Dplay=FILE", script);
		// play.skipSplash marks the intro as already seen before start, so a tap can skip the
		// splash.
		if (Boolean.getBoolean("play.skipSplash")) GameHost.prefs().edit().putBoolean("introFirstTime", false).commit();
		GameHost host = new GameHost().start();
		for (String line : Files.readAllLines(Paths.get(script))) {
			String[] step = line.trim().split("\\s+");
			// Empty lines split to a single empty word, so they are skipped along with # comments.
			// A step with too few words fails when the index runs past the end of the array.
			if (step[0].isEmpty() || step[0].startsWith("#")) continue;
			System.out.println("play: " + line.trim());
			switch (step[0]) {
				case "wait": host.waitFor(Long.parseLong(step[1])); break;
				case "tap": host.tap(f(step[1]), f(step[2])); break;
				case "drag": host.drag(f(step[1]), f(step[2]), f(step[3]), f(step[4])); break;
				case "key": host.key(code(step[1])); break;
				case "keydown": host.keyDown(code(step[1])); break;
				case "keyup": host.keyUp(code(step[1])); break;
				case "menu": host.menu(Integer.parseInt(step[1])); break;
				case "sensor": host.sensor(f(step[1]), f(step[2]), f(step[3])); break;
				case "zeemote":
					// The zeemote step calls fireButton for "button" and fireStick for anything
					// else, both with the number in the third word.
					if (step[1].equals("button")) com.zeemote.zc.m.fireButton(Integer.parseInt(step[2]));
					else com.zeemote.zc.m.fireStick(Integer.parseInt(step[2]));
					break;
				case "points": com.tapjoy.f.givePoints(Integer.parseInt(step[1])); break;
				case "pause": host.pause(); break;
				case "resume": host.resume(); break;
				case "restart": host.restart(); break;
				case "shot": System.out.println("play: wrote " + host.shot(step[1])); break;
				default: throw new IllegalArgumentException("unknown step: " + line);
			}
			// game() can be null between steps such as pause and resume, so "-" is printed
			// instead.
			System.out.println("play: game state " + (host.game() == null ? "-" : host.game().gameState));
		}
		host.finish();
		for (Throwable crash : host.crashes) crash.printStackTrace();
		assertTrue("the game thread crashed", host.crashes.isEmpty());
	}

	private static float f(String value) {
		return Float.parseFloat(value);
	}

	private static int code(String name) {
		// Names are prefixed with KEYCODE_, so DPAD_LEFT becomes KEYCODE_DPAD_LEFT. An unknown
		// name comes back as KeyEvent's unknown code.
		return KeyEvent.keyCodeFromString("KEYCODE_" + name);
	}
}
