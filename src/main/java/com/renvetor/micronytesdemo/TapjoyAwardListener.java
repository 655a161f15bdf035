package com.renvetor.micronytesdemo;

/** Tapjoy callback handed over together with the awarded points. */
final class TapjoyAwardListener implements com.tapjoy.u {

	/**
	 * Keeps a reference to the task that created it.
	 */
	final AwardLivesTask task;

	TapjoyAwardListener(AwardLivesTask task) {
		this.task = task;
	}

}
