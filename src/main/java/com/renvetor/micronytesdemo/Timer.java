/*
 * Holds two level positions in memory, the level to play and the level played, and turns them into
 * map, background and music resource ids. getMapRes copies the next level into the played one,
 * while getRetryMapRes and beginRun copy back the other way. Progress and medals are one boolean
 * per level and key in SharedPreferences, plus a long for the best time. Each is written with
 * commit and then copied to the save file when storage is available.
 */
package com.renvetor.micronytesdemo;

import android.content.SharedPreferences;

/**
 * The player's progress through the four episodes of twenty levels, kept in the preferences under
 * the keys SaveFileManager mirrors (unlocked_, death_, secret_, time_ and timescore_eXmY) and
 * saved to its file after every change. episode and mode are the level to play next; episode 5
 * means the last level is done. The level just played keeps its own place, for its medals and a
 * retry. The three medals of a level are finishing it without dying (death_), with every pickup
 * (secret_) and within its target time (time_).
 */
public final class Timer {
	/** An unset best time, as SaveFileManager writes it. */
	static final long NO_TIME = 1000000000L;
	/**
	 * EPISODES and LEVELS bound finishRun's unlocking, beginRun's roll-over and isWon's 4 x 20 =
	 * 80 levels.
	 */
	static final int EPISODES = 4;
	static final int LEVELS = 20;

	public int episode;
	public int mode;
	private int playedEpisode;
	private int playedMode;
	private final SharedPreferences prefs;
	private final SaveFileManager saveFile;

	public Timer(SharedPreferences p) {
		prefs = p;
		saveFile = new SaveFileManager(p);
		// Only the in-memory positions are reset; whatever the preferences already hold is kept.
		resetTimer();
	}

	/** Back to the first level, as a new game starts. */
	public final void resetTimer() {
		episode = 1;
		mode = 1;
		playedEpisode = 1;
		playedMode = 1;
	}

	/** Writes the progress to the save file once more as the game shuts down. */
	public final void stop() {
		save();
	}

	/** Makes the chosen level the one to play and returns its map. */
	public final int selectLevel(int e, int m) {
		episode = e;
		mode = m;
		return getMapRes();
	}

	/** The map of the level to play next, which becomes the level played. */
	public final int getMapRes() {
		playedEpisode = episode;
		playedMode = mode;
		return mapOf(episode, mode);
	}

	/** The map of the level just played, which becomes the level to play again. */
	public final int getRetryMapRes() {
		episode = playedEpisode;
		mode = playedMode;
		return mapOf(episode, mode);
	}

	/** The raw id of map eXmY, or 0 past the last level, which has none. */
	static int mapOf(int e, int m) {
		try {
			// The field name is built from the numbers: e2 and m7 look up R.raw.e2m7. After the
			// last level beginRun leaves episode 5 and mode 1; there is no e5m1 field, and the
			// NoSuchFieldException, a ReflectiveOperationException, gives 0.
			return R.raw.class.getField("e" + e + "m" + m).getInt(null);
		} catch (ReflectiveOperationException noMap) {
			return 0;
		}
	}

	/** The episode's background drawable. */
	public final int getRows() {
		// The default covers episode 1 and every other value, including 5 after the last level.
		switch (episode) {
			case 2:
				return R.drawable.episode2_background_theme;
			case 3:
				return R.drawable.episode3_background_theme;
			case 4:
				return R.drawable.episode4_background_theme;
			default:
				return R.drawable.episode1_background_theme;
		}
	}

	/** The wall tile sheet. */
	public final int getTileCount() {
		return R.drawable.walls_bone;
	}

	/** The episode's music track. */
	public final int getLevelValue() {
		// Episodes 1 and 3 share one track, and 2 and 4 share the other.
		return episode % 2 == 1 ? R.raw.apognosi : R.raw.odromostisagonias;
	}

	/** The target time of the level played, in milliseconds. */
	public final long getThreshold() {
		return 60000L;
	}

	/** Moves on to the level after the one played. */
	public final void beginRun() {
		episode = playedEpisode;
		// Played e1m20 gives mode 21, which rolls over to e2m1; played e4m20 gives e5m1, the end
		// marker.
		mode = playedMode + 1;
		if (mode > LEVELS) {
			mode = 1;
			episode++;
		}
	}

	/** Records the level played as finished: the level after it opens. */
	public final void finishRun() {
		// Played e1m5 unlocks e1m6 and e1m20 unlocks e2m1; e4m20 unlocks nothing, since there is
		// no level after it.
		if (playedMode < LEVELS) put("unlocked_", playedEpisode, playedMode + 1);
		else if (playedEpisode < EPISODES) put("unlocked_", playedEpisode + 1, 1);
	}

	/** The level played was finished without dying. */
	public final void addAttempt() {
		put("death_", playedEpisode, playedMode);
	}

	/** Every pickup of the level played was taken. */
	public final void markAllCollected() {
		put("secret_", playedEpisode, playedMode);
	}

	/** The level played was finished within its target time. */
	public final void saveBestTime() {
		put("time_", playedEpisode, playedMode);
	}

	public final long getBestTime() {
		// NO_TIME when no time has been recorded for the level played.
		return prefs.getLong(key("timescore_", playedEpisode, playedMode), NO_TIME);
	}

	public final void recordTime(long time) {
		// commit writes the preferences before save runs, so the file copy sees the new time.
		prefs.edit().putLong(key("timescore_", playedEpisode, playedMode), time).commit();
		save();
	}

	public final boolean isUnlocked(int e, int level) {
		// e1m1 is open without any stored key, so a new game always has a level to play.
		return (e == 1 && level == 1) || prefs.getBoolean(key("unlocked_", e, level), false);
	}

	/** How many medals the level holds, 0 to 3. */
	public final int cellType(int e, int level) {
		int medals = 0;
		if (hasFirstStar(e, level)) medals++;
		if (hasSecondStar(e, level)) medals++;
		if (hasThirdStar(e, level)) medals++;
		return medals;
	}

	public final boolean hasFirstStar(int e, int level) {
		return prefs.getBoolean(key("death_", e, level), false);
	}

	public final boolean hasSecondStar(int e, int level) {
		return prefs.getBoolean(key("secret_", e, level), false);
	}

	public final boolean hasThirdStar(int e, int level) {
		return prefs.getBoolean(key("time_", e, level), false);
	}

	public final boolean hasFirstKey() {
		return hasFirstStar(playedEpisode, playedMode);
	}

	public final boolean hasSecondKey() {
		return hasSecondStar(playedEpisode, playedMode);
	}

	public final boolean hasThirdKey() {
		return hasThirdStar(playedEpisode, playedMode);
	}

	/** The game is won when every level holds all three medals. */
	public final boolean isWon() {
		for (int e = 1; e <= EPISODES; e++)
			for (int level = 1; level <= LEVELS; level++)
				if (cellType(e, level) < 3) return false;
		return true;
	}

	private static String key(String name, int e, int level) {
		// key("death_", 3, 12) gives death_e3m12.
		return name + "e" + e + "m" + level;
	}

	private void put(String name, int e, int level) {
		prefs.edit().putBoolean(key(name, e, level), true).commit();
		save();
	}

	private void save() {
		// With no storage the file is left as it was; the committed preferences still hold the
		// change.
		if (saveFile.storageAvailable) saveFile.saveToFile();
	}
}
