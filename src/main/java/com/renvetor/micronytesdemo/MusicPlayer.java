package com.renvetor.micronytesdemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

/**
 * Class to handle music playback during gameplay.
 */
public final class MusicPlayer {
	MediaPlayer mainPlayer;
	MediaPlayer secondPlayer;
	Context context;
	int currentMusicRes;
	boolean playing;
	int lastMusicRes;
	SharedPreferences prefs;

	/**
	 * Instantiates a new music player.
	 *
	 * @param c
	 *            A reference to the android.content.Context.
	 * @param p
	 *            A reference to the SharedPreferences, used to read the
	 *            muted setting.
	 */
	public MusicPlayer(Context c, SharedPreferences p) {
		this.mainPlayer = new MediaPlayer();
		this.secondPlayer = new MediaPlayer();
		this.context = c;
		this.lastMusicRes = 0;
		this.prefs = p;
		this.playing = false;
	}

	/**
	 * Start music.
	 */
	public final void startMusic() {
		// playing is reset here and never set to true in this class.
		this.playing = false;

		// If a player is playing, pause it here.
		if (!this.prefs.getBoolean("muted", false)) {
			if (this.mainPlayer.isPlaying()) {
				this.mainPlayer.pause();
			}
			if (this.secondPlayer.isPlaying()) {
				this.secondPlayer.pause();
			}
		}

		// currentMusicRes starts at 0, which no resource id takes, so the first call always
		// creates the player. Later calls reuse it while the track stays the same.
		if (this.currentMusicRes != R.raw.nomo) {
			this.currentMusicRes = R.raw.nomo;
			this.mainPlayer.release();
			this.mainPlayer = MediaPlayer.create(context, this.currentMusicRes);
			this.mainPlayer.setLooping(true);
		}

		// Then start up the next song.
		if (!this.prefs.getBoolean("muted", false)) {

			this.mainPlayer.start();
		}
	}

	/**
	 * After this, neither player object may be used again.
	 */
	public final void releasePlayers() {
		this.mainPlayer.release();
		this.secondPlayer.release();
	}
}
