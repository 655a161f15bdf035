package com.renvetor.micronytesdemo;

/** Notifier for Tapjoy points; awards them on the UI thread. */
final class TapjoyPointsListener implements com.tapjoy.t {
	final PlatformActivity activity;

	TapjoyPointsListener(PlatformActivity activity) {
		this.activity = activity;
	}

	/**
	 * The award always runs through runOnUiThread, whatever thread delivers this call.
	 */
	@Override
	public final void a(int pointsEarned) {
		this.activity.runOnUiThread(new AwardLivesTask(this, pointsEarned));
	}
}
