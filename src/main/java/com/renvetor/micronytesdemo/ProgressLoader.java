package com.renvetor.micronytesdemo;

/**
 * Starts one of the loading threads and tracks its progress, so the
 * load progress can be shown.
 */
public final class ProgressLoader {
	GameThread engine;
	public int progress;
	public boolean finished;

	public ProgressLoader(GameThread gt, boolean action, boolean board) {
		engine = gt;
		progress = 0;
		finished = false;
		// board takes precedence over action; when both are false, the step loader runs.
		if (board) new BoardLoadThread(this).start();
		else if (action) new LoadingThread(this).start();
 		else new StepLoadThread(this).start();
	}

}
