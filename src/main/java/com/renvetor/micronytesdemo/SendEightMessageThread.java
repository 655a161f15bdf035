package com.renvetor.micronytesdemo;

/** Sends message 8 (View.GONE) to the activity's handler. */
final class SendEightMessageThread extends Thread {
	final PlatformActivity activity;

	SendEightMessageThread(PlatformActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// This thread only queues the message. The view changes when the handler processes it.
		this.activity.handler.sendEmptyMessage(8);
	}
}
