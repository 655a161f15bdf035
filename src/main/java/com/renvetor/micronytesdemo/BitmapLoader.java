/*
 * Every loader decodes one drawable resource at its stored pixel size and resizes it once, with
 * filtering, to the size asked for. The width-only and height-only variants derive the missing
 * side from the decoded bitmap's proportions, and the list loaders repeat the single-drawable path
 * once per id. Frame strips are scaled whole and then cut into squares, and mirroring goes through
 * a matrix. Nothing is cached: each call decodes again and returns new bitmaps.
 */
package com.renvetor.micronytesdemo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import java.util.LinkedList;
import java.util.List;

/**
 * Decodes drawables and scales them for the screen. Sizes are in pixels and never below 1. The
 * names the loaders use for the same scaling share one body.
 */
public final class BitmapLoader {

	/**
	 * Turning off inScaled keeps the decoder from resizing for screen density, so the only resize
	 * a loader does is the one in scale, and the numbers asked for are the final pixels.
	 */
	private static Bitmap decode(Resources resources, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(resources, id, options);
	}

	private static Bitmap scale(Bitmap source, int width, int height) {
		// Bitmap.createScaledBitmap throws on a zero or negative side, so both sides are raised to
		// 1; the true flag asks for bilinear filtering.
		return Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true);
	}

	/** Scaled to width by height. */
	public static Bitmap loadBitmap(Resources resources, int id, int width, int height) {
		return scale(decode(resources, id), width, height);
	}

	/**
	 * With four arguments this scales to both sides; the three-argument loadScaledBitmap below
	 * keeps proportions instead, so the argument count changes the result.
	 */
	public static Bitmap loadScaledBitmap(Resources resources, int id, int width, int height) {
		return loadBitmap(resources, id, width, height);
	}

	public static Bitmap loadPanelBitmap(Resources resources, int id, int width, int height) {
		return loadBitmap(resources, id, width, height);
	}

	public static Bitmap loadTileSheet(Resources resources, int id, int width, int height) {
		return loadBitmap(resources, id, width, height);
	}

	public static Bitmap loadImageSized(Resources resources, int id, int width, int height) {
		return loadBitmap(resources, id, width, height);
	}

	/** Scaled to a square of size. */
	public static Bitmap loadBitmap(Resources resources, int id, int size) {
		return loadBitmap(resources, id, size, size);
	}

	public static Bitmap loadSprite(Resources resources, int id, int size) {
		return loadBitmap(resources, id, size);
	}

	public static Bitmap loadImage(Resources resources, int id, int size) {
		return loadBitmap(resources, id, size);
	}

	public static Bitmap loadSquareBitmap(Resources resources, int id, int size) {
		return loadBitmap(resources, id, size);
	}

	/** Scaled to a height, keeping the drawable's proportions. */
	public static Bitmap loadScaledBitmap(Resources resources, int id, int height) {
		Bitmap source = decode(resources, id);
		// Integer math, multiplying first: a 100x50 drawable at height 30 gives width 30 * 100 /
		// 50 = 60, so 60x30; a width that rounds to 0 becomes 1 in scale.
		return scale(source, height * source.getWidth() / source.getHeight(), height);
	}

	public static Bitmap loadIcon(Resources resources, int id, int height) {
		return loadScaledBitmap(resources, id, height);
	}

	public static Bitmap load(Resources resources, int id, int height) {
		return loadScaledBitmap(resources, id, height);
	}

	public static Bitmap loadHeightBitmap(Resources resources, int id, int height) {
		return loadScaledBitmap(resources, id, height);
	}

	public static Bitmap loadFireBitmap(Resources resources, int id, int height) {
		return loadScaledBitmap(resources, id, height);
	}

	/** Scaled to a width, keeping the drawable's proportions. */
	public static Bitmap loadWidthBitmap(Resources resources, int id, int width) {
		Bitmap source = decode(resources, id);
		return scale(source, width, width * source.getHeight() / source.getWidth());
	}

	/** Scaled to width by height through an eighth of that size, which blurs it. */
	public static Bitmap loadBlurBitmap(Resources resources, int id, int width, int height) {
		// At 800x480 the drawable is first shrunk to 100x60 and then stretched back, losing
		// detail; below 8 pixels the eighth rounds to 0 and scale uses 1.
		return scale(loadBitmap(resources, id, width / 8, height / 8), width, height);
	}

	/** The menu's backdrop, a dark fill of width by height that the menu layers are drawn on. */
	public static Bitmap loadBackdrop(Resources resources, int width, int height) {
		Bitmap backdrop = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		new Canvas(backdrop).drawColor(Color.rgb(10, 15, 40));
		return backdrop;
	}

	/** Each drawable scaled to a square of size, in the order of ids. */
	public static List<Bitmap> loadBitmaps(Resources resources, List<Integer> ids, int size) {
		List<Bitmap> bitmaps = new LinkedList<Bitmap>();
		// One decode per id, so a repeated id gives separate bitmaps; an empty ids list gives an
		// empty list.
		for (int id : ids) {
			bitmaps.add(loadBitmap(resources, id, size));
		}
		return bitmaps;
	}

	public static List<Bitmap> loadFrames(Resources resources, List<Integer> ids, int size) {
		return loadBitmaps(resources, ids, size);
	}

	/** A strip of count frames side by side, cut apart and each scaled to a square of size. */
	public static List<Bitmap> loadFrameStrip(Resources resources, int id, int size, int count) {
		// The whole strip is resized to count squares wide before cutting: size 32 and count 4
		// give a 128x32 strip and frames at x 0, 32, 64 and 96.
		Bitmap strip = loadBitmap(resources, id, size * count, size);
		List<Bitmap> frames = new LinkedList<Bitmap>();
		for (int i = 0; i < count; i++) {
			frames.add(Bitmap.createBitmap(strip, i * Math.max(1, size), 0, Math.max(1, size), Math.max(1, size)));
		}
		return frames;
	}

	/** A left-right mirror image. */
	public static Bitmap mirrorBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.preScale(-1.0f, 1.0f);
		// The matrix flips about x = 0; createBitmap with a matrix places the transformed result
		// back at the origin, so the output keeps the source's width and height.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** New mirror images of the bitmaps, in the same order. */
	public static List<Bitmap> mirror(List<Bitmap> bitmaps) {
		List<Bitmap> mirrored = new LinkedList<Bitmap>();
		for (Bitmap bitmap : bitmaps) {
			mirrored.add(mirrorBitmap(bitmap));
		}
		return mirrored;
	}

	public static List<Bitmap> mirrorFrames(List<Bitmap> bitmaps) {
		return mirror(bitmaps);
	}

	/** A mutable copy, which createBitmap can cut without sharing pixels with the source. */
	public static Bitmap copyBitmap(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
}
