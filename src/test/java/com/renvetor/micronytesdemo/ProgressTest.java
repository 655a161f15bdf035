/*
 * Tests Timer's progress rules directly on the shared preferences and the external save file,
 * without running the game. Each test builds a Timer on the preferences. It selects a level with
 * selectLevel before any per-level call, and then checks unlocking, medals, best times, the move
 * to the next level and the file that a fresh Timer loads from.
 */
package com.renvetor.micronytesdemo;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The progress class's rules and its save file. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
	/**
	 * The same preferences the game uses, so values one Timer writes can be read by a second
	 * Timer.
	 */
	SharedPreferences prefs = GameHost.prefs();

	@Before
	public void mount() {
		// Storage is mounted before each test, because Timer writes its save file to external
		// storage.
		GameHost.mountStorage();
	}

	@Test
	public void onlyTheFirstLevelIsOpenUntilLevelsAreFinished() {
		Timer progress = new Timer(prefs);
		assertTrue(progress.isUnlocked(1, 1));
		assertFalse(progress.isUnlocked(1, 2));
		assertFalse(progress.isUnlocked(2, 1));
		progress.selectLevel(1, 1);
		progress.finishRun();
		assertTrue(progress.isUnlocked(1, 2));
		progress.selectLevel(1, 20);
		progress.finishRun();
		assertTrue("the last level of an episode opens the next episode", progress.isUnlocked(2, 1));
		// Finishing episode 4's level 20 has no next level to open. The test only asserts that
		// this call completes without throwing.
		progress.selectLevel(4, 20);
		progress.finishRun();
	}

	@Test
	public void medalsOfTheLevelPlayedCountInTheGridAndTheResults() {
		Timer progress = new Timer(prefs);
		progress.selectLevel(2, 3);
		progress.addAttempt();
		progress.saveBestTime();
		// One attempt and a saved best time give cell type 2, with the first and third stars and
		// the first key. markAllCollected raises the cell to 3, and a level that was never touched
		// stays at 0.
		assertEquals(2, progress.cellType(2, 3));
		assertTrue(progress.hasFirstStar(2, 3));
		assertFalse(progress.hasSecondStar(2, 3));
		assertTrue(progress.hasThirdStar(2, 3));
		assertTrue(progress.hasFirstKey());
		assertFalse(progress.hasSecondKey());
		progress.markAllCollected();
		assertEquals(3, progress.cellType(2, 3));
		assertEquals(0, progress.cellType(2, 4));
	}

	@Test
	public void aBestTimeIsUnsetUntilRecorded() {
		Timer progress = new Timer(prefs);
		progress.selectLevel(1, 4);
		// 1000000000 is what getBestTime returns while no time has been recorded for the selected
		// level. The time recorded for level 4 does not carry over to level 5.
		assertEquals(1000000000L, progress.getBestTime());
		progress.recordTime(12345);
		assertEquals(12345, progress.getBestTime());
		progress.selectLevel(1, 5);
		assertEquals(1000000000L, progress.getBestTime());
	}

	@Test
	public void beginRunMovesOnAndRetryGoesBackToTheLevelPlayed() {
		Timer progress = new Timer(prefs);
		int map = progress.selectLevel(1, 20);
		assertEquals(R.raw.e1m20, map);
		progress.beginRun();
		// beginRun after level 20 of episode 1 moves on to episode 2, level 1. getRetryMapRes
		// returns the map played and also moves the fields back to 1 and 20.
		assertEquals(2, progress.episode);
		assertEquals(1, progress.mode);
		assertEquals(map, progress.getRetryMapRes());
		assertEquals(1, progress.episode);
		assertEquals(20, progress.mode);
		progress.selectLevel(4, 20);
		progress.beginRun();
		assertEquals("past the last level", 5, progress.episode);
		progress.resetTimer();
		assertEquals(1, progress.episode);
		assertEquals(1, progress.mode);
	}

	@Test
	public void theGameIsWonOnlyWithEveryMedal() {
		Timer progress = new Timer(prefs);
		for (int episode = 1; episode <= 4; episode++) {
			for (int level = 1; level <= 20; level++) {
				progress.selectLevel(episode, level);
				progress.addAttempt();
				progress.markAllCollected();
				// Every level gets all medals, but the last level's best time is held back. isWon
				// must be false until that one time is saved.
				if (episode < 4 || level < 20) progress.saveBestTime();
			}
		}
		assertFalse(progress.isWon());
		progress.saveBestTime();
		assertTrue(progress.isWon());
	}

	@Test
	public void progressIsSavedToTheFileAndANewGameLoadsIt() throws Exception {
		Timer progress = new Timer(prefs);
		progress.selectLevel(1, 1);
		progress.finishRun();
		progress.recordTime(4321);
		File file = new File(Environment.getExternalStorageDirectory(), "Micronytes.dat");
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(400, lines.size());
		assertEquals("1", lines.get(1));
		assertEquals("4321", lines.get(320));
		// Clearing the preferences forces the second Timer to load its progress from the file, not
		// from values already in memory.
		prefs.edit().clear().commit();
		Timer loaded = new Timer(prefs);
		assertTrue(loaded.isUnlocked(1, 2));
		loaded.selectLevel(1, 1);
		assertEquals(4321, loaded.getBestTime());
	}
}
