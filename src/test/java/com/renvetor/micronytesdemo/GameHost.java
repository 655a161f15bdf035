/*
 * Tests call start or startInMenu, then alternate input with waitFor, waitUntil or waitForState.
 * These sleep in 10 ms steps and run the main looper between steps, so posted work and the real
 * game thread both advance. Touches, keys, menu picks and sensor readings are built here and
 * handed straight to the view, the activity or the sensor manager. pause, resume, restart and
 * finish drive the ActivityController and call the surface callbacks by hand, and frame and shot
 * read the last frame the game posted through BitmapHolder.
 */
package com.renvetor.micronytesdemo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * Plays the host's part for PlatformActivity under Robolectric, and no more: it runs the
 * activity's lifecycle, creates the game view's surface with a SurfaceHolder that draws on a
 * Bitmap, keeps the main looper running while the game thread plays in real time, and delivers
 * taps, keys, menu items and sensor readings as Android would. The classes that use it run with
 * a landscape 800x480 screen and native graphics.
 */
final class GameHost {
	final List<Throwable> crashes = new ArrayList<Throwable>();
	ActivityController<PlatformActivity> controller;
	PlatformActivity activity;
	PlatformView view;
	BitmapHolder holder;
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	GameHost() {
		mountStorage();
		// Every data source the media player is given reports a 100 ms length and no prepare
		// delay, so the music player can open its tracks.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		shadowOf(sensorManager()).addSensor(accelerometer);
		// This replaces the default handler for the whole JVM, so a game-thread crash is recorded
		// in crashes rather than ending the process.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
	}

	/** External storage is mounted, as on a device with a card. */
	static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
	}

	static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PlatformActivity", Context.MODE_PRIVATE);
	}

	/** Launches the game as on a later run, when a tap skips the splash, and opens the menu. */
	GameHost startInMenu() {
		// A fresh preferences file would take the first-run path, so the flag is written before
		// launch.
		prefs().edit().putBoolean("introFirstTime", false).commit();
		start();
		waitFor(100);
		tap(400, 240);
		if (!waitForState(1, 5000)) throw new AssertionError("the main menu did not open");
		return this;
	}

	/** Launches a new PlatformActivity and creates its surface, which starts the game thread. */
	GameHost start() {
		// setup runs create, start and resume, so the activity is in front before the surface
		// exists.
		controller = Robolectric.buildActivity(PlatformActivity.class).setup();
		activity = controller.get();
		idle();
		// A depth-first search from the decor view; the first PlatformView found is used.
		view = findGameView((ViewGroup) activity.getWindow().getDecorView());
		holder = new BitmapHolder(view.getRootView().getWidth(), view.getRootView().getHeight());
		// BitmapHolder keeps no callbacks, so the view's surfaceCreated is called directly.
		view.surfaceCreated(holder);
		return this;
	}

	private static PlatformView findGameView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof PlatformView) return (PlatformView) group.getChildAt(i);
			if (group.getChildAt(i) instanceof ViewGroup) {
				PlatformView found = findGameView((ViewGroup) group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	GameThread game() {
		return view.gameThread;
	}

	MusicPlayer music() {
		try {
			// music is a private field read by reflection; a missing field becomes an
			// AssertionError that fails the test.
			java.lang.reflect.Field field = GameThread.class.getDeclaredField("music");
			field.setAccessible(true);
			return (MusicPlayer) field.get(game());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the game run for ms milliseconds of real time. */
	void waitFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// Sleeping first and then idling lets tasks posted during the sleep run before the
			// next check or the return.
			sleep(10);
			idle();
		}
	}

	/** Lets the game run until the condition holds; false when it did not within ms. */
	boolean waitUntil(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			// The condition is tested before each sleep and once more after the deadline, so one
			// that turns true during the last sleep still counts.
			if (condition.getAsBoolean()) return true;
			sleep(10);
		}
		return condition.getAsBoolean();
	}

	boolean waitForState(int state, long ms) {
		return waitUntil(() -> game() != null && game().gameState == state, ms);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single pointer with meta state 0; the event is recycled once onTouchEvent returns, so
		// the view must copy whatever it keeps.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The 40 ms after each half gives the game thread a chance to see the press before the
		// lift.
		waitFor(40);
		touch(MotionEvent.ACTION_UP, x, y);
		waitFor(40);
	}

	/** A finger that goes down at the first point, moves in steps to the second and lifts. */
	void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int step = 1; step <= 5; step++) {
			waitFor(40);
			// drag(420, 300, 420, 200) sends moves at y 280, 260, 240, 220 and 200, 40 ms apart,
			// then lifts at 200.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 5, y1 + (y2 - y1) * step / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitFor(40);
	}

	/** An event for several fingers at once: x, y of each pointer in turn, ids 0, 1, ... */
	void pointers(int action, float... xy) {
		int[] ids = new int[xy.length / 2];
		for (int i = 0; i < ids.length; i++) ids[i] = i;
		fingers(action, ids, xy);
	}

	/** An event for the fingers with these ids, in this order: x, y of each in turn. */
	void fingers(int action, int[] ids, float... xy) {
		int count = ids.length;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Pointer index bits, if any, come in action from the caller; the remaining arguments are
		// meta and button state 0, precision 1, and device, edge flags, source and flags 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	/** A finger held down at a point until release is called. */
	void press(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	void release(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A key goes to the focused game view first and to the activity when the view leaves it. */
	void keyDown(int code) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, code);
		// The activity gets the event only when the view returns false, so one key never reaches
		// both.
		if (!view.onKeyDown(code, event)) activity.onKeyDown(code, event);
	}

	void keyUp(int code) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, code);
		if (!view.onKeyUp(code, event)) activity.onKeyUp(code, event);
	}

	void key(int code) {
		keyDown(code);
		waitFor(40);
		keyUp(code);
		waitFor(40);
	}

	/** Opens the options menu and picks the item with this id; returns the item. */
	MenuItem menu(int id) {
		RoboMenu menu = new RoboMenu(activity);
		// A fresh RoboMenu is filled by the activity each time, so the items reflect its current
		// state before the pick.
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		activity.onOptionsItemSelected(item);
		idle();
		return item;
	}

	void sensor(float x, float y, float z) {
		// The reading goes to every listener registered on the accelerometer, with values in x, y,
		// z order.
		shadowOf(sensorManager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
	}

	/** The activity goes to the background: paused, its surface destroyed, stopped. */
	void pause() {
		// The surface is destroyed between pause and stop, as on a device.
		controller.pause();
		view.surfaceDestroyed(holder);
		controller.stop();
		idle();
	}

	/**
	 * The activity comes back: restarted, resumed, and its surface created again. Like a player,
	 * it waits until the game shows the menu or a level again.
	 */
	void resume() {
		controller.restart();
		controller.resume();
		idle();
		view.surfaceCreated(holder);
		// The result is not checked: after 5 seconds this returns either way, and states 0 and 15
		// are the ones it waits past.
		waitUntil(() -> game().gameState != 0 && game().gameState != 15, 5000);
	}

	/** Ends the activity, then launches a new one on the same preferences. */
	void restart() {
		finish();
		start();
	}

	/** Ends the game thread and the activity. */
	void finish() {
		// When the game thread has already ended, pause and the surface teardown are skipped, and
		// only stop and destroy run.
		if (game() != null && game().isAlive()) {
			controller.pause();
			view.surfaceDestroyed(holder);
		}
		controller.stop().destroy();
		idle();
	}

	Bitmap frame() {
		// Locks the holder as unlockCanvasAndPost does, so the copy never sees a frame half drawn
		// onto front.
		synchronized (holder) {
			return holder.front.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** Writes the current frame to target/play/NAME.png. */
	File shot(String name) throws IOException {
		File file = new File("target/play/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * A SurfaceHolder whose canvas draws on a Bitmap; each posted frame is copied to front. While
	 * lost is set it gives no canvas, as when the surface is not available.
	 */
	static final class BitmapHolder implements SurfaceHolder {
		final Bitmap back;
		final Bitmap front;
		/**
		 * volatile because the test thread sets it while the game thread reads it.
		 */
		volatile boolean lost;

		BitmapHolder(int width, int height) {
			back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			front = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		@Override public Canvas lockCanvas() {
			return new Canvas(back);
		}

		@Override public Canvas lockCanvas(Rect dirty) {
			return lost ? null : new Canvas(back);
		}

		@Override public synchronized void unlockCanvasAndPost(Canvas canvas) {
			new Canvas(front).drawBitmap(back, 0, 0, null);
		}

		@Override public void addCallback(Callback callback) {
		}

		@Override public void removeCallback(Callback callback) {
		}

		@Override public boolean isCreating() {
			return false;
		}

		@Override public void setType(int type) {
		}

		@Override public void setFixedSize(int width, int height) {
		}

		@Override public void setSizeFromLayout() {
		}

		@Override public void setFormat(int format) {
		}

		@Override public void setKeepScreenOn(boolean screenOn) {
		}

		@Override public Surface getSurface() {
			return null;
		}

		@Override public Rect getSurfaceFrame() {
			return new Rect(0, 0, back.getWidth(), back.getHeight());
		}
	}
}
