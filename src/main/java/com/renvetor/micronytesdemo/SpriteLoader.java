/*
 * Fills a shared GameAssets object with sprite, control, results-screen and tile bitmaps, and
 * reads the level's character map into it. The sprite loaders turn lists of drawable IDs into
 * bitmaps through BitmapLoader, sized from screenWidth or gridSize. They then build animation
 * lists in which each picture is repeated to set how many entries it lasts, and mirrored lists are
 * expanded in the same pattern. buildResultsScreen paints digit glyphs side by side into time,
 * levels and score strips. loadLevelMap must run before the three tile builders, which read
 * mapLayout and fill the tileMap it allocates. buildBoneWalls must also run before buildWallTiles
 * and buildLevelTiles, because its default branch sets tileMap to null for every cell that is not
 * 'B' or 'P'.
 */
package com.renvetor.micronytesdemo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Holds no state of its own. Every method is static and writes its results into the GameAssets
 * passed in, and each loader assigns fresh lists. Calling a loader again therefore replaces the
 * earlier lists instead of adding to them.
 */
public final class SpriteLoader {

	// Cells outside the map count as solid
	private static boolean isPlayerOnWallEdge(GameAssets assets, Coordinate playerPosition){
		// Starting at true is what makes out-of-map cells solid. An ArrayIndexOutOfBoundsException
		// skips every later assignment, so the initial value is returned unchanged.
		boolean foundEdge = true;
		
		try {
			// Walls and bone both count as solid here, so wall tiles join up with neighbouring
			// bone as if it were wall.
			if (	(assets.mapLayout[(int) playerPosition.x][(int) playerPosition.y] == 'W') || 
					(assets.mapLayout[(int) playerPosition.x][(int) playerPosition.y] == 'B')){
				foundEdge = true;
			} else {
				// A platform directly under a wall also counts as solid. A cell in row 0 that is
				// not 'W' or 'B' reads as solid too, because the lookup of row -1 throws before
				// the 'P' test is reached.
				if (	(assets.mapLayout[(int) playerPosition.x][(int) playerPosition.y - 1] == 'W') && 
						(assets.mapLayout[(int) playerPosition.x][(int) playerPosition.y] == 'P')) {
					foundEdge = true;
				} else {
					foundEdge = false;
				}
			}
		}catch(ArrayIndexOutOfBoundsException e){
			// do nothing
		}
		// The result is true for 'W', for 'B', for a 'P' under a 'W' and for any position outside
		// the array. Every other cell gives false.
		return foundEdge;
	}
	
	// Cells outside the map count as solid
	private static boolean isPlayerOnBoneEdge(GameAssets assets, Coordinate playerPosition){
		// Starts at true for the same reason as the wall check: an out-of-range index throws past
		// both assignments. Unlike the wall check, only 'B' cells count as solid here, so bone
		// tiles do not join up with walls.
		boolean foundEdge = true;
		
		try {
			if (assets.mapLayout[(int) playerPosition.x][(int) playerPosition.y] == 'B'){
				foundEdge = true;
			} else {
				// A platform under bone counts as part of the bone, so the bone cell above it sees
				// a solid neighbour below. A non-bone cell in row 0 reads as solid because the row
				// -1 lookup throws.
				if (	(assets.mapLayout[(int) playerPosition.x][(int) playerPosition.y - 1] == 'B') && 
						(assets.mapLayout[(int) playerPosition.x][(int) playerPosition.y] == 'P')) {
					foundEdge = true;
				} else {
					foundEdge = false;
				}
			}
		}catch(ArrayIndexOutOfBoundsException e){
			// do nothing
		}
		return foundEdge;
	}
	
	
	/**
	 * Load animation frames for the player
	 * 
	 * @param assets
	 */
	public static void loadPlayerSprites(GameAssets assets){
		
		// Each ID list is filled in display order. The later get(i) calls rely on that order, so
		// index i is the i-th added drawable.
		List<Integer> run = new LinkedList<Integer>();
		List<Integer> stop = new LinkedList<Integer>();
		List<Integer> jump = new LinkedList<Integer>();
		List<Integer> jumpDown = new LinkedList<Integer>();
		List<Integer> wall = new LinkedList<Integer>();
		List<Integer> dead = new LinkedList<Integer>();
		List<Integer> skeleton = new LinkedList<Integer>();
		List<Integer> flat = new LinkedList<Integer>();
		List<Integer> eaten = new LinkedList<Integer>();
		new LinkedList<Integer>();
		List<Integer> acid = new LinkedList<Integer>();
		
		// Our animations will use' bitmap' lists
		List<Bitmap> acid_bitmaps;
		List<Bitmap> jump_bitmaps;
		List<Bitmap> jump_bitmaps_flipped;
		List<Bitmap> jump_down_bitmaps;
		List<Bitmap> jump_down_bitmaps_flipped;
		List<Bitmap> eaten_bitmaps;
		List<Bitmap> eaten_bitmaps_flipped;
		
		// Setup acid frames
		acid.add(R.drawable.player_acid_0);
		acid.add(R.drawable.player_acid_1);
		acid.add(R.drawable.player_acid_2);
		acid.add(R.drawable.player_acid_3);
		acid.add(R.drawable.player_acid_4);
		acid.add(R.drawable.player_acid_5);
		acid.add(R.drawable.player_acid_6);
		// The get calls below reach index 6, so this list must hold at least the seven bitmaps for
		// the seven IDs added above.
		acid_bitmaps = BitmapLoader.loadFrames(assets.resources, acid, assets.screenWidth);
		// Each of the seven acid pictures is appended three times in a row, giving 21 entries. For
		// example, entries 0–2 are picture 0, entries 3–5 are picture 1, and entries 18–20 are
		// picture 6.
		assets.wallFrames.acidFrames = new LinkedList<Bitmap>();
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(0));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(0));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(0));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(1));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(1));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(1));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(2));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(2));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(2));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(3));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(3));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(3));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(4));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(4));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(4));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(5));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(5));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(5));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(6));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(6));
			assets.wallFrames.acidFrames.add(acid_bitmaps.get(6));
			
		// Setup acid corpse
		assets.wallFrames.acidCorpse = BitmapLoader.loadSprite(assets.resources, R.drawable.player_acid_corpse, assets.screenWidth);
		
			
		// Setup run frames
		run.add(R.drawable.player_run_0);
		run.add(R.drawable.player_run_1);
		run.add(R.drawable.player_run_2);
		run.add(R.drawable.player_run_3);
		run.add(R.drawable.player_run_4);
		run.add(R.drawable.player_run_5);
		run.add(R.drawable.player_run_6);
		run.add(R.drawable.player_run_7);
		run.add(R.drawable.player_run_8);
		// Run frames are stored exactly as loaded, with no repetition. Each of the nine pictures
		// therefore fills one entry.
		assets.wallFrames.runFrames = BitmapLoader.loadFrames(assets.resources, run, assets.screenWidth);
		
		// The mirrored list is built from the run list that was just assigned, so this line must
		// stay after the load above.
		assets.wallFrames.runFramesFlipped = BitmapLoader.mirrorFrames(assets.wallFrames.runFrames);
			 
		// Setup stop frames
		stop.add(R.drawable.player_stop);
		// A one-picture list keeps the stop pose in the same List form as the animated states,
		// along with its mirrored copy.
		assets.wallFrames.stopFrames = BitmapLoader.loadFrames(assets.resources, stop, assets.screenWidth);
		
		assets.wallFrames.stopFramesFlipped = BitmapLoader.mirrorFrames(assets.wallFrames.stopFrames);
		
		// Setup wall frames
		wall.add(R.drawable.player_wall);
		// The still wall pose is likewise a one-entry list with a mirrored copy.
		assets.wallFrames.wallStill = BitmapLoader.loadFrames(assets.resources, wall, assets.screenWidth);
		
		assets.wallFrames.wallStillFlipped = BitmapLoader.mirrorFrames(assets.wallFrames.wallStill);
		
		// Setup jump frames
		jump.add(R.drawable.player_jump_0);
		jump.add(R.drawable.player_jump_1);
		jump.add(R.drawable.player_jump_2);
		jump.add(R.drawable.player_jump_3);
		jump.add(R.drawable.player_jump_4);
		jump.add(R.drawable.player_jump_5);
		jump.add(R.drawable.player_jump_6);
		// The unrepeated bitmaps are kept in a local list so that both the forward and the
		// mirrored lists can be expanded from the same base.
		jump_bitmaps = BitmapLoader.loadFrames(assets.resources, jump, assets.screenWidth);
		// Each jump picture is appended twice, giving 14 entries. For example, entries 4 and 5
		// both show picture 2.
		assets.wallFrames.jumpFrames = new LinkedList<Bitmap>();
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(0));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(0));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(1));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(1));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(2));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(2));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(3));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(3));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(4));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(4));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(5));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(5));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(6));
			assets.wallFrames.jumpFrames.add(jump_bitmaps.get(6));
		// Mirroring the seven base pictures and then repeating them in the same pairs gives the
		// flipped list the same 14 entries. Index i therefore shows the same pose in both
		// directions.
		jump_bitmaps_flipped = BitmapLoader.mirrorFrames(jump_bitmaps);
		assets.wallFrames.jumpFramesFlipped = new LinkedList<Bitmap>();
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(0));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(0));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(1));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(1));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(2));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(2));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(3));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(3));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(4));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(4));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(5));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(5));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(6));
			assets.wallFrames.jumpFramesFlipped.add(jump_bitmaps_flipped.get(6));
		
		// Setup jump down frames
		jumpDown.add(R.drawable.player_jump_down_0);
		jumpDown.add(R.drawable.player_jump_down_1);
		jumpDown.add(R.drawable.player_jump_down_2);
		jumpDown.add(R.drawable.player_jump_down_3);
		jumpDown.add(R.drawable.player_jump_down_4);
		jumpDown.add(R.drawable.player_jump_down_5);
		jumpDown.add(R.drawable.player_jump_down_6);
		// Jump-down frames follow the same pattern as the jump: seven pictures, each doubled into
		// 14 entries, with a mirrored list built the same way.
		jump_down_bitmaps = BitmapLoader.loadFrames(assets.resources, jumpDown, assets.screenWidth);
		assets.wallFrames.jumpDownFrames = new LinkedList<Bitmap>();
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(0));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(0));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(1));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(1));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(2));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(2));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(3));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(3));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(4));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(4));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(5));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(5));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(6));
			assets.wallFrames.jumpDownFrames.add(jump_down_bitmaps.get(6));
		// The mirror is taken from the unrepeated seven-picture list, not from the 14-entry list,
		// so doubling is applied once to each direction.
		jump_down_bitmaps_flipped = BitmapLoader.mirrorFrames(jump_down_bitmaps);
		assets.wallFrames.jumpDownFramesFlipped = new LinkedList<Bitmap>();
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(0));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(0));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(1));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(1));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(2));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(2));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(3));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(3));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(4));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(4));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(5));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(5));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(6));
			assets.wallFrames.jumpDownFramesFlipped.add(jump_down_bitmaps_flipped.get(6));
		
		// Setup fall and spin frames
		assets.wallFrames.fallFrames = BitmapLoader.loadFrameStrip(assets.resources, R.drawable.player_fall, assets.screenWidth, 12);
		assets.wallFrames.spinFrames = BitmapLoader.loadFrameStrip(assets.resources, R.drawable.player_spin, assets.screenWidth, 12);
		
		// Setup flat frames
		flat.add(R.drawable.player_flat);
		// The flat pose is a one-entry list and gets no mirrored copy.
		assets.wallFrames.flatFrames = BitmapLoader.loadFrames(assets.resources, flat, assets.screenWidth);
		
		// Setup corpse frames
		dead.add(R.drawable.player_corpse_0);
		dead.add(R.drawable.player_corpse_1);
		// The two corpse pictures are kept as loaded, one entry each, with no repetition or
		// mirror.
		assets.wallFrames.corpseFrames = BitmapLoader.loadFrames(assets.resources, dead, assets.screenWidth);
		
		// Setup skeleton frames
		skeleton.add(R.drawable.player_skeleton);
		assets.wallFrames.skeletonFrames = BitmapLoader.loadFrames(assets.resources, skeleton, assets.screenWidth);
		// The skeleton is mirrored from its one-entry list, so both skeleton lists hold a single
		// pose.
		assets.wallFrames.skeletonFramesFlipped = BitmapLoader.mirrorFrames(assets.wallFrames.skeletonFrames);
		
		// Setup acid pool frames
		assets.wallFrames.acidPoolFrames = BitmapLoader.loadFrameStrip(assets.resources, R.drawable.acid, assets.screenWidth, 10);
		
		// Setup eaten frames
		eaten.add(R.drawable.player_eaten_0);
		eaten.add(R.drawable.player_eaten_1);
		eaten.add(R.drawable.player_eaten_2);
		eaten.add(R.drawable.player_eaten_3);
		eaten.add(R.drawable.player_eaten_4);
		eaten.add(R.drawable.player_eaten_5);
		eaten_bitmaps = BitmapLoader.loadFrames(assets.resources, eaten, assets.screenWidth);
		// Each of the six eaten pictures is appended twice, giving 12 entries.
		assets.wallFrames.eatenFrames = new LinkedList<Bitmap>();
			assets.wallFrames.eatenFrames.add(eaten_bitmaps.get(0));
			assets.wallFrames.eatenFrames.add(eaten_bitmaps.get(0));
			assets.wallFrames.eatenFrames.add(eaten_bitmaps.get(1));
			assets.wallFrames.eatenFrames.add(eaten_bitmaps.get(1));
			assets.wallFrames.eatenFrames.add(eaten_bitmaps.get(2));
			assets.wallFrames.eatenFrames.add(eaten_bitmaps.get(2));
			assets.wallFrames.eatenFrames.add(eaten_bitmaps.get(3));
			assets.wallFrames.eatenFrames.add(eaten_bitmaps.get(3));
			assets.wallFrames.eatenFrames.add(eaten_bitmaps.get(4));
			assets.wallFrames.eatenFrames.add(eaten_bitmaps.get(4));
			assets.wallFrames.eatenFrames.add(eaten_bitmaps.get(5));
			assets.wallFrames.eatenFrames.add(eaten_bitmaps.get(5));
		// The eaten mirror is expanded in the same pairs as the forward list, so both lists have
		// 12 entries that match index for index.
		eaten_bitmaps_flipped = BitmapLoader.mirrorFrames(eaten_bitmaps);
		assets.wallFrames.eatenFramesFlipped = new LinkedList<Bitmap>();
			assets.wallFrames.eatenFramesFlipped.add(eaten_bitmaps_flipped.get(0));
			assets.wallFrames.eatenFramesFlipped.add(eaten_bitmaps_flipped.get(0));
			assets.wallFrames.eatenFramesFlipped.add(eaten_bitmaps_flipped.get(1));
			assets.wallFrames.eatenFramesFlipped.add(eaten_bitmaps_flipped.get(1));
			assets.wallFrames.eatenFramesFlipped.add(eaten_bitmaps_flipped.get(2));
			assets.wallFrames.eatenFramesFlipped.add(eaten_bitmaps_flipped.get(2));
			assets.wallFrames.eatenFramesFlipped.add(eaten_bitmaps_flipped.get(3));
			assets.wallFrames.eatenFramesFlipped.add(eaten_bitmaps_flipped.get(3));
			assets.wallFrames.eatenFramesFlipped.add(eaten_bitmaps_flipped.get(4));
			assets.wallFrames.eatenFramesFlipped.add(eaten_bitmaps_flipped.get(4));
			assets.wallFrames.eatenFramesFlipped.add(eaten_bitmaps_flipped.get(5));
			assets.wallFrames.eatenFramesFlipped.add(eaten_bitmaps_flipped.get(5));
	}
	
	/**
	 * Load animation frames for the Mouth
	 * 
	 * @param assets
	 */
	public static void loadMouthSprites(GameAssets assets){
		// Mouth frames go into assets.jumpFrames. The normal cycle and the split sequence share
		// one loaded source list each.
		List<Integer> mouth_normal = new LinkedList<Integer>();
		List<Integer> mouth_split = new LinkedList<Integer>();
			
		// Our animations will use' bitmap' lists
		List<Bitmap> mouth_normal_bitmaps;
		List<Bitmap> mouth_split_bitmaps;
						
		mouth_normal.add(R.drawable.mouth_normal_0);
		mouth_normal.add(R.drawable.mouth_normal_1);
		mouth_normal.add(R.drawable.mouth_normal_2);
		mouth_normal.add(R.drawable.mouth_normal_3);
		mouth_normal.add(R.drawable.mouth_normal_4);
		mouth_normal.add(R.drawable.mouth_normal_5);
		mouth_normal.add(R.drawable.mouth_normal_6);
		// Need to scale to screen size
		mouth_normal_bitmaps = BitmapLoader.loadFrames(assets.resources, mouth_normal, assets.screenWidth);
		// Builds a 48-entry ping-pong loop with each picture held for four entries. The rising
		// half, pictures 0 to 6, fills 28 entries, and the falling half, pictures 5 to 1, fills
		// 20. Looping from entry 47 (picture 1) back to entry 0 (picture 0) therefore never shows
		// picture 0 or 6 twice in a row.
		assets.jumpFrames.normalFrames = new LinkedList<Bitmap>();
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(0));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(0));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(0));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(0));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(1));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(1));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(1));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(1));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(2));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(2));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(2));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(2));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(3));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(3));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(3));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(3));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(4));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(4));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(4));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(4));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(5));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(5));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(5));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(5));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(6));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(6));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(6));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(6));
			// The descending run starts at picture 5 and stops at picture 1, because pictures 6
			// and 0 already sit at the turning points of the loop.
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(5));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(5));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(5));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(5));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(4));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(4));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(4));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(4));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(3));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(3));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(3));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(3));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(2));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(2));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(2));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(2));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(1));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(1));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(1));
			assets.jumpFrames.normalFrames.add(mouth_normal_bitmaps.get(1));
			

		mouth_split.add(R.drawable.mouth_split_0);
			mouth_split.add(R.drawable.mouth_split_1);
			mouth_split.add(R.drawable.mouth_split_2);
			mouth_split.add(R.drawable.mouth_split_3);
			mouth_split.add(R.drawable.mouth_split_4);
			mouth_split.add(R.drawable.mouth_split_5);
			mouth_split.add(R.drawable.mouth_split_6);
			mouth_split.add(R.drawable.mouth_split_7);
			mouth_split.add(R.drawable.mouth_split_8);
			mouth_split.add(R.drawable.mouth_split_9);
			mouth_split.add(R.drawable.mouth_split_10);
			// Need to scale to screen size
			mouth_split_bitmaps = BitmapLoader.loadFrames(assets.resources, mouth_split, assets.screenWidth);
			// The eleven split pictures are divided between two lists, so splitFrames and
			// splitEndFrames can be played as separate phases.
			assets.jumpFrames.splitFrames = new LinkedList<Bitmap>();
			assets.jumpFrames.splitEndFrames = new LinkedList<Bitmap>();
				// Pictures 0–4 are each doubled into splitFrames, giving 10 entries.
				assets.jumpFrames.splitFrames.add(mouth_split_bitmaps.get(0));
				assets.jumpFrames.splitFrames.add(mouth_split_bitmaps.get(0));
				assets.jumpFrames.splitFrames.add(mouth_split_bitmaps.get(1));
				assets.jumpFrames.splitFrames.add(mouth_split_bitmaps.get(1));
				assets.jumpFrames.splitFrames.add(mouth_split_bitmaps.get(2));
				assets.jumpFrames.splitFrames.add(mouth_split_bitmaps.get(2));
				assets.jumpFrames.splitFrames.add(mouth_split_bitmaps.get(3));
				assets.jumpFrames.splitFrames.add(mouth_split_bitmaps.get(3));
				assets.jumpFrames.splitFrames.add(mouth_split_bitmaps.get(4));
				assets.jumpFrames.splitFrames.add(mouth_split_bitmaps.get(4));
				
				// Pictures 5–10 are each doubled into splitEndFrames, giving 12 entries. The get
				// calls reach index 10, so all eleven IDs must load.
				assets.jumpFrames.splitEndFrames.add(mouth_split_bitmaps.get(5));	
				assets.jumpFrames.splitEndFrames.add(mouth_split_bitmaps.get(5));
				assets.jumpFrames.splitEndFrames.add(mouth_split_bitmaps.get(6));	
				assets.jumpFrames.splitEndFrames.add(mouth_split_bitmaps.get(6));
				assets.jumpFrames.splitEndFrames.add(mouth_split_bitmaps.get(7));	
				assets.jumpFrames.splitEndFrames.add(mouth_split_bitmaps.get(7));
				assets.jumpFrames.splitEndFrames.add(mouth_split_bitmaps.get(8));	
				assets.jumpFrames.splitEndFrames.add(mouth_split_bitmaps.get(8));
				assets.jumpFrames.splitEndFrames.add(mouth_split_bitmaps.get(9));
				assets.jumpFrames.splitEndFrames.add(mouth_split_bitmaps.get(9));
				assets.jumpFrames.splitEndFrames.add(mouth_split_bitmaps.get(10));
				assets.jumpFrames.splitEndFrames.add(mouth_split_bitmaps.get(10));
	}
	
	/**
	 * Load animation frames for the bad cell
	 * 
	 * @param assets
	 */
	public static void loadBadcellSprites(GameAssets assets){
		// Bad-cell bitmaps are requested at screenWidth * 2, twice the size argument used for the
		// player sprites.
		final List<Integer> normal = new LinkedList<Integer>();
		final List<Integer> explode = new LinkedList<Integer>();
		final List<Integer> dead = new LinkedList<Integer>();
		final List<Bitmap> explode_bitmaps;
		
		normal.add(R.drawable.badcell_normal);
		// The normal pose is stored as a one-entry list in assets.stunFrames.primaryFrames.
		assets.stunFrames.primaryFrames = BitmapLoader.loadFrames(assets.resources, normal, assets.screenWidth * 2);
		
		explode.add(R.drawable.badcell_explode_0);
		explode.add(R.drawable.badcell_explode_1);
		explode.add(R.drawable.badcell_explode_2);
		explode.add(R.drawable.badcell_explode_3);
		explode.add(R.drawable.badcell_explode_4);
		explode.add(R.drawable.badcell_explode_5);
		explode.add(R.drawable.badcell_explode_6);
		explode_bitmaps = BitmapLoader.loadFrames(assets.resources, explode, assets.screenWidth * 2);
		// The explosion list holds 23 entries: pictures 0–3 three times each (12), picture 4 five
		// times (5), and pictures 5–6 three times each (6).
		assets.stunFrames.secondaryFrames = new LinkedList<Bitmap>();
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(0));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(0));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(0));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(1));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(1));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(1));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(2));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(2));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(2));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(3));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(3));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(3));
			// Picture 4 is appended five times instead of three, so it lasts two entries longer
			// than the other explosion pictures.
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(4));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(4));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(4));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(4));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(4));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(5));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(5));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(5));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(6));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(6));
			assets.stunFrames.secondaryFrames.add(explode_bitmaps.get(6));
		
		dead.add(R.drawable.badcell_dead);
		// The dead pose is a one-entry list, sized the same as the other bad-cell frames.
		assets.stunFrames.tertiaryFrames = BitmapLoader.loadFrames(assets.resources, dead, assets.screenWidth * 2);
		
	}
	
	/**
	 * Load the joystick images
	 * 
	 * @param assets
	 */
	public static void loadJoystickBitmaps(GameAssets assets){
		// Setup the joystick
		assets.joystickBack = BitmapLoader.loadSprite(assets.resources, R.drawable.joystick_back, 3 * assets.screenWidth / 2);
		// The multiplication runs before the integer division, so the size keeps the best
		// precision int allows. For example, a screenWidth of 45 gives 135 / 2 = 67, whereas 45 /
		// 2 * 3 would give 66.
		assets.joystickBud = BitmapLoader.loadSprite(assets.resources, R.drawable.joystick_bud, 3 * assets.screenWidth / 2);
		assets.joystickButton = BitmapLoader.loadSprite(assets.resources, R.drawable.joystick_button, 3 * assets.screenWidth / 2);
	}
	
	/**
	 * Load the images for the D-pad buttons
	 *  
	 * @param assets
	 */
	public static void loadDpadBitmaps(GameAssets assets){
		// Setup the D-pad buttons
		assets.dpadLeftOrMenuLeftHighlighted = BitmapLoader.loadSprite(assets.resources, R.drawable.dpad_arrow_left, 3 * assets.screenWidth / 2);
		// All three D-pad images use the same 3 * screenWidth / 2 size as the joystick images.
		assets.rightArrow = BitmapLoader.loadSprite(assets.resources, R.drawable.dpad_arrow_right, 3 * assets.screenWidth / 2);
		assets.dpadButtonOrMenuLeft = BitmapLoader.loadSprite(assets.resources, R.drawable.dpad_button, 3 * assets.screenWidth / 2);

	}
	
	/**
	 * Load images for the achievements view
	 * 
	 * @param assets
	 * @param stats
	 * @param timer
	 */
	public static void buildResultsScreen(GameAssets assets, Stats stats, Timer timer){
		// Builds three strips from single glyph bitmaps. timeStrip holds the best time, '/', and the
		// current elapsed time. levelsStrip holds solved/total levels, and scoreStrip holds the score.
		// Each strip is as wide as its glyphs put together and as tall as digit 0.
		Bitmap linefeed, slash;
		List<Bitmap> digits;
		List<Bitmap> bestTimeDigits;
		List<Bitmap> levelsDigits;
		List<Bitmap> scoreDigits;
		int i, width, height;
		
		// Glyph size is gridSize / 16 with integer division. For example, a gridSize of 800 gives
		// 50, and a gridSize below 16 gives 0.
		linefeed = BitmapLoader.loadImage(assets.resources, R.drawable.letter_updowndot, assets.gridSize /16);

		slash = BitmapLoader.loadImage(assets.resources, R.drawable.letter_slash, assets.gridSize /16);
		
		// Digit glyphs are added in order 0 to 9, so digits.get(n) is the glyph for the value n.
		// Every index used below must be in the range 0–9.
		digits = new LinkedList<Bitmap>();
		digits.add(BitmapLoader.loadImage(assets.resources, R.drawable.letter_0, assets.gridSize /16));
		digits.add(BitmapLoader.loadImage(assets.resources, R.drawable.letter_1, assets.gridSize /16));
		digits.add(BitmapLoader.loadImage(assets.resources, R.drawable.letter_2, assets.gridSize /16));
		digits.add(BitmapLoader.loadImage(assets.resources, R.drawable.letter_3, assets.gridSize /16));
		digits.add(BitmapLoader.loadImage(assets.resources, R.drawable.letter_4, assets.gridSize /16));
		digits.add(BitmapLoader.loadImage(assets.resources, R.drawable.letter_5, assets.gridSize /16));
		digits.add(BitmapLoader.loadImage(assets.resources, R.drawable.letter_6, assets.gridSize /16));
		digits.add(BitmapLoader.loadImage(assets.resources, R.drawable.letter_7, assets.gridSize /16));
		digits.add(BitmapLoader.loadImage(assets.resources, R.drawable.letter_8, assets.gridSize /16));
		digits.add(BitmapLoader.loadImage(assets.resources, R.drawable.letter_9, assets.gridSize /16));
		
		bestTimeDigits = new LinkedList<Bitmap>();
		scoreDigits = new LinkedList<Bitmap>();
		levelsDigits = new LinkedList<Bitmap>();
		
		// Calculate the best time / current time surface image
		appendTimeDigits(bestTimeDigits, digits, linefeed, timer.getBestTime());
		
		// The slash separates the two times. appendTimeDigits adds nine glyphs per time, so the
		// finished list holds 19 bitmaps.
		bestTimeDigits.add(slash);
		
		// stats.levelStartTime is split into minutes, seconds and milliseconds exactly like the
		// best time, so it is read as a millisecond count.
		appendTimeDigits(bestTimeDigits, digits, linefeed, stats.levelStartTime);
		
		// The strip width is the sum of all glyph widths. The x offset in the drawing loop below
		// uses the same widths, so the last glyph ends exactly at the right edge.
		width = 0;
		for(Bitmap bitmap : bestTimeDigits){
			width += bitmap.getWidth();
		}
		// Only digit 0's height is used. Any glyph taller than it is cut off at the bottom of the
		// strip.
		height = digits.get(0).getHeight();
		// A freshly created ARGB_8888 bitmap starts fully transparent, so only the glyphs show
		// once they are drawn onto it.
		assets.timeStrip = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Canvas canvasDigits = new Canvas(assets.timeStrip);
		
		// i is the running x position. Each glyph is drawn at the top edge and the next one starts
		// where the last one ended.
		i = 0;
		for(Bitmap bitmap : bestTimeDigits){
			canvasDigits.drawBitmap(bitmap, i, 0.0f, null);
			i += bitmap.getWidth();
		}
		
		
		// collected and totalItems index the digit list directly. Each must be a single digit from
		// 0 to 9, and a value of 10 or more makes get throw.
		levelsDigits.add(digits.get(stats.collected));
		levelsDigits.add(slash);
		levelsDigits.add(digits.get(stats.totalItems));
		
		width = 0;
		for(Bitmap bitmap : levelsDigits){
			width += bitmap.getWidth();
		}

		height = digits.get(0).getHeight();
		assets.levelsStrip = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Canvas canvas_levels = new Canvas(assets.levelsStrip);
		
		i = 0;
		for(Bitmap bitmap : levelsDigits){
			canvas_levels.drawBitmap(bitmap, i, 0.0f, null);
			i += bitmap.getWidth();
		}
		
		// The digit count comes from the decimal string length. For example, a hits value of 305
		// gives 3 and a value of 0 gives 1. A negative value would count its minus sign and then
		// produce a negative index below, so hits must not be negative.
		int limit = Integer.valueOf(stats.player.hits).toString().length();
		int k;
		for(k = limit; k > 0; k--){
			// Peels digits from the most significant one down. For 305: at k=3, 305 / 100 = 3.05,
			// and % 10 gives 3.05, truncated to 3; at k=2, 30.5 % 10 = 0.5, giving 0; at k=1, 305
			// % 10 = 5. The result is glyphs 3, 0, 5.
			scoreDigits.add(digits.get((int) ((stats.player.hits / (Math.pow(10.0, k-1))) % 10)));
		}
		
		
		// The score strip is sized and drawn the same way as the time strip: the widths are
		// summed, digit 0 gives the height, and glyphs are placed left to right.
		width = 0;
		for(Bitmap bitmap : scoreDigits){
			width += bitmap.getWidth();
		}

		height = digits.get(0).getHeight();
		assets.scoreStrip = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Canvas canvas_score = new Canvas(assets.scoreStrip);
		
		i = 0;
		for(Bitmap bitmap : scoreDigits){
			canvas_score.drawBitmap(bitmap, i, 0.0f, null);
			i += bitmap.getWidth();
		}
		
		// Calculate the 'Good Job!' surface image
		assets.goodJob = BitmapLoader.loadImage(assets.resources, R.drawable.good_job, assets.gridSize /12);
		// Calculate the 'Achievements' surface image
		assets.achievementsText = BitmapLoader.loadImage(assets.resources, R.drawable.achievements_text, assets.gridSize /16);
			
		// calculate the achievements icon
		assets.achievementsIcon = BitmapLoader.loadIcon(assets.resources, R.drawable.achievements, assets.gridSize /8);
		
		// calculate the tick icon
		assets.tickIcon = BitmapLoader.loadIcon(assets.resources, R.drawable.tick, assets.gridSize /8);
		
		// calculate the skull icon
		assets.skullIcon = BitmapLoader.loadIcon(assets.resources, R.drawable.skull, assets.gridSize /8);
		
		// calculate the clock icon
		assets.clockIcon = BitmapLoader.loadIcon(assets.resources, R.drawable.clock, assets.gridSize /8);
		
		// calculate the pill icon
		assets.pillIcon = BitmapLoader.loadIcon(assets.resources, R.drawable.pill, assets.gridSize /8);

	}
	
	/**
	 * Appends nine glyphs for a millisecond value: two minute digits, a separator, two second
	 * digits, a separator, and three millisecond digits. For example, 125678 gives 0 2 · 0 5 · 6 7
	 * 8. A negative value produces negative indices, and get then throws.
	 */
	private static void appendTimeDigits(List<Bitmap> workingList, List<Bitmap> digits, Bitmap linefeed, long value){

		int minutes, seconds, milliseconds;
			
		// Long division by 60000 gives whole minutes. For 125678 the result is 2.
		minutes = (int) (value / (60000));
		// Total whole seconds minus the seconds already counted as minutes. For 125678: 125 − 120
		// = 5, so this always stays below 60 for a non-negative value.
		seconds = (int) (value / (1000) - (minutes * 60));
		// The remainder below one second. For 125678: 125678 − 5000 − 120000 = 678.
		milliseconds = (int) (value - seconds * 1000 - minutes * 60000);

		// Only the last two minute digits are shown. For example, 123 minutes appears as 2 3,
		// because (123 / 10) % 10 = 2.
		workingList.add(digits.get((int) ((minutes / 10) % 10)));
		workingList.add(digits.get((int) (minutes % 10)));
		
		workingList.add(linefeed);
		
		// seconds is below 60, so the tens digit is at most 5 and needs no % 10.
		workingList.add(digits.get((int) (seconds / 10)));
		workingList.add(digits.get((int) (seconds % 10)));
		
		workingList.add(linefeed);

		// milliseconds is below 1000, so dividing by 100 yields a single digit without any wrap.
		workingList.add(digits.get((int) (milliseconds / 100)));
		workingList.add(digits.get((int) ((milliseconds / 10) % 10)));
		workingList.add(digits.get((int) (milliseconds % 10)));
		

	}
	
	/**
	 * Load animation frames for the ball
	 * 
	 * @param assets
	 */
	public static void loadBallSprites(GameAssets assets){
		List<Integer> walk = new LinkedList<Integer>();
		List<Integer> bite = new LinkedList<Integer>();
		
		walk.add(R.drawable.ball_walk_0);
		walk.add(R.drawable.ball_walk_1);
		walk.add(R.drawable.ball_walk_2);
		walk.add(R.drawable.ball_walk_3);
		walk.add(R.drawable.ball_walk_4);
		walk.add(R.drawable.ball_walk_5);
		walk.add(R.drawable.ball_walk_6);
		walk.add(R.drawable.ball_walk_7);
		walk.add(R.drawable.ball_walk_8);
		walk.add(R.drawable.ball_walk_9);
		List<Bitmap> walk_bitmaps = BitmapLoader.loadFrames(assets.resources, walk, assets.screenWidth);
		// Each of the ten walk pictures is doubled, giving 20 entries.
		assets.ballFrames.walkFrames = new LinkedList<Bitmap>();
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(0));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(0));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(1));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(1));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(2));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(2));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(3));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(3));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(4));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(4));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(5));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(5));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(6));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(6));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(7));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(7));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(8));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(8));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(9));
			assets.ballFrames.walkFrames.add(walk_bitmaps.get(9));
		// The mirror is taken from the ten base pictures and doubled in the same way, so both walk
		// lists have 20 matching entries.
		List<Bitmap> walk_bitmaps_flipped = BitmapLoader.mirrorFrames(walk_bitmaps);
		assets.ballFrames.walkFramesFlipped = new LinkedList<Bitmap>();
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(0));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(0));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(1));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(1));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(2));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(2));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(3));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(3));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(4));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(4));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(5));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(5));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(6));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(6));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(7));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(7));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(8));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(8));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(9));
			assets.ballFrames.walkFramesFlipped.add(walk_bitmaps_flipped.get(9));
		
		bite.add(R.drawable.ball_bite_0);
		bite.add(R.drawable.ball_bite_1);
		bite.add(R.drawable.ball_bite_2);
		bite.add(R.drawable.ball_bite_3);
		bite.add(R.drawable.ball_bite_4);
		bite.add(R.drawable.ball_bite_5);
		bite.add(R.drawable.ball_bite_6);
		bite.add(R.drawable.ball_bite_7);
		bite.add(R.drawable.ball_bite_8);
		bite.add(R.drawable.ball_bite_9);
		List<Bitmap> bite_bitmaps = BitmapLoader.loadFrames(assets.resources, bite, assets.screenWidth);
		// The first bite picture appears once and pictures 1–9 appear twice each, giving 19
		// entries.
		assets.ballFrames.biteFrames = new LinkedList<Bitmap>();
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(0));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(1));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(1));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(2));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(2));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(3));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(3));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(4));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(4));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(5));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(5));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(6));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(6));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(7));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(7));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(8));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(8));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(9));
			assets.ballFrames.biteFrames.add(bite_bitmaps.get(9));
		List<Bitmap> bite_bitmaps_flipped = BitmapLoader.mirrorFrames(bite_bitmaps);
		// The flipped bite list repeats the same pattern as the forward one, so both lists have 19
		// entries and picture 0 appears once in each.
		assets.ballFrames.biteFramesFlipped = new LinkedList<Bitmap>();
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(0));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(1));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(1));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(2));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(2));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(3));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(3));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(4));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(4));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(5));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(5));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(6));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(6));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(7));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(7));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(8));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(8));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(9));
			assets.ballFrames.biteFramesFlipped.add(bite_bitmaps_flipped.get(9));
		
		// The stepped pose is loaded as one bitmap, which is then repeated to make a timed list.
		Bitmap stepped = BitmapLoader.loadSprite(assets.resources, R.drawable.ball_stepped, assets.screenWidth);
		// The same bitmap fills six entries, so the stepped list has the same List form as the
		// others and lasts six entries.
		assets.ballFrames.steppedFrames = new LinkedList<Bitmap>();
			assets.ballFrames.steppedFrames.add(stepped);
			assets.ballFrames.steppedFrames.add(stepped);
			assets.ballFrames.steppedFrames.add(stepped);
			assets.ballFrames.steppedFrames.add(stepped);
			assets.ballFrames.steppedFrames.add(stepped);
			assets.ballFrames.steppedFrames.add(stepped);
		// mirrorBitmap flips the single stepped bitmap, and the flipped list gets the same
		// six-entry length.
		Bitmap stepped_flipped = BitmapLoader.mirrorBitmap(stepped);
		assets.ballFrames.steppedFramesFlipped = new LinkedList<Bitmap>();
			assets.ballFrames.steppedFramesFlipped.add(stepped_flipped);
			assets.ballFrames.steppedFramesFlipped.add(stepped_flipped);
			assets.ballFrames.steppedFramesFlipped.add(stepped_flipped);
			assets.ballFrames.steppedFramesFlipped.add(stepped_flipped);
			assets.ballFrames.steppedFramesFlipped.add(stepped_flipped);
			assets.ballFrames.steppedFramesFlipped.add(stepped_flipped);
	}
	
	/**
	 * Load animation frames for splashes, bubbles and dissolving
	 * 
	 * @param assets
	 */
	public static void loadSplashSprites(GameAssets assets){
		List<Integer> splash = new LinkedList<Integer>();
		List<Integer> bubbles = new LinkedList<Integer>();
		List<Integer> dissolve = new LinkedList<Integer>();
		
		splash.add(R.drawable.splash_0);
		splash.add(R.drawable.splash_1);
		splash.add(R.drawable.splash_2);
		splash.add(R.drawable.splash_3);
		splash.add(R.drawable.splash_4);
		splash.add(R.drawable.splash_5);
		splash.add(R.drawable.splash_6);
		splash.add(R.drawable.splash_7);
		splash.add(R.drawable.splash_8);
		splash.add(R.drawable.splash_9);
		List<Bitmap> splash_bitmaps = BitmapLoader.loadFrames(assets.resources, splash, assets.screenWidth);
		// Each of the ten splash pictures is doubled, giving 20 entries.
		assets.effectFrames.splashFrames = new LinkedList<Bitmap>();
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(0));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(0));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(1));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(1));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(2));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(2));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(3));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(3));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(4));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(4));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(5));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(5));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(6));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(6));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(7));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(7));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(8));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(8));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(9));
			assets.effectFrames.splashFrames.add(splash_bitmaps.get(9));
		
		bubbles.add(R.drawable.bubbles_0);
		bubbles.add(R.drawable.bubbles_1);
		bubbles.add(R.drawable.bubbles_2);
		bubbles.add(R.drawable.bubbles_3);
		bubbles.add(R.drawable.bubbles_4);
		List<Bitmap> bubble_bitmaps = BitmapLoader.loadFrames(assets.resources, bubbles, assets.screenWidth);
		// Each of the five bubble pictures is doubled, giving 10 entries.
		assets.effectFrames.bubbleFrames = new LinkedList<Bitmap>();
			assets.effectFrames.bubbleFrames.add(bubble_bitmaps.get(0));
			assets.effectFrames.bubbleFrames.add(bubble_bitmaps.get(0));
			assets.effectFrames.bubbleFrames.add(bubble_bitmaps.get(1));
			assets.effectFrames.bubbleFrames.add(bubble_bitmaps.get(1));
			assets.effectFrames.bubbleFrames.add(bubble_bitmaps.get(2));
			assets.effectFrames.bubbleFrames.add(bubble_bitmaps.get(2));
			assets.effectFrames.bubbleFrames.add(bubble_bitmaps.get(3));
			assets.effectFrames.bubbleFrames.add(bubble_bitmaps.get(3));
			assets.effectFrames.bubbleFrames.add(bubble_bitmaps.get(4));
			assets.effectFrames.bubbleFrames.add(bubble_bitmaps.get(4));
		
		dissolve.add(R.drawable.dissolve_0);
		dissolve.add(R.drawable.dissolve_1);
		dissolve.add(R.drawable.dissolve_2);
		dissolve.add(R.drawable.dissolve_3);
		dissolve.add(R.drawable.dissolve_4);
		dissolve.add(R.drawable.dissolve_5);
		dissolve.add(R.drawable.dissolve_6);
		dissolve.add(R.drawable.dissolve_7);
		dissolve.add(R.drawable.dissolve_8);
		dissolve.add(R.drawable.dissolve_9);
		dissolve.add(R.drawable.dissolve_10);
		dissolve.add(R.drawable.dissolve_11);
		dissolve.add(R.drawable.dissolve_12);
		dissolve.add(R.drawable.dissolve_13);
		// Fourteen dissolve pictures are loaded, but dissolveFrames uses only pictures 0–9.
		// Pictures 10–13 appear only in the loop list below.
		List<Bitmap> dissolve_bitmaps = BitmapLoader.loadFrames(assets.resources, dissolve, assets.screenWidth);
		// Pictures 0–9 are each doubled, giving 20 entries.
		assets.effectFrames.dissolveFrames = new LinkedList<Bitmap>();
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(0));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(0));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(1));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(1));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(2));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(2));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(3));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(3));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(4));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(4));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(5));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(5));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(6));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(6));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(7));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(7));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(8));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(8));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(9));
			assets.effectFrames.dissolveFrames.add(dissolve_bitmaps.get(9));
		// dissolveLoopFrames holds 32 entries. Pictures 4–9 come first, doubled (12 entries), then
		// pictures 4–13, doubled (20 entries). It never includes pictures 0–3.
		assets.effectFrames.dissolveLoopFrames = new LinkedList<Bitmap>();
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(4));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(4));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(5));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(5));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(6));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(6));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(7));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(7));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(8));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(8));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(9));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(9));
			// The second pass restarts at picture 4 and runs on through picture 13, so the later
			// pictures only follow a repeat of the middle stretch.
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(4));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(4));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(5));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(5));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(6));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(6));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(7));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(7));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(8));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(8));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(9));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(9));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(10));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(10));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(11));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(11));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(12));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(12));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(13));
			assets.effectFrames.dissolveLoopFrames.add(dissolve_bitmaps.get(13));
	}
	
	/**
	 * Load the level background, scaled to cover the view
	 * 
	 * @param assets
	 */
	public static void buildLoadingScreen(GameAssets assets){
		// The tutorial level gets no background here; assets.backgroundImage keeps whatever it held
		// before.
		if (assets.levelResource != R.raw.tutorial) {
			// First try scaling to 110% of the view width
			Resources resources = assets.resources;
			// This drawable ID is decoded again in the fallback branch below, so it is read once
			// here and reused there.
			int backgroundId = assets.backgroundResource;
			// The target width is 110% of assets.screenHeight, computed in integer arithmetic. For
			// example, a screenHeight of 1080 gives 1188.
			int targetWidth = assets.screenHeight * 110 / 100;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// An inSampleSize of 4 makes the decoder return an image one quarter as wide and one
			// quarter as tall as the resource, before any scaling.
			options.inSampleSize = 4;
			Bitmap source = BitmapFactory.decodeResource(resources, backgroundId, options);
			// One factor scales both sides, so the aspect ratio is kept. For example, a 480×270
			// decode with a target of 1188 gives a scale of 2.475 and a 1188×668 result.
			float scale = (float) targetWidth / source.getWidth();
			assets.backgroundImage = Bitmap.createScaledBitmap(source, (int) (source.getWidth() * scale), (int) (scale * source.getHeight()), true);
			
			// Too short: scale to the full height instead
			if (assets.backgroundImage.getHeight() < assets.gridSize) {
				// The undersized image is recycled before the field is replaced, so its pixels are
				// released right away.
				assets.backgroundImage.recycle();
				int targetHeight = assets.gridSize;
				BitmapFactory.Options heightOptions = new BitmapFactory.Options();
				heightOptions.inSampleSize = 4;
				Bitmap heightSource = BitmapFactory.decodeResource(resources, backgroundId, heightOptions);
				// The height is fixed to gridSize and the width follows the ratio in integer
				// arithmetic. For example, a 480×270 decode with a gridSize of 900 gives 480 × 900
				// / 270 = 1600 wide.
				assets.backgroundImage = Bitmap.createScaledBitmap(heightSource, heightSource.getWidth() * targetHeight / heightSource.getHeight(), targetHeight, true);
			}
		}
	}
	
	/**
	 * Read the level layout from its raw resource
	 * 
	 * @param assets
	 */
	public static void loadLevelMap(GameAssets assets){
		// The raw resource is copied in 512-byte chunks into a growing byte stream. Only the count
		// returned by each read is written, so a short last chunk adds no stale bytes.
		byte[] buffer = new byte[512];
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// try-with-resources closes the raw stream on both normal exit and exceptions.
		try (InputStream stream = assets.resources.openRawResource(assets.levelResource)) {
			while (true) {
				int read = stream.read(buffer);
				if (read == -1) {
					break;
				}
				output.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// A read failure is only printed, and parsing continues with whatever bytes arrived.
			// An empty result splits into one empty row, so mapHeight is 1 and mapWidth is 0.
			e.printStackTrace();
		}
		// Decoding uses the platform default charset. Each map cell is compared as a single char,
		// so map files must use one char per cell.
		String text = new String(output.toByteArray());
		// String.split drops trailing empty strings, so a final newline does not add an empty row
		// to mapHeight.
		assets.mapHeight = text.split("\n").length;
		String[] rows = text.split("\n");
		// The width comes from the first row alone. A carriage return before each newline would be
		// kept as an extra last column.
		assets.mapWidth = rows[0].toCharArray().length;
		// Both grids are indexed [x][y], column first. tileMap starts with every cell null, and
		// the tile builders fill it in later.
		assets.mapLayout = new char[assets.mapWidth][assets.mapHeight];
		assets.tileMap = new Bitmap[assets.mapWidth][assets.mapHeight];
		// Each row must be at least as long as the first row, or row[x] throws. Characters beyond
		// mapWidth in longer rows are ignored.
		for (int y = 0; y < assets.mapHeight; y++) {
			char[] row = rows[y].toCharArray();
			for (int x = 0; x < assets.mapWidth; x++) {
				assets.mapLayout[x][y] = row[x];
			}
		}
	}
	
	/**
	 * Pick tiles for the bone walls and the platforms
	 * 
	 * @param assets
	 */
	public static void buildBoneWalls(GameAssets assets){
		// Crops bone tiles from one sheet and gives every 'B' cell a tile chosen from which of its
		// neighbours are bone. It also gives 'P' cells a platform tile based on what sits above
		// them, and sets every other cell to null.
		Random random = new Random();
		List<Bitmap> centerTiles = new LinkedList<Bitmap>();
		List<Bitmap> topTiles = new LinkedList<Bitmap>();
		List<Bitmap> rightTiles = new LinkedList<Bitmap>();
		List<Bitmap> bottomTiles = new LinkedList<Bitmap>();
		List<Bitmap> leftTiles = new LinkedList<Bitmap>();
		List<Bitmap> topRightTiles = new LinkedList<Bitmap>();
		List<Bitmap> bottomRightTiles = new LinkedList<Bitmap>();
		List<Bitmap> bottomLeftTiles = new LinkedList<Bitmap>();
		List<Bitmap> topLeftTiles = new LinkedList<Bitmap>();
		List<Bitmap> rightEndTiles = new LinkedList<Bitmap>();
		List<Bitmap> bottomEndTiles = new LinkedList<Bitmap>();
		List<Bitmap> leftEndTiles = new LinkedList<Bitmap>();
		List<Bitmap> topEndTiles = new LinkedList<Bitmap>();
		List<Bitmap> isolatedTiles = new LinkedList<Bitmap>();
		List<Bitmap> verticalTiles = new LinkedList<Bitmap>();
		List<Bitmap> horizontalTiles = new LinkedList<Bitmap>();
		// The sheet is requested at ten tiles across and five down. Columns 0–4 hold the outer 5×5
		// block of edge and centre pieces, and columns 5–9 hold the ends, straights, inner corners
		// and platforms.
		Bitmap tileSheet = BitmapLoader.loadTileSheet(assets.resources, R.drawable.walls_bone, assets.screenWidth * 10, assets.screenWidth * 5);
		// The tile size comes from the sheet width that was actually returned, so every crop
		// offset below is a multiple of it.
		int tileSize = tileSheet.getWidth() / 10;
		// Columns 1–3 by rows 1–3 give nine interchangeable centre tiles.
		for (int column = tileSize; column <= tileSize * 3; column += tileSize) {
			for (int row = tileSize; row <= tileSize * 3; row += tileSize) {
				centerTiles.add(Bitmap.createBitmap(tileSheet, column, row, tileSize, tileSize));
			}
		}
		// Each edge of the 5×5 block provides three variants, taken from its middle three cells.
		for (int column = tileSize; column <= tileSize * 3; column += tileSize) {
			topTiles.add(Bitmap.createBitmap(tileSheet, column, 0, tileSize, tileSize));
		}
		for (int row = tileSize; row <= tileSize * 3; row += tileSize) {
			rightTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 4, row, tileSize, tileSize));
		}
		for (int column = tileSize; column <= tileSize * 3; column += tileSize) {
			bottomTiles.add(Bitmap.createBitmap(tileSheet, column, tileSize * 4, tileSize, tileSize));
		}
		for (int row = tileSize; row <= tileSize * 3; row += tileSize) {
			leftTiles.add(Bitmap.createBitmap(tileSheet, 0, row, tileSize, tileSize));
		}
		// The four outer corners of the 5×5 block each give one tile.
		topRightTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 4, 0, tileSize, tileSize));
		bottomRightTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 4, tileSize * 4, tileSize, tileSize));
		bottomLeftTiles.add(Bitmap.createBitmap(tileSheet, 0, tileSize * 4, tileSize, tileSize));
		topLeftTiles.add(Bitmap.createBitmap(tileSheet, 0, 0, tileSize, tileSize));
		// Isolated, end, straight and inner-corner pieces come from fixed cells in columns 5–9.
		isolatedTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 7, 0, tileSize, tileSize));
		rightEndTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 9, tileSize * 4, tileSize, tileSize));
		bottomEndTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 5, tileSize * 4, tileSize, tileSize));
		leftEndTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 7, tileSize * 2, tileSize, tileSize));
		topEndTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 5, 0, tileSize, tileSize));
		// Horizontal and vertical runs each get three variants, and one is picked at random for
		// each cell.
		horizontalTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 8, tileSize * 2, tileSize, tileSize));
		horizontalTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 9, tileSize * 2, tileSize, tileSize));
		horizontalTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 8, tileSize * 4, tileSize, tileSize));
		verticalTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 5, tileSize, tileSize, tileSize));
		verticalTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 5, tileSize * 2, tileSize, tileSize));
		verticalTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 5, tileSize * 3, tileSize, tileSize));
		Bitmap innerTopRight = Bitmap.createBitmap(tileSheet, tileSize * 6, tileSize * 3, tileSize, tileSize);
		Bitmap innerBottomRight = Bitmap.createBitmap(tileSheet, tileSize * 8, tileSize * 3, tileSize, tileSize);
		Bitmap innerBottomLeft = Bitmap.createBitmap(tileSheet, tileSize * 7, tileSize * 3, tileSize, tileSize);
		Bitmap innerTopLeft = Bitmap.createBitmap(tileSheet, tileSize * 9, tileSize * 3, tileSize, tileSize);
		// These platform pieces are kept as single bitmaps, and every matching cell reuses the
		// same bitmap object.
		Bitmap platformStacked = Bitmap.createBitmap(tileSheet, tileSize * 6, tileSize * 2, tileSize, tileSize);
		Bitmap platformTop = Bitmap.createBitmap(tileSheet, tileSize * 6, 0, tileSize, tileSize);
		Bitmap platformUnderBoth = Bitmap.createBitmap(tileSheet, tileSize * 7, tileSize, tileSize, tileSize);
		Bitmap platformUnderRight = Bitmap.createBitmap(tileSheet, tileSize * 6, tileSize, tileSize, tileSize);
		Bitmap platformUnderLeft = Bitmap.createBitmap(tileSheet, tileSize * 8, tileSize, tileSize, tileSize);
		Bitmap platformUnderMiddle = Bitmap.createBitmap(tileSheet, tileSize * 9, tileSize, tileSize, tileSize);
		// The sheet is recycled only after the last crop, so no crop is taken from a recycled
		// bitmap.
		tileSheet.recycle();
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		
		// Hidden cells next to bone are treated as bone while picking tiles
		List<Coordinate> hiddenCells = new LinkedList<Coordinate>();
		// Because the scan runs row by row from left to right and changes cells in place, an 'H'
		// whose left or upper neighbour has just been converted also becomes 'B'. A hidden run
		// spreading right or down from bone therefore converts completely. The && reads neighbours
		// only for 'H' cells, so this relies on no 'H' sitting on the map border.
		for (int y = 0; y < assets.mapHeight; y++) {
			for (int x = 0; x < assets.mapWidth; x++) {
				if (assets.mapLayout[x][y] == 'H' && (assets.mapLayout[x - 1][y] == 'B' || assets.mapLayout[x + 1][y] == 'B'
						|| assets.mapLayout[x][y - 1] == 'B' || assets.mapLayout[x][y + 1] == 'B')) {
					assets.mapLayout[x][y] = 'B';
					hiddenCells.add(new Coordinate(x, y));
				}
			}
		}
		// During this pass the converted hidden cells are 'B', so they receive bone tiles and
		// count as bone for their neighbours.
		for (int y = 0; y < assets.mapHeight; y++) {
			for (int x = 0; x < assets.mapWidth; x++) {
				// A fresh composite is made for each cell, so inner-corner overlays never draw
				// into a bitmap that another cell already uses. It is screenWidth square, so it
				// matches a cropped tile only when tileSize equals screenWidth.
				Bitmap compositeTile = Bitmap.createBitmap(assets.screenWidth, assets.screenWidth, config);
				switch (assets.mapLayout[x][y]) {
					case 'B':
						{
							Coordinate position = new Coordinate(x, y);
							// Each flag is true when the neighbour is bone, a platform under bone,
							// or outside the map. A bone cell on the map edge therefore reads the
							// outside as solid and does not get an edge tile on that side.
							boolean up = isPlayerOnBoneEdge(assets, new Coordinate(position.x, position.y - 1.0f));
							boolean down = isPlayerOnBoneEdge(assets, new Coordinate(position.x, position.y + 1.0f));
							boolean left = isPlayerOnBoneEdge(assets, new Coordinate(position.x - 1.0f, position.y));
							boolean right = isPlayerOnBoneEdge(assets, new Coordinate(position.x + 1.0f, position.y));
							boolean upRight = isPlayerOnBoneEdge(assets, new Coordinate(position.x + 1.0f, position.y - 1.0f));
							boolean downRight = isPlayerOnBoneEdge(assets, new Coordinate(position.x + 1.0f, position.y + 1.0f));
							boolean downLeft = isPlayerOnBoneEdge(assets, new Coordinate(position.x - 1.0f, position.y + 1.0f));
							boolean upLeft = isPlayerOnBoneEdge(assets, new Coordinate(position.x - 1.0f, position.y - 1.0f));
							
							// The sixteen combinations of the four orthogonal flags each match
							// exactly one branch. These are one centre, four edges, four outer
							// corners, two straights, four ends and one isolated piece, so every
							// 'B' cell gets a tile.
							if (left && up && down && right) {
								assets.tileMap[x][y] = centerTiles.get(random.nextInt(centerTiles.size()));
							} else if (!up && left && down && right) {
								assets.tileMap[x][y] = topTiles.get(random.nextInt(topTiles.size()));
							} else if (!right && left && up && down) {
								assets.tileMap[x][y] = rightTiles.get(random.nextInt(rightTiles.size()));
							} else if (!down && left && up && right) {
								assets.tileMap[x][y] = bottomTiles.get(random.nextInt(bottomTiles.size()));
							} else if (!left && up && down && right) {
								assets.tileMap[x][y] = leftTiles.get(random.nextInt(leftTiles.size()));
							} else if (!up && !right && down && left) {
								assets.tileMap[x][y] = topRightTiles.get(random.nextInt(topRightTiles.size()));
							} else if (!right && !down && left && up) {
								assets.tileMap[x][y] = bottomRightTiles.get(random.nextInt(bottomRightTiles.size()));
							} else if (!down && !left && right && up) {
								assets.tileMap[x][y] = bottomLeftTiles.get(random.nextInt(bottomLeftTiles.size()));
							} else if (!left && !up && down && right) {
								assets.tileMap[x][y] = topLeftTiles.get(random.nextInt(topLeftTiles.size()));
							} else if (!up && !down && right && left) {
								assets.tileMap[x][y] = horizontalTiles.get(random.nextInt(horizontalTiles.size()));
							} else if (!right && !left && down && up) {
								assets.tileMap[x][y] = verticalTiles.get(random.nextInt(verticalTiles.size()));
							} else if (!up && !right && !down && left) {
								// Three open sides choose an end piece. Only left solid gives
								// rightEndTiles, only up gives bottomEndTiles, only right gives
								// leftEndTiles, and only down gives topEndTiles.
								assets.tileMap[x][y] = rightEndTiles.get(random.nextInt(rightEndTiles.size()));
							} else if (!right && !down && !left && up) {
								assets.tileMap[x][y] = bottomEndTiles.get(random.nextInt(bottomEndTiles.size()));
							} else if (!down && !left && !up && right) {
								assets.tileMap[x][y] = leftEndTiles.get(random.nextInt(leftEndTiles.size()));
							} else if (!left && !up && !right && down) {
								assets.tileMap[x][y] = topEndTiles.get(random.nextInt(topEndTiles.size()));
							} else if (!up && !right && !down && !left) {
								assets.tileMap[x][y] = isolatedTiles.get(random.nextInt(isolatedTiles.size()));
							}
							
							// Overlay inner corners
							if (!upRight && up && right) {
								// An inner corner is added when both orthogonal neighbours are
								// solid but the diagonal between them is not. For example, bone
								// above and to the right with an empty up-right cell adds
								// innerTopRight.
								Canvas canvas = new Canvas(compositeTile);
								canvas.drawBitmap(assets.tileMap[x][y], 0.0f, 0.0f, null);
								canvas.drawBitmap(innerTopRight, 0.0f, 0.0f, null);
								assets.tileMap[x][y] = compositeTile;
							}
							// When several corners apply, each later step redraws the composite
							// onto itself and then adds its own corner, so all the overlays build
							// up in one bitmap.
							if (!downRight && down && right) {
								Canvas canvas = new Canvas(compositeTile);
								canvas.drawBitmap(assets.tileMap[x][y], 0.0f, 0.0f, null);
								canvas.drawBitmap(innerBottomRight, 0.0f, 0.0f, null);
								assets.tileMap[x][y] = compositeTile;
							}
							if (!downLeft && left && down) {
								Canvas canvas = new Canvas(compositeTile);
								canvas.drawBitmap(assets.tileMap[x][y], 0.0f, 0.0f, null);
								canvas.drawBitmap(innerBottomLeft, 0.0f, 0.0f, null);
								assets.tileMap[x][y] = compositeTile;
							}
							if (!upLeft && left && up) {
								Canvas canvas = new Canvas(compositeTile);
								canvas.drawBitmap(assets.tileMap[x][y], 0.0f, 0.0f, null);
								canvas.drawBitmap(innerTopLeft, 0.0f, 0.0f, null);
								assets.tileMap[x][y] = compositeTile;
							}
							break;
						}
					// Platform tiles depend only on the cell directly above. A 'P' in row 0 would
					// throw here, because nothing catches this lookup.
					case 'P':
						// A platform above a platform makes this one the stacked piece.
						if (assets.mapLayout[x][y - 1] == 'P') {
							assets.tileMap[x][y] = platformStacked;
							break;
						}
						// Anything other than wall or bone above gives the plain top piece.
						if (assets.mapLayout[x][y - 1] != 'W' && assets.mapLayout[x][y - 1] != 'B') {
							assets.tileMap[x][y] = platformTop;
							break;
						}
						// Under bone, the diagonals above decide the piece. Bone above-left and
						// above-right gives platformUnderBoth, only above-left gives
						// platformUnderLeft, and only above-right gives platformUnderRight.
						// Neither gives platformUnderMiddle.
						if (assets.mapLayout[x][y - 1] == 'B') {
							if (assets.mapLayout[x - 1][y - 1] == 'B' && assets.mapLayout[x + 1][y - 1] == 'B') {
								assets.tileMap[x][y] = platformUnderBoth;
								break;
							}
							if (assets.mapLayout[x - 1][y - 1] == 'B') {
								assets.tileMap[x][y] = platformUnderLeft;
								break;
							}
							if (assets.mapLayout[x + 1][y - 1] == 'B') {
								assets.tileMap[x][y] = platformUnderRight;
								break;
							}
							assets.tileMap[x][y] = platformUnderMiddle;
						}
						// A 'P' under 'W' matches no branch and keeps its current tile, which
						// buildWallTiles assigns later.
						break;
					default:
						// Clearing every cell that is not 'B' or 'P' is why this pass must come
						// before buildWallTiles and buildLevelTiles, whose tiles it would
						// otherwise erase.
						assets.tileMap[x][y] = null;
						break;
				}
			}
		}
		// Each converted cell is put back to 'H', so mapLayout leaves this method as it came in.
		// The bone tiles chosen for those cells stay in tileMap.
		for (Coordinate position : hiddenCells) {
			assets.mapLayout[(int) position.x][(int) position.y] = 'H';
		}
	}
	
	/**
	 * Pick tiles for the walls and the platforms below them
	 * 
	 * @param assets
	 */
	public static void buildWallTiles(GameAssets assets){
		// Does the same neighbour-based tiling for 'W' cells, using the level's own wall sheet. It
		// only writes cells it handles, so tiles already placed on other cells survive.
		Random random = new Random();
		List<Bitmap> centerTiles = new LinkedList<Bitmap>();
		List<Bitmap> topTiles = new LinkedList<Bitmap>();
		List<Bitmap> rightTiles = new LinkedList<Bitmap>();
		List<Bitmap> bottomTiles = new LinkedList<Bitmap>();
		List<Bitmap> leftTiles = new LinkedList<Bitmap>();
		List<Bitmap> topRightTiles = new LinkedList<Bitmap>();
		List<Bitmap> bottomRightTiles = new LinkedList<Bitmap>();
		List<Bitmap> bottomLeftTiles = new LinkedList<Bitmap>();
		List<Bitmap> topLeftTiles = new LinkedList<Bitmap>();
		List<Bitmap> rightEndTiles = new LinkedList<Bitmap>();
		List<Bitmap> bottomEndTiles = new LinkedList<Bitmap>();
		List<Bitmap> leftEndTiles = new LinkedList<Bitmap>();
		List<Bitmap> topEndTiles = new LinkedList<Bitmap>();
		List<Bitmap> isolatedTiles = new LinkedList<Bitmap>();
		List<Bitmap> verticalTiles = new LinkedList<Bitmap>();
		List<Bitmap> horizontalTiles = new LinkedList<Bitmap>();
		// The sheet is taken from assets.wallTileResource rather than a fixed drawable, but it is
		// cropped with the same ten-by-five grid as the bone sheet.
		Bitmap tileSheet = BitmapLoader.loadTileSheet(assets.resources, assets.wallTileResource, assets.screenWidth * 10, assets.screenWidth * 5);
		int tileSize = tileSheet.getWidth() / 10;
		for (int column = tileSize; column <= tileSize * 3; column += tileSize) {
			for (int row = tileSize; row <= tileSize * 3; row += tileSize) {
				centerTiles.add(Bitmap.createBitmap(tileSheet, column, row, tileSize, tileSize));
			}
		}
		for (int column = tileSize; column <= tileSize * 3; column += tileSize) {
			topTiles.add(Bitmap.createBitmap(tileSheet, column, 0, tileSize, tileSize));
		}
		for (int row = tileSize; row <= tileSize * 3; row += tileSize) {
			rightTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 4, row, tileSize, tileSize));
		}
		for (int column = tileSize; column <= tileSize * 3; column += tileSize) {
			bottomTiles.add(Bitmap.createBitmap(tileSheet, column, tileSize * 4, tileSize, tileSize));
		}
		for (int row = tileSize; row <= tileSize * 3; row += tileSize) {
			leftTiles.add(Bitmap.createBitmap(tileSheet, 0, row, tileSize, tileSize));
		}
		topRightTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 4, 0, tileSize, tileSize));
		bottomRightTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 4, tileSize * 4, tileSize, tileSize));
		bottomLeftTiles.add(Bitmap.createBitmap(tileSheet, 0, tileSize * 4, tileSize, tileSize));
		topLeftTiles.add(Bitmap.createBitmap(tileSheet, 0, 0, tileSize, tileSize));
		isolatedTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 7, 0, tileSize, tileSize));
		rightEndTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 9, tileSize * 4, tileSize, tileSize));
		bottomEndTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 5, tileSize * 4, tileSize, tileSize));
		leftEndTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 7, tileSize * 2, tileSize, tileSize));
		topEndTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 5, 0, tileSize, tileSize));
		horizontalTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 8, tileSize * 2, tileSize, tileSize));
		horizontalTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 9, tileSize * 2, tileSize, tileSize));
		horizontalTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 8, tileSize * 4, tileSize, tileSize));
		verticalTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 5, tileSize, tileSize, tileSize));
		verticalTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 5, tileSize * 2, tileSize, tileSize));
		verticalTiles.add(Bitmap.createBitmap(tileSheet, tileSize * 5, tileSize * 3, tileSize, tileSize));
		Bitmap innerTopRight = Bitmap.createBitmap(tileSheet, tileSize * 6, tileSize * 3, tileSize, tileSize);
		Bitmap innerBottomRight = Bitmap.createBitmap(tileSheet, tileSize * 8, tileSize * 3, tileSize, tileSize);
		Bitmap innerBottomLeft = Bitmap.createBitmap(tileSheet, tileSize * 7, tileSize * 3, tileSize, tileSize);
		Bitmap innerTopLeft = Bitmap.createBitmap(tileSheet, tileSize * 9, tileSize * 3, tileSize, tileSize);
		// Only the four under-wall platform pieces are cropped. Stacked and top platforms are left
		// to the bone pass.
		Bitmap platformUnderBoth = Bitmap.createBitmap(tileSheet, tileSize * 7, tileSize, tileSize, tileSize);
		Bitmap platformUnderRight = Bitmap.createBitmap(tileSheet, tileSize * 6, tileSize, tileSize, tileSize);
		Bitmap platformUnderLeft = Bitmap.createBitmap(tileSheet, tileSize * 8, tileSize, tileSize, tileSize);
		Bitmap platformUnderMiddle = Bitmap.createBitmap(tileSheet, tileSize * 9, tileSize, tileSize, tileSize);
		tileSheet.recycle();
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		
		// Hidden cells next to a wall are treated as wall while picking tiles
		List<Coordinate> hiddenCells = new LinkedList<Coordinate>();
		// Hidden cells next to a wall become 'W' with the same row-by-row spreading as in the bone
		// pass, and the same need for no 'H' on the border.
		for (int y = 0; y < assets.mapHeight; y++) {
			for (int x = 0; x < assets.mapWidth; x++) {
				if (assets.mapLayout[x][y] == 'H' && (assets.mapLayout[x - 1][y] == 'W' || assets.mapLayout[x + 1][y] == 'W'
						|| assets.mapLayout[x][y - 1] == 'W' || assets.mapLayout[x][y + 1] == 'W')) {
					assets.mapLayout[x][y] = 'W';
					hiddenCells.add(new Coordinate(x, y));
				}
			}
		}
		for (int y = 0; y < assets.mapHeight; y++) {
			for (int x = 0; x < assets.mapWidth; x++) {
				Bitmap compositeTile = Bitmap.createBitmap(assets.screenWidth, assets.screenWidth, config);
				switch (assets.mapLayout[x][y]) {
					case 'P':
						// A platform is tiled here only when a wall sits directly above it. The
						// diagonals above-left and above-right then pick the piece, as in the bone
						// pass.
						if (assets.mapLayout[x][y - 1] == 'W') {
							if (assets.mapLayout[x - 1][y - 1] == 'W' && assets.mapLayout[x + 1][y - 1] == 'W') {
								assets.tileMap[x][y] = platformUnderBoth;
								break;
							}
							if (assets.mapLayout[x - 1][y - 1] == 'W') {
								assets.tileMap[x][y] = platformUnderLeft;
								break;
							}
							if (assets.mapLayout[x + 1][y - 1] == 'W') {
								assets.tileMap[x][y] = platformUnderRight;
								break;
							}
							assets.tileMap[x][y] = platformUnderMiddle;
						}
						// Platforms under anything other than a wall keep the tile the bone pass
						// gave them.
						break;
					case 'W':
						{
							Coordinate position = new Coordinate(x, y);
							// The wall test counts both 'W' and 'B' as solid, so a wall cell
							// beside bone gets a joined edge rather than an open one.
							boolean up = isPlayerOnWallEdge(assets, new Coordinate(position.x, position.y - 1.0f));
							boolean down = isPlayerOnWallEdge(assets, new Coordinate(position.x, position.y + 1.0f));
							boolean left = isPlayerOnWallEdge(assets, new Coordinate(position.x - 1.0f, position.y));
							boolean right = isPlayerOnWallEdge(assets, new Coordinate(position.x + 1.0f, position.y));
							boolean upRight = isPlayerOnWallEdge(assets, new Coordinate(position.x + 1.0f, position.y - 1.0f));
							boolean downRight = isPlayerOnWallEdge(assets, new Coordinate(position.x + 1.0f, position.y + 1.0f));
							boolean downLeft = isPlayerOnWallEdge(assets, new Coordinate(position.x - 1.0f, position.y + 1.0f));
							boolean upLeft = isPlayerOnWallEdge(assets, new Coordinate(position.x - 1.0f, position.y - 1.0f));
							
							if (left && up && down && right) {
								assets.tileMap[x][y] = centerTiles.get(random.nextInt(centerTiles.size()));
							} else if (!up && left && down && right) {
								assets.tileMap[x][y] = topTiles.get(random.nextInt(topTiles.size()));
							} else if (!right && left && up && down) {
								assets.tileMap[x][y] = rightTiles.get(random.nextInt(rightTiles.size()));
							} else if (!down && left && up && right) {
								assets.tileMap[x][y] = bottomTiles.get(random.nextInt(bottomTiles.size()));
							} else if (!left && up && down && right) {
								assets.tileMap[x][y] = leftTiles.get(random.nextInt(leftTiles.size()));
							} else if (!up && !right && down && left) {
								assets.tileMap[x][y] = topRightTiles.get(random.nextInt(topRightTiles.size()));
							} else if (!right && !down && left && up) {
								assets.tileMap[x][y] = bottomRightTiles.get(random.nextInt(bottomRightTiles.size()));
							} else if (!down && !left && right && up) {
								assets.tileMap[x][y] = bottomLeftTiles.get(random.nextInt(bottomLeftTiles.size()));
							} else if (!left && !up && down && right) {
								assets.tileMap[x][y] = topLeftTiles.get(random.nextInt(topLeftTiles.size()));
							} else if (!up && !down && right && left) {
								assets.tileMap[x][y] = horizontalTiles.get(random.nextInt(horizontalTiles.size()));
							} else if (!right && !left && down && up) {
								assets.tileMap[x][y] = verticalTiles.get(random.nextInt(verticalTiles.size()));
							} else if (!up && !right && !down && left) {
								assets.tileMap[x][y] = rightEndTiles.get(random.nextInt(rightEndTiles.size()));
							} else if (!right && !down && !left && up) {
								assets.tileMap[x][y] = bottomEndTiles.get(random.nextInt(bottomEndTiles.size()));
							} else if (!down && !left && !up && right) {
								assets.tileMap[x][y] = leftEndTiles.get(random.nextInt(leftEndTiles.size()));
							} else if (!left && !up && !right && down) {
								assets.tileMap[x][y] = topEndTiles.get(random.nextInt(topEndTiles.size()));
							} else if (!up && !right && !down && !left) {
								assets.tileMap[x][y] = isolatedTiles.get(random.nextInt(isolatedTiles.size()));
							}
							
							// Overlay inner corners
							if (!upRight && up && right) {
								Canvas canvas = new Canvas(compositeTile);
								canvas.drawBitmap(assets.tileMap[x][y], 0.0f, 0.0f, null);
								canvas.drawBitmap(innerTopRight, 0.0f, 0.0f, null);
								assets.tileMap[x][y] = compositeTile;
							}
							if (!downRight && down && right) {
								Canvas canvas = new Canvas(compositeTile);
								canvas.drawBitmap(assets.tileMap[x][y], 0.0f, 0.0f, null);
								canvas.drawBitmap(innerBottomRight, 0.0f, 0.0f, null);
								assets.tileMap[x][y] = compositeTile;
							}
							if (!downLeft && left && down) {
								Canvas canvas = new Canvas(compositeTile);
								canvas.drawBitmap(assets.tileMap[x][y], 0.0f, 0.0f, null);
								canvas.drawBitmap(innerBottomLeft, 0.0f, 0.0f, null);
								assets.tileMap[x][y] = compositeTile;
							}
							if (!upLeft && left && up) {
								Canvas canvas = new Canvas(compositeTile);
								canvas.drawBitmap(assets.tileMap[x][y], 0.0f, 0.0f, null);
								canvas.drawBitmap(innerTopLeft, 0.0f, 0.0f, null);
								assets.tileMap[x][y] = compositeTile;
							}
							break;
						}
					default:
						// Non-wall, non-platform cells are left untouched, so bone tiles and nulls
						// from the earlier pass remain.
						break;
				}
			}
		}
		// Restores the hidden cells exactly as the bone pass does. Their wall tiles remain in
		// tileMap.
		for (Coordinate position : hiddenCells) {
			assets.mapLayout[(int) position.x][(int) position.y] = 'H';
		}
	}
	
	/**
	 * Place details, grass, boards and the ship on the map
	 * 
	 * @param assets
	 */
	public static void buildLevelTiles(GameAssets assets){
		// Places decoration tiles for detail, grass, board and ship characters. It writes only the
		// cells those characters cover and leaves all other tiles in place.
		Random random = new Random();
		List<Integer> details = new LinkedList<Integer>();
		new LinkedList<Integer>();
		List<Integer> singleDetail = new LinkedList<Integer>();
		new LinkedList<Integer>();
		List<Integer> grass = new LinkedList<Integer>();
		new LinkedList<Integer>();
		details.add(R.drawable.detail_0);
		details.add(R.drawable.detail_1);
		details.add(R.drawable.detail_2);
		details.add(R.drawable.detail_3);
		details.add(R.drawable.detail_4);
		// The five detail pictures form a pool, and one is picked at random for each 'D' cell.
		List<Bitmap> detail_bitmaps = BitmapLoader.loadFrames(assets.resources, details, assets.screenWidth);
		singleDetail.add(R.drawable.detail_5);
		List<Bitmap> single_detail_bitmaps = BitmapLoader.loadFrames(assets.resources, singleDetail, assets.screenWidth);
		grass.add(R.drawable.grass_l);
		grass.add(R.drawable.grass_c);
		grass.add(R.drawable.grass_r);
		List<Bitmap> grass_bitmaps = BitmapLoader.loadFrames(assets.resources, grass, assets.screenWidth);
		// The ship image is requested three cells wide and two cells tall, so it can be cut into
		// six screenWidth squares.
		Bitmap ship = BitmapLoader.loadImageSized(assets.resources, R.drawable.ship_game, assets.screenWidth * 3, assets.screenWidth * 2);
		for (int y = 0; y < assets.mapHeight; y++) {
			for (int x = 0; x < assets.mapWidth; x++) {
				switch (assets.mapLayout[x][y]) {
					case 'C':
						// Every 'C' cell shares the same single detail bitmap.
						assets.tileMap[x][y] = single_detail_bitmaps.get(0);
						break;
					case 'D':
						// A new random pick is made for each 'D' cell, so neighbouring details can
						// differ or repeat.
						assets.tileMap[x][y] = detail_bitmaps.get(random.nextInt(detail_bitmaps.size()));
						break;
					case 'G':
						// A 'G' starts a grass strip that runs up to the next 'G', which is marked 'I'
						if (assets.mapLayout[x - 1][y] != 'G') {
							// The opening 'G' gets the left cap. This reads the cell to its left,
							// so a 'G' in column 0 would throw.
							assets.tileMap[x][y] = grass_bitmaps.get(0);
							int end;
							// Fills every cell up to the next 'G' in the row with the middle grass
							// piece, whatever character those cells hold. For example, 'G' at x=2
							// and x=6 gives caps at 2 and 6 and middles at 3–5. Without a closing
							// 'G' later in the row, end runs past the last column.
							for (end = x + 1; assets.mapLayout[end][y] != 'G'; end++) {
								assets.tileMap[end][y] = grass_bitmaps.get(1);
							}
							// The closing 'G' is changed to 'I', so when the scan reaches it, the
							// cell is no longer 'G' and does not start a new strip.
							assets.mapLayout[end][y] = 'I';
							assets.tileMap[end][y] = grass_bitmaps.get(2);
						}
						break;
					case 'L':
						// The board is decoded again and mirrored for each 'L' cell, so every such
						// cell gets its own bitmap.
						assets.tileMap[x][y] = BitmapLoader.mirrorBitmap(BitmapLoader.loadImage(assets.resources, R.drawable.board, assets.screenWidth));
						break;
					case 'R':
						// 'R' uses the same board image as 'L' without mirroring.
						assets.tileMap[x][y] = BitmapLoader.loadImage(assets.resources, R.drawable.board, assets.screenWidth);
						break;
					case 'S':
						// The ship covers 3x2 cells around this one
						assets.tileMap[x - 1][y - 1] = Bitmap.createBitmap(ship, 0, 0, assets.screenWidth, assets.screenWidth);
						// The 'S' cell is the bottom-middle of a 3×2 block. The top row of the
						// ship goes into row y−1 and the bottom row into row y, with columns x−1
						// to x+1. All six cells must lie inside the map, and this overwrites
						// whatever tiles they held.
						assets.tileMap[x][y - 1] = Bitmap.createBitmap(ship, assets.screenWidth, 0, assets.screenWidth, assets.screenWidth);
						assets.tileMap[x + 1][y - 1] = Bitmap.createBitmap(ship, assets.screenWidth * 2, 0, assets.screenWidth, assets.screenWidth);
						assets.tileMap[x - 1][y] = Bitmap.createBitmap(ship, 0, assets.screenWidth, assets.screenWidth, assets.screenWidth);
						assets.tileMap[x][y] = Bitmap.createBitmap(ship, assets.screenWidth, assets.screenWidth, assets.screenWidth, assets.screenWidth);
						assets.tileMap[x + 1][y] = Bitmap.createBitmap(ship, assets.screenWidth * 2, assets.screenWidth, assets.screenWidth, assets.screenWidth);
						break;
					case 'l':
						// 'l' and 'r' use the second board image, mirrored for 'l' and unmirrored
						// for 'r', in the same way as 'L' and 'R'.
						assets.tileMap[x][y] = BitmapLoader.mirrorBitmap(BitmapLoader.loadImage(assets.resources, R.drawable.board_2, assets.screenWidth));
						break;
					case 'r':
						assets.tileMap[x][y] = BitmapLoader.loadImage(assets.resources, R.drawable.board_2, assets.screenWidth);
						break;
					default:
						break;
				}
			}
		}
	}
	
}
