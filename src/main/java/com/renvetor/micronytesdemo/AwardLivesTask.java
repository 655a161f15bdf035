package com.renvetor.micronytesdemo;

import android.content.SharedPreferences;

final class AwardLivesTask implements Runnable {
	/** The points. */
	private final int points;
	final TapjoyPointsListener owner;

	/**
	 * Instantiates a new award lives task.
	 *
	 * @param tap
	 *            the tap
	 * @param points
	 *            the points
	 */
	AwardLivesTask(TapjoyPointsListener tap, int points) {
		super();
		this.owner = tap;
		this.points = points;
	}

	@Override
	public final void run() {
		// Zero or negative point counts change nothing.
		if (points > 0) {

			com.tapjoy.f.a();
			com.tapjoy.f.a(points, new TapjoyAwardListener(this));

			// Increase the number of lives in the preferences
			int dbLives = owner.activity.prefs.getInt("lives", 1);

			dbLives += points;
			SharedPreferences.Editor editor = owner.activity.prefs.edit();
			editor.putInt("lives", dbLives);
			// commit() writes synchronously, here on the UI thread.
			editor.commit();

			// Notify the user.
			owner.activity.showToast("Tapjoy, received: " + points + " lives!");
		}
	}
}
