/*
 * Draws the game on a surface and turns key and touch input into actions on the GameThread it
 * owns. The thread is created in surfaceCreated and shut down in surfaceDestroyed, so gameThread
 * is null until the surface first exists. Before that, the activity must hand over its preferences
 * and itself, and it may queue a start request through requestStart or requestStartAt, which
 * surfaceCreated then applies. Key presses are routed by the thread's gameState: menu states move
 * focus or set menu request flags, and play states move or jump.
 */
package com.renvetor.micronytesdemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PlatformView extends SurfaceView implements SurfaceHolder.Callback {
	private float jumpTrigger;
	boolean startRequested = false;
	private int startMode;
	private int targetX;
	private int targetY;
	boolean navigationHidden = false;
	public boolean hasSdk5;
	int viewWidth, viewHeight;
	SensorManager sensorManager;
	
	SharedPreferences prefs;
	SurfaceHolder surfaceHolder;
	Context context;
	PlatformActivity activity;
	SensorEventListener sensorListener;
	
	public GameThread gameThread = null;
	
	public PlatformView(Context appContext, AttributeSet attribSet) {
		super(appContext, attribSet);
		context = appContext;
		this.setClickable(true);
		this.setKeepScreenOn(true);
		surfaceHolder = getHolder();
	  surfaceHolder.addCallback(this);
	  this.setFocusable(true);
	  // Build.VERSION.SDK is a string, so it is parsed; API level 5 or higher sets hasSdk5.
	  if (Integer.parseInt(Build.VERSION.SDK) >= 5) hasSdk5 = true;
	  else hasSdk5= false;
	}
	
	public final void requestStart() {
		// startMode 1 makes surfaceCreated request the outro reset, while startMode 5 makes it
		// start the stored episode and level.
		startMode = 1;
		startRequested = true;
	}
	
	public final void requestStartAt(int x, int y) {
		startMode = 5;
		targetX = x;
		targetY = y;
		startRequested = true;
	}
	
	public final void loadPreferences(SharedPreferences p) {
		prefs = p;
		//jump sensitivity
		jumpTrigger = prefs.getFloat("jumpTrigger", (float)1.5);
		// Values outside 0 to 10 fall back to 1.5; for example, a stored 12 becomes 1.5. The value
		// goes to the GameThread constructor, so it must be loaded before the surface is created.
		if (jumpTrigger < 0 || jumpTrigger > 10) jumpTrigger =(float) 1.5;
	}
	
	public final void setActivity(PlatformActivity act) {
		activity = act;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean returnValue = false;
		switch (keyCode) {
			// System keys are left unhandled and return false, so the platform still acts on them.
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				break;
			default:
				switch (gameThread.gameState) {
					case 0:
			      // In state 0, a key opens the menu only once the introFirstTime preference has
			      // been cleared.
			      if (!prefs.getBoolean("introFirstTime", true)) gameThread.input.pendingOpen = true;
						break;
					case 1:
				  	gameThread.input.moveMainFocus(keyCode);
						break;
					case 2:
						gameThread.input.moveSubFocus(keyCode);
						break;
					case 3: {
						MenuScreen menu = gameThread.input;
						switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_UP:
							case KeyEvent.KEYCODE_DPAD_DOWN:
								// Up and down both put focus on item 3, which center then needs.
								menu.touchedTab = 3;
								break;
							case KeyEvent.KEYCODE_DPAD_LEFT:
								// Left, right and center are ignored while the menu is busy.
								if (!menu.busy) menu.leftRequested = true;
								break;
							case KeyEvent.KEYCODE_DPAD_RIGHT:
								if (!menu.busy) menu.rightRequested = true;
								break;
							case KeyEvent.KEYCODE_DPAD_CENTER:
								//select only acts while focus is on item 3
								if (menu.touchedTab == 3 && !menu.busy) menu.saveRequested = true;
								break;
						}
						break;
					}
					case 5:
					case 9:
						switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_UP:
							case KeyEvent.KEYCODE_DPAD_DOWN:
								// Up and down do nothing and return false; any key not listed
								// makes the player jump.
								break;
							case KeyEvent.KEYCODE_DPAD_LEFT:
								gameThread.moveRight();
								returnValue = true;
								break;
							case KeyEvent.KEYCODE_DPAD_RIGHT:
								gameThread.moveLeft();
								returnValue = true;
								break;
							default:
							  gameThread.jump();
							  returnValue = true;
							  break;
						}
						break;
					case 6:
						gameThread.requestLevelReload();
					  returnValue = true;
						break;
					case 7:
						// Keys skip the intro in state 7 only if the skipIntro preference is set.
						if (prefs.getBoolean("skipIntro", false)) gameThread.introState.skipRequested = true;
						break;
					case 13:
						gameThread.requestRestart();
						break;
				   }
				break;
		}
		return returnValue;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean returnValue = false;
		// Key releases matter only in states 5 and 9, where they clear a movement flag; all other
		// releases return false.
		switch (gameThread.gameState) {
			case 5:
			case 9:
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						gameThread.movingRight = false;
						returnValue = true;
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						gameThread.movingLeft = false;
						returnValue = true;
						break;
				}
				break;
		}
		return returnValue;
	}
	
	@Override
	public synchronized boolean onTouchEvent(MotionEvent motion) {
	  try {
	  	if (gameThread != null) {
	  		gameThread.overlay.onTouch(motion);
	  	}
	  } catch (IllegalArgumentException e) {}
	  return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// The size is taken from the root view, not from this view.
		viewWidth = this.getRootView().getWidth();
		viewHeight = this.getRootView().getHeight();
		// A new GameThread is made each time the surface is created, replacing any earlier one.
		gameThread = new GameThread(this, surfaceHolder, context, new Handler(), jumpTrigger);
		gameThread.overlay = TouchHandler.createFor(gameThread, new ViewTouchListener(this));
		sensorListener = new AccelerometerListener(this);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(
			sensorListener,
      sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
      SensorManager.SENSOR_DELAY_NORMAL
    );

	  // The pending start request is applied only after the thread has been started.
	  gameThread.start();
	  gameThread.setPriority(Thread.MAX_PRIORITY);
	  if (startRequested) {
	  	if (startMode == 5) gameThread.startEpisode(targetX, targetY);
	  	else gameThread.requestOutroReset();
	  }
	  // setupController runs on the activity given through setActivity.
	  if (prefs.getBoolean("onzeemote", false)) activity.setupController();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Stops the thread made in surfaceCreated; a new one is built if the surface comes back.
		gameThread.shutdown();
	}

}
