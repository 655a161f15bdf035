package com.renvetor.micronytesdemo;

/**
 * Loads the level map, walls, level tiles and player sprites step by
 * step, updating the owner's progress after each step.
 */
final class StepLoadThread extends Thread {
	final ProgressLoader owner;

	StepLoadThread(ProgressLoader p) {
		super();
		owner = p;
	}

	@Override
	public final void run() {
		// Progress moves through fixed milestones, 0, 5, 25, 40, 50, then 100, after each load
		// step.
		owner.progress = 0;
		SpriteLoader.loadLevelMap(owner.engine.assets);
		owner.progress = 5;
		SpriteLoader.buildBoneWalls(owner.engine.assets);
		owner.progress = 25;
		SpriteLoader.buildWallTiles(owner.engine.assets);
		owner.progress = 40;
		SpriteLoader.buildLevelTiles(owner.engine.assets);
		owner.progress = 50;
		SpriteLoader.loadPlayerSprites(owner.engine.assets);
		owner.progress = 100;
		// finished is set only after every step has run and progress is 100.
		owner.finished = true;
	}

}
