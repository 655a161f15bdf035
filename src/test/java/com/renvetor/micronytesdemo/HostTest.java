package com.renvetor.micronytesdemo;

import static org.junit.Assert.assertTrue;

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
		host.finish();
		assertTrue("the game thread crashed: " + host.crashes, host.crashes.isEmpty());
	}

	PlayerSprite player() {
		return host.game().stats.player;
	}

	float tile() {
		return host.game().tileSize;
	}
}
