/*
 * Hosts the game: builds a layout holding the game surface view and a bottom-aligned ad banner,
 * then forwards input to the view's game thread. Key presses, options-menu picks and the
 * controller's button and stick callbacks each act on that thread according to its current
 * gameState. Across a pause, savedMode, savedX and savedY keep the state and level, and onStart
 * turns them into a start request on the view. Preferences read in onCreate set the mute menu
 * label and decide whether setupController, which the view calls once its surface exists, opens
 * the controller connection UI.
 */
package com.renvetor.micronytesdemo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdView;
import com.zeemote.zc.ui.android.ControllerAndroidUi;

public class PlatformActivity extends Activity implements com.zeemote.zc.a.e, com.zeemote.zc.a.f, com.zeemote.zc.a.g {
	/** The application context. */
	public Context appContext;
	/** The game's surface view, created in onCreate. */
	private PlatformView gameView;
	/** True when the saved preferences ask for a Zeemote connection that has not been shown yet. */
	private boolean pendingZeemoteConnect = false;
	/** Used to store the game's save data. */
	SharedPreferences prefs;
	/** The ad displayed at the bottom of the screen. */
	AdView adView;
	/** The game state saved on pause, or -1 if none was saved. */
	private int savedMode = -1;
	/** The episode of the level saved on pause. */
	private int savedX;
	/** The level of the episode saved on pause. */
	private int savedY;
	/** The Zeemote controller, created in setupController. */
	private com.zeemote.zc.m controller;
	/** The Zeemote controller's UI. */
	private ControllerAndroidUi controllerUi;
	/** The listener registered with Tapjoy on resume. */
	private com.tapjoy.t tapjoyListener = new TapjoyPointsListener(this);
	/** Handler for messages posted to the activity. */
	Handler handler = new AdVisibilityHandler(this);

	public final void showAds() {
		 // Returns at once; the work runs on a new thread that is given this activity.
		 new SendZeroMessageThread(this).start();
	}

	@Override
	public final void a(com.zeemote.zc.a.b zeemoteEvent) {
		// Event codes 5 to 7 share one action chosen by game state: jump in states 5 and 9, level
		// reload in 6, restart in 13. Code 8 requests the outro reset in any state. Each branch
		// checks gameThread first, since it stays null until the view's surface has been created.
		switch (zeemoteEvent.a()) {
    	case 5:
    	case 6:
    	case 7:
    		if (gameView.gameThread != null) {
        	switch (gameView.gameThread.gameState) {
        	case 5:
        	case 9:
        		gameView.gameThread.jump();
        		break;
        	case 6:
        		gameView.gameThread.requestLevelReload();
        		break;
        	case 13:
        		gameView.gameThread.requestRestart();
        		break;
        	}
        }
        break;
    	case 8:
    		if (gameView.gameThread != null) gameView.gameThread.requestOutroReset();
    		break;
		}
	}
	
	@Override
	public final void a(com.zeemote.zc.a.h zeemoteEvent) {
		if (gameView.gameThread != null) {
			// Stick movement counts only in states 5 and 9; in any other state the movement flags
			// are left as they were.
			if (   gameView.gameThread.gameState == 5
					|| gameView.gameThread.gameState == 9) 
			{
				// Readings from -50 to 50 inclusive clear both flags, a dead zone. Beyond that,
				// one direction flag is set and the other cleared, so both are never true
				// together.
				int stickX = zeemoteEvent.a();
		    if (stickX < -50) {
		    	gameView.gameThread.movingLeft = false;
		    	gameView.gameThread.movingRight = true;
		    } else if (stickX > 50) {
					gameView.gameThread.movingLeft = true;
					gameView.gameThread.movingRight = false;
		    } else {
					gameView.gameThread.movingLeft = false;
					gameView.gameThread.movingRight = false;
		    }
			}
		}
	}
	
	public final void showToast(String text) {
		// Duration 1 is Toast.LENGTH_LONG.
		Toast toast = Toast.makeText(this, text, 1);
		toast.show();
	}

	public final void hideAds() {
		 new SendEightMessageThread(this).start();
	}

	public final void setupController() {
		// The view calls this from surfaceCreated, after onCreate has read pendingZeemoteConnect
		// from preferences.
		controller = new com.zeemote.zc.m();
		// Each cast picks which overload of a(...) registers this activity, once for each listener
		// interface it implements.
		controller.a((com.zeemote.zc.a.g)this);
		controller.a((com.zeemote.zc.a.e)this);
		controller.a((com.zeemote.zc.a.f)this);
		controllerUi = new ControllerAndroidUi(this, controller);
		// The connection UI opens only once: clearing the flag stops a later surface recreation
		// from opening it again.
		if (pendingZeemoteConnect) {
			controllerUi.a();
			pendingZeemoteConnect = false;
		} 
	}
	
	/**
	 * Called when the configuration changes.  Flags the view when the
	 * navigation is not hidden on the R800 and Z1i models.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // The result is true only when navigationHidden is NAVIGATIONHIDDEN_NO on a matching
	    // model. onStart runs the same check, so the flag is right before any change arrives.
	    gameView.navigationHidden =    newConfig.navigationHidden != Configuration.NAVIGATIONHIDDEN_YES
	    															&& newConfig.navigationHidden != Configuration.NAVIGATIONHIDDEN_UNDEFINED
	    															&& (Build.MODEL.contains("R800") 
	    																	|| Build.MODEL.contains("Z1i"));
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		// The view is created with the application context and no attributes, and is added to the
		// layout before the banner.
		gameView = new PlatformView(appContext, null);
		adView = new AdView(this, com.google.ads.f.a, "YOUR_ADMOB_PUBLISHER_ID");
		RelativeLayout.LayoutParams adLayout = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.FILL_PARENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		// FILL_PARENT width with ALIGN_PARENT_BOTTOM stretches the banner across the bottom edge.
		adLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(adLayout);
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(gameView);
		layout.addView(adView);
		setContentView(layout);
		
		//load saved preferences
		prefs = getPreferences(0);
		if (prefs.getBoolean("onzeemote", false)) pendingZeemoteConnect = true;
		else pendingZeemoteConnect = false;
		// Both loadPreferences and setActivity must run before the surface exists, because
		// surfaceCreated reads prefs and may call setupController on the activity.
		gameView.loadPreferences(prefs);
		gameView.setActivity(this);
									
		//request an ad and begin the init thread
		com.google.ads.c request = new com.google.ads.c();
		adView.a(request);
		hideAds();
		//initialize tapjoy
		com.tapjoy.f.a(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	  super.onCreateOptionsMenu(menu);
		// Item ids 1 to 4 must match the cases in onOptionsItemSelected.
		menu.add(0, 1, 0, R.string.menu_menu).setIcon(android.R.drawable.ic_menu_slideshow);
		menu.add(0, 2, 0, R.string.menu_restart).setIcon(android.R.drawable.ic_menu_rotate);
		// The mute item's label names the action on offer: when the saved "muted" flag is set, it
		// offers music on.
		if (prefs.getBoolean("muted", false)) menu.add(0, 3, 0, R.string.menu_music_on).setIcon(android.R.drawable.ic_lock_silent_mode_off);
		else menu.add(0, 3, 0, R.string.menu_music_off).setIcon(android.R.drawable.ic_lock_silent_mode);
		menu.add(0, 4, 0, R.string.menu_quit).setIcon(android.R.drawable.ic_lock_power_off);
		return true;
	}
	
	@Override
	public void onDestroy() {
		// The ad view is released before the superclass teardown runs.
		adView.a();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// BACK is always consumed. State 0 does nothing, state 1 exits, states 5 and 9
				// request the outro reset unless Alt is held, and every other state requests it
				// too. gameThread is used without a null check, so the surface must already exist.
				switch (gameView.gameThread.gameState) {
					case 0:
						break;
					case 1:
						gameView.gameThread.exitGame();
					 break;
					case 5:
					case 9:
						if (!event.isAltPressed()) {
							gameView.gameThread.requestOutroReset();
						}
						break;
					default:
						gameView.gameThread.requestOutroReset();
				}
				returnValue = true;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Center goes to the view's handler only in states 5 and 9, where it makes the
				// player jump; in other states it returns false.
				switch (gameView.gameThread.gameState) {
					case 5:
					case 9:
						returnValue = gameView.onKeyDown(keyCode, event);
						break;
				}
				break;
		}
		// Keys not handled above return false.
		return returnValue;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  switch (item.getItemId()) {
	    case 1:
	      gameView.gameThread.requestOutroReset();
	    	break;
	    case 2:
	    	// Restart only sets restartPending, and only in states 5 and 6; the game thread acts
	    	// on the flag itself.
	    	switch (gameView.gameThread.gameState) {
		    	case 5:
		    	case 6:
		    	  gameView.gameThread.restartPending = true;
		    	break;
	    	}
	    	break;
	    case 3:
	    	// The item is updated from isMuted after the toggle, so its icon and title follow the
	    	// real mute state.
	    	gameView.gameThread.toggleMute();
	    	if (gameView.gameThread.isMuted()) {
	    		item.setIcon(android.R.drawable.ic_lock_silent_mode_off);
	  	    item.setTitle(R.string.menu_music_on);
	    	} else {
	    		item.setIcon(android.R.drawable.ic_lock_silent_mode);
		      item.setTitle(R.string.menu_music_off);
	    	}
	      break;
	    case 4:
	    	gameView.gameThread.exitGame();
	    	break;
	    default:
	      // Unknown ids return false so the system can handle them.
	      return false;
	  }
	  return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (gameView.gameThread != null) {
			// Example: pausing in state 5 at episode 2 stores savedMode 5, savedX 2 and savedY
			// from profile.mode; onStart then calls requestStartAt(2, savedY).
			savedMode = gameView.gameThread.gameState;
			// The level is kept only for state 5, the only state that restarts in a level in
			// onStart.
			if (gameView.gameThread.gameState == 5)
			{
				savedX = gameView.gameThread.profile.episode;
				savedY = gameView.gameThread.profile.mode;
			}
			//park the game while paused
			gameView.gameThread.gameState = 15;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//reconnect tapjoy and register the listener
		com.tapjoy.f.a();
		com.tapjoy.f.a(tapjoyListener);
		// Only state 1 is restored here; other saved states are handled by the start request that
		// onStart makes.
		if (savedMode == 1) gameView.gameThread.gameState = 1;
	}
	
	@Override 
	protected void onStart() {
		super.onStart();
		// -1 means nothing was saved, as on first launch, so no start request is made.
		if (savedMode != -1) {
			if (savedMode == 5) gameView.requestStartAt(savedX, savedY);
			else gameView.requestStart();
		}
		gameView.navigationHidden =    getResources().getConfiguration().navigationHidden != Configuration.NAVIGATIONHIDDEN_YES
																&& getResources().getConfiguration().navigationHidden != Configuration.NAVIGATIONHIDDEN_UNDEFINED
																&& (Build.MODEL.contains("R800") 
																		|| Build.MODEL.contains("Z1i"));
	}
	
	@Override 
	protected void onStop() {
		super.onStop();
		if (gameView.gameThread != null) {
			// Music stops here on stop, not on pause.
			gameView.gameThread.stopMusic();
		}
	}

}
