/*
 * Turns drawable resource ids into bitmaps and stores them on owner.engine.assets as frame lists.
 * Most lists repeat each bitmap a fixed number of times in a row. Some groups are handed to
 * SpriteLoader's static methods, which receive the assets object directly. The player,
 * unstable-wall, drop, wave, exit, letter and shadow images are built inline through BitmapLoader,
 * mostly scaled by assets.screenWidth. The work runs in a fixed order and writes a larger number
 * into owner.progress after each stage. The control flags on owner.engine decide whether joystick
 * bitmaps, dpad bitmaps or neither are loaded last.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

/**
 * Background loader that fills the GameAssets held by owner.engine.assets and reports its
 * headway through owner.progress. Progress only rises, from 0 to 100, and owner.finished is set as
 * the very last step.
 */
final class LoadingThread extends Thread {
	/**
	 * This is the only link to the shared state. Progress and the finished flag are written
	 * through it, and owner.engine supplies both the assets object and the control-mode flags read
	 * at the end of run.
	 */
	final ProgressLoader owner;
	/**
	 * Only stores the owner; nothing is loaded here. Loading happens when the thread is started
	 * and run executes on its own thread.
	 */
	LoadingThread(ProgressLoader owner) {
		this.owner = owner;
	}
	/**
	 * Every step runs in sequence on this thread with no try or catch. If a loader throws, or a
	 * bitmap list is shorter than the indexes read from it, the method ends early. In that case
	 * owner.finished stays false and owner.progress keeps the last value written.
	 */
	@Override public final void run() {
		owner.progress = 0;
		// The level map comes first, ahead of the tile builders below, which are called with the
		// same assets object.
		SpriteLoader.loadLevelMap(owner.engine.assets);
		owner.progress = 5;
		SpriteLoader.buildBoneWalls(owner.engine.assets);
		owner.progress = 25;
		SpriteLoader.buildWallTiles(owner.engine.assets);
		owner.progress = 40;
		SpriteLoader.buildLevelTiles(owner.engine.assets);
		owner.progress = 50;
		// A local alias for the assets object, so the inline groups below can write into its frame
		// holders without repeating owner.engine.
		GameAssets assets = owner.engine.assets;
		List<Integer> ids = new LinkedList<Integer>();
		List<Integer> IDs = new LinkedList<Integer>();
		List<Integer> iDs = new LinkedList<Integer>();
		List<Integer> Ids = new LinkedList<Integer>();
		List<Integer> idS = new LinkedList<Integer>();	
		ids.add(R.drawable.tentacles_0);
		ids.add(R.drawable.tentacles_1);
		ids.add(R.drawable.tentacles_2);
		ids.add(R.drawable.tentacles_3);
		ids.add(R.drawable.tentacles_4);
		ids.add(R.drawable.tentacles_5);
		ids.add(R.drawable.tentacles_6);
		ids.add(R.drawable.tentacles_7);
		ids.add(R.drawable.tentacles_8);
		// Nine ids give nine bitmaps, indexes 0 to 8. Every get below needs the returned list to
		// hold at least that many entries, or get throws IndexOutOfBoundsException.
		List<Bitmap> bmps = BitmapLoader.loadBitmaps(assets.resources, ids, assets.screenWidth);
		// Each bitmap is added twice in a row, so nine bitmaps produce an 18-entry list ordered
		// 0,0,1,1,…,8,8.
		assets.playerFrames.tentacles = new LinkedList<Bitmap>();
		assets.playerFrames.tentacles.add(bmps.get(0));
		assets.playerFrames.tentacles.add(bmps.get(0));
		assets.playerFrames.tentacles.add(bmps.get(1));
		assets.playerFrames.tentacles.add(bmps.get(1));
		assets.playerFrames.tentacles.add(bmps.get(2));
		assets.playerFrames.tentacles.add(bmps.get(2));
		assets.playerFrames.tentacles.add(bmps.get(3));
		assets.playerFrames.tentacles.add(bmps.get(3));
		assets.playerFrames.tentacles.add(bmps.get(4));
		assets.playerFrames.tentacles.add(bmps.get(4));
		assets.playerFrames.tentacles.add(bmps.get(5));
		assets.playerFrames.tentacles.add(bmps.get(5));
		assets.playerFrames.tentacles.add(bmps.get(6));
		assets.playerFrames.tentacles.add(bmps.get(6));
		assets.playerFrames.tentacles.add(bmps.get(7));
		assets.playerFrames.tentacles.add(bmps.get(7));
		assets.playerFrames.tentacles.add(bmps.get(8));
		assets.playerFrames.tentacles.add(bmps.get(8));
		// bmps is replaced by the mirrored list, so the indexes below pick the mirrored
		// counterparts in the same order as the unmirrored list.
		bmps = BitmapLoader.mirror(bmps);
		// Mirrors the 0,0,1,1,…,8,8 pattern above exactly, so tentacles and tentaclesMirrored both
		// have 18 entries and line up index by index.
		assets.playerFrames.tentaclesMirrored = new LinkedList<Bitmap>();
		assets.playerFrames.tentaclesMirrored.add(bmps.get(0));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(0));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(1));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(1));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(2));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(2));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(3));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(3));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(4));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(4));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(5));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(5));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(6));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(6));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(7));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(7));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(8));
		assets.playerFrames.tentaclesMirrored.add(bmps.get(8));
	
		IDs.add(R.drawable.player_grab_0);
		IDs.add(R.drawable.player_grab_1);
		IDs.add(R.drawable.player_grab_2);
		IDs.add(R.drawable.player_grab_3);
		IDs.add(R.drawable.player_grab_4);
		IDs.add(R.drawable.player_grab_5);
		IDs.add(R.drawable.player_grab_6);
		IDs.add(R.drawable.player_grab_7);
		// Eight grab ids give bitmaps 0 to 7. The tentacle bitmaps held in bmps are no longer
		// needed after this reassignment.
		bmps = BitmapLoader.loadBitmaps(assets.resources, IDs, assets.screenWidth);
		// Bitmaps are repeated unevenly: 0 three times; 1 four times; 2, 3 and 4 twice each; 5, 6
		// and 7 four times each. That is 3+4+2+2+2+4+4+4 = 25 entries.
		assets.playerFrames.grab = new LinkedList<Bitmap>();
		assets.playerFrames.grab.add(bmps.get(0));
		assets.playerFrames.grab.add(bmps.get(0));
		assets.playerFrames.grab.add(bmps.get(0));
		assets.playerFrames.grab.add(bmps.get(1));
		assets.playerFrames.grab.add(bmps.get(1));
		assets.playerFrames.grab.add(bmps.get(1));
		assets.playerFrames.grab.add(bmps.get(1));
		assets.playerFrames.grab.add(bmps.get(2));
		assets.playerFrames.grab.add(bmps.get(2));
		assets.playerFrames.grab.add(bmps.get(3));
		assets.playerFrames.grab.add(bmps.get(3));
		assets.playerFrames.grab.add(bmps.get(4));
		assets.playerFrames.grab.add(bmps.get(4));
		assets.playerFrames.grab.add(bmps.get(5));
		assets.playerFrames.grab.add(bmps.get(5));
		assets.playerFrames.grab.add(bmps.get(5));
		assets.playerFrames.grab.add(bmps.get(5));
		assets.playerFrames.grab.add(bmps.get(6));
		assets.playerFrames.grab.add(bmps.get(6));
		assets.playerFrames.grab.add(bmps.get(6));
		assets.playerFrames.grab.add(bmps.get(6));
		assets.playerFrames.grab.add(bmps.get(7));
		assets.playerFrames.grab.add(bmps.get(7));
		assets.playerFrames.grab.add(bmps.get(7));
		assets.playerFrames.grab.add(bmps.get(7));
		// The mirrored grab list copies the same uneven 25-entry pattern, so both lists have equal
		// length for any index used on them.
		bmps = BitmapLoader.mirror(bmps);
		assets.playerFrames.grabMirrored = new LinkedList<Bitmap>();
		assets.playerFrames.grabMirrored.add(bmps.get(0));
		assets.playerFrames.grabMirrored.add(bmps.get(0));
		assets.playerFrames.grabMirrored.add(bmps.get(0));
		assets.playerFrames.grabMirrored.add(bmps.get(1));
		assets.playerFrames.grabMirrored.add(bmps.get(1));
		assets.playerFrames.grabMirrored.add(bmps.get(1));
		assets.playerFrames.grabMirrored.add(bmps.get(1));
		assets.playerFrames.grabMirrored.add(bmps.get(2));
		assets.playerFrames.grabMirrored.add(bmps.get(2));
		assets.playerFrames.grabMirrored.add(bmps.get(3));
		assets.playerFrames.grabMirrored.add(bmps.get(3));
		assets.playerFrames.grabMirrored.add(bmps.get(4));
		assets.playerFrames.grabMirrored.add(bmps.get(4));
		assets.playerFrames.grabMirrored.add(bmps.get(5));
		assets.playerFrames.grabMirrored.add(bmps.get(5));
		assets.playerFrames.grabMirrored.add(bmps.get(5));
		assets.playerFrames.grabMirrored.add(bmps.get(5));
		assets.playerFrames.grabMirrored.add(bmps.get(6));
		assets.playerFrames.grabMirrored.add(bmps.get(6));
		assets.playerFrames.grabMirrored.add(bmps.get(6));
		assets.playerFrames.grabMirrored.add(bmps.get(6));
		assets.playerFrames.grabMirrored.add(bmps.get(7));
		assets.playerFrames.grabMirrored.add(bmps.get(7));
		assets.playerFrames.grabMirrored.add(bmps.get(7));
		assets.playerFrames.grabMirrored.add(bmps.get(7));		
		iDs.add(R.drawable.player_trapped_0);
		iDs.add(R.drawable.player_trapped_1);
		iDs.add(R.drawable.player_trapped_2);
		iDs.add(R.drawable.player_trapped_3);
		iDs.add(R.drawable.player_trapped_4);
		iDs.add(R.drawable.player_trapped_5);
		iDs.add(R.drawable.player_trapped_6);
		// Seven trapped bitmaps, indexes 0 to 6. Each is doubled, giving 14 entries in both the
		// plain and the mirrored list.
		bmps = BitmapLoader.loadBitmaps(assets.resources, iDs, assets.screenWidth);
		assets.playerFrames.trapped = new LinkedList<Bitmap>();
		assets.playerFrames.trapped.add(bmps.get(0));
		assets.playerFrames.trapped.add(bmps.get(0));
		assets.playerFrames.trapped.add(bmps.get(1));
		assets.playerFrames.trapped.add(bmps.get(1));
		assets.playerFrames.trapped.add(bmps.get(2));
		assets.playerFrames.trapped.add(bmps.get(2));
		assets.playerFrames.trapped.add(bmps.get(3));
		assets.playerFrames.trapped.add(bmps.get(3));
		assets.playerFrames.trapped.add(bmps.get(4));
		assets.playerFrames.trapped.add(bmps.get(4));
		assets.playerFrames.trapped.add(bmps.get(5));
		assets.playerFrames.trapped.add(bmps.get(5));
		assets.playerFrames.trapped.add(bmps.get(6));
		assets.playerFrames.trapped.add(bmps.get(6));
		bmps = BitmapLoader.mirror(bmps);
		assets.playerFrames.trappedMirrored = new LinkedList<Bitmap>();
		assets.playerFrames.trappedMirrored.add(bmps.get(0));
		assets.playerFrames.trappedMirrored.add(bmps.get(0));
		assets.playerFrames.trappedMirrored.add(bmps.get(1));
		assets.playerFrames.trappedMirrored.add(bmps.get(1));
		assets.playerFrames.trappedMirrored.add(bmps.get(2));
		assets.playerFrames.trappedMirrored.add(bmps.get(2));
		assets.playerFrames.trappedMirrored.add(bmps.get(3));
		assets.playerFrames.trappedMirrored.add(bmps.get(3));
		assets.playerFrames.trappedMirrored.add(bmps.get(4));
		assets.playerFrames.trappedMirrored.add(bmps.get(4));
		assets.playerFrames.trappedMirrored.add(bmps.get(5));
		assets.playerFrames.trappedMirrored.add(bmps.get(5));
		assets.playerFrames.trappedMirrored.add(bmps.get(6));
		assets.playerFrames.trappedMirrored.add(bmps.get(6));
		// The player frame groups are done. Progress moves from 50 to 60 only after all six player
		// lists exist.
		owner.progress = 60;
		// assets is reread from owner.engine.assets before each group. If assets were replaced
		// between groups, the later groups would fill the new object.
		assets = owner.engine.assets;
		// Fresh id lists are made so ids from the player groups are not loaded a second time with
		// the wall groups.
		ids = new LinkedList<Integer>();
		IDs = new LinkedList<Integer>();
		iDs = new LinkedList<Integer>();
		ids.add(R.drawable.wall_unstable_normal_0);
		ids.add(R.drawable.wall_unstable_normal_1);
		ids.add(R.drawable.wall_unstable_normal_2);
		ids.add(R.drawable.wall_unstable_normal_3);
		ids.add(R.drawable.wall_unstable_normal_4);
		ids.add(R.drawable.wall_unstable_normal_5);
		ids.add(R.drawable.wall_unstable_normal_6);
		ids.add(R.drawable.wall_unstable_normal_7);
		ids.add(R.drawable.wall_unstable_normal_8);
		ids.add(R.drawable.wall_unstable_normal_9);
		ids.add(R.drawable.wall_unstable_normal_10);
		ids.add(R.drawable.wall_unstable_normal_11);
		// Twelve unstable-wall bitmaps, indexes 0 to 11. Each is doubled, so deathFrames.normal
		// has 24 entries.
		bmps = BitmapLoader.loadBitmaps(assets.resources, ids, assets.screenWidth);
		assets.deathFrames.normal = new LinkedList<Bitmap>();
		assets.deathFrames.normal.add(bmps.get(0));
		assets.deathFrames.normal.add(bmps.get(0));
		assets.deathFrames.normal.add(bmps.get(1));
		assets.deathFrames.normal.add(bmps.get(1));
		assets.deathFrames.normal.add(bmps.get(2));
		assets.deathFrames.normal.add(bmps.get(2));
		assets.deathFrames.normal.add(bmps.get(3));
		assets.deathFrames.normal.add(bmps.get(3));
		assets.deathFrames.normal.add(bmps.get(4));
		assets.deathFrames.normal.add(bmps.get(4));
		assets.deathFrames.normal.add(bmps.get(5));
		assets.deathFrames.normal.add(bmps.get(5));
		assets.deathFrames.normal.add(bmps.get(6));
		assets.deathFrames.normal.add(bmps.get(6));
		assets.deathFrames.normal.add(bmps.get(7));
		assets.deathFrames.normal.add(bmps.get(7));
		assets.deathFrames.normal.add(bmps.get(8));
		assets.deathFrames.normal.add(bmps.get(8));
		assets.deathFrames.normal.add(bmps.get(9));
		assets.deathFrames.normal.add(bmps.get(9));
		assets.deathFrames.normal.add(bmps.get(10));
		assets.deathFrames.normal.add(bmps.get(10));
		assets.deathFrames.normal.add(bmps.get(11));
		assets.deathFrames.normal.add(bmps.get(11));
		IDs.add(R.drawable.wall_unstable_alarm_0);
		IDs.add(R.drawable.wall_unstable_alarm_1);
		// Only two alarm bitmaps are loaded. The list below alternates them in pairs, 0,0,1,1, and
		// repeats that block four times, giving 16 entries.
		bmps = BitmapLoader.loadBitmaps(assets.resources, IDs, assets.screenWidth);
		assets.deathFrames.alarm = new LinkedList<Bitmap>();
		assets.deathFrames.alarm.add(bmps.get(0));
		assets.deathFrames.alarm.add(bmps.get(0));
		assets.deathFrames.alarm.add(bmps.get(1));
		assets.deathFrames.alarm.add(bmps.get(1));
		assets.deathFrames.alarm.add(bmps.get(0));
		assets.deathFrames.alarm.add(bmps.get(0));
		assets.deathFrames.alarm.add(bmps.get(1));
		assets.deathFrames.alarm.add(bmps.get(1));
		assets.deathFrames.alarm.add(bmps.get(0));
		assets.deathFrames.alarm.add(bmps.get(0));
		assets.deathFrames.alarm.add(bmps.get(1));
		assets.deathFrames.alarm.add(bmps.get(1));
		assets.deathFrames.alarm.add(bmps.get(0));
		assets.deathFrames.alarm.add(bmps.get(0));
		assets.deathFrames.alarm.add(bmps.get(1));
		assets.deathFrames.alarm.add(bmps.get(1));
		iDs.add(R.drawable.wall_unstable_disappear_0);
		iDs.add(R.drawable.wall_unstable_disappear_1);
		iDs.add(R.drawable.wall_unstable_disappear_2);
		iDs.add(R.drawable.wall_unstable_disappear_3);
		iDs.add(R.drawable.wall_unstable_disappear_4);
		iDs.add(R.drawable.wall_unstable_disappear_5);
		iDs.add(R.drawable.wall_unstable_disappear_6);
		// Seven disappear bitmaps. Each is doubled into a 14-entry list. Unlike the player groups,
		// none of the wall groups gets a mirrored copy.
		bmps = BitmapLoader.loadBitmaps(assets.resources, iDs, assets.screenWidth);
		assets.deathFrames.disappear = new LinkedList<Bitmap>();
		assets.deathFrames.disappear.add(bmps.get(0));
		assets.deathFrames.disappear.add(bmps.get(0));
		assets.deathFrames.disappear.add(bmps.get(1));
		assets.deathFrames.disappear.add(bmps.get(1));
		assets.deathFrames.disappear.add(bmps.get(2));
		assets.deathFrames.disappear.add(bmps.get(2));
		assets.deathFrames.disappear.add(bmps.get(3));
		assets.deathFrames.disappear.add(bmps.get(3));
		assets.deathFrames.disappear.add(bmps.get(4));
		assets.deathFrames.disappear.add(bmps.get(4));
		assets.deathFrames.disappear.add(bmps.get(5));
		assets.deathFrames.disappear.add(bmps.get(5));
		assets.deathFrames.disappear.add(bmps.get(6));
		assets.deathFrames.disappear.add(bmps.get(6));
		owner.progress = 70;
		// These SpriteLoader stages each read owner.engine.assets at call time. Progress steps 70,
		// 80, 90 and 94 mark their completion.
		SpriteLoader.loadBallSprites(owner.engine.assets);
		owner.progress = 80;
		SpriteLoader.loadPlayerSprites(owner.engine.assets);
		owner.progress = 90;
		SpriteLoader.loadMouthSprites(owner.engine.assets);
		owner.progress = 94;
		assets = owner.engine.assets;
		ids = new LinkedList<Integer>();
		IDs = new LinkedList<Integer>();
		ids.add(R.drawable.drop_0);
		// A single id, so bmps holds one bitmap and only index 0 is valid.
		bmps = BitmapLoader.loadBitmaps(assets.resources, ids, assets.screenWidth);
		assets.walkFrames.drop = new LinkedList<Bitmap>();
		assets.walkFrames.drop.add(bmps.get(0));
		assets.walkFrames.drop.add(bmps.get(0));
		// mirror is called once for each of these two entries. The list holds two plain entries
		// followed by two mirrored entries, four in all.
		assets.walkFrames.drop.add(BitmapLoader.mirror(bmps).get(0));
		assets.walkFrames.drop.add(BitmapLoader.mirror(bmps).get(0));
		IDs.add(R.drawable.drop_ground_0);
		IDs.add(R.drawable.drop_ground_1);
		IDs.add(R.drawable.drop_ground_2);
		IDs.add(R.drawable.drop_ground_3);
		IDs.add(R.drawable.drop_ground_4);
		bmps = BitmapLoader.loadBitmaps(assets.resources, IDs, assets.screenWidth);
		// Five ground bitmaps, each doubled. This first pass adds 10 entries: 0,0,1,1,…,4,4.
		assets.walkFrames.dropGround = new LinkedList<Bitmap>();
		assets.walkFrames.dropGround.add(bmps.get(0));
		assets.walkFrames.dropGround.add(bmps.get(0));
		assets.walkFrames.dropGround.add(bmps.get(1));
		assets.walkFrames.dropGround.add(bmps.get(1));
		assets.walkFrames.dropGround.add(bmps.get(2));
		assets.walkFrames.dropGround.add(bmps.get(2));
		assets.walkFrames.dropGround.add(bmps.get(3));
		assets.walkFrames.dropGround.add(bmps.get(3));
		assets.walkFrames.dropGround.add(bmps.get(4));
		assets.walkFrames.dropGround.add(bmps.get(4));
		
		// The same ten-entry pass is appended again, so dropGround ends with 20 entries that play
		// the five-image cycle twice.
		assets.walkFrames.dropGround.add(bmps.get(0));
		assets.walkFrames.dropGround.add(bmps.get(0));
		assets.walkFrames.dropGround.add(bmps.get(1));
		assets.walkFrames.dropGround.add(bmps.get(1));
		assets.walkFrames.dropGround.add(bmps.get(2));
		assets.walkFrames.dropGround.add(bmps.get(2));
		assets.walkFrames.dropGround.add(bmps.get(3));
		assets.walkFrames.dropGround.add(bmps.get(3));
		assets.walkFrames.dropGround.add(bmps.get(4));
		assets.walkFrames.dropGround.add(bmps.get(4));
		
		owner.progress = 95;
		assets = owner.engine.assets;
		
		ids = new LinkedList<Integer>();
		IDs = new LinkedList<Integer>();
		
		ids.add(R.drawable.waves_0);
		ids.add(R.drawable.waves_1);
		ids.add(R.drawable.waves_2);
		ids.add(R.drawable.waves_3);
		ids.add(R.drawable.waves_4);
		ids.add(R.drawable.waves_5);
		ids.add(R.drawable.waves_6);
		ids.add(R.drawable.waves_7);
		ids.add(R.drawable.waves_8);
		ids.add(R.drawable.waves_9);
		ids.add(R.drawable.waves_10);
		// Eleven wave bitmaps, indexes 0 to 10.
		bmps = BitmapLoader.loadBitmaps(assets.resources, ids, assets.screenWidth);
		// Each wave bitmap is added three times, 0,0,0,1,1,1,…,10,10,10, giving 33 entries.
		assets.pelletFrames.waves = new LinkedList<Bitmap>();
		assets.pelletFrames.waves.add(bmps.get(0));
		assets.pelletFrames.waves.add(bmps.get(0));
		assets.pelletFrames.waves.add(bmps.get(0));
		assets.pelletFrames.waves.add(bmps.get(1));
		assets.pelletFrames.waves.add(bmps.get(1));
		assets.pelletFrames.waves.add(bmps.get(1));
		assets.pelletFrames.waves.add(bmps.get(2));
		assets.pelletFrames.waves.add(bmps.get(2));
		assets.pelletFrames.waves.add(bmps.get(2));
		assets.pelletFrames.waves.add(bmps.get(3));
		assets.pelletFrames.waves.add(bmps.get(3));
		assets.pelletFrames.waves.add(bmps.get(3));
		assets.pelletFrames.waves.add(bmps.get(4));
		assets.pelletFrames.waves.add(bmps.get(4));
		assets.pelletFrames.waves.add(bmps.get(4));
		assets.pelletFrames.waves.add(bmps.get(5));
		assets.pelletFrames.waves.add(bmps.get(5));
		assets.pelletFrames.waves.add(bmps.get(5));
		assets.pelletFrames.waves.add(bmps.get(6));
		assets.pelletFrames.waves.add(bmps.get(6));
		assets.pelletFrames.waves.add(bmps.get(6));
		assets.pelletFrames.waves.add(bmps.get(7));
		assets.pelletFrames.waves.add(bmps.get(7));
		assets.pelletFrames.waves.add(bmps.get(7));
		assets.pelletFrames.waves.add(bmps.get(8));
		assets.pelletFrames.waves.add(bmps.get(8));
		assets.pelletFrames.waves.add(bmps.get(8));
		assets.pelletFrames.waves.add(bmps.get(9));
		assets.pelletFrames.waves.add(bmps.get(9));
		assets.pelletFrames.waves.add(bmps.get(9));
		assets.pelletFrames.waves.add(bmps.get(10));
		assets.pelletFrames.waves.add(bmps.get(10));
		assets.pelletFrames.waves.add(bmps.get(10));
		// Splash sprites are loaded after the waves with no progress step between them. Progress
		// goes from 95 straight to 96 once splash loading returns.
		SpriteLoader.loadSplashSprites(owner.engine.assets);
		owner.progress = 96;
		SpriteLoader.loadBadcellSprites(owner.engine.assets);
		owner.progress = 97;
		assets = owner.engine.assets;
		// A single bitmap is loaded here, not a list, so exitFrame.exitImage has no repeat pattern.
		assets.exitFrame.exitImage = BitmapLoader.loadBitmap(assets.resources, R.drawable.secret, assets.screenWidth);
		owner.progress = 98;
		assets = owner.engine.assets;
		ids = new LinkedList<Integer>();
		ids.add(R.drawable.letter_0);
		ids.add(R.drawable.letter_1);
		ids.add(R.drawable.letter_2);
		ids.add(R.drawable.letter_3);
		ids.add(R.drawable.letter_4);
		ids.add(R.drawable.letter_5);
		ids.add(R.drawable.letter_6);
		ids.add(R.drawable.letter_7);
		ids.add(R.drawable.letter_8);
		ids.add(R.drawable.letter_9);
		// The result of loadBitmaps is stored as it is, with no repeats. The width passed in is
		// half the screen width; with integer division an odd width rounds down, so 1081 gives
		// 540.
		assets.shadowFrames.primaryFrames = BitmapLoader.loadBitmaps(assets.resources, ids, assets.screenWidth/2);
		// Also loaded at half the screen width, matching the letter frames.
		assets.shadowFrames.shadowImage = BitmapLoader.loadBitmap(assets.resources, R.drawable.player_stop, assets.screenWidth/2);
		// onscreenMode is tested first. If both flags are true, only the joystick bitmaps load. If
		// neither is true, progress goes straight from 98 to 100 and no control bitmaps are
		// loaded.
		if(owner.engine.onscreenMode){
			owner.progress = 99;
			SpriteLoader.loadJoystickBitmaps(owner.engine.assets);
		}
		else if(owner.engine.dpadMode){
			owner.progress = 99;
			SpriteLoader.loadDpadBitmaps(owner.engine.assets);
		}
		// Progress reaches 100 just before finished is set, so a reader that sees finished true
		// also finds progress already at 100 when both are written in this order on one thread.
		owner.progress = 100;
		owner.finished = true;
	}
}
