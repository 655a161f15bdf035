package com.renvetor.micronytesdemo;

/** Sends message 0 (View.VISIBLE) to the activity's handler. */
final class SendZeroMessageThread extends Thread {
	final PlatformActivity activity;

	SendZeroMessageThread(PlatformActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// This thread only queues the message. The view changes when the handler processes it.
		this.activity.handler.sendEmptyMessage(0);
	}
}
