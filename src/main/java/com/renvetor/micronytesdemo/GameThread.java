/*
 * Runs the game loop on its own thread: run() paces frames to about 33 ms, locks the surface
 * canvas and switches on gameState to draw the splash, menus, cutscenes, loading screens,
 * tutorial, levels, results and endings. Most start methods recycle the previous screen's bitmaps
 * in assets, load the next ones and set gameState. Touch, drag and sensor handlers mostly set
 * flags or player fields that the loop reads on its next frame. In play, each frame draws the
 * world around cameraX/cameraY, then steps the player state machine and the objects in stats
 * against the tile map, sharing scratch fields such as the probes, scrollStepX/Y and loopIndex.
 */
package com.renvetor.micronytesdemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorEvent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.FloatMath;
import android.view.SurfaceHolder;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

// Game loop thread: splash, menus, cutscenes, level loading, physics and rendering
final class GameThread extends Thread {

    /**
     * How far the level background bitmap overhangs the view, as background size minus view size.
     * startLevel sets these, and the parallax draw in gameState 5 shifts the background by up to
     * this many pixels.
     */
    int scrollRangeX;
    int scrollRangeY;
    /**
     * Largest camera offset in pixels: rowCount times tileSize minus the view width, and
     * columnCount times tileSize minus the view height. Example: a 40-tile-wide map at tileSize 66
     * on an 800 px view gives 2640 - 800 = 1840.
     */
    int mapPixelWidth;
    int mapPixelHeight;

    /**
     * Tile column and row that contain cameraX/cameraY; drawTiles recomputes them each time it
     * draws.
     */
    int cameraCellX;
    int cameraCellY;

    /**
     * Pixel offset of the first drawn tile column and row, always in the range (-tileSize, 0]; see
     * drawTiles for a worked example.
     */
    float cameraFracX;
    float cameraFracY;

    /**
     * Scratch indices shared by several methods. Each loop resets loopIndex itself, and reuse
     * works only because none of those loops calls another method that also loops over loopIndex.
     * drawX is the running x of the HUD digits.
     */
    private int loopIndex;
    private int rowIndex;
    private int drawX;

    /**
     * Loader whose progress and finished flag drive the loading screens of gameState 4 and 8.
     * progress is scaled by viewWidth / 100, so a value of 100 spans the full width. Each start
     * method that enters those states replaces it.
     */
    private ProgressLoader transition;

    /**
     * Progress store built from prefs; supplies level resources, episode and mode, best times,
     * thresholds and the three key flags used by the results screen.
     */
    Timer profile;
    /**
     * Tile map of the current level or tutorial; releaseLevel sets it to null until the next
     * GameBoard is built.
     */
    GameBoard level;

    /**
     * World-pixel position of the view's top-left corner, clamped each play frame to the range
     * from 0 to map size minus view size.
     */
    float cameraX;
    float cameraY;

    /**
     * Held-direction flags set by moveLeft/moveRight and cleared by onTouchDown. movingLeft pushes
     * offsetY negative, which increases x, and movingRight pushes it positive, which decreases x.
     */
    boolean movingLeft;
    boolean movingRight;

    /**
     * Per-frame displacement in pixels, a velocity times tileSize. updatePlayer recomputes both at
     * its start; updateMovingPlatforms and updateDrops overwrite them afterwards, which does not
     * carry into the next physics tick.
     */
    float scrollStepX;
    float scrollStepY;

    /**
     * Owning view: supplies the view size, prefs, sensor manager and listener, activity, and the
     * hasSdk5 and navigationHidden flags read throughout.
     */
    final PlatformView platform;

    TouchHandler overlay = null;

    /**
     * Last accelerometer readings, kept by onSensorChanged so the next event can be compared
     * against them.
     */
    public float sensorX = 0.0F;
    public float sensorY = 0.0F;
    public float sensorZ = 0.0F;
    /**
     * Largest single difference accepted by addShake since the last reset; onSensorChanged resets
     * it to 0 after 200 ms without a new maximum.
     */
    public float shakeAccum = 0.0F;

    public float tiltOffsetX = -7.5F;
    public float tiltOffsetY = -7.5F;

    /**
     * Scratch tile coordinates for collision probes, repositioned with setPosition on every use so
     * no Coordinate is allocated per probe. The ...Left side and feet probes sit at x +
     * rightOffset and the ...Right ones at x + leftPad; BottomLeft and BottomRight sample the row
     * above the body after the current step.
     */
    private Coordinate probeBottomRight = new Coordinate(0.0F, 0.0F);
    private Coordinate probeBottomLeft = new Coordinate(0.0F, 0.0F);
    private Coordinate probeTopLeft = new Coordinate(0.0F, 0.0F);
    private Coordinate probeLowerLeft = new Coordinate(0.0F, 0.0F);
    private Coordinate probeFeetLeft = new Coordinate(0.0F, 0.0F);
    private Coordinate probeFeetRight = new Coordinate(0.0F, 0.0F);
    private Coordinate probeTopRight = new Coordinate(0.0F, 0.0F);
    private Coordinate probeLowerRight = new Coordinate(0.0F, 0.0F);
    /**
     * General scratch cell used by drawTiles, projectiles, drops and floaters.
     */
    private Coordinate probeCell = new Coordinate(0.0F, 0.0F);

    /**
     * Checked after each frame; when set while gameState is 5 or 6, restartLevel reloads the level
     * from profile.getRetryMapRes().
     */
    boolean restartPending = false;

    /**
     * Helpers built lazily by initManagers: only a null field is replaced. The run-loop reset
     * nulls input so a fresh MenuScreen is built, while the other helpers survive. introState is
     * created by startIntro instead.
     */
    public PaintSettings introScreen = null;
    public GameAssets assets = null;
    public Stats stats = null;
    public MenuScreen input = null;
    public SplashPaints paints = null;
    public IntroState introState = null;
    public HighlightPaints overlayState = null;
    public ShadowPaint menuPaints = null;
    public TouchLayout touchControls = null;
    public ScreenLayout dpadControls = null;
    /**
     * Per-run cutscene state that startOutro creates for gameState 11 and 12 respectively.
     */
    private FloatingTextAlt outroGoodState = null;
    private FloatingText outroBadState = null;

    /**
     * Accelerometer change that counts as a shake in play; startOptions also uses it to place the
     * slider.
     */
    float shakeThreshold;

    SurfaceHolder surfaceHolder;
    Context context;
    Handler handler;

    /**
     * Half the view size in pixels; halfWidth also splits touches into left and right halves
     * during play.
     */
    public int halfWidth;
    public int halfHeight;

    /**
     * tileSize is a twelfth of the view width, so 12 columns fit across; rowsVisible is how many
     * whole tiles fit vertically. Example: an 800 x 480 view gives tileSize 66, halfTile 33 and
     * rowsVisible 7.
     */
    final int tileSize;
    final int halfTile;
    final int rowsVisible;

    Random random;

    /**
     * Holds mainPlayer and secondPlayer. Its playing flag is false while mainPlayer is the active
     * one and true once a start method switches to secondPlayer, and toggleMute reads it to choose
     * which player to resume.
     */
    private MusicPlayer music;

    Resources resources;

    /**
     * Set by requestOutroReset or when the last life is spent; the run loop then tears everything
     * down and returns to the main menu.
     */
    private boolean resetPending;

    /**
     * Control scheme chosen once in the constructor. usesRightSide is true exactly when all four
     * mode flags are false; in that mode touches split the screen into halves and accelerometer
     * shakes jump.
     */
    public boolean usesRightSide;
    public boolean dpadMode;
    public boolean onscreenMode;
    public boolean zeemoteMode;
    public boolean keyboardMode;

    /**
     * Screen state read by run() each frame: 0 splash, 1 main menu, 2 level grid, 3 controls
     * screen, 4 level loading, 5 level play, 6 results, 7 intro, 8 tutorial loading, 9 tutorial,
     * 10 tutorial end, 11 and 12 the two endings chosen by profile.isWon(), 13 episode card, 14
     * stop, 15 reset in progress.
     */
    public int gameState;

    // Initializes core systems: music playback, control modes, bitmap loading, menu assets
    public GameThread(PlatformView platformView, SurfaceHolder surfaceHolder, Context context, Handler handler, float threshold) {
        // Order matters: tileSize and the other sizes must be set before initManagers, which hands
        // tileSize and the view size to GameAssets, and assets must exist before the menu bitmaps
        // below are stored in it.
        platform = platformView;
        shakeThreshold = threshold;
        this.surfaceHolder = surfaceHolder;
        this.context = context;
        this.handler = handler;
        halfWidth = platformView.viewWidth / 2;
        halfHeight = platformView.viewHeight / 2;
        // Integer division: an 800 px wide view gives tileSize 66, so the 12 columns cover 792 px.
        tileSize = platformView.viewWidth / 12;
        halfTile = tileSize / 2;
        rowsVisible = platformView.viewHeight / tileSize;
        random = new Random();
        music = new MusicPlayer(this.context, platformView.prefs);
        resources = platformView.getResources();
        initManagers();
        resetPending = false;

        // Preferences are tested in a fixed priority order and the first true one wins. Every
        // branch assigns all five flags, so exactly one mode flag or usesRightSide ends up true.
        if (platformView.prefs.getBoolean("ongg", false)) {
            usesRightSide = true;
            dpadMode = false;
            onscreenMode = false;
            zeemoteMode = false;
            keyboardMode = false;
        } else if (platformView.prefs.getBoolean("onzeemote", false)) {
            if (platformView.hasSdk5) {
                zeemoteMode = true;
                usesRightSide = false;
            } else {
                zeemoteMode = false;
                usesRightSide = true;
            }
            dpadMode = false;
            onscreenMode = false;
            keyboardMode = false;
        } else if (platformView.prefs.getBoolean("onkeyboard", false)) {
            keyboardMode = true;
            usesRightSide = false;
            dpadMode = false;
            onscreenMode = false;
            zeemoteMode = false;
        } else if (platformView.prefs.getBoolean("onscreencontrols", false)) {
            if (platformView.hasSdk5) {
                onscreenMode = true;
                usesRightSide = false;
            } else {
                onscreenMode = false;
                usesRightSide = true;
            }
            dpadMode = false;
            zeemoteMode = false;
            keyboardMode = false;
        } else {
            if (platformView.hasSdk5) {
                dpadMode = true;
                usesRightSide = false;
            } else {
                dpadMode = false;
                usesRightSide = true;
            }
            onscreenMode = false;
            zeemoteMode = false;
            keyboardMode = false;
        }
        // Splash logo at three quarters of the view height; the run loop later swaps it for a
        // smaller second logo and recycles it when gameState 0 ends.
        assets.logoBitmap = BitmapLoader.loadScaledBitmap(resources, R.drawable.logo, platform.viewHeight * 3 / 4);
        assets.backdrop = BitmapLoader.loadBackdrop(resources, platform.viewWidth, platform.viewHeight);
        // One of two backdrop pairs is picked at random, one layer plain and the other blurred, in
        // either order. startMainMenu repeats this choice each time the menu opens.
        if (random.nextInt(2) == 0) {
            assets.layerOneOrPanel = BitmapLoader.loadBitmap(resources, R.drawable.menu_layer_1_neat, platform.viewWidth, platform.viewHeight);
            assets.layerTwoOrNoMultitouch = BitmapLoader.loadBlurBitmap(resources, R.drawable.menu_layer_2_blur, platform.viewWidth, platform.viewHeight);
        } else {
            assets.layerOneOrPanel = BitmapLoader.loadBlurBitmap(resources, R.drawable.menu_layer_1_blur, platform.viewWidth, platform.viewHeight);
            assets.layerTwoOrNoMultitouch = BitmapLoader.loadBitmap(resources, R.drawable.menu_layer_2_neat, platform.viewWidth, platform.viewHeight);
        }
        // Menu images are scaled to fractions of the view height: 16% for the title, 9% for each
        // entry and 12% for the last two pairs of buttons. startMainMenu reloads the same set.
        assets.menuTitle = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_micronytes, platform.viewHeight * 16 / 100);
        assets.menuNewGame = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_new_game, platform.viewHeight * 9 / 100);
        assets.menuNewGameHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_new_game_h, platform.viewHeight * 9 / 100);
        assets.menuSelectLevel = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_selectlevel, platform.viewHeight * 9 / 100);
        assets.menuSelectLevelHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_selectlevel_h, platform.viewHeight * 9 / 100);
        assets.menuControls = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_controls, platform.viewHeight * 9 / 100);
        assets.menuControlsHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_controls_h, platform.viewHeight * 9 / 100);
        assets.menuGetLives = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_get_lives, platform.viewHeight * 9 / 100);
        assets.menuGetLivesHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_get_lives_h, platform.viewHeight * 9 / 100);
        assets.menuQuit = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_quit, platform.viewHeight * 9 / 100);
        assets.menuQuitHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_quit_h, platform.viewHeight * 9 / 100);
        assets.menuFacebook = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_facebook, platform.viewHeight * 12 / 100);
        assets.menuFacebookHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_facebook_h, platform.viewHeight * 12 / 100);
        assets.menuTwitter = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_twitter, platform.viewHeight * 12 / 100);
        assets.menuTwitterHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_twitter_h, platform.viewHeight * 12 / 100);
        // playing false marks mainPlayer as active for toggleMute. The old player is released
        // before the field is replaced so its native player is freed, and playback starts only
        // while the muted preference is off.
        music.playing = false;
        music.currentMusicRes = R.raw.apognosi;
        music.mainPlayer.release();
        music.mainPlayer = MediaPlayer.create(music.context, music.currentMusicRes);
        if (!music.prefs.getBoolean("muted", false)) {
            music.mainPlayer.start();
        }
        // Starts at the splash; run() measures the 14.5 s splash timeout from its own start time.
        gameState = 0;
    }

    /**
     * Places or resets the player and the per-attempt objects of the current level. loadLevelMusic
     * calls it on load and updatePlayer player state 10 on respawn. Because items and pickups are
     * rebuilt from the map, a respawn brings collected pickups back and sets collected to 0, while
     * bouncers, hazards, flyers, walkers and the boss are not touched here.
     */
    private void startLevel() {
        // Both ranges feed the parallax formula in gameState 5 and must be set before the first
        // play frame.
        scrollRangeX = level.getBackground().getWidth() - platform.viewWidth;
        scrollRangeY = level.getBackground().getHeight() - platform.viewHeight;
        // rowCount serves as the map width in cells and columnCount as the height, matching
        // cells[column][row] below.
        mapPixelWidth = level.rowCount * tileSize - platform.viewWidth;
        mapPixelHeight = level.columnCount * tileSize - platform.viewHeight;
        movingLeft = false;
        movingRight = false;

        GameBoard board = level;
        // Each 'w' cell becomes a block and is marked walkable again. updateBlocks clears that
        // flag while a block is in state 2, so on respawn this loop restores those cells.
        List list = new LinkedList<>();
        for (int row = 0; row < board.columnCount; row++) {
            for (int column = 0; column < board.rowCount; column++) {
                if (board.cells[column][row] == 'w') {
                    list.add(new Coordinate(column, row));
                    board.walkable[column][row] = true;
                }
            }
        }

        spawnItems(list);
        spawnPickups(level.findHoles());
        // totalItems is taken after spawnPickups, so the level-end check collected == totalItems
        // compares against the pickups of the latest attempt.
        stats.totalItems = stats.pickups.size();
        stats.collected = 0;

        // The player is created once per Stats; later calls only reset motion and flags and place
        // it at the start cell, lifted by a tenth of a tile (6 px at tileSize 66, integer
        // division).
        if (stats.player == null) {
            // A new player takes its life count from the lives preference, defaulting to 1.
            stats.player = new PlayerSprite(new Coordinate(level.startCell.x * tileSize, level.startCell.y * tileSize - tileSize / 10), assets.wallFrames, tileSize, platform.prefs.getInt("lives", 1));
        } else {
            stats.player.jumping = false;
            stats.player.falling = false;
            stats.player.state = 1;
            stats.player.alive = true;
            stats.player.position.x = level.startCell.x * tileSize;
            stats.player.position.y = level.startCell.y * tileSize - tileSize / 10;
            stats.player.offsetY = 0.0F;
            stats.player.offsetX = 0.0F;
        }
        stats.inputLocked = false;
        // saveLives stores the current count and rebuilds the digit bitmaps drawn in the HUD.
        saveLives();
        // Level time is measured from here, so a respawn restarts the clock.
        stats.levelStartTime = System.currentTimeMillis();
    }

    /**
     * Resolves player state 7 with the probes updatePlayer has just set. Landing needs a blocked
     * feet probe while moving down; otherwise a blocked head probe flips vertical speed and snaps
     * y to its row, a blocked side flips horizontal speed and snaps x, and with nothing in the way
     * the player moves by scrollStepX/scrollStepY under gravity of 0.02 per frame, capped at -1.0.
     */
    private void resolveFall() {
        // Read as: land only when at least one feet probe is blocked and offsetX is below 0. A
        // rising player passes on to the other checks even with a blocked cell under its feet.
        if (!level.isWalkable(probeFeetRight) && !level.isWalkable(probeFeetLeft) || !(stats.player.offsetX < 0.0F)) {
            if (!level.isWalkable(probeBottomRight) && !level.isWalkable(probeBottomLeft)) {
                // A single blocked probe on the x + rightOffset side counts as a hit here, while
                // the x + leftPad side on the next line needs both of its probes blocked.
                if (!level.isWalkable(probeLowerLeft) && !level.isWalkable(probeTopLeft)) {
                    if (level.isWalkable(probeLowerRight) && level.isWalkable(probeTopRight)) {
                        stats.player.offsetY = stats.player.offsetY * -1.0F;
                        stats.player.offsetX -= 0.02F;
                        if (stats.player.offsetX < -1.0F) {
                            stats.player.offsetX = -1.0F;
                        }
                        // Snaps x into its current tile column at rightOffset, the same snap
                        // updatePlayer uses for a wall on the x + leftPad side.
                        stats.player.position.x = (int) (stats.player.position.x / tileSize) * tileSize + stats.player.rightOffset;
                    } else {
                        // Nothing blocked: move by this frame's step and apply gravity.
                        stats.player.position.x -= scrollStepX;
                        stats.player.position.y -= scrollStepY;
                        stats.player.offsetX -= 0.02F;
                        if (stats.player.offsetX < -1.0F) {
                            stats.player.offsetX = -1.0F;
                        }
                    }
                } else {
                    stats.player.offsetY = stats.player.offsetY * -1.0F;
                    stats.player.offsetX -= 0.02F;
                    if (stats.player.offsetX < -1.0F) {
                        stats.player.offsetX = -1.0F;
                    }
                    // Wall on the x + rightOffset side: horizontal speed reverses and x snaps into
                    // its column at leftPad - 1.
                    stats.player.position.x = (int) (stats.player.position.x / tileSize) * tileSize + stats.player.leftPad - 1;
                }
            } else {
                // Head hit: vertical speed flips sign, so a rising player starts descending at the
                // same speed, and y is floored to the top of its row.
                stats.player.offsetX = -stats.player.offsetX;
                stats.player.position.y = (int) (stats.player.position.y / tileSize) * tileSize;
            }
        } else {
            // jumping is set by a projectile hit before player state 7, so that path lands in
            // state 13; any other path lands in state 8. Neither state has a branch in
            // updatePlayer.
            if (stats.player.jumping) {
                stats.player.state = 13;
            } else {
                stats.player.state = 8;
            }
            stats.player.position.y = (int) (stats.player.position.y / tileSize) * tileSize;
        }
    }

    // Per-frame physics tick: movement state machine with tile collision probes
    private void updatePlayer() {
        // Velocities are in tiles per frame: offsetY is horizontal and offsetX vertical, applied
        // as x -= scrollStepX and y -= scrollStepY. Positive offsetX rises and negative offsetY
        // moves toward larger x. Example at tileSize 66: offsetY -0.18 moves x by +11.88 px per
        // frame.
        scrollStepX = stats.player.offsetY * tileSize;
        scrollStepY = stats.player.offsetX * tileSize;
        // level.isWalkable is treated as blocked throughout: true under the feet ends a fall, true
        // beside the body stops sideways motion, true above the head ends a rise.
        switch (stats.player.state) {
            // Player state 1, standing: side probes sample the cells the two body edges reach
            // after this frame's step, at the top and bottom body rows; feet probes sample the row
            // just below the body.
            case 1:
                probeTopLeft.setPosition((stats.player.position.x + stats.player.rightOffset - scrollStepX) / tileSize, stats.player.position.y / tileSize);
                probeLowerLeft.setPosition((stats.player.position.x + stats.player.rightOffset - scrollStepX) / tileSize, (stats.player.position.y + stats.player.size - 1.0F) / tileSize);
                probeTopRight.setPosition((stats.player.position.x + stats.player.leftPad - scrollStepX) / tileSize, stats.player.position.y / tileSize);
                probeLowerRight.setPosition((stats.player.position.x + stats.player.leftPad - scrollStepX) / tileSize, (stats.player.position.y + stats.player.size - 1.0F) / tileSize);
                probeFeetLeft.setPosition((stats.player.position.x + stats.player.rightOffset) / tileSize, (stats.player.position.y + stats.player.size) / tileSize);
                probeFeetRight.setPosition((stats.player.position.x + stats.player.leftPad) / tileSize, (stats.player.position.y + stats.player.size) / tileSize);
                // The sideways move is applied only when neither edge is blocked. It uses the
                // speed from before this frame's acceleration, so input shows up one frame later.
                if (!level.isWalkable(probeTopLeft) && !level.isWalkable(probeLowerLeft)) {
                    if (!level.isWalkable(probeTopRight) && !level.isWalkable(probeLowerRight)) {
                        // Acceleration is 0.05 per frame up to 0.18: from rest the cap is reached
                        // on the fourth frame (0.05, 0.10, 0.15, then 0.18). With no direction
                        // held, ground speed drops straight to zero.
                        if (movingLeft) {
                            stats.player.position.x -= scrollStepX;
                            stats.player.offsetY -= 0.05F;
                            if (stats.player.offsetY < -0.18F) {
                                stats.player.offsetY = -0.18F;
                            }
                        } else if (movingRight) {
                            stats.player.position.x -= scrollStepX;
                            stats.player.offsetY += 0.05F;
                            if (stats.player.offsetY > 0.18F) {
                                stats.player.offsetY = 0.18F;
                            }
                        } else {
                            stats.player.offsetY = 0.0F;
                        }
                    } else {
                        // Wall on the x + leftPad side: x snaps into its current column at
                        // rightOffset, and speed is kept only while movingRight, the flag that
                        // pushes toward that wall, stays set.
                        stats.player.position.x = (int) (stats.player.position.x / tileSize) * tileSize + stats.player.rightOffset;
                        if (!movingRight) {
                            stats.player.offsetY = 0.0F;
                        }
                    }
                } else {
                    // Wall on the x + rightOffset side: the mirror snap at leftPad - 1, keeping
                    // speed only while movingLeft is held.
                    stats.player.position.x = (int) (stats.player.position.x / tileSize) * tileSize + stats.player.leftPad - 1;
                    if (!movingLeft) {
                        stats.player.offsetY = 0.0F;
                    }
                }
                // No support under either foot: start falling with a small downward speed.
                if (!level.isWalkable(probeFeetRight) && !level.isWalkable(probeFeetLeft)) {
                    stats.player.offsetX = -0.02F;
                    stats.player.state = 3;
                }
                break;

            // Player state 2, rising after a jump or bounce: head probes sample the row reached
            // after this step, side probes the cells beside the top and bottom of the body.
            case 2:
                probeBottomLeft.setPosition((stats.player.position.x + stats.player.leftPad) / tileSize, (stats.player.position.y - scrollStepY) / tileSize);
                probeBottomRight.setPosition((stats.player.position.x + stats.player.rightOffset) / tileSize, (stats.player.position.y - scrollStepY) / tileSize);
                probeTopLeft.setPosition((stats.player.position.x + stats.player.rightOffset - scrollStepX) / tileSize, stats.player.position.y / tileSize);
                probeLowerLeft.setPosition((stats.player.position.x + stats.player.rightOffset - scrollStepX) / tileSize, (stats.player.position.y + stats.player.size - 1.0F) / tileSize);
                probeTopRight.setPosition((stats.player.position.x + stats.player.leftPad - scrollStepX) / tileSize, stats.player.position.y / tileSize);
                probeLowerRight.setPosition((stats.player.position.x + stats.player.leftPad - scrollStepX) / tileSize, (stats.player.position.y + stats.player.size - 1.0F) / tileSize);
                // Keeps rising only while offsetX is positive and both head probes are clear.
                // Gravity removes 0.02 per frame: a jump at 0.25 turns down after 13 frames,
                // having risen 0.25 + 0.23 + ... + 0.01 = 1.69 tiles.
                if (!(stats.player.offsetX <= 0.0F) && !level.isWalkable(probeBottomRight) && !level.isWalkable(probeBottomLeft)) {
                    if (!level.isWalkable(probeLowerLeft) && !level.isWalkable(probeTopLeft)) {
                        if (!level.isWalkable(probeLowerRight) && !level.isWalkable(probeTopRight)) {
                            stats.player.position.x -= scrollStepX;
                            stats.player.position.y -= scrollStepY;
                            stats.player.offsetX -= 0.02F;
                            // Air control: the same 0.05 acceleration and 0.18 cap as on the
                            // ground, but with no direction held speed decays by 0.007 per frame,
                            // so 0.18 takes 26 frames to reach zero.
                            if (movingLeft) {
                                stats.player.offsetY -= 0.05F;
                                if (stats.player.offsetY < -0.18F) {
                                    stats.player.offsetY = -0.18F;
                                }
                            } else if (movingRight) {
                                stats.player.offsetY += 0.05F;
                                if (stats.player.offsetY > 0.18F) {
                                    stats.player.offsetY = 0.18F;
                                }
                            } else if (stats.player.offsetY > 0.0F) {
                                stats.player.offsetY -= 0.007F;
                                if (stats.player.offsetY < 0.0F) {
                                    stats.player.offsetY = 0.0F;
                                }
                            } else if (stats.player.offsetY < 0.0F) {
                                stats.player.offsetY += 0.007F;
                                if (stats.player.offsetY > 0.0F) {
                                    stats.player.offsetY = 0.0F;
                                }
                            }
                            // Apex reached: hand over to the falling state.
                            if (stats.player.offsetX <= 0.0F) {
                                stats.player.state = 3;
                            }
                        } else {
                            // One side blocked while rising: keep climbing vertically and snap x
                            // against that side; horizontal speed is left as it is.
                            stats.player.position.y -= scrollStepY;
                            stats.player.offsetX -= 0.02F;
                            stats.player.position.x = (int) (stats.player.position.x / tileSize) * tileSize + stats.player.rightOffset;
                        }
                    } else {
                        stats.player.position.y -= scrollStepY;
                        stats.player.offsetX -= 0.02F;
                        stats.player.position.x = (int) (stats.player.position.x / tileSize) * tileSize + stats.player.leftPad - 1;
                    }
                } else {
                    // Head blocked or upward speed spent: fall from rest. The y snap to the top of
                    // the current row applies only for a head hit.
                    stats.player.state = 3;
                    stats.player.offsetX = 0.0F;
                    if (level.isWalkable(probeBottomRight) || level.isWalkable(probeBottomLeft)) {
                        stats.player.position.y = (int) (stats.player.position.y / tileSize) * tileSize;
                    }
                }
                break;

            // Player state 3, falling: feet probes look at the row reached after this step (y +
            // size - scrollStepY, with scrollStepY zero or negative here); side probes sample two
            // body heights, centerLeft and centerRight.
            case 3:
                probeFeetLeft.setPosition((stats.player.position.x + stats.player.rightOffset) / tileSize, (stats.player.position.y + stats.player.size - scrollStepY) / tileSize);
                probeFeetRight.setPosition((stats.player.position.x + stats.player.leftPad) / tileSize, (stats.player.position.y + stats.player.size - scrollStepY) / tileSize);
                probeTopLeft.setPosition((stats.player.position.x + stats.player.rightOffset - scrollStepX) / tileSize, (stats.player.position.y + stats.player.centerLeft) / tileSize);
                probeLowerLeft.setPosition((stats.player.position.x + stats.player.rightOffset - scrollStepX) / tileSize, (stats.player.position.y + stats.player.centerRight) / tileSize);
                probeTopRight.setPosition((stats.player.position.x + stats.player.leftPad - scrollStepX) / tileSize, (stats.player.position.y + stats.player.centerLeft) / tileSize);
                probeLowerRight.setPosition((stats.player.position.x + stats.player.leftPad - scrollStepX) / tileSize, (stats.player.position.y + stats.player.centerRight) / tileSize);
                // Both probes on one side blocked: the player clings to that wall, state 4 for the
                // x + rightOffset side and state 5 for the x + leftPad side, starting at a slow
                // -0.02.
                if (level.isWalkable(probeLowerLeft) && level.isWalkable(probeTopLeft)) {
                    stats.player.state = 4;
                    stats.player.offsetX = -0.02F;
                    stats.player.position.x = (int) (stats.player.position.x / tileSize) * tileSize + stats.player.leftPad - 1;
                } else if (level.isWalkable(probeLowerRight) && level.isWalkable(probeTopRight)) {
                    stats.player.state = 5;
                    stats.player.offsetX = -0.02F;
                    stats.player.position.x = (int) (stats.player.position.x / tileSize) * tileSize + stats.player.rightOffset;
                } else if (!level.isWalkable(probeFeetRight) && !level.isWalkable(probeFeetLeft)) {
                    if (!level.isWalkable(probeLowerLeft) && !level.isWalkable(probeTopLeft)) {
                        if (!level.isWalkable(probeLowerRight) && !level.isWalkable(probeTopRight)) {
                            stats.player.position.x -= scrollStepX;
                            stats.player.position.y -= scrollStepY;
                            stats.player.offsetX -= 0.02F;
                            if (stats.player.offsetX < -0.55F) {
                                stats.player.state = 6;
                                stats.player.falling = true;
                            }
                            if (movingLeft) {
                                stats.player.offsetY -= 0.05F;
                                if (stats.player.offsetY < -0.18F) {
                                    stats.player.offsetY = -0.18F;
                                }
                            } else if (movingRight) {
                                stats.player.offsetY += 0.05F;
                                if (stats.player.offsetY > 0.18F) {
                                    stats.player.offsetY = 0.18F;
                                }
                            } else if (stats.player.offsetY > 0.0F) {
                                stats.player.offsetY -= 0.007F;
                                if (stats.player.offsetY < 0.0F) {
                                    stats.player.offsetY = 0.0F;
                                }
                            } else if (stats.player.offsetY < 0.0F) {
                                stats.player.offsetY += 0.007F;
                                if (stats.player.offsetY > 0.0F) {
                                    stats.player.offsetY = 0.0F;
                                }
                            }
                        } else {
                            // Only one of a side's two probes blocked: slide down that side with
                            // no horizontal speed, snapped as for a full hit.
                            stats.player.position.y -= scrollStepY;
                            stats.player.offsetX -= 0.02F;
                            stats.player.offsetY = 0.0F;
                            stats.player.position.x = (int) (stats.player.position.x / tileSize) * tileSize + stats.player.rightOffset;
                        }
                    } else {
                        stats.player.position.y -= scrollStepY;
                        stats.player.offsetX -= 0.02F;
                        stats.player.offsetY = 0.0F;
                        stats.player.position.x = (int) (stats.player.position.x / tileSize) * tileSize + stats.player.leftPad - 1;
                    }
                } else {
                    // Landing: y moves to the next row boundary below. If the body's top row at
                    // that y is blocked, y steps back up one tile so the player does not end
                    // inside a solid cell.
                    stats.player.state = 1;
                    stats.player.offsetX = 0.0F;
                    stats.player.position.y = (int) (stats.player.position.y / tileSize + 1.0F) * tileSize;
                    probeFeetLeft.setPosition((stats.player.position.x + stats.player.rightOffset) / tileSize, stats.player.position.y / tileSize);
                    probeFeetRight.setPosition((stats.player.position.x + stats.player.leftPad) / tileSize, stats.player.position.y / tileSize);
                    if (level.isWalkable(probeFeetLeft) || level.isWalkable(probeFeetRight)) {
                        stats.player.position.y -= (float) tileSize;
                    }
                }
                break;

            // Player state 4, on a wall at the x + rightOffset side: side probes sit one pixel
            // past that edge so contact is tested without overlapping the wall.
            case 4:
                probeFeetLeft.setPosition((stats.player.position.x + stats.player.rightOffset) / tileSize, (stats.player.position.y + stats.player.size - scrollStepY) / tileSize);
                probeFeetRight.setPosition((stats.player.position.x + stats.player.leftPad) / tileSize, (stats.player.position.y + stats.player.size - scrollStepY) / tileSize);
                probeTopLeft.setPosition((stats.player.position.x + stats.player.rightOffset + 1.0F) / tileSize, (stats.player.position.y + stats.player.centerLeft) / tileSize);
                probeLowerLeft.setPosition((stats.player.position.x + stats.player.rightOffset + 1.0F) / tileSize, (stats.player.position.y + stats.player.centerRight) / tileSize);
                // Airborne with the wall still there: slide with gravity 0.004 per frame, so from
                // -0.02 it takes 133 frames (about 4.4 s) to pass -0.55 and drop into state 6.
                // Holding movingRight, which pushes away from this wall, lets go into state 3 at
                // speed 0.05.
                if (!level.isWalkable(probeFeetRight) && !level.isWalkable(probeFeetLeft)) {
                    if (level.isWalkable(probeTopLeft) && level.isWalkable(probeLowerLeft)) {
                        stats.player.position.y -= scrollStepY;
                        stats.player.offsetX -= 0.004F;
                        if (stats.player.offsetX < -0.55F) {
                            stats.player.state = 6;
                        }
                        if (movingRight) {
                            stats.player.state = 3;
                            stats.player.offsetY = 0.05F;
                        } else {
                            stats.player.offsetY = 0.0F;
                        }
                    } else {
                        // The wall has ended: fall normally, and movingRight adds acceleration
                        // away from where it was.
                        stats.player.state = 3;
                        if (movingRight) {
                            stats.player.offsetY += 0.05F;
                            if (stats.player.offsetY > 0.18F) {
                                stats.player.offsetY = 0.18F;
                            }
                        }
                    }
                } else {
                    // Feet blocked: stand again, with y snapped to the next row boundary.
                    stats.player.state = 1;
                    stats.player.offsetX = 0.0F;
                    stats.player.position.y = (int) (stats.player.position.y / tileSize + 1.0F) * tileSize;
                }
                break;

            // Player state 5 mirrors state 4 for a wall on the x + leftPad side, probing one pixel
            // beyond that edge, and movingLeft lets go. Its landing branch leaves y unchanged.
            case 5:
                probeFeetLeft.setPosition((stats.player.position.x + stats.player.rightOffset) / tileSize, (stats.player.position.y + stats.player.size - scrollStepY) / tileSize);
                probeFeetRight.setPosition((stats.player.position.x + stats.player.leftPad) / tileSize, (stats.player.position.y + stats.player.size - scrollStepY) / tileSize);
                probeTopRight.setPosition((stats.player.position.x + stats.player.leftPad - 1.0F) / tileSize, (stats.player.position.y + stats.player.centerLeft) / tileSize);
                probeLowerRight.setPosition((stats.player.position.x + stats.player.leftPad - 1.0F) / tileSize, (stats.player.position.y + stats.player.centerRight) / tileSize);
                if (!level.isWalkable(probeFeetRight) && !level.isWalkable(probeFeetLeft)) {
                    if (level.isWalkable(probeTopRight) && level.isWalkable(probeLowerRight)) {
                        stats.player.position.y -= scrollStepY;
                        stats.player.offsetX -= 0.004F;
                        if (stats.player.offsetX < -0.55F) {
                            stats.player.state = 6;
                        }
                        if (movingLeft) {
                            stats.player.state = 3;
                            stats.player.offsetY = -0.05F;
                        } else {
                            stats.player.offsetY = 0.0F;
                        }
                    } else {
                        stats.player.state = 3;
                        if (movingLeft) {
                            stats.player.offsetY -= 0.05F;
                            if (stats.player.offsetY < -0.18F) {
                                stats.player.offsetY = -0.18F;
                            }
                        }
                    }
                } else {
                    stats.player.state = 1;
                    stats.player.offsetX = 0.0F;
                }
                break;

            // Player state 6, fast fall: feet probes test the row just below the current body
            // rather than the next step. A wall contact reflects horizontal speed and snaps x;
            // vertical speed is capped at -1.0 tile per frame, or -0.99 after a hit on the x +
            // leftPad side.
            case 6:
                probeFeetLeft.setPosition((stats.player.position.x + stats.player.rightOffset) / tileSize, (stats.player.position.y + stats.player.size) / tileSize);
                probeFeetRight.setPosition((stats.player.position.x + stats.player.leftPad) / tileSize, (stats.player.position.y + stats.player.size) / tileSize);
                probeTopLeft.setPosition((stats.player.position.x + stats.player.rightOffset - scrollStepX) / tileSize, (stats.player.position.y + stats.player.centerLeft) / tileSize);
                probeLowerLeft.setPosition((stats.player.position.x + stats.player.rightOffset - scrollStepX) / tileSize, (stats.player.position.y + stats.player.centerRight) / tileSize);
                probeTopRight.setPosition((stats.player.position.x + stats.player.leftPad - scrollStepX) / tileSize, (stats.player.position.y + stats.player.centerLeft) / tileSize);
                probeLowerRight.setPosition((stats.player.position.x + stats.player.leftPad - scrollStepX) / tileSize, (stats.player.position.y + stats.player.centerRight) / tileSize);
                if (!level.isWalkable(probeFeetRight) && !level.isWalkable(probeFeetLeft)) {
                    if (level.isWalkable(probeLowerLeft) && level.isWalkable(probeTopLeft)) {
                        stats.player.offsetY = stats.player.offsetY * -1.0F;
                        stats.player.offsetX -= 0.02F;
                        if (stats.player.offsetX < -1.0F) {
                            stats.player.offsetX = -1.0F;
                        }
                        stats.player.position.x = (int) (stats.player.position.x / tileSize) * tileSize + stats.player.leftPad - 1;
                    } else if (level.isWalkable(probeLowerRight) && level.isWalkable(probeTopRight)) {
                        stats.player.offsetY = stats.player.offsetY * -1.0F;
                        stats.player.offsetX -= 0.02F;
                        if (stats.player.offsetX < -0.99) {
                            stats.player.offsetX = -0.99F;
                        }
                        stats.player.position.x = (int) (stats.player.position.x / tileSize) * tileSize + stats.player.rightOffset;
                    } else {
                        stats.player.position.x -= scrollStepX;
                        stats.player.position.y -= scrollStepY;
                        stats.player.offsetX -= 0.02F;
                        if (stats.player.offsetX < -1.0F) {
                            stats.player.offsetX = -1.0F;
                        }
                    }
                } else {
                    // Landing from a fast fall switches to state 8, which has no branch here, so
                    // this method stops moving the player after it.
                    stats.player.state = 8;
                    stats.player.position.y = (int) (stats.player.position.y / tileSize) * tileSize;
                }
                break;

            // Player state 7, knocked back by a projectile: the probes of state 3 plus the head
            // row, then resolveFall decides the outcome.
            case 7:
                probeBottomLeft.setPosition((stats.player.position.x + stats.player.leftPad) / tileSize, (stats.player.position.y - scrollStepY) / tileSize);
                probeBottomRight.setPosition((stats.player.position.x + stats.player.rightOffset) / tileSize, (stats.player.position.y - scrollStepY) / tileSize);
                probeFeetLeft.setPosition((stats.player.position.x + stats.player.rightOffset) / tileSize, (stats.player.position.y + stats.player.size - 1.0F) / tileSize);
                probeFeetRight.setPosition((stats.player.position.x + stats.player.leftPad) / tileSize, (stats.player.position.y + stats.player.size - 1.0F) / tileSize);
                probeTopLeft.setPosition((stats.player.position.x + stats.player.rightOffset - scrollStepX) / tileSize, (stats.player.position.y + stats.player.centerLeft) / tileSize);
                probeLowerLeft.setPosition((stats.player.position.x + stats.player.rightOffset - scrollStepX) / tileSize, (stats.player.position.y + stats.player.centerRight) / tileSize);
                probeTopRight.setPosition((stats.player.position.x + stats.player.leftPad - scrollStepX) / tileSize, (stats.player.position.y + stats.player.centerLeft) / tileSize);
                probeLowerRight.setPosition((stats.player.position.x + stats.player.leftPad - scrollStepX) / tileSize, (stats.player.position.y + stats.player.centerRight) / tileSize);
                resolveFall();
                break;

            // Player state 9 leaves a falling debris sprite with a random player frame at the
            // current position before calling hit(2); state 14 does the same with the current
            // frame, and state 12 only calls hit(2).
            case 9:
                stats.debris.add(new Sprite(new Coordinate(stats.player.position.x, stats.player.position.y), stats.player.randomFrame(), tileSize, 0));
                stats.player.hit(2);
                break;

            // Player state 10 counts shotCooldown down once per frame. At zero the level restarts
            // from the start cell if lives remain; otherwise resetPending makes the run loop
            // return to the main menu after this frame.
            case 10:
                stats.player.shotCooldown--;
                if (stats.player.shotCooldown <= 0) {
                    if (stats.player.lives != 0) {
                        startLevel();
                        break;
                    }
                    resetPending = true;
                }
                break;

            case 12:
                stats.player.hit(2);
                break;

            case 14:
                stats.debris.add(new Sprite(new Coordinate(stats.player.position.x, stats.player.position.y), stats.player.getFrame(), tileSize, 0));
                stats.player.hit(2);
                break;

            default:
                break;
        }
    }

    /**
     * Collects each pickup whose centre (owner + half) lies strictly inside the player's body:
     * between x + leftPad and x + rightOffset and between y and y + size. The list is walked from
     * the end so remove(index) does not shift entries still to be visited.
     */
    private void collectItems() {
        for (loopIndex = stats.pickups.size() - 1; loopIndex >= 0; loopIndex--) {
            TileSprite pickup = (TileSprite) stats.pickups.get(loopIndex);
            PlayerSprite player = stats.player;
            boolean collision = pickup.owner.x + pickup.half < player.position.x + player.rightOffset
                    && pickup.owner.x + pickup.half > player.position.x + player.leftPad
                    && pickup.owner.y + pickup.half > player.position.y
                    && pickup.owner.y + pickup.half < player.size + player.position.y;
            if (collision) {
                stats.pickups.remove(loopIndex);
                // The level-end code compares collected with totalItems.
                stats.collected++;
            }
        }
    }

    /**
     * Starts the boss (state 0 to 1) the first time the player's centre point enters its box,
     * shifted by inset, and only while the player's alive flag is set. The run loop treats
     * boss state 2 as the end of the level.
     */
    private void checkBossTrigger() {
        if (stats.player.alive) {
            DeathAnimator boss = stats.boss;
            PlayerSprite player = stats.player;
            if (boss.position.x + boss.inset < player.position.x + player.half
                    && boss.position.x + boss.size + boss.inset > player.position.x + player.half
                    && boss.position.y < player.position.y + player.half
                    && boss.position.y + boss.size > player.half + player.position.y
                    && boss.state == 0) {
                boss.state = 1;
            }
        }
    }

    /**
     * Steps the per-level blocks by state: 3 removes the block, 2 clears walkable for the cell at
     * its top-left on every frame it stays in 2, and 0 moves to 1 on contact with the player. This
     * method sets only state 1 and reads 2 and 3. The backward loop keeps remove(index)
     * consistent.
     */
    private void updateBlocks() {
        for (loopIndex = stats.items.size() - 1; loopIndex >= 0; loopIndex--) {
            if (((BlockAnimator) stats.items.get(loopIndex)).state == 3) {
                stats.items.remove(loopIndex);
            } else if (((BlockAnimator) stats.items.get(loopIndex)).state == 2) {
                GameBoard board = level;
                // The pixel position is divided back into a cell index; the cast truncates, so a
                // block aligned to its cell, as spawnItems places it, maps to that cell.
                Coordinate cell = new Coordinate(((BlockAnimator) stats.items.get(loopIndex)).position.x / tileSize, ((BlockAnimator) stats.items.get(loopIndex)).position.y / tileSize);
                board.walkable[(int) cell.x][(int) cell.y] = false;
            } else {
                BlockAnimator block = (BlockAnimator) stats.items.get(loopIndex);
                PlayerSprite player = stats.player;
                // Contact is any of four tests: the block's top or bottom edge lies within the
                // player's span from y to y + size, while the block's horizontal extent reaches
                // the player's x + rightOffset edge or x + leftPad edge, each with a one-pixel
                // allowance.
                if (block.state == 0 && (block.position.x <= player.position.x + player.rightOffset + 1.0F && block.position.x + block.size >= player.position.x + player.rightOffset
                        && block.position.y <= player.position.y + player.size && block.position.y >= player.position.y
                        || block.position.x <= player.position.x + player.leftPad && block.position.x + block.size + 1.0F >= player.position.x + player.leftPad
                        && block.position.y <= player.position.y + player.size && block.position.y >= player.position.y
                        || block.position.x <= player.position.x + player.rightOffset + 1.0F && block.position.x + block.size >= player.position.x + player.rightOffset
                        && block.position.y + block.size <= player.position.y + player.size && block.position.y + block.size >= player.position.y
                        || block.position.x <= player.position.x + player.leftPad && block.position.x + block.size + 1.0F >= player.position.x + player.leftPad
                        && block.position.y + block.size <= player.position.y + player.size && block.position.y + block.size >= player.position.y)) {
                    // frameIndex restarts so the block's animation plays from its first frame.
                    block.state = 1;
                    block.frameIndex = 0;
                }
            }
        }
    }

    // Moves each projectile, checks collisions with player, pools and walls
    private void updateProjectiles() {
        for (loopIndex = stats.projectiles.size() - 1; loopIndex >= 0; loopIndex--) {
            WalkAnimator projectile = (WalkAnimator) stats.projectiles.get(loopIndex);
            // advance() runs for every projectile each frame before its state is examined.
            projectile.advance();
            switch (projectile.state) {
                case 0:
                    // State 0, falling: 0.15 tile per frame (9.9 px at tileSize 66). The cell
                    // tested is the one under the projectile's x at half a tile below its y.
                    projectile.position.y += 0.15F * tileSize;
                    probeCell.setPosition((int) (projectile.position.x / tileSize), (int) ((projectile.position.y + halfTile) / tileSize));
                    // The player is hit only while the alive flag is set and not already in
                    // the knocked-back jump. The test uses projectile.speed as the projectile's
                    // box size against the player's centre point.
                    if (!stats.player.jumping && stats.player.alive) {
                        PlayerSprite player = stats.player;
                        boolean collision = projectile.position.x < player.position.x + player.half
                                && projectile.position.x + projectile.speed > player.position.x + player.half
                                && projectile.position.y < player.position.y + player.half
                                && projectile.position.y + projectile.speed > player.half + player.position.y;
                        if (collision) {
                            // A hit removes the projectile and puts the player in state 7 with
                            // jumping set; resolveFall later uses jumping to land in state 13.
                            // break leaves the switch, and the loop continues with the next lower
                            // index.
                            stats.projectiles.remove(loopIndex);
                            stats.player.state = 7;
                            stats.player.jumping = true;
                            break;
                        }
                    }
                    // A 'P' cell destroys the projectile and places an effect at that cell.
                    if (level.cells[(int) probeCell.x][(int) probeCell.y] == 'P') {
                        stats.effects.add(new AnimationStates(new Coordinate(probeCell.x * tileSize, probeCell.y * tileSize), assets.effectFrames, tileSize, true));
                        stats.projectiles.remove(loopIndex);
                        break;
                    }
                    // Blocked cell: snap y to the row top and switch to state 1; this method does
                    // nothing further for state 1.
                    if (level.isWalkable(probeCell)) {
                        projectile.position.y = (int) (projectile.position.y / tileSize) * tileSize;
                        projectile.state = 1;
                    }
                    break;

                // State 2 projectiles are removed.
                case 2:
                    stats.projectiles.remove(loopIndex);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Moves each debris sprite under gravity, with drop.angle as its vertical speed in tiles per
     * frame (positive rises). A drop that would enter a blocked cell stops with y on the next row
     * boundary; a drop in a 'P' cell becomes an effect and is removed. A position outside the cell
     * array throws ArrayIndexOutOfBoundsException, which is caught to remove that drop.
     */
    private void updateDrops() {
        for (loopIndex = stats.debris.size() - 1; loopIndex >= 0; loopIndex--) {
            Sprite drop = (Sprite) stats.debris.get(loopIndex);
            // Overwrites the shared scrollStepY; updatePlayer recomputes it at the start of the
            // next tick.
            scrollStepY = drop.angle * tileSize;
            // Probes the cell at the drop's bottom after this step; the -1 keeps a drop resting
            // exactly on a row boundary from testing the row below.
            probeCell.setPosition((int) (drop.position.x / tileSize), (int) ((drop.size + drop.position.y - 1.0F - scrollStepY) / tileSize));
            if (level.isWalkable(probeCell)) {
                drop.angle = 0.0F;
                drop.position.y = (int) (drop.position.y / tileSize + 1.0F) * tileSize;
            } else {
                // Not blocked after the step: accelerate and move only if the cell just below the
                // drop's bottom is free; a drop resting on solid ground keeps its angle and
                // position.
                probeCell.setPosition((int) (drop.position.x / tileSize), (int) ((drop.size + drop.position.y) / tileSize));
                if (!level.isWalkable(probeCell)) {
                    drop.angle -= 0.02F;
                    drop.position.y -= scrollStepY;
                }
            }
            try {
                // The 'P' test uses the cell at the drop's top-left, and the effect is placed at
                // the top of that row.
                if (level.cells[(int) (drop.position.x / tileSize)][(int) (drop.position.y / tileSize)] == 'P') {
                    stats.effects.add(new AnimationStates(new Coordinate(drop.position.x, (int) (drop.position.y / tileSize) * tileSize), assets.effectFrames, tileSize, true));
                    stats.debris.remove(loopIndex);
                }
            } catch (ArrayIndexOutOfBoundsException outOfMap) {
                stats.debris.remove(loopIndex);
            }
        }
    }

    /**
     * Sinks each sprite whose layer is 1 by 0.001 tile per frame (0.066 px at tileSize 66, so one
     * tile takes 1000 frames, about 33 s) until the cell under its bottom is blocked. It is then
     * snapped to its row top and its layer set to 0, which also ends updates for it here.
     */
    private void updateFloaters() {
        for (Sprite sprite : (List<Sprite>) stats.sprites) {
            if (sprite.layer == 1) {
                probeCell.setPosition((int) (sprite.position.x / tileSize), (int) ((sprite.position.y + sprite.size) / tileSize));
                if (level.isWalkable(probeCell)) {
                    sprite.position.y = (int) (sprite.position.y / tileSize) * tileSize;
                    sprite.layer = 0;
                    continue;
                }
                sprite.position.y += 0.001F * tileSize;
            }
        }
    }

    /**
     * Runs each flyer's updateAndCollide every frame; it is called before the alive check, so it
     * runs even while the player is dead. On a reported hit with a live player it adds a sinking
     * copy of the player's frame (layer 1, moved by updateFloaters) and an effect, both at the row
     * containing y + halfTile, then calls hit(4).
     */
    private void updateSpawners() {
        for (FrameSprite sprite : (List<FrameSprite>) stats.flyers) {
            if (sprite.updateAndCollide(stats.player) && stats.player.alive) {
                stats.sprites.add(new Sprite(new Coordinate(stats.player.position.x, (int) ((stats.player.position.y + halfTile) / tileSize) * tileSize), stats.player.getFrame(), tileSize, 1));
                stats.effects.add(new AnimationStates(new Coordinate(stats.player.position.x, (int) ((stats.player.position.y + halfTile) / tileSize) * tileSize), assets.effectFrames, tileSize, false));
                stats.player.hit(4);
            }
        }
    }

    // Each turret that is ready fires a projectile
    private void updateTurrets() {
        for (SpriteAnimator animator : (List<SpriteAnimator>) stats.walkers) {
            if (animator.advance()) {
                // The projectile starts at the turret's position, shifted down by the player's
                // half size.
                stats.projectiles.add(new WalkAnimator(new Coordinate(animator.position.x, animator.position.y + stats.player.half), assets.walkFrames, tileSize));
            }
        }
    }

    /**
     * Fires each hazard once: a hazard in phase 0 whose square of side animator.id contains the
     * player's centre point moves to phase 1 and calls hit(2). Hazards in other phases are skipped
     * here.
     */
    private void updateTriggers() {
        for (FrameAnimator animator : (List<FrameAnimator>) stats.hazards) {
            PlayerSprite sprite = stats.player;
            boolean collision;
            if (animator.phase == 0 && animator.position.y < sprite.position.y + sprite.half
                    && animator.position.y + animator.id > sprite.position.y + sprite.half
                    && animator.position.x < sprite.position.x + sprite.half
                    && animator.position.x + animator.id > sprite.half + sprite.position.x) {
                animator.phase = 1;
                collision = true;
            } else {
                collision = false;
            }
            if (collision) {
                stats.player.hit(2);
            }
        }
    }

    // Moving platforms with player attachment logic (riding, pushing)
    private void updateMovingPlatforms() {
        for (BounceAnimator animator : (List<BounceAnimator>) stats.bouncers) {
            // velocity is in tiles per frame and applied as x -= scrollStepX, so a positive
            // velocity moves toward smaller x. The probes check both edges after this step: the
            // row under the bouncer must be blocked and its own row clear.
            scrollStepX = animator.velocity * tileSize;
            probeFeetLeft.setPosition((animator.position.x + animator.size - scrollStepX) / tileSize, (animator.position.y + animator.size) / tileSize);
            probeFeetRight.setPosition((animator.position.x - scrollStepX) / tileSize, (animator.position.y + animator.size) / tileSize);
            probeLowerLeft.setPosition((animator.position.x + animator.size - scrollStepX) / tileSize, animator.position.y / tileSize);
            probeLowerRight.setPosition((animator.position.x - scrollStepX) / tileSize, animator.position.y / tileSize);
            // Keep moving only if both edges still have floor and no wall. Otherwise turn: a
            // failure at the x + size edge sets facingRight with a positive velocity, a failure at
            // the x edge the opposite. Speed is 0.05 in phase 0 and 0.025 in phase 2, where the
            // carried player is also shifted a whole tile and its facingLeft updated.
            if (level.isWalkable(probeFeetRight) && !level.isWalkable(probeLowerRight)) {
                if (level.isWalkable(probeFeetLeft) && !level.isWalkable(probeLowerLeft)) {
                    animator.position.x -= scrollStepX;
                } else {
                    animator.facingRight = true;
                    if (animator.phase == 0) {
                        animator.velocity = 0.05F;
                    } else if (animator.phase == 2) {
                        animator.velocity = 0.025F;
                        stats.player.facingLeft = false;
                        stats.player.position.x -= (float) tileSize;
                    }
                }
            } else {
                animator.facingRight = false;
                if (animator.phase == 0) {
                    animator.velocity = -0.05F;
                } else if (animator.phase == 2) {
                    animator.velocity = -0.025F;
                    stats.player.facingLeft = true;
                    stats.player.position.x += (float) tileSize;
                }
            }
            // Contact is checked only while the player's alive flag is set and the player
            // is neither in the knocked-back jump nor in a fast fall.
            if (stats.player.alive && !stats.player.jumping && !stats.player.falling) {
                PlayerSprite sprite = stats.player;
                boolean collision;
                // Top landing: the player's feet lie within the bouncer's vertical span, the
                // horizontal extents overlap, and either the feet are above y + offset or the
                // player is falling at least ratio tiles per frame. The bouncer slows to 0.0125
                // and restarts its animation.
                if (animator.phase != 2 && animator.position.x < sprite.position.x + sprite.rightOffset
                        && animator.position.x + animator.size > sprite.position.x + sprite.leftPad
                        && animator.position.y < sprite.size + sprite.position.y
                        && animator.position.y + animator.size >= sprite.size + sprite.position.y
                        && (animator.position.y + animator.offset >= sprite.size + sprite.position.y || sprite.offsetX <= -animator.ratio)) {
                    animator.phase = 1;
                    animator.frameIndex = 0;
                    if (animator.facingRight) {
                        animator.velocity = 0.0125F;
                    } else {
                        animator.velocity = -0.0125F;
                    }
                    collision = true;
                } else if (animator.phase != 2 && animator.position.x < sprite.position.x + sprite.rightOffset
                        && animator.position.x + animator.size > sprite.position.x + sprite.leftPad
                        && animator.position.y < sprite.size + sprite.position.y
                        && animator.position.y + animator.size >= sprite.size + sprite.position.y) {
                    animator.fallIndex = 0;
                    animator.phase = 2;
                    if (sprite.position.x < animator.position.x) {
                        animator.facingRight = true;
                        animator.velocity = 0.025F;
                    } else {
                        animator.facingRight = false;
                        animator.velocity = -0.025F;
                    }
                    collision = true;
                } else {
                    collision = false;
                }
                if (collision) {
                    // Phase 2 pins the player to the bouncer's y in state 11 and skips the bounce;
                    // continue moves on to the next bouncer.
                    if (animator.phase == 2) {
                        if (animator.facingRight) {
                            stats.player.facingLeft = false;
                        } else {
                            stats.player.facingLeft = true;
                        }
                        stats.player.position.y = animator.position.y;
                        stats.player.state = 11;
                        continue;
                    }
                    // Bounce: upward speed 0.2 with gravity 0.02 gives 10 rising frames and about
                    // 1.1 tiles of height (0.2 + 0.18 + ... + 0.02). The player is placed one
                    // bouncer size above it in state 2.
                    stats.player.offsetX = 0.2F;
                    stats.player.position.y = animator.position.y - animator.size;
                    stats.player.state = 2;
                }
            }
        }
    }

    /**
     * Keeps the largest difference seen and stamps lastTapTime whenever it grows; reaching
     * shakeThreshold sets highlighted. Since shakeAccum starts at 0 and is only raised until
     * reset, only a positive difference, previous reading minus current, can register.
     */
    private void addShake(float amount) {
        if (shakeAccum < amount) {
            shakeAccum = amount;
            input.lastTapTime = System.currentTimeMillis();
            if (shakeAccum >= shakeThreshold) {
                input.highlighted = true;
            }
        }
    }

    /**
     * Draws the visible part of the tile map. The (int) cast applies to cameraX before the
     * division, and cameraFracX lies in (-tileSize, 0]. Example: cameraX 150.5 at tileSize 66
     * gives cell 2 and offset 132 - 150.5 = -18.5, so column 2 is drawn at x -18.5. It covers 13
     * columns and rowsVisible + 2 rows so partly visible tiles at both edges are included; cells
     * without a bitmap are skipped.
     */
    private void drawTiles(Canvas canvas) {
        cameraCellX = (int) cameraX / tileSize;
        cameraCellY = (int) cameraY / tileSize;
        cameraFracX = cameraCellX * tileSize - cameraX;
        cameraFracY = cameraCellY * tileSize - cameraY;
        for (rowIndex = cameraCellY; rowIndex < cameraCellY + rowsVisible + 2; rowIndex++) {
            for (loopIndex = cameraCellX; loopIndex < cameraCellX + 12 + 1; loopIndex++) {
                probeCell.setPosition(loopIndex, rowIndex);
                if (level.getTileBitmap(probeCell) != null) {
                    canvas.drawBitmap(level.getTileBitmap(probeCell), (loopIndex - cameraCellX) * tileSize + cameraFracX, (rowIndex - cameraCellY) * tileSize + cameraFracY, null);
                }
            }
        }
    }

    /**
     * Places the boss at the goal cell converted to pixels, replacing any previous stats.boss.
     */
    private void spawnBoss(Coordinate coordinates) {
        stats.boss = new DeathAnimator(new Coordinate(coordinates.x * tileSize, coordinates.y * tileSize), assets.stunFrames, tileSize);
    }

    // Creates TileSprite pickups at the given cells
    private void spawnPickups(List list) {
        stats.pickups = new LinkedList<>();
        for (Coordinate coordinate : (List<Coordinate>) list) {
            stats.pickups.add(new TileSprite(new Coordinate(coordinate.x * tileSize, coordinate.y * tileSize), assets.exitFrame, tileSize));
        }
    }

    /**
     * Cells from both lists become hazards with the same frames; only the last constructor
     * argument differs, true for the first list and false for the second.
     */
    private void spawnHazards(List goalCells, List enemyCells) {
        for (Coordinate coordinate : (List<Coordinate>) goalCells) {
            stats.hazards.add(new FrameAnimator(new Coordinate(coordinate.x * tileSize, coordinate.y * tileSize), assets.playerFrames, tileSize, true));
        }
        for (Coordinate coordinate : (List<Coordinate>) enemyCells) {
            stats.hazards.add(new FrameAnimator(new Coordinate(coordinate.x * tileSize, coordinate.y * tileSize), assets.playerFrames, tileSize, false));
        }
    }

    /**
     * Culls on the boss's top-left corner with a two-tile margin on the left and top, where
     * isVisible allows one tile.
     */
    private void drawBoss(Canvas canvas) {
        Coordinate position = stats.boss.position;
        if (cameraX - tileSize - tileSize < position.x && cameraX + platform.viewWidth > position.x
                && cameraY - tileSize - tileSize < position.y && cameraY + platform.viewHeight > position.y) {
            canvas.drawBitmap(stats.boss.currentFrame(), stats.boss.position.x - cameraX, stats.boss.position.y - cameraY, null);
        }
    }

    /**
     * Replaces stats.items with a new list, so each call from startLevel discards the previous
     * attempt's blocks.
     */
    private void spawnItems(List list) {
        stats.items = new LinkedList<>();
        for (Coordinate coordinate : (List<Coordinate>) list) {
            stats.items.add(new BlockAnimator(new Coordinate(coordinate.x * tileSize, coordinate.y * tileSize), assets.deathFrames, tileSize));
        }
    }

    /**
     * True when the top-left corner lies less than one tile left of or above the view and before
     * its right or bottom edge. Example: cameraX 100, tileSize 66 and an 800 px wide view accept x
     * strictly between 34 and 900.
     */
    private boolean isVisible(Coordinate coordinate) {
        return cameraX - tileSize < coordinate.x && cameraX + platform.viewWidth > coordinate.x
                && cameraY - tileSize < coordinate.y && cameraY + platform.viewHeight > coordinate.y;
    }

    /**
     * Draws effects by state and removes them once they reach state 4; state 0 draws nothing.
     * Walked backwards so removal keeps the remaining indices valid. Case 1 is drawn 93% of a tile
     * higher; cases 2 and 3 stack two frames with the upper one a full tile higher.
     */
    private void drawExplosions(Canvas canvas) {
        for (loopIndex = stats.effects.size() - 1; loopIndex >= 0; loopIndex--) {
            AnimationStates effect = (AnimationStates) stats.effects.get(loopIndex);
            if (effect.state != 4) {
                switch (effect.state) {
                    case 1:
                        canvas.drawBitmap(effect.playWalkFrames(), effect.position.x - cameraX, effect.position.y - cameraY - tileSize * 93 / 100, null);
                        break;

                    case 2:
                        canvas.drawBitmap(effect.playAttackFrames(), effect.position.x - cameraX, effect.position.y - cameraY, null);
                        canvas.drawBitmap(effect.playIdleFrames(), effect.position.x - cameraX, effect.position.y - cameraY - tileSize, null);
                        break;

                    case 3:
                        canvas.drawBitmap(effect.playDeathFrames(), effect.position.x - cameraX, effect.position.y - cameraY, null);
                        canvas.drawBitmap(effect.playIdleFrames(), effect.position.x - cameraX, effect.position.y - cameraY - tileSize, null);
                        // Case 3 also swaps the image of the last entry in stats.sprites, the most
                        // recently added one, such as the sinking sprite updateSpawners appends
                        // together with an effect; facingLeft picks between the two frame lists.
                        // stats.sprites must not be empty here.
                        if (stats.player.facingLeft) {
                            ((Sprite) stats.sprites.get(stats.sprites.size() - 1)).setImage((Bitmap) stats.player.spareFrames.get(0));
                        } else {
                            ((Sprite) stats.sprites.get(stats.sprites.size() - 1)).setImage((Bitmap) stats.player.altFrames.get(0));
                        }
                        break;

                    default:
                        break;
                }
            } else {
                stats.effects.remove(loopIndex);
            }
        }
    }

    /**
     * Each top-edge cell gets a SpriteAnimator that updateTurrets polls to launch projectiles.
     */
    private void spawnWalkers(List list) {
        for (Coordinate coordinate : (List<Coordinate>) list) {
            stats.walkers.add(new SpriteAnimator(new Coordinate(coordinate.x * tileSize, coordinate.y * tileSize), assets.jumpFrames, tileSize));
        }
    }

    /**
     * While a projectile knock-back is in progress (state 7 with jumping set), a second frame from
     * nextIntroFrame is drawn over the player.
     */
    private void drawPlayer(Canvas canvas) {
        canvas.drawBitmap(stats.player.getFrame(), stats.player.position.x - cameraX, stats.player.position.y - cameraY, null);
        if (stats.player.jumping && stats.player.state == 7) {
            canvas.drawBitmap(stats.player.nextIntroFrame(), stats.player.position.x - cameraX, stats.player.position.y - cameraY, null);
        }
    }

    /**
     * Mine cells become FrameSprites checked every frame by updateSpawners.
     */
    private void spawnFlyers(List list) {
        for (Coordinate coordinate : (List<Coordinate>) list) {
            stats.flyers.add(new FrameSprite(new Coordinate(coordinate.x * tileSize, coordinate.y * tileSize), assets.pelletFrames, tileSize));
        }
    }

    // Tutorial render: camera, tiles, player, exit, pulsing hint overlay, on-screen controls
    private void drawGameFrame(Canvas canvas) {
        // The camera centres on the player without the lead used in gameState 5 and is clamped to
        // the map; the frame is cleared with shadowPaint since no background bitmap is drawn here.
        cameraX = stats.player.position.x - halfWidth + stats.player.half;
        cameraY = stats.player.position.y - halfHeight + stats.player.half;
        if (cameraX < 0.0F) {
            cameraX = 0.0F;
        } else if (cameraX > level.rowCount * tileSize - platform.viewWidth) {
            cameraX = level.rowCount * tileSize - platform.viewWidth;
        }
        if (cameraY < 0.0F) {
            cameraY = 0.0F;
        } else if (cameraY > level.columnCount * tileSize - platform.viewHeight) {
            cameraY = level.columnCount * tileSize - platform.viewHeight;
        }
        canvas.drawRect(0.0F, 0.0F, platform.viewWidth, platform.viewHeight, overlayState.shadowPaint);
        drawTiles(canvas);
        drawPlayer(canvas);
        drawBoss(canvas);
        // The highlight alpha bounces between 50 and 200 in steps of 8, about 19 frames each way,
        // roughly 1.25 s per full cycle at 33 ms. active flips at each end and also picks which of
        // the two jump images step 4 shows.
        if (overlayState.active) {
            overlayState.level += 8;
            if (overlayState.level > 200) {
                overlayState.level = 200;
                overlayState.active = false;
            }
        } else {
            overlayState.level -= 8;
            if (overlayState.level < 50) {
                overlayState.level = 50;
                overlayState.active = true;
            }
        }
        overlayState.highlightPaint.setAlpha(overlayState.level);
        // overlayState.count is the tutorial step. Each step shows an overlay and moves on after a
        // time or once the player passes a position given in tiles; recycleHud frees the previous
        // image before each new one is loaded.
        switch (overlayState.count) {
            case 0:
                canvas.drawBitmap(assets.tutorialOverlay, 0.0F, 0.0F, null);
                // Step 0 shows the first image for 3 s from overlayState.timestamp, set in
                // startGame, then loads the next hint in the variant for the control scheme:
                // onscreenMode, the all-flags-false mode, or any other.
                if (System.currentTimeMillis() - overlayState.timestamp >= 3000L) {
                    assets.recycleHud();
                    if (onscreenMode) {
                        assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_left_o, platform.viewWidth, platform.viewHeight * 2 / 3);
                    } else if (!dpadMode && !zeemoteMode && !keyboardMode) {
                        assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_left, platform.viewWidth, platform.viewHeight * 2 / 3);
                    } else {
                        assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_left_d, platform.viewWidth, platform.viewHeight * 2 / 3);
                    }
                    overlayState.count = 1;
                    // Input is unlocked once the first hint is replaced.
                    stats.inputLocked = false;
                }
                break;

            case 1:
                // Only in the all-flags-false mode is the half of the screen to touch tinted with
                // the pulsing highlight.
                if (!dpadMode && !onscreenMode && !zeemoteMode && !keyboardMode) {
                    canvas.drawRect(0.0F, 0.0F, halfWidth, platform.viewHeight, overlayState.highlightPaint);
                }
                canvas.drawBitmap(assets.tutorialOverlay, 0.0F, 0.0F, null);
                // Step 1 ends when the player's y reaches 11 tiles; input is locked and both
                // direction flags are cleared while step 2 shows its image for 2 s.
                if (stats.player.position.y >= tileSize * 11) {
                    assets.recycleHud();
                    assets.tutorialOverlay = BitmapLoader.loadScaledBitmap(resources, R.drawable.good_job, tileSize);
                    overlayState.count = 2;
                    stats.inputLocked = true;
                    movingRight = false;
                    movingLeft = false;
                    overlayState.timestamp = System.currentTimeMillis();
                }
                break;

            case 2:
                // The step 2 image is tileSize tall and is drawn centred horizontally at a fifth
                // of the view height.
                canvas.drawBitmap(assets.tutorialOverlay, halfWidth - assets.tutorialOverlay.getWidth() / 2, platform.viewHeight / 5, null);
                if (System.currentTimeMillis() - overlayState.timestamp >= 2000L) {
                    assets.recycleHud();
                    if (onscreenMode) {
                        assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_right_o, platform.viewWidth, platform.viewHeight * 2 / 3);
                    } else if (!dpadMode && !zeemoteMode && !keyboardMode) {
                        assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_right, platform.viewWidth, platform.viewHeight * 2 / 3);
                    } else {
                        assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_right_d, platform.viewWidth, platform.viewHeight * 2 / 3);
                    }
                    overlayState.count = 3;
                    stats.inputLocked = false;
                }
                break;

            case 3:
                if (!dpadMode && !onscreenMode && !zeemoteMode && !keyboardMode) {
                    canvas.drawRect(halfWidth, 0.0F, platform.viewWidth, platform.viewHeight, overlayState.highlightPaint);
                }
                canvas.drawBitmap(assets.tutorialOverlay, 0.0F, 0.0F, null);
                // Steps 3 to 5 advance when x reaches 14, 28 and 41 tiles; step 6 keeps its image
                // until the tutorial ends.
                if (stats.player.position.x >= tileSize * 14) {
                    assets.recycleHud();
                    if (onscreenMode) {
                        assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_jump_o, platform.viewWidth, platform.viewHeight * 2 / 3);
                    } else if (!dpadMode && !zeemoteMode && !keyboardMode) {
                        assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_jump_0, platform.viewWidth, platform.viewHeight * 2 / 3);
                        assets.tutorialOverlayAlt = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_jump_1, platform.viewWidth, platform.viewHeight * 2 / 3);
                    } else {
                        assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_jump_d, platform.viewWidth, platform.viewHeight * 2 / 3);
                    }
                    overlayState.count = 4;
                }
                break;

            case 4:
                if (!dpadMode && !onscreenMode && !zeemoteMode && !keyboardMode) {
                    // In the all-flags-false mode two images alternate, following the direction of
                    // the highlight pulse.
                    if (overlayState.active) {
                        canvas.drawBitmap(assets.tutorialOverlay, 0.0F, 0.0F, null);
                    } else {
                        canvas.drawBitmap(assets.tutorialOverlayAlt, 0.0F, 0.0F, null);
                    }
                } else {
                    canvas.drawBitmap(assets.tutorialOverlay, 0.0F, 0.0F, null);
                }
                if (stats.player.position.x >= tileSize * 28) {
                    assets.recycleHud();
                    assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_climb, platform.viewWidth, platform.viewHeight * 2 / 3);
                    overlayState.count = 5;
                }
                break;

            case 5:
                canvas.drawBitmap(assets.tutorialOverlay, 0.0F, 0.0F, null);
                if (stats.player.position.x >= tileSize * 41) {
                    assets.recycleHud();
                    if (onscreenMode) {
                        assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_jumpoff_o, platform.viewWidth, platform.viewHeight * 2 / 3);
                    } else if (!dpadMode && !zeemoteMode && !keyboardMode) {
                        assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_jumpoff, platform.viewWidth, platform.viewHeight * 2 / 3);
                    } else {
                        assets.tutorialOverlay = BitmapLoader.loadBitmap(resources, R.drawable.tutorial_jumpoff_d, platform.viewWidth, platform.viewHeight * 2 / 3);
                    }
                    overlayState.count = 6;
                }
                break;

            case 6:
                canvas.drawBitmap(assets.tutorialOverlay, 0.0F, 0.0F, null);
                break;

            default:
                break;
        }
        // Controls are drawn last, over the hint, unless navigationHidden is set.
        if (dpadMode && !platform.navigationHidden) {
            drawDpad(canvas);
        } else if (onscreenMode && !platform.navigationHidden) {
            drawTouchControls(canvas);
        }
    }

    /**
     * 'E' cells collected by loadLevelMusic become bouncers driven by updateMovingPlatforms.
     */
    private void spawnBouncers(List list) {
        for (Coordinate coordinate : (List<Coordinate>) list) {
            stats.bouncers.add(new BounceAnimator(new Coordinate(coordinate.x * tileSize, coordinate.y * tileSize), assets.ballFrames, tileSize));
        }
    }

    /**
     * The middle bitmap is drawn at touchControls.stick's offsets rather than at a fixed point.
     */
    private void drawTouchControls(Canvas canvas) {
        canvas.drawBitmap(assets.joystickBack, touchControls.leftButton.x, touchControls.leftButton.y, null);
        canvas.drawBitmap(assets.joystickBud, touchControls.stick.offsetX, touchControls.stick.offsetY, null);
        canvas.drawBitmap(assets.joystickButton, touchControls.jumpButton.x, touchControls.jumpButton.y, null);
    }

    /**
     * startOptions and startLevelSelect store menu arrow bitmaps in these same asset fields, so
     * this draws whatever was last loaded into them.
     */
    private void drawDpad(Canvas canvas) {
        canvas.drawBitmap(assets.dpadButtonOrMenuLeft, dpadControls.leftPoint.x, dpadControls.leftPoint.y, null);
        canvas.drawBitmap(assets.rightArrow, dpadControls.rightPoint.x, dpadControls.rightPoint.y, null);
        canvas.drawBitmap(assets.dpadLeftOrMenuLeftHighlighted, dpadControls.centerPoint.x, dpadControls.centerPoint.y, null);
    }

    /**
     * Lays out the results screen in eighths of the view height: header at 1/8, three icon rows at
     * 2/8, 3/8 and 4/8 with their strips beside them shifted down by 1/32, achievements text at
     * 5/8 and icon at 6/8. The panel behind spans 10% to 90% of the width and 5% to 95% of the
     * height.
     */
    private void drawPauseMenu(Canvas canvas) {
        canvas.drawBitmap(assets.backgroundImage, 0.0F, 0.0F, null);
        canvas.drawRect(platform.viewWidth * 0.1F, platform.viewHeight * 0.05F, platform.viewWidth * 0.9F, platform.viewHeight * 0.95F, menuPaints.shadowPaint);
        canvas.drawBitmap(assets.goodJob, halfWidth - assets.goodJob.getWidth() / 2, platform.viewHeight / 8, null);
        canvas.drawBitmap(assets.clockIcon, platform.viewWidth * 0.15F, platform.viewHeight * 2 / 8, null);
        canvas.drawBitmap(assets.pillIcon, platform.viewWidth * 0.15F, platform.viewHeight * 3 / 8, null);
        canvas.drawBitmap(assets.skullIcon, platform.viewWidth * 0.15F, platform.viewHeight * 4 / 8, null);
        canvas.drawBitmap(assets.timeStrip, platform.viewWidth * 0.15F + assets.clockIcon.getWidth(), platform.viewHeight * 2 / 8 + platform.viewHeight / 32, null);
        canvas.drawBitmap(assets.levelsStrip, platform.viewWidth * 0.15F + assets.clockIcon.getWidth(), platform.viewHeight * 3 / 8 + platform.viewHeight / 32, null);
        canvas.drawBitmap(assets.scoreStrip, platform.viewWidth * 0.15F + assets.clockIcon.getWidth(), platform.viewHeight * 4 / 8 + platform.viewHeight / 32, null);
        canvas.drawBitmap(assets.achievementsText, halfWidth - assets.achievementsText.getWidth() / 2, platform.viewHeight * 5 / 8 + platform.viewHeight / 32, null);
        canvas.drawBitmap(assets.achievementsIcon, halfWidth - assets.achievementsIcon.getWidth() / 2, platform.viewHeight * 6 / 8, null);
        // Ticks sit at 19%, 55% and 92% across the achievements icon. Example: an icon 300 px wide
        // with halfWidth 400 starts at 250, giving ticks at 307, 415 and 526.
        if (stats.keyOne) {
            canvas.drawBitmap(assets.tickIcon, (int) (halfWidth - assets.achievementsIcon.getWidth() / 2 + assets.achievementsIcon.getWidth() * 0.19), platform.viewHeight * 6 / 8, null);
        }
        if (stats.keyTwo) {
            canvas.drawBitmap(assets.tickIcon, (int) (halfWidth - assets.achievementsIcon.getWidth() / 2 + assets.achievementsIcon.getWidth() * 0.55), platform.viewHeight * 6 / 8, null);
        }
        if (stats.keyThree) {
            canvas.drawBitmap(assets.tickIcon, (int) (halfWidth - assets.achievementsIcon.getWidth() / 2 + assets.achievementsIcon.getWidth() * 0.92), platform.viewHeight * 6 / 8, null);
        }
    }

    // Intro cutscene, advanced scene by scene
    private void drawIntro(Canvas canvas) {
        // Each scene either waits a fixed time from stateStart or advances a pan value per frame;
        // at 33 ms per frame, N frames last about N times 33 ms. Scene changes recycle the
        // previous bitmaps before loading the next ones. There is no state 5.
        switch (introState.state) {
            case 0:
                canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                canvas.drawBitmap(assets.sceneLayerOne, 0.0F, 0.0F, null);
                canvas.drawBitmap(assets.sceneLayerTwo, assets.sceneLayerOne.getWidth(), 0.0F, null);
                // Scene 1 holds 4 s, then pans. With the background twice the view width, panning
                // viewWidth at viewWidth / 132 per frame takes 132 frames, about 4.4 s.
                if (System.currentTimeMillis() - introState.stateStart > 4000L) {
                    introState.state = 1;
                    introState.panStep = platform.viewWidth / 132.0F;
                }
                break;

            case 1:
                canvas.drawBitmap(assets.sceneBackground, introState.panX, 0.0F, null);
                // The foreground layers move at twice the background speed. Layer three's start is
                // chosen so that at the end of the pan, panX = -viewWidth, it sits at viewWidth
                // minus its width, the place state 2 draws it.
                canvas.drawBitmap(assets.sceneLayerOne, introState.panX * 2.0F, 0.0F, null);
                canvas.drawBitmap(assets.sceneLayerTwo, assets.sceneLayerOne.getWidth() + introState.panX * 2.0F, 0.0F, null);
                canvas.drawBitmap(assets.sceneLayerThree, assets.sceneBackground.getWidth() + platform.viewWidth - assets.sceneLayerThree.getWidth() + introState.panX * 2.0F, 0.0F, null);
                introState.panX -= introState.panStep;
                if (assets.sceneBackground.getWidth() + introState.panX <= platform.viewWidth) {
                    introState.state = 2;
                    introState.stateStart = System.currentTimeMillis();
                }
                break;

            case 2:
                canvas.drawBitmap(assets.sceneBackground, platform.viewWidth - assets.sceneBackground.getWidth(), 0.0F, null);
                canvas.drawBitmap(assets.sceneLayerThree, platform.viewWidth - assets.sceneLayerThree.getWidth(), 0.0F, null);
                // Holds 1 s, then loads scene 2 and resets panX for the bob.
                if (System.currentTimeMillis() - introState.stateStart > 1000L) {
                    assets.recycleScenes();
                    assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.intro_scene2_background, platform.viewWidth, platform.viewHeight);
                    assets.sceneLayerOne = BitmapLoader.loadBitmap(resources, R.drawable.intro_scene2_mouth, platform.viewWidth, platform.viewHeight);
                    introState.panX = 0.0F;
                    introState.state = 3;
                    introState.stateStart = System.currentTimeMillis();
                }
                break;

            case 3:
                canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                // A bob driven by sin(panX), with panX rising 0.2 per frame for a period of about
                // 31 frames (1 s): up to 0.2% of the width sideways and 0.8% of the height
                // vertically, for 4 s.
                canvas.drawBitmap(assets.sceneLayerOne, -(int) (FloatMath.sin(introState.panX) * 0.002 * platform.viewWidth),
                        (int) (Math.sin(introState.panX) * 0.008 * platform.viewHeight), null);
                introState.panX = (float) (introState.panX + 0.2);
                if (System.currentTimeMillis() - introState.stateStart > 4000L) {
                    assets.recycleScenes();
                    assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.intro_scene3_background, platform.viewWidth, platform.viewHeight * 11 / 10);
                    assets.sceneLayerOne = BitmapLoader.loadHeightBitmap(resources, R.drawable.intro_scene3_micron, platform.viewWidth * 2 / 3);
                    assets.sceneLayerTwo = BitmapLoader.loadWidthBitmap(resources, R.drawable.intro_scene3_bubbles, platform.viewWidth * 2 / 3);
                    introState.panX = 0.0F;
                    introState.panY = 0.0F;
                    introState.state = 4;
                }
                break;

            case 4:
                // Over 165 frames (33 times 5, about 5.4 s) panX grows to a tenth of the view
                // height, sliding the background from -0.1 times viewHeight to 0, while panY moves
                // layer one from bottom-aligned to top-aligned. Layer two rises relative to layer
                // one by twice panX.
                canvas.drawBitmap(assets.sceneBackground, 0.0F, (int) (-0.1 * platform.viewHeight + introState.panX), null);
                canvas.drawBitmap(assets.sceneLayerOne, halfWidth - assets.sceneLayerOne.getWidth() / 2, (int) (platform.viewHeight - assets.sceneLayerOne.getHeight() + introState.panY), null);
                canvas.drawBitmap(assets.sceneLayerTwo, halfWidth - assets.sceneLayerTwo.getWidth() / 2, (int) (platform.viewHeight - assets.sceneLayerOne.getHeight() + introState.panY - introState.panX - introState.panX), null);
                introState.panX = (float) (introState.panX + 0.1 * platform.viewHeight / 33.0 / 5.0);
                introState.panY += ((float) assets.sceneLayerOne.getHeight() - platform.viewHeight) / 33.0F / 5.0F;
                if (introState.panX >= 0.1 * platform.viewHeight) {
                    introState.state = 6;
                    introState.stateStart = System.currentTimeMillis();
                }
                break;

            case 6:
                canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                canvas.drawBitmap(assets.sceneLayerOne, halfWidth - assets.sceneLayerOne.getWidth() / 2, 0.0F, null);
                canvas.drawBitmap(assets.sceneLayerTwo, halfWidth - assets.sceneLayerOne.getWidth() / 2, -(int) (0.2 * platform.viewHeight), null);
                // Holds 1 s, then loads scene 4.
                if (System.currentTimeMillis() - introState.stateStart > 1000L) {
                    assets.recycleScenes();
                    assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.intro_scene4_background, platform.viewWidth, platform.viewHeight);
                    assets.sceneLayerOne = BitmapLoader.loadBitmap(resources, R.drawable.intro_scene4_ship, platform.viewWidth, platform.viewHeight);
                    introState.state = 7;
                    introState.panX = 0.0F;
                    introState.panY = 0.0F;
                }
                break;

            case 7:
                canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                canvas.drawBitmap(assets.sceneLayerOne, introState.panX, introState.panY, null);
                // The ship moves diagonally, both steps derived from the view width, for 132
                // frames until panX reaches 42% of it.
                introState.panX = (float) (introState.panX + 0.42 * platform.viewWidth / 33.0 / 4.0);
                introState.panY = (float) (introState.panY + 0.3 * platform.viewWidth / 33.0 / 4.0);
                if (introState.panX >= 0.42 * platform.viewWidth) {
                    assets.recycleScenes();
                    assets.sceneBackground = BitmapLoader.loadScaledBitmap(resources, R.drawable.intro_scene5_background, platform.viewHeight);
                    assets.sceneLayerOne = BitmapLoader.loadScaledBitmap(resources, R.drawable.ship, platform.viewHeight / 3);
                    assets.sceneLayerTwo = BitmapLoader.loadFireBitmap(resources, R.drawable.ship_fire_0, platform.viewHeight / 3);
                    assets.sceneLayerThree = BitmapLoader.loadFireBitmap(resources, R.drawable.ship_fire_1, platform.viewHeight / 3);
                    introState.panX = 0.0F;
                    introState.blinkCount = 0;
                    introState.stateStart = System.currentTimeMillis();
                    introState.state = 8;
                }
                break;

            case 8:
                canvas.drawBitmap(assets.sceneBackground, -introState.panX, 0.0F, null);
                canvas.drawBitmap(assets.sceneLayerOne, (platform.viewWidth - assets.sceneLayerOne.getWidth()) / 2, (platform.viewHeight - assets.sceneLayerOne.getHeight()) / 2, null);
                // blinkCount toggles between 0 and 1, so the two flame frames alternate every
                // frame. The flame sits left of the centred ship at x = (viewWidth - ship width -
                // 1.5 times flame width) / 2.
                if (introState.blinkCount <= 0) {
                    canvas.drawBitmap(assets.sceneLayerTwo, (platform.viewWidth - assets.sceneLayerOne.getWidth() - assets.sceneLayerTwo.getWidth() * 3 / 2) / 2,
                            (platform.viewHeight - assets.sceneLayerTwo.getHeight()) / 2, null);
                    introState.blinkCount++;
                } else if (introState.blinkCount <= 1) {
                    canvas.drawBitmap(assets.sceneLayerThree, (platform.viewWidth - assets.sceneLayerOne.getWidth() - assets.sceneLayerTwo.getWidth() * 3 / 2) / 2,
                            (platform.viewHeight - assets.sceneLayerTwo.getHeight()) / 2, null);
                    introState.blinkCount = 0;
                }
                // The background scrolls its overhang in 165 frames (about 5.4 s).
                introState.panX += ((float) assets.sceneBackground.getWidth() - platform.viewWidth) / 5.0F / 33.0F;
                if (introState.panX >= assets.sceneBackground.getWidth() - platform.viewWidth) {
                    assets.recycleScenes();
                    assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.intro_scene6_background, platform.viewWidth, platform.viewHeight);
                    assets.sceneLayerOne = BitmapLoader.loadScaledBitmap(resources, R.drawable.intro_scene6_leg, platform.viewHeight * 3 / 2);
                    assets.sceneLayerTwo = BitmapLoader.loadBitmap(resources, R.drawable.intro_scene6_final, platform.viewWidth, platform.viewHeight);
                    assets.sceneLayerThree = BitmapLoader.loadBitmap(resources, R.drawable.intro_scene6_drop, platform.viewWidth / 3, platform.viewHeight);
                    introState.stateStart = System.currentTimeMillis();
                    introState.state = 9;
                }
                break;

            case 9:
                canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                // Holds 1 s before the leg drops in.
                if (System.currentTimeMillis() - introState.stateStart > 1000L) {
                    introState.panX = 0.0F;
                    introState.state = 10;
                }
                break;

            case 10:
                canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                // The leg drops in from above by its own height in 33 frames (about 1.1 s).
                canvas.drawBitmap(assets.sceneLayerOne, 0.0F, (int) (-assets.sceneLayerOne.getHeight() + introState.panX), null);
                introState.panX += assets.sceneLayerOne.getHeight() / 33.0F;
                if (introState.panX >= assets.sceneLayerOne.getHeight()) {
                    introState.state = 11;
                    introState.panX = 0.0F;
                    introState.stateStart = System.currentTimeMillis();
                }
                break;

            case 11:
                canvas.drawBitmap(assets.sceneLayerTwo, 0.0F, 0.0F, null);
                canvas.drawBitmap(assets.sceneLayerThree, platform.viewWidth * 2 / 3, introState.panX, null);
                // The drop slides down 12% of the view height over 66 frames (about 2.2 s).
                introState.panX += 0.12F * platform.viewHeight / 33.0F / 2.0F;
                if (introState.panX >= 0.12F * platform.viewHeight) {
                    assets.recycleScenes();
                    assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.intro_scene7_background, platform.viewWidth, platform.viewHeight);
                    assets.sceneLayerOne = BitmapLoader.loadBitmap(resources, R.drawable.intro_scene7_logo, platform.viewWidth, platform.viewHeight);
                    introState.stateStart = System.currentTimeMillis();
                    introState.state = 12;
                }
                break;

            case 12:
                canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                // A 1 s pause on the background before the logo appears.
                if (System.currentTimeMillis() - introState.stateStart >= 1000L) {
                    introState.stateStart = System.currentTimeMillis();
                    introState.state = 13;
                }
                break;

            case 13:
                canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                canvas.drawBitmap(assets.sceneLayerOne, 0.0F, 0.0F, null);
                // After the logo's 4 s the intro hands over to the tutorial.
                if (System.currentTimeMillis() - introState.stateStart >= 4000L) {
                    assets.recycleScenes();
                    startTutorial();
                }
                break;

            default:
                break;
        }
    }

    // Calls into the Tapjoy SDK
    public static void initAds() {
        com.tapjoy.f.a();
        com.tapjoy.f.b();
    }

    /**
     * Drops the map and frees tile bitmaps and per-level objects; level stays null until a caller
     * builds the next GameBoard.
     */
    private void releaseLevel() {
        level = null;
        assets.recycleTiles();
        stats.release();
    }

    /**
     * assets and stats are always rebuilt; the other helpers are created only when null, so they
     * survive a menu reset unless the caller nulls them first, as run() does for input. tileSize
     * and the view size must already be set.
     */
    private void initManagers() {
        assets = new GameAssets(resources, tileSize, platform.viewWidth, platform.viewHeight, overlay, platform.prefs, platform.hasSdk5);
        stats = new Stats();
        if (touchControls == null) {
            touchControls = new TouchLayout(assets);
        }
        if (dpadControls == null) {
            dpadControls = new ScreenLayout(assets);
        }
        if (input == null) {
            input = new MenuScreen(this);
        }
        if (paints == null) {
            paints = new SplashPaints();
        }
        if (introScreen == null) {
            introScreen = new PaintSettings();
        }
        if (menuPaints == null) {
            menuPaints = new ShadowPaint();
        }
        if (overlayState == null) {
            overlayState = new HighlightPaints();
        }
        if (profile == null) {
            profile = new Timer(platform.prefs);
        }
    }

    /**
     * Only episodes 1 to 4 load a card; for any other value the scene fields stay as recycleScenes
     * left them. State 13 then waits for a tap, accepted only after 2 s past levelStartTime.
     */
    private void loadEpisodeIntro() {
        assets.recycleScenes();
        switch (profile.episode) {
            case 1:
                assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.episode1_background_theme, platform.viewWidth, platform.viewHeight);
                assets.sceneLayerOne = BitmapLoader.loadScaledBitmap(resources, R.drawable.episode1_text, tileSize);
                break;

            case 2:
                assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.episode2_background_theme, platform.viewWidth, platform.viewHeight);
                assets.sceneLayerOne = BitmapLoader.loadScaledBitmap(resources, R.drawable.episode2_text, tileSize);
                break;

            case 3:
                assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.episode3_background_theme, platform.viewWidth, platform.viewHeight);
                assets.sceneLayerOne = BitmapLoader.loadScaledBitmap(resources, R.drawable.episode3_text, tileSize);
                break;

            case 4:
                assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.episode4_background_theme, platform.viewWidth, platform.viewHeight);
                assets.sceneLayerOne = BitmapLoader.loadScaledBitmap(resources, R.drawable.episode4_text, tileSize);
                break;

            default:
                break;
        }
        gameState = 13;
    }

    /**
     * Prepares the loading screen: builds it through SpriteLoader, loads the ship and its two
     * flame frames at a sixth of the view height only while shipBitmap is null, and colours the
     * progress line by episode. Episodes 1 and 3 share a colour; values outside 1 to 4 use the
     * default.
     */
    private void applyEpisodeTheme() {
        SpriteLoader.buildLoadingScreen(assets);
        if (assets.shipBitmap == null) {
            assets.shipBitmap = BitmapLoader.loadScaledBitmap(resources, R.drawable.ship, platform.viewHeight / 6);
            assets.shipFire0 = BitmapLoader.loadFireBitmap(resources, R.drawable.ship_fire_0, platform.viewHeight / 6);
            assets.shipFire1 = BitmapLoader.loadFireBitmap(resources, R.drawable.ship_fire_1, platform.viewHeight / 6);
        }
        switch (profile.episode) {
            case 1:
                paints.fillPaint.setColor(-256);
                break;

            case 2:
                paints.fillPaint.setColor(-16711936);
                break;

            case 3:
                paints.fillPaint.setColor(-256);
                break;

            case 4:
                paints.fillPaint.setColor(-65281);
                break;

            default:
                paints.fillPaint.setColor(-1);
                break;
        }
    }

    /**
     * Marks the intro as seen, points the loader at the tutorial map and enters loading gameState
     * 8, where startGame runs once transition finishes.
     */
    private void startTutorial() {
        assets.recycleScenes();
        if (!platform.prefs.getBoolean("skipIntro", false)) {
            SharedPreferences.Editor editor = platform.prefs.edit();
            editor.putBoolean("skipIntro", true);
            // commit writes synchronously, so skipIntro is stored before loading begins;
            // onTouchDown in gameState 7 lets later intros be skipped once it is set.
            editor.commit();
        }
        // The tutorial map's raw resource id goes into levelResource, the same field startOutro
        // fills from profile.getMapRes().
        assets.levelResource = R.raw.tutorial;
        transition = new ProgressLoader(this, true, true);
        applyEpisodeTheme();
        overlayState.level = 0;
        overlayState.active = true;
        gameState = 8;
    }

    /**
     * Runs when the results screen is dismissed: loads level resources from profile, then
     * branches. With mode 1, episode 5 plays one of the two endings chosen by isWon (gameState 11
     * or 12) and any other episode shows its card (gameState 13); any other mode goes straight to
     * loading gameState 4.
     */
    private void startOutro() {
        releaseLevel();
        assets.recycleGame();
        assets.levelResource = profile.getMapRes();
        assets.backgroundResource = profile.getRows();
        assets.wallTileResource = profile.getTileCount();
        assets.tileSize = profile.getLevelValue();
        assets.backgroundImage.recycle();
        SpriteLoader.buildLoadingScreen(assets);
        if (profile.mode == 1) {
            if (profile.episode == 5) {
                if (profile.isWon()) {
                    assets.recycleAll();
                    gameState = 11;
                    assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.outrogood_scene1_background, platform.viewWidth * 2, platform.viewHeight);
                    assets.sceneLayerOne = BitmapLoader.loadScaledBitmap(resources, R.drawable.outrogood_scene1_monitor, platform.viewHeight);
                    outroGoodState = new FloatingTextAlt();
                    outroGoodState.stateStart = System.currentTimeMillis();
                    // Music switch shared with startIntro: mark secondPlayer active, pause
                    // mainPlayer if it plays, release the old secondPlayer before creating the
                    // looping track, and start it unless muted.
                    music.playing = true;
                    if (!music.prefs.getBoolean("muted", false)) {
                        if (music.mainPlayer.isPlaying()) {
                            music.mainPlayer.pause();
                        }
                    }
                    music.secondPlayer.release();
                    music.currentMusicRes = R.raw.nomo_cia;
                    music.secondPlayer = MediaPlayer.create(music.context, music.currentMusicRes);
                    music.secondPlayer.setLooping(true);
                    if (!music.prefs.getBoolean("muted", false)) {
                        music.secondPlayer.start();
                    }
                } else {
                    assets.recycleAll();
                    gameState = 12;
                    assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.outrobad_scene1_background, platform.viewWidth * 2, platform.viewHeight);
                    assets.sceneLayerOne = BitmapLoader.loadScaledBitmap(resources, R.drawable.outrobad_scene1_monitor, platform.viewHeight);
                    assets.sceneLayerTwo = BitmapLoader.loadScaledBitmap(resources, R.drawable.outrobad_scene1_medicine, platform.viewHeight);
                    assets.sceneLayerThree = BitmapLoader.loadScaledBitmap(resources, R.drawable.outrobad_scene1_flowers, platform.viewHeight);
                    outroBadState = new FloatingText();
                    outroBadState.stateStart = System.currentTimeMillis();
                    music.playing = true;
                    if (!music.prefs.getBoolean("muted", false)) {
                        if (music.mainPlayer.isPlaying()) {
                            music.mainPlayer.pause();
                        }
                    }
                    music.secondPlayer.release();
                    music.currentMusicRes = R.raw.viadolorosa;
                    music.secondPlayer = MediaPlayer.create(music.context, music.currentMusicRes);
                    music.secondPlayer.setLooping(true);
                    if (!music.prefs.getBoolean("muted", false)) {
                        music.secondPlayer.start();
                    }
                }
            } else {
                loadEpisodeIntro();
            }
        } else {
            transition = new ProgressLoader(this, false, false);
            music.startMusic();
            applyEpisodeTheme();
            gameState = 4;
        }
    }

    /**
     * Runs when the tutorial loader finishes: a fresh highlight state whose timestamp times
     * tutorial step 0, a new map and Stats, the boss at the goal cell and a new player with the
     * saved lives, then gameState 9. Unlike loadLevelMusic it spawns no other objects, and it
     * resumes the existing secondPlayer instead of loading a track.
     */
    private void startGame() {
        overlayState = new HighlightPaints();
        overlayState.timestamp = System.currentTimeMillis();
        level = new GameBoard(assets);
        stats = new Stats();
        spawnBoss(level.goalCell);
        stats.player = new PlayerSprite(new Coordinate(level.startCell.x * tileSize, level.startCell.y * tileSize - tileSize / 10), assets.wallFrames, tileSize, platform.prefs.getInt("lives", 1));
        // The on-screen jump button returns to its home position for the new run.
        if (onscreenMode) {
            platform.gameThread.touchControls.jumpButton.x = platform.gameThread.touchControls.jumpHomeX;
            platform.gameThread.touchControls.jumpButton.y = platform.gameThread.touchControls.jumpHomeY;
        }
        music.playing = true;
        if (!music.prefs.getBoolean("muted", false) && music.mainPlayer.isPlaying()) {
            music.mainPlayer.pause();
        }
        if (!music.prefs.getBoolean("muted", false)) {
            music.secondPlayer.start();
        }
        gameState = 9;
    }

    /**
     * Reloads the current level from profile.getRetryMapRes() through loading gameState 4;
     * clearing restartPending first keeps the run loop from calling it again.
     */
    private void restartLevel() {
        restartPending = false;
        releaseLevel();
        assets.recycleGame();
        assets.levelResource = profile.getRetryMapRes();
        assets.backgroundResource = profile.getRows();
        assets.wallTileResource = profile.getTileCount();
        assets.tileSize = profile.getLevelValue();
        assets.backgroundImage.recycle();
        SpriteLoader.buildLoadingScreen(assets);
        transition = new ProgressLoader(this, false, false);
        music.startMusic();
        applyEpisodeTheme();
        gameState = 4;
    }

    // Initializes level data, spawns platforms/hazards/enemies/exit/pickups, plays music
    private void loadLevelMusic() {
        level = new GameBoard(assets);
        stats = new Stats();
        GameBoard board = level;
        // 'E' cells are collected with the same x-inner scan that startLevel uses for 'w'.
        List list = new LinkedList<>();
        for (int row = 0; row < board.columnCount; row++) {
            for (int column = 0; column < board.rowCount; column++) {
                if (board.cells[column][row] == 'E') {
                    list.add(new Coordinate(column, row));
                }
            }
        }

        spawnBouncers(list);
        spawnHazards(level.findBottomEdges(), level.findPlatforms());
        spawnFlyers(level.findMines());
        spawnWalkers(level.findTopEdges());
        spawnBoss(level.goalCell);
        if (onscreenMode) {
            platform.gameThread.touchControls.jumpButton.x = platform.gameThread.touchControls.jumpHomeX;
            platform.gameThread.touchControls.jumpButton.y = platform.gameThread.touchControls.jumpHomeY;
        }
        // startLevel must run after the spawns: it places the player and rebuilds items and
        // pickups against the new map.
        startLevel();
        MusicPlayer musicPlayer = music;
        // profile.getLevelValue() is used here as a raw music resource id.
        int musicRes = profile.getLevelValue();
        musicPlayer.playing = true;
        if (!musicPlayer.prefs.getBoolean("muted", false) && musicPlayer.mainPlayer.isPlaying()) {
            musicPlayer.mainPlayer.pause();
        }
        // The track is recreated only when it changes, so replaying a level with the same track
        // resumes secondPlayer where it was paused. R.raw.apognosi, the track the constructor
        // starts on mainPlayer, begins 14.5 s in when loaded here.
        if (musicPlayer.lastMusicRes != musicRes) {
            musicPlayer.lastMusicRes = musicRes;
            musicPlayer.secondPlayer.release();
            musicPlayer.secondPlayer = MediaPlayer.create(musicPlayer.context, musicRes);
            musicPlayer.secondPlayer.setLooping(true);
            if (musicRes == R.raw.apognosi) {
                musicPlayer.secondPlayer.seekTo(14500);
            }
        }
        if (!musicPlayer.prefs.getBoolean("muted", false)) {
            musicPlayer.secondPlayer.start();
        }
        gameState = 5;
    }

    /**
     * Stores the life count and rebuilds the HUD digits most significant first by inserting each
     * digit at index 0. Example: 23 inserts 3, then 2, giving [2, 3]. With 0 lives the list stays
     * empty. primaryFrames needs one bitmap per digit 0 to 9.
     */
    private void saveLives() {
        int lives = stats.player.lives;
        SharedPreferences.Editor editor = platform.prefs.edit();
        editor.putInt("lives", lives);
        editor.commit();
        assets.shadowFrames.secondaryFrames.clear();
        for (; lives != 0; lives /= 10) {
            assets.shadowFrames.secondaryFrames.add(0, (Bitmap) assets.shadowFrames.primaryFrames.get(lives % 10));
        }
    }

    /**
     * Stops profile timing, asks run() to exit with gameState 14 and waits for it; the loop
     * releases both players before returning. Because it blocks on join, it must not be called
     * from this thread itself, where join would never return. The sensor listener is removed only
     * after the loop has stopped.
     */
    public final void shutdown() {
        profile.stop();
        gameState = 14;
        try {
            join();
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
        platform.sensorManager.unregisterListener(platform.sensorListener);
    }

    /**
     * Routes a moving touch by state. During play (gameState 5 and 9) the right half of the screen
     * calls moveLeft and the left half moveRight; onTouchDown clears the same flag for the same
     * half.
     */
    public final void onDrag(float x, float y) {
        switch (gameState) {
            case 1:
                input.selectPanel(x, y);
                break;

            case 2:
                input.handleSubTouch(x, y);
                break;

            case 3:
                input.handleTouchStart(x, y);
                break;

            case 5:
            case 9:
                if (x > halfWidth) {
                    moveLeft();
                    break;
                }
                moveRight();
                break;

            default:
                break;
        }
    }

    /**
     * Frees the current level and menu bitmaps, picks the level for episode and mode through
     * profile, and enters loading gameState 4; loadLevelMusic runs when the transition finishes.
     */
    public final void startEpisode(int episode, int mode) {
        releaseLevel();
        assets.recycleMainMenu();
        assets.levelResource = profile.selectLevel(episode, mode);
        assets.backgroundResource = profile.getRows();
        assets.wallTileResource = profile.getTileCount();
        transition = new ProgressLoader(this, true, false);
        applyEpisodeTheme();
        music.startMusic();
        gameState = 4;
    }

    /**
     * Only the all-flags-false control mode uses shakes, and only while navigationHidden is false.
     * In gameState 1 the first two axes are stored swapped (values[1] into sensorX) in both
     * branches. gameState 3 feeds addShake with each axis's drop since the last event and clears
     * the highlight 200 ms after the last new maximum.
     */
    public final void onSensorChanged(SensorEvent sensorevent) {
        if (!dpadMode && !onscreenMode && !zeemoteMode && !keyboardMode && !platform.navigationHidden) {
            switch (gameState) {
                case 1:
                    sensorX = sensorevent.values[1];
                    sensorY = sensorevent.values[0];
                    break;

                case 3:
                    addShake(sensorX - sensorevent.values[0]);
                    addShake(sensorY - sensorevent.values[1]);
                    addShake(sensorZ - sensorevent.values[2]);
                    if (System.currentTimeMillis() - input.lastTapTime > 200L) {
                        input.highlighted = false;
                        shakeAccum = 0.0F;
                    }
                    sensorX = sensorevent.values[0];
                    sensorY = sensorevent.values[1];
                    sensorZ = sensorevent.values[2];
                    break;

                case 5:
                case 9:
                    // During play any single axis changing by more than shakeThreshold since the
                    // previous event calls jump. Example: threshold 4, sensorX 0.5 and a new
                    // reading of 5.0 differ by 4.5, so the player jumps. The else-if chain calls
                    // jump at most once per event.
                    if (Math.abs(sensorX - sensorevent.values[0]) > shakeThreshold) {
                        jump();
                    } else if (Math.abs(sensorY - sensorevent.values[1]) > shakeThreshold) {
                        jump();
                    } else if (Math.abs(sensorZ - sensorevent.values[2]) > shakeThreshold) {
                        jump();
                    }
                    sensorX = sensorevent.values[0];
                    sensorY = sensorevent.values[1];
                    sensorZ = sensorevent.values[2];
                    break;

                default:
                    break;
            }
        } else {
            switch (gameState) {
                case 1:
                    sensorX = sensorevent.values[1];
                    sensorY = sensorevent.values[0];
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Stops the loop through shutdown, then kills the whole process.
     */
    public final void exitGame() {
        shutdown();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Synchronized on this thread object, while run() locks surfaceHolder, so it does not exclude
     * drawing. gameState 0 skips the splash only after a launch has stored introFirstTime as
     * false.
     */
    public final synchronized void onTouchDown(float x, float y) {
        switch (gameState) {
            case 0:
                if (!platform.prefs.getBoolean("introFirstTime", true)) {
                    input.pendingOpen = true;
                }
                break;

            case 1:
                input.handleMenuTap(x, y);
                break;

            case 2:
                input.handleSubRelease(x, y);
                break;

            case 3:
                input.handleTouchRelease(x, y);
                break;

            case 5:
            case 9:
                // During play this clears the flag onDrag set for the same half: the right half
                // clears movingLeft, the left half movingRight.
                if (x > halfWidth) {
                    movingLeft = false;
                    break;
                }
                movingRight = false;
                break;

            case 6:
                requestLevelReload();
                break;

            case 7:
                // The intro can be skipped only once skipIntro is stored, which startTutorial
                // does.
                if (platform.prefs.getBoolean("skipIntro", false)) {
                    introState.skipRequested = true;
                }
                break;

            case 13:
                requestRestart();
                break;

            default:
                break;
        }
    }

    /**
     * Both request methods set the same flag; gameState 6 and 13 act on it only 2 s after
     * stats.levelStartTime and clear it when they do.
     */
    public final void requestRestart() {
        stats.advanceRequested = true;
    }

    public final void requestLevelReload() {
        stats.advanceRequested = true;
    }

    /**
     * Loads scene 1 for drawIntro, with the background twice the view width for the opening pan,
     * switches secondPlayer to the intro track and enters gameState 7. stateStart is set last, so
     * scene 1's 4 s hold counts from after the loading and the track start.
     */
    public final void startIntro() {
        assets.recycleMainMenu();
        assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.intro_scene1_background, platform.viewWidth * 2, platform.viewHeight);
        assets.sceneLayerOne = BitmapLoader.loadScaledBitmap(resources, R.drawable.intro_scene1_monitor, platform.viewHeight);
        assets.sceneLayerTwo = BitmapLoader.loadScaledBitmap(resources, R.drawable.intro_scene1_medicine, platform.viewHeight);
        assets.sceneLayerThree = BitmapLoader.loadScaledBitmap(resources, R.drawable.intro_scene1_flowers, platform.viewHeight);
        introState = new IntroState();
        music.playing = true;
        if (!music.prefs.getBoolean("muted", false)) {
            if (music.mainPlayer.isPlaying()) {
                music.mainPlayer.pause();
            }
        }
        music.secondPlayer.release();
        music.currentMusicRes = R.raw.odromostisagonias;
        music.secondPlayer = MediaPlayer.create(music.context, music.currentMusicRes);
        music.secondPlayer.setLooping(true);
        if (!music.prefs.getBoolean("muted", false)) {
            music.secondPlayer.start();
        }
        introState.stateStart = System.currentTimeMillis();
        gameState = 7;
    }

    /**
     * Frees sub-menu bitmaps, resets the HUD digit list, and reloads the menu images and the
     * random backdrop pair as the constructor does; backdrop is loaded only when it is null.
     * Pending input flags are cleared before gameState 1 is set, and busy is released after.
     */
    public final void startMainMenu() {
        assets.recycleSubMenus();
        assets.shadowFrames.reset();
        if (assets.backdrop == null) {
            assets.backdrop = BitmapLoader.loadBackdrop(resources, platform.viewWidth, platform.viewHeight);
        }
        if (random.nextInt(2) == 0) {
            assets.layerOneOrPanel = BitmapLoader.loadBitmap(resources, R.drawable.menu_layer_1_neat, platform.viewWidth, platform.viewHeight);
            assets.layerTwoOrNoMultitouch = BitmapLoader.loadBlurBitmap(resources, R.drawable.menu_layer_2_blur, platform.viewWidth, platform.viewHeight);
        } else {
            assets.layerOneOrPanel = BitmapLoader.loadBlurBitmap(resources, R.drawable.menu_layer_1_blur, platform.viewWidth, platform.viewHeight);
            assets.layerTwoOrNoMultitouch = BitmapLoader.loadBitmap(resources, R.drawable.menu_layer_2_neat, platform.viewWidth, platform.viewHeight);
        }
        assets.menuTitle = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_micronytes, platform.viewHeight * 16 / 100);
        assets.menuNewGame = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_new_game, platform.viewHeight * 9 / 100);
        assets.menuNewGameHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_new_game_h, platform.viewHeight * 9 / 100);
        assets.menuSelectLevel = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_selectlevel, platform.viewHeight * 9 / 100);
        assets.menuSelectLevelHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_selectlevel_h, platform.viewHeight * 9 / 100);
        assets.menuControls = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_controls, platform.viewHeight * 9 / 100);
        assets.menuControlsHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_controls_h, platform.viewHeight * 9 / 100);
        assets.menuGetLives = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_get_lives, platform.viewHeight * 9 / 100);
        assets.menuGetLivesHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_get_lives_h, platform.viewHeight * 9 / 100);
        assets.menuQuit = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_quit, platform.viewHeight * 9 / 100);
        assets.menuQuitHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_quit_h, platform.viewHeight * 9 / 100);
        assets.menuFacebook = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_facebook, platform.viewHeight * 12 / 100);
        assets.menuFacebookHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_facebook_h, platform.viewHeight * 12 / 100);
        assets.menuTwitter = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_twitter, platform.viewHeight * 12 / 100);
        assets.menuTwitterHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_twitter_h, platform.viewHeight * 12 / 100);
        input.pendingOpen = false;
        input.actionOneRequested = false;
        input.actionTwoRequested = false;
        gameState = 1;
        input.busy = false;
        // Ads are hidden whenever the menu opens; the level-end code shows them on entering
        // gameState 6.
        platform.activity.hideAds();
    }

    /**
     * Loads the controls screen for the current preference. Its key order (onscreencontrols,
     * onscreendpad, the third key, onkeyboard, then the default) differs from the constructor's,
     * and onscreendpad is read only here. controlMode 0 to 4 records which one matched; without
     * hasSdk5 three of them add a no-multitouch image.
     */
    public final void startOptions() {
        assets.recycleMenu();
        assets.recycleControls();
        assets.backButton = BitmapLoader.loadSquareBitmap(resources, R.drawable.menu_back, platform.viewHeight / 10);
        assets.backButtonHighlighted = BitmapLoader.loadSquareBitmap(resources, R.drawable.menu_back_h, platform.viewHeight / 10);
        assets.dpadButtonOrMenuLeft = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_arrow_l, platform.viewHeight * 13 / 100);
        assets.dpadLeftOrMenuLeftHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_arrow_l_h, platform.viewHeight * 13 / 100);
        assets.rightArrow = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_arrow_r, platform.viewHeight * 13 / 100);
        assets.menuRightHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_arrow_r_h, platform.viewHeight * 13 / 100);
        if (platform.prefs.getBoolean("onscreencontrols", false)) {
            input.controlMode = 2;
            assets.layerOneOrPanel = BitmapLoader.loadPanelBitmap(resources, R.drawable.menu_control_o, platform.viewWidth, platform.viewHeight * 80 / 100);
            if (!platform.hasSdk5) {
                assets.layerTwoOrNoMultitouch = BitmapLoader.loadBitmap(resources, R.drawable.menu_control_o_nomultitouch, platform.viewWidth, platform.viewHeight);
            }
        } else if (platform.prefs.getBoolean("onscreendpad", false)) {
            input.controlMode = 1;
            assets.layerOneOrPanel = BitmapLoader.loadPanelBitmap(resources, R.drawable.menu_control_d, platform.viewWidth, platform.viewHeight * 80 / 100);
            if (!platform.hasSdk5) {
                assets.layerTwoOrNoMultitouch = BitmapLoader.loadBitmap(resources, R.drawable.menu_control_o_nomultitouch, platform.viewWidth, platform.viewHeight);
            }
        } else if (platform.prefs.getBoolean("onzeemote", false)) {
            input.controlMode = 3;
            assets.layerOneOrPanel = BitmapLoader.loadPanelBitmap(resources, R.drawable.menu_control_z, platform.viewWidth, platform.viewHeight * 80 / 100);
            if (!platform.hasSdk5) {
                assets.layerTwoOrNoMultitouch = BitmapLoader.loadBitmap(resources, R.drawable.menu_control_o_nomultitouch, platform.viewWidth, platform.viewHeight);
            }
        } else if (platform.prefs.getBoolean("onkeyboard", false)) {
            input.controlMode = 4;
            assets.layerOneOrPanel = BitmapLoader.loadPanelBitmap(resources, R.drawable.menu_control_k, platform.viewWidth, platform.viewHeight * 80 / 100);
        } else {
            // Default mode: loads the six indicator pairs, the slider bar and button, and the two
            // icons for the shake setting.
            input.controlMode = 0;
            assets.indicatorOneDark = BitmapLoader.loadScaledBitmap(resources, R.drawable.indicator_1_dark, platform.viewHeight / 10);
            assets.indicatorOneLight = BitmapLoader.loadScaledBitmap(resources, R.drawable.indicator_1_light, platform.viewHeight / 10);
            assets.indicatorTwoDark = BitmapLoader.loadScaledBitmap(resources, R.drawable.indicator_2_dark, platform.viewHeight / 10);
            assets.indicatorTwoLight = BitmapLoader.loadScaledBitmap(resources, R.drawable.indicator_2_light, platform.viewHeight / 10);
            assets.indicatorThreeDark = BitmapLoader.loadScaledBitmap(resources, R.drawable.indicator_3_dark, platform.viewHeight / 10);
            assets.indicatorThreeLight = BitmapLoader.loadScaledBitmap(resources, R.drawable.indicator_3_light, platform.viewHeight / 10);
            assets.indicatorFourDark = BitmapLoader.loadScaledBitmap(resources, R.drawable.indicator_4_dark, platform.viewHeight / 10);
            assets.indicatorFourLight = BitmapLoader.loadScaledBitmap(resources, R.drawable.indicator_4_light, platform.viewHeight / 10);
            assets.indicatorFiveDark = BitmapLoader.loadScaledBitmap(resources, R.drawable.indicator_5_dark, platform.viewHeight / 10);
            assets.indicatorFiveLight = BitmapLoader.loadScaledBitmap(resources, R.drawable.indicator_5_light, platform.viewHeight / 10);
            assets.indicatorSixDark = BitmapLoader.loadScaledBitmap(resources, R.drawable.indicator_6_dark, platform.viewHeight / 10);
            assets.indicatorSixLight = BitmapLoader.loadScaledBitmap(resources, R.drawable.indicator_6_light, platform.viewHeight / 10);
            assets.sliderBar = BitmapLoader.loadScaledBitmap(resources, R.drawable.bar, platform.viewHeight * 6 / 10);
            assets.sliderButton = BitmapLoader.loadScaledBitmap(resources, R.drawable.button, platform.viewHeight / 5);
            assets.stopIcon = BitmapLoader.loadScaledBitmap(resources, R.drawable.stop, platform.viewHeight * 2 / 5);
            assets.jumpIcon = BitmapLoader.loadScaledBitmap(resources, R.drawable.jump, platform.viewHeight * 2 / 5);
            assets.layerOneOrPanel = BitmapLoader.loadPanelBitmap(resources, R.drawable.menu_control_g, platform.viewWidth, platform.viewHeight * 80 / 100);
            // The slider position comes from shakeThreshold: 0.27 times viewHeight plus (10 -
            // shakeThreshold) times 0.04 times viewHeight. Example: threshold 4 on a 480 px view
            // gives 129.6 + 115.2, truncated to 244; each unit of threshold moves it 4% of the
            // height.
            input.cursorY = (int) (platform.viewHeight * 0.27 + (10.0F - shakeThreshold) * platform.viewHeight * 0.04);
        }
        gameState = 3;
        input.busy = false;
    }

    /**
     * Loads the level grid images: medals and lock at three quarters of a tile high, a selection
     * frame 10% of the width by 12% of the height, and arrows at 13% of the height.
     * input.loadLetterCells fills the grid from profile before the cursor fields are reset and
     * gameState 2 begins.
     */
    public final void startLevelSelect() {
        assets.recycleMenu();
        assets.layerOneOrPanel = BitmapLoader.loadPanelBitmap(resources, R.drawable.menu_select_level, platform.viewWidth, platform.viewHeight * 83 / 100);
        assets.medalBronze = BitmapLoader.loadHeightBitmap(resources, R.drawable.medal_bronze, tileSize * 3 / 4);
        assets.medalSilver = BitmapLoader.loadHeightBitmap(resources, R.drawable.medal_silver, tileSize * 3 / 4);
        assets.medalGold = BitmapLoader.loadHeightBitmap(resources, R.drawable.medal_gold, tileSize * 3 / 4);
        assets.lockIcon = BitmapLoader.loadHeightBitmap(resources, R.drawable.lock, tileSize * 3 / 4);
        assets.cellSelection = BitmapLoader.loadBitmap(resources, R.drawable.menu_selection, (int) (0.1 * platform.viewWidth), platform.viewHeight * 12 / 100);
        assets.tickIcon = BitmapLoader.loadHeightBitmap(resources, R.drawable.tick, tileSize);
        assets.backButton = BitmapLoader.loadSquareBitmap(resources, R.drawable.menu_back, platform.viewHeight / 10);
        assets.backButtonHighlighted = BitmapLoader.loadSquareBitmap(resources, R.drawable.menu_back_h, platform.viewHeight / 10);
        assets.startButton = BitmapLoader.loadSquareBitmap(resources, R.drawable.menu_start, platform.viewHeight / 10);
        assets.startButtonHighlighted = BitmapLoader.loadSquareBitmap(resources, R.drawable.menu_start_h, platform.viewHeight / 10);
        assets.dpadButtonOrMenuLeft = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_arrow_l, platform.viewHeight * 13 / 100);
        assets.dpadLeftOrMenuLeftHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_arrow_l_h, platform.viewHeight * 13 / 100);
        assets.rightArrow = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_arrow_r, platform.viewHeight * 13 / 100);
        assets.menuRightHighlighted = BitmapLoader.loadScaledBitmap(resources, R.drawable.menu_arrow_r_h, platform.viewHeight * 13 / 100);
        input.loadLetterCells(profile, assets);
        input.subPanel = 0;
        input.activeCell = 0;
        input.cursorCell = 0;
        gameState = 2;
    }

    /**
     * Jumps only from standing (1) or from a wall (4, 5), and only while input is unlocked. Every
     * jump starts at offsetX 0.25, about 1.69 tiles high; a wall jump also sets the full sideways
     * speed 0.18 away from the wall: state 4 gets +0.18, which moves toward smaller x, and state 5
     * gets -0.18.
     */
    public final void jump() {
        if (!stats.inputLocked && (stats.player.state == 1 || stats.player.state == 5 || stats.player.state == 4)) {
            if (stats.player.state == 5) {
                stats.player.offsetY = -0.18F;
            } else if (stats.player.state == 4) {
                stats.player.offsetY = 0.18F;
            }
            stats.player.state = 2;
            stats.player.offsetX = 0.25F;
        }
    }

    /**
     * Ignored while input is locked. In the fast fall (state 6) the flag is cleared instead of
     * set; otherwise it replaces movingRight. From state 5, the wall on the x + leftPad side, it
     * lets go into state 3.
     */
    public final void moveLeft() {
        if (!stats.inputLocked) {
            if (stats.player.state != 6) {
                movingLeft = true;
                movingRight = false;
                if (stats.player.state == 5) {
                    stats.player.state = 3;
                }
            } else {
                movingLeft = false;
            }
        }
    }

    /**
     * Mirror of moveLeft: lets go of the state 4 wall and is refused in the fast fall.
     */
    public final void moveRight() {
        if (!stats.inputLocked) {
            if (stats.player.state != 6) {
                movingRight = true;
                movingLeft = false;
                if (stats.player.state == 4) {
                    stats.player.state = 3;
                }
            } else {
                movingRight = false;
            }
        }
    }

    /**
     * Flips the muted preference. Muting pauses whichever players are playing; unmuting starts
     * secondPlayer when music.playing is set and mainPlayer otherwise. The edit is committed after
     * the players change.
     */
    public final void toggleMute() {
        MusicPlayer musicPlayer = music;
        SharedPreferences.Editor editor = musicPlayer.prefs.edit();
        if (!musicPlayer.prefs.getBoolean("muted", false)) {
            editor.putBoolean("muted", true);
            if (musicPlayer.mainPlayer.isPlaying()) {
                musicPlayer.mainPlayer.pause();
            }
            if (musicPlayer.secondPlayer.isPlaying()) {
                musicPlayer.secondPlayer.pause();
            }
        } else {
            editor.putBoolean("muted", false);
            if (musicPlayer.playing) {
                musicPlayer.secondPlayer.start();
            } else {
                musicPlayer.mainPlayer.start();
            }
        }
        editor.commit();
    }

    public final boolean isMuted() {
        return music.prefs.getBoolean("muted", false);
    }

    /**
     * run() acts on the flag after the current frame, outside loading gameState 4 and 8.
     */
    public final void requestOutroReset() {
        resetPending = true;
    }

    /**
     * Calls the same releasePlayers that run() calls when it exits on gameState 14.
     */
    public final void stopMusic() {
        music.releasePlayers();
    }

    @Override
    public final void run() {
        // Splash timing counts from the start of the loop.
        long startTime = System.currentTimeMillis();
        // 10 is Thread.MAX_PRIORITY.
        setPriority(10);
        while (true) {
            // Checked before locking the canvas, so exiting does not leave the surface locked.
            if (gameState == 14) {
                music.releasePlayers();
                return;
            }
            long frameStart = System.currentTimeMillis();
            Canvas canvas = surfaceHolder.lockCanvas(null);
            long sleepTime;
            try {
                // Without a surface there is no canvas, and the frame is skipped.
                if (canvas != null) synchronized (surfaceHolder) {
                    switch (gameState) {
                        case 0:
                            // Splash: the logo fades in with alpha rising every frame, more slowly
                            // while enabled is set. At 255 the first logo is replaced by a second
                            // one half a tile square, alpha restarts at 0, and the faster rate
                            // applies.
                            introScreen.whitePaint.setAlpha((int) introScreen.alpha);
                            canvas.drawRect(0.0F, 0.0F, platform.viewWidth, platform.viewHeight, introScreen.blackPaint);
                            canvas.drawBitmap(assets.logoBitmap, (platform.viewWidth - assets.logoBitmap.getWidth()) / 2, (platform.viewHeight - assets.logoBitmap.getHeight()) / 2, introScreen.whitePaint);
                            if (introScreen.alpha < 255.0F) {
                                if (introScreen.enabled) {
                                    introScreen.alpha = (float) (introScreen.alpha + 0.8585858585858586);
                                } else {
                                    introScreen.alpha = (float) (introScreen.alpha + 1.9318181818181819);
                                }
                            } else if (introScreen.enabled) {
                                introScreen.enabled = false;
                                introScreen.alpha = 0.0F;
                                assets.logoBitmap = BitmapLoader.loadSquareBitmap(resources, R.drawable.logo_presents, tileSize / 2);
                            }
                            // The splash ends after 14.5 s or when a tap has set pendingOpen;
                            // introFirstTime is then stored as false so later launches accept that
                            // tap.
                            if (System.currentTimeMillis() - startTime <= 14500L && !input.pendingOpen) {
                                break;
                            }
                            SharedPreferences.Editor editor = platform.prefs.edit();
                            editor.putBoolean("introFirstTime", false);
                            editor.commit();
                            input.pendingOpen = false;
                            gameState = 1;
                            assets.logoBitmap.recycle();
                            break;

                        case 1:
                            input.drawPanel(canvas);
                            break;

                        case 2:
                            input.drawGrid(canvas);
                            break;

                        case 3:
                            input.drawSettings(canvas);
                            break;

                        case 4:
                            // Level loading screen: the background scrolls its overhang over about
                            // 330 frames (33 times 10, roughly 11 s) and stops one pixel short of
                            // the end.
                            canvas.drawBitmap(assets.backgroundImage, (int) -paints.scrollOffset, 0.0F, null);
                            canvas.drawBitmap(assets.shipBitmap, (platform.viewWidth - assets.shipBitmap.getWidth()) / 2, (platform.viewHeight - assets.shipBitmap.getHeight()) / 2, null);
                            // frameCounter alternates between 0 and 1, so the two flame frames
                            // swap every frame.
                            if (paints.frameCounter <= 0) {
                                canvas.drawBitmap(assets.shipFire0, (platform.viewWidth - assets.shipBitmap.getWidth() - assets.shipFire0.getWidth() * 3 / 2) / 2,
                                        (platform.viewHeight - assets.shipFire0.getHeight()) / 2, null);
                                paints.frameCounter++;
                            } else if (paints.frameCounter <= 1) {
                                canvas.drawBitmap(assets.shipFire1, (platform.viewWidth - assets.shipBitmap.getWidth() - assets.shipFire0.getWidth() * 3 / 2) / 2,
                                        (platform.viewHeight - assets.shipFire0.getHeight()) / 2, null);
                                paints.frameCounter = 0;
                            }
                            // The progress line sits at 90% of the height and is progress percent
                            // of the width long. Example: progress 40 on an 800 px view ends at x
                            // 320.
                            canvas.drawLine(0.0F, platform.viewHeight * 9 / 10, transition.progress * platform.viewWidth / 100, platform.viewHeight * 9 / 10, paints.fillPaint);
                            if (paints.scrollOffset < assets.backgroundImage.getWidth() - platform.viewWidth - 1) {
                                paints.scrollOffset += (assets.backgroundImage.getWidth() - platform.viewWidth) / 33.0F / 10.0F;
                            }
                            // loadLevelMusic sets gameState 5, so play starts on the next frame.
                            if (transition.finished) {
                                paints.scrollOffset = 0.0F;
                                loadLevelMusic();
                            }
                            break;

                        case 5:
                            // Camera leads slightly in the direction of movement
                            if (stats.player.offsetY > 0.0F) {
                                // cameraShiftX moves 0.03 per frame toward the sign of the
                                // horizontal speed, clamped to plus or minus 1, so a full lead
                                // builds in about 34 frames (1.1 s) and relaxes at the same rate
                                // when the speed is zero.
                                stats.cameraShiftX = stats.cameraShiftX + 0.03F;
                                if (stats.cameraShiftX > 1.0F) {
                                    stats.cameraShiftX = 1.0F;
                                }
                            } else if (stats.player.offsetY < 0.0F) {
                                stats.cameraShiftX = stats.cameraShiftX - 0.03F;
                                if (stats.cameraShiftX < -1.0F) {
                                    stats.cameraShiftX = -1.0F;
                                }
                            } else if (stats.cameraShiftX < 0.0F) {
                                stats.cameraShiftX = stats.cameraShiftX + 0.03F;
                                if (stats.cameraShiftX > 0.0F) {
                                    stats.cameraShiftX = 0.0F;
                                }
                            } else if (stats.cameraShiftX > 0.0F) {
                                stats.cameraShiftX = stats.cameraShiftX - 0.03F;
                                if (stats.cameraShiftX < 0.0F) {
                                    stats.cameraShiftX = 0.0F;
                                }
                            }
                            // cameraShiftY follows the vertical speed the same way but relaxes
                            // only while standing in state 1; in other states with zero vertical
                            // speed it holds its value.
                            if (stats.player.offsetX > 0.0F) {
                                stats.cameraShiftY = stats.cameraShiftY + 0.03F;
                                if (stats.cameraShiftY > 1.0F) {
                                    stats.cameraShiftY = 1.0F;
                                }
                            } else if (stats.player.offsetX < 0.0F) {
                                stats.cameraShiftY = stats.cameraShiftY - 0.03F;
                                if (stats.cameraShiftY < -1.0F) {
                                    stats.cameraShiftY = -1.0F;
                                }
                            } else if (stats.player.state == 1) {
                                if (stats.cameraShiftY < 0.0F) {
                                    stats.cameraShiftY = stats.cameraShiftY + 0.03F;
                                    if (stats.cameraShiftY > 0.0F) {
                                        stats.cameraShiftY = 0.0F;
                                    }
                                } else if (stats.cameraShiftY > 0.0F) {
                                    stats.cameraShiftY = stats.cameraShiftY - 0.03F;
                                    if (stats.cameraShiftY < 0.0F) {
                                        stats.cameraShiftY = 0.0F;
                                    }
                                }
                            }
                            // A full lead is two tiles horizontally and one vertically. Positive
                            // offsetY, moving toward smaller x, makes cameraX smaller and shows
                            // more of the map in that direction.
                            cameraX = stats.player.position.x - halfWidth + stats.player.half - stats.cameraShiftX * 2.0F * tileSize;
                            cameraY = stats.player.position.y - halfHeight + stats.player.half - stats.cameraShiftY * tileSize;
                            if (cameraX < 0.0F) {
                                cameraX = 0.0F;
                            } else if (cameraX > level.rowCount * tileSize - platform.viewWidth) {
                                cameraX = level.rowCount * tileSize - platform.viewWidth;
                            }
                            if (cameraY < 0.0F) {
                                cameraY = 0.0F;
                            } else if (cameraY > level.columnCount * tileSize - platform.viewHeight) {
                                cameraY = level.columnCount * tileSize - platform.viewHeight;
                            }
                            // Parallax background
                            canvas.drawBitmap(level.getBackground(), (mapPixelWidth - cameraX) * scrollRangeX / mapPixelWidth - scrollRangeX, (mapPixelHeight - cameraY) * scrollRangeY / mapPixelHeight - scrollRangeY, null);
                            // Draw order sets the layering: sinking sprites behind the tiles;
                            // debris, blocks, pickups, player, bouncers, boss, projectiles,
                            // turrets, hazards, flyers and effects over them, then controls and
                            // the HUD. Only objects passing isVisible are drawn, so their frame
                            // methods are not called while off screen.
                            for (Sprite sprite : (List<Sprite>) stats.sprites) {
                                if (isVisible(sprite.position)) {
                                    canvas.drawBitmap(sprite.getImage(), sprite.position.x - cameraX, sprite.position.y - cameraY, null);
                                }
                            }
                            drawTiles(canvas);
                            for (Sprite drop : (List<Sprite>) stats.debris) {
                                if (isVisible(drop.position)) {
                                    canvas.drawBitmap(drop.getImage(), drop.position.x - cameraX, drop.position.y - cameraY, null);
                                }
                            }
                            for (BlockAnimator block : (List<BlockAnimator>) stats.items) {
                                if (isVisible(block.position)) {
                                    canvas.drawBitmap(block.currentFrame(), block.position.x - cameraX, block.position.y - cameraY, null);
                                }
                            }
                            for (TileSprite pickup : (List<TileSprite>) stats.pickups) {
                                if (isVisible(pickup.owner)) {
                                    canvas.drawBitmap(pickup.getBitmap(), pickup.owner.x - cameraX, pickup.owner.y - cameraY, null);
                                }
                            }
                            // A dead player is not drawn.
                            if (stats.player.alive) {
                                drawPlayer(canvas);
                            }
                            for (BounceAnimator bouncer : (List<BounceAnimator>) stats.bouncers) {
                                if (isVisible(bouncer.position)) {
                                    canvas.drawBitmap(bouncer.currentFrame(), bouncer.position.x - cameraX, bouncer.position.y - cameraY, null);
                                }
                            }
                            drawBoss(canvas);
                            for (WalkAnimator projectile : (List<WalkAnimator>) stats.projectiles) {
                                if (isVisible(projectile.position)) {
                                    canvas.drawBitmap(projectile.nextFrame(), projectile.position.x - cameraX, projectile.position.y - cameraY, null);
                                }
                            }
                            for (SpriteAnimator turret : (List<SpriteAnimator>) stats.walkers) {
                                if (isVisible(turret.position)) {
                                    canvas.drawBitmap(turret.currentFrame(), turret.position.x - cameraX, turret.position.y - cameraY, null);
                                }
                            }
                            for (FrameAnimator hazard : (List<FrameAnimator>) stats.hazards) {
                                if (isVisible(hazard.position)) {
                                    canvas.drawBitmap(hazard.nextFrame(), hazard.position.x - cameraX, hazard.position.y - cameraY, null);
                                }
                            }
                            for (FrameSprite flyer : (List<FrameSprite>) stats.flyers) {
                                if (isVisible(flyer.position)) {
                                    canvas.drawBitmap(flyer.currentFrame(), flyer.position.x - cameraX, flyer.position.y - cameraY, null);
                                }
                            }
                            drawExplosions(canvas);
                            if (dpadMode && !platform.navigationHidden) {
                                drawDpad(canvas);
                            } else if (onscreenMode && !platform.navigationHidden) {
                                drawTouchControls(canvas);
                            }
                            // Lives HUD: the icon at (halfTile, halfTile), then the digit bitmaps
                            // from saveLives side by side starting at x = tileSize.
                            canvas.drawBitmap(assets.shadowFrames.shadowImage, halfTile, halfTile, null);
                            drawX = tileSize;
                            for (Bitmap bitmap : (List<Bitmap>) assets.shadowFrames.secondaryFrames) {
                                canvas.drawBitmap(bitmap, drawX, halfTile, null);
                                drawX = bitmap.getWidth() + drawX;
                            }
                            // Drawing happens before the update, so each frame shows the positions
                            // from the previous tick.
                            updatePlayer();
                            // Boss state 2 ends the level. levelStartTime becomes the elapsed
                            // time: started at 1,000,000 ms and ending at 1,045,000 ms gives
                            // 45,000. The best time, threshold, attempt and all-collected records
                            // use that value; the field is reset to now before gameState 6 so the
                            // results screen can time its 2 s delay.
                            if (stats.boss.state == 2) {
                                stats.levelStartTime = System.currentTimeMillis() - stats.levelStartTime;
                                if (profile.getBestTime() > stats.levelStartTime) {
                                    profile.recordTime(stats.levelStartTime);
                                }
                                if (stats.levelStartTime <= profile.getThreshold()) {
                                    profile.saveBestTime();
                                }
                                profile.finishRun();
                                // Finishing a level adds a life and stores it at once.
                                stats.player.lives++;
                                SharedPreferences.Editor livesEditor = platform.prefs.edit();
                                livesEditor.putInt("lives", stats.player.lives);
                                livesEditor.commit();
                                if (stats.player.hits == 0) {
                                    profile.addAttempt();
                                }
                                if (stats.collected == stats.totalItems) {
                                    profile.markAllCollected();
                                }
                                assets.recycleTiles();
                                assets.wallFrames.recycleAll();
                                SpriteLoader.buildResultsScreen(assets, stats, profile);
                                stats.keyOne = false;
                                stats.keyTwo = false;
                                stats.keyThree = false;
                                // The three tick flags are cleared and then set from profile, so
                                // the results screen shows only what profile reports.
                                if (profile.hasFirstKey()) {
                                    stats.keyOne = true;
                                }
                                if (profile.hasSecondKey()) {
                                    stats.keyTwo = true;
                                }
                                if (profile.hasThirdKey()) {
                                    stats.keyThree = true;
                                }
                                profile.beginRun();
                                stats.levelStartTime = System.currentTimeMillis();
                                gameState = 6;
                                platform.activity.showAds();
                            }
                            // The remaining updates run every gameState 5 frame after
                            // updatePlayer, in this fixed order.
                            checkBossTrigger();
                            updateMovingPlatforms();
                            updateBlocks();
                            updateTriggers();
                            updateSpawners();
                            updateTurrets();
                            updateDrops();
                            updateFloaters();
                            updateProjectiles();
                            collectItems();
                            break;

                        case 6:
                            drawPauseMenu(canvas);
                            // The results wait at least 2 s from the time set at level end before
                            // a tap (advanceRequested) moves on through startOutro.
                            if (System.currentTimeMillis() - stats.levelStartTime > 2000L && stats.advanceRequested) {
                                stats.advanceRequested = false;
                                assets.recycleGame();
                                startOutro();
                                platform.activity.hideAds();
                            }
                            break;

                        case 7:
                            drawIntro(canvas);
                            // A skip request set by onTouchDown is consumed here, after the
                            // current scene has been drawn.
                            if (introState.skipRequested) {
                                introState.skipRequested = false;
                                assets.recycleScenes();
                                startTutorial();
                            }
                            break;

                        case 8:
                            // Tutorial loading screen: plain black instead of a scrolling
                            // background, with the same ship, flames and progress line.
                            canvas.drawRect(0.0F, 0.0F, platform.viewWidth, platform.viewHeight, paints.blackPaint);
                            canvas.drawBitmap(assets.shipBitmap, (platform.viewWidth - assets.shipBitmap.getWidth()) / 2, (platform.viewHeight - assets.shipBitmap.getHeight()) / 2, null);
                            if (paints.frameCounter <= 0) {
                                canvas.drawBitmap(assets.shipFire0, (platform.viewWidth - assets.shipBitmap.getWidth() - assets.shipFire0.getWidth() * 3 / 2) / 2,
                                        (platform.viewHeight - assets.shipFire0.getHeight()) / 2, null);
                                paints.frameCounter++;
                            } else if (paints.frameCounter <= 1) {
                                canvas.drawBitmap(assets.shipFire1, (platform.viewWidth - assets.shipBitmap.getWidth() - assets.shipFire0.getWidth() * 3 / 2) / 2,
                                        (platform.viewHeight - assets.shipFire0.getHeight()) / 2, null);
                                paints.frameCounter = 0;
                            }
                            canvas.drawLine(0.0F, platform.viewHeight * 9 / 10, transition.progress * platform.viewWidth / 100, platform.viewHeight * 9 / 10, paints.fillPaint);
                            if (transition.finished) {
                                startGame();
                            }
                            break;

                        case 9:
                            // The tutorial runs only player physics and the boss trigger, so no
                            // hazards, blocks or pickups act; gameState 10 follows once the boss
                            // reaches state 2 with the player alive.
                            drawGameFrame(canvas);
                            updatePlayer();
                            if (stats.player.alive && stats.boss.state == 2) {
                                gameState = 10;
                            }
                            checkBossTrigger();
                            break;

                        case 10:
                            // gameState 10 lasts one frame: the last tutorial image is drawn, HUD
                            // bitmaps are freed, the timer reset, and the episode card loaded into
                            // gameState 13.
                            drawGameFrame(canvas);
                            assets.recycleHud();
                            profile.resetTimer();
                            loadEpisodeIntro();
                            break;

                        case 11:
                            // Good ending, scene by scene; each wait is measured from
                            // outroGoodState.stateStart. Scene 1 holds 2 s, then pans viewWidth /
                            // 132 per frame, about 4.4 s across a background twice the view width,
                            // with the monitor layer at double speed.
                            switch (outroGoodState.state) {
                                case 0:
                                    canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerOne, 0.0F, 0.0F, null);
                                    if (System.currentTimeMillis() - outroGoodState.stateStart > 2000L) {
                                        outroGoodState.state = 1;
                                        outroGoodState.step = platform.viewWidth / 132.0F;
                                    }
                                    break;

                                case 1:
                                    canvas.drawBitmap(assets.sceneBackground, outroGoodState.offset, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerOne, outroGoodState.offset * 2.0F, 0.0F, null);
                                    outroGoodState.offset -= outroGoodState.step;
                                    if (assets.sceneBackground.getWidth() + outroGoodState.offset <= platform.viewWidth) {
                                        outroGoodState.state = 2;
                                        outroGoodState.stateStart = System.currentTimeMillis();
                                    }
                                    break;

                                case 2:
                                    canvas.drawBitmap(assets.sceneBackground, platform.viewWidth - assets.sceneBackground.getWidth(), 0.0F, null);
                                    // Holds 1 s, then loads scene 2 and resets offset for the bob.
                                    if (System.currentTimeMillis() - outroGoodState.stateStart > 1000L) {
                                        assets.recycleScenes();
                                        assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.outrogood_scene2_background, platform.viewWidth, platform.viewHeight);
                                        assets.sceneLayerOne = BitmapLoader.loadBitmap(resources, R.drawable.outrogood_scene2_chicks, platform.viewWidth, platform.viewHeight);
                                        assets.sceneLayerTwo = BitmapLoader.loadBitmap(resources, R.drawable.outrogood_scene2_guy, platform.viewWidth, platform.viewHeight);
                                        outroGoodState.state = 3;
                                        outroGoodState.stateStart = System.currentTimeMillis();
                                        outroGoodState.offset = 0.0F;
                                    }
                                    break;

                                case 3:
                                    canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                                    // The character layer bobs by up to 0.9% of the view height
                                    // with sin(offset), offset rising 0.2 per frame; the scene
                                    // lasts 7 s.
                                    canvas.drawBitmap(assets.sceneLayerTwo, 0.0F, (int) (FloatMath.sin(outroGoodState.offset) * 0.009 * platform.viewHeight), null);
                                    canvas.drawBitmap(assets.sceneLayerOne, 0.0F, 0.0F, null);
                                    outroGoodState.offset += 0.2F;
                                    if (System.currentTimeMillis() - outroGoodState.stateStart > 7000L) {
                                        assets.recycleScenes();
                                        assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.outrogood_scene3, platform.viewWidth, platform.viewHeight);
                                        outroGoodState.stateStart = System.currentTimeMillis();
                                        outroGoodState.state = 6;
                                    }
                                    break;

                                case 6:
                                    canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                                    if (System.currentTimeMillis() - outroGoodState.stateStart > 4000L) {
                                        assets.recycleScenes();
                                        assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.outrogood_scene4_background, platform.viewWidth, platform.viewHeight);
                                        assets.sceneLayerOne = BitmapLoader.loadBitmap(resources, R.drawable.outrogood_scene4_car, platform.viewWidth, platform.viewHeight);
                                        assets.sceneLayerTwo = BitmapLoader.loadScaledBitmap(resources, R.drawable.outrogood_scene4_reflection, platform.viewHeight);
                                        // The reflection slides from viewWidth minus its width to
                                        // 0 in 165 frames (about 5.4 s).
                                        outroGoodState.step = (assets.sceneLayerTwo.getWidth() - platform.viewWidth) / 33.0F / 5.0F;
                                        outroGoodState.offset = platform.viewWidth - assets.sceneLayerTwo.getWidth();
                                        outroGoodState.state = 7;
                                    }
                                    break;

                                case 7:
                                    canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerTwo, outroGoodState.offset, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerOne, 0.0F, 0.0F, null);
                                    outroGoodState.offset += outroGoodState.step;
                                    if (outroGoodState.offset >= 0.0F) {
                                        outroGoodState.state = 8;
                                        // Fade: alpha rises 2.5757575 per frame and reaches 255
                                        // after 99 frames (about 3.3 s). The rectangle is drawn
                                        // with the previous frame's alpha, since setAlpha comes
                                        // after drawRect.
                                        outroGoodState.step = 2.5757575F;
                                        outroGoodState.offset = 0.0F;
                                        outroGoodState.fadePaint.setAlpha((int) outroGoodState.offset);
                                    }
                                    break;

                                case 8:
                                    canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerTwo, 0.0F, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerOne, 0.0F, 0.0F, null);
                                    canvas.drawRect(0.0F, 0.0F, platform.viewWidth, platform.viewHeight, outroGoodState.fadePaint);
                                    outroGoodState.fadePaint.setAlpha((int) outroGoodState.offset);
                                    outroGoodState.offset += outroGoodState.step;
                                    if (outroGoodState.offset >= 255.0F) {
                                        assets.recycleScenes();
                                        assets.sceneLayerOne = BitmapLoader.loadBitmap(resources, R.drawable.outro_credits, platform.viewWidth, platform.viewHeight);
                                        assets.sceneLayerTwo = BitmapLoader.loadScaledBitmap(resources, R.drawable.the_end, tileSize);
                                        outroGoodState.state = 9;
                                        outroGoodState.offset = platform.viewHeight;
                                        // Credits start just below the view and scroll up until
                                        // fully above it. The step uses integer division, whole
                                        // pixels per frame: a 480 px image on a 480 px view gives
                                        // 960 / 33 / 7 = 4, so 240 frames (about 7.9 s).
                                        outroGoodState.step = (assets.sceneLayerOne.getHeight() + platform.viewHeight) / 33 / 7;
                                    }
                                    break;

                                case 9:
                                    canvas.drawRect(0.0F, 0.0F, platform.viewWidth, platform.viewHeight, outroGoodState.fadePaint);
                                    canvas.drawBitmap(assets.sceneLayerOne, 0.0F, outroGoodState.offset, null);
                                    outroGoodState.offset -= outroGoodState.step;
                                    if (outroGoodState.offset <= -assets.sceneLayerOne.getHeight()) {
                                        outroGoodState.state = 10;
                                        outroGoodState.stateStart = System.currentTimeMillis();
                                    }
                                    break;

                                case 10:
                                    canvas.drawRect(0.0F, 0.0F, platform.viewWidth, platform.viewHeight, outroGoodState.fadePaint);
                                    canvas.drawBitmap(assets.sceneLayerTwo, (platform.viewWidth - assets.sceneLayerTwo.getWidth()) / 2, (platform.viewHeight - assets.sceneLayerTwo.getHeight()) / 2, null);
                                    // After 5 s on the final image, requestOutroReset sends the
                                    // loop back to the main menu.
                                    if (System.currentTimeMillis() - outroGoodState.stateStart >= 5000L) {
                                        assets.recycleScenes();
                                        requestOutroReset();
                                    }
                                    break;

                                default:
                                    break;
                            }
                            break;

                        case 12:
                            // Bad ending, same structure with its own timing: the opening pan
                            // steps viewWidth / 198, about 6.5 s across a double-width background.
                            switch (outroBadState.state) {
                                case 0:
                                    canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerOne, 0.0F, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerTwo, assets.sceneLayerOne.getWidth(), 0.0F, null);
                                    if (System.currentTimeMillis() - outroBadState.stateStart > 4000L) {
                                        outroBadState.state = 1;
                                        outroBadState.step = platform.viewWidth / 198.0F;
                                    }
                                    break;

                                case 1:
                                    canvas.drawBitmap(assets.sceneBackground, outroBadState.offset, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerOne, outroBadState.offset * 2.0F, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerTwo, assets.sceneLayerOne.getWidth() + outroBadState.offset * 2.0F, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerThree, assets.sceneBackground.getWidth() + platform.viewWidth - assets.sceneLayerThree.getWidth() + outroBadState.offset * 2.0F, 0.0F,
                                            null);
                                    outroBadState.offset -= outroBadState.step;
                                    if (assets.sceneBackground.getWidth() + outroBadState.offset <= platform.viewWidth) {
                                        outroBadState.state = 2;
                                        outroBadState.stateStart = System.currentTimeMillis();
                                    }
                                    break;

                                case 2:
                                    canvas.drawBitmap(assets.sceneBackground, platform.viewWidth - assets.sceneBackground.getWidth(), 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerThree, platform.viewWidth - assets.sceneLayerThree.getWidth(), 0.0F, null);
                                    if (System.currentTimeMillis() - outroBadState.stateStart > 4000L) {
                                        assets.recycleScenes();
                                        assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.outrobad_scene2_background, platform.viewWidth, platform.viewHeight);
                                        assets.sceneLayerOne = BitmapLoader.loadWidthBitmap(resources, R.drawable.outrobad_scene2_grave, platform.viewWidth * 4 / 5);
                                        outroBadState.offset = 0.0F;
                                        // The grave image moves from bottom-aligned to top-aligned
                                        // over 231 frames (33 times 7, about 7.6 s).
                                        outroBadState.step = (assets.sceneLayerOne.getHeight() - platform.viewHeight) / 33.0F / 7.0F;
                                        outroBadState.state = 3;
                                        outroBadState.stateStart = System.currentTimeMillis();
                                    }
                                    break;

                                case 3:
                                    canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerOne, (platform.viewWidth - assets.sceneLayerOne.getWidth()) / 2, platform.viewHeight - assets.sceneLayerOne.getHeight() + outroBadState.offset,
                                            null);
                                    outroBadState.offset += outroBadState.step;
                                    if (outroBadState.offset >= assets.sceneLayerOne.getHeight() - platform.viewHeight) {
                                        outroBadState.state = 4;
                                        outroBadState.stateStart = System.currentTimeMillis();
                                    }
                                    break;

                                case 4:
                                    canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerOne, (platform.viewWidth - assets.sceneLayerOne.getWidth()) / 2, 0.0F, null);
                                    if (System.currentTimeMillis() - outroBadState.stateStart >= 4000L) {
                                        assets.recycleScenes();
                                        assets.sceneBackground = BitmapLoader.loadBitmap(resources, R.drawable.outrobad_scene3_background, platform.viewWidth, platform.viewHeight);
                                        assets.sceneLayerOne = BitmapLoader.loadScaledBitmap(resources, R.drawable.outrobad_scene3_warning, platform.viewHeight / 2);
                                        outroBadState.state = 5;
                                        outroBadState.step = 0.09519978F;
                                        outroBadState.offset = 0.0F;
                                        outroBadState.stateStart = System.currentTimeMillis();
                                    }
                                    break;

                                case 5:
                                    canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                                    // The warning shows while sin(offset) is positive; offset
                                    // rises 0.09519978 per frame, a cycle of about 66 frames (2.2
                                    // s), for 7 s.
                                    if (FloatMath.sin(outroBadState.offset) > 0.0F) {
                                        canvas.drawBitmap(assets.sceneLayerOne, platform.viewWidth * 3 / 5, (platform.viewHeight - assets.sceneLayerOne.getHeight()) / 2, null);
                                    }
                                    outroBadState.offset += outroBadState.step;
                                    if (System.currentTimeMillis() - outroBadState.stateStart >= 7000L) {
                                        outroBadState.fadePaint.setAlpha(0);
                                        // The second fade steps 1.2878788 per frame and reaches
                                        // 255 after 198 frames (about 6.5 s).
                                        outroBadState.step = 1.2878788F;
                                        outroBadState.offset = 0.0F;
                                        outroBadState.state = 6;
                                    }
                                    break;

                                case 6:
                                    canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                                    canvas.drawBitmap(assets.sceneLayerOne, platform.viewWidth * 3 / 5, (platform.viewHeight - assets.sceneLayerOne.getHeight()) / 2, null);
                                    canvas.drawRect(0.0F, 0.0F, platform.viewWidth, platform.viewHeight, outroBadState.fadePaint);
                                    outroBadState.fadePaint.setAlpha((int) outroBadState.offset);
                                    outroBadState.offset += outroBadState.step;
                                    if (outroBadState.offset >= 255.0F) {
                                        assets.recycleScenes();
                                        assets.sceneLayerOne = BitmapLoader.loadBitmap(resources, R.drawable.outro_credits, platform.viewWidth, platform.viewHeight);
                                        assets.sceneLayerTwo = BitmapLoader.loadScaledBitmap(resources, R.drawable.the_end, tileSize);
                                        outroBadState.state = 7;
                                        outroBadState.offset = platform.viewHeight;
                                        // Credits scroll with the same integer step formula as the
                                        // good ending.
                                        outroBadState.step = (assets.sceneLayerOne.getHeight() + platform.viewHeight) / 33 / 7;
                                    }
                                    break;

                                case 7:
                                    canvas.drawRect(0.0F, 0.0F, platform.viewWidth, platform.viewHeight, outroBadState.fadePaint);
                                    canvas.drawBitmap(assets.sceneLayerOne, 0.0F, outroBadState.offset, null);
                                    outroBadState.offset -= outroBadState.step;
                                    if (outroBadState.offset <= -assets.sceneLayerOne.getHeight()) {
                                        outroBadState.state = 8;
                                        outroBadState.stateStart = System.currentTimeMillis();
                                    }
                                    break;

                                case 8:
                                    canvas.drawRect(0.0F, 0.0F, platform.viewWidth, platform.viewHeight, outroBadState.fadePaint);
                                    canvas.drawBitmap(assets.sceneLayerTwo, (platform.viewWidth - assets.sceneLayerTwo.getWidth()) / 2, (platform.viewHeight - assets.sceneLayerTwo.getHeight()) / 2,
                                            null);
                                    // The final image stays 7 s before the reset.
                                    if (System.currentTimeMillis() - outroBadState.stateStart >= 7000L) {
                                        assets.recycleScenes();
                                        requestOutroReset();
                                    }
                                    break;

                                default:
                                    break;
                            }
                            break;

                        case 13:
                            canvas.drawBitmap(assets.sceneBackground, 0.0F, 0.0F, null);
                            canvas.drawBitmap(assets.sceneLayerOne, halfWidth - assets.sceneLayerOne.getWidth() / 2, platform.viewHeight / 4, null);
                            // Episode card: a tap is accepted only 2 s after stats.levelStartTime,
                            // and startEpisode then loads profile's episode and mode.
                            if (System.currentTimeMillis() - stats.levelStartTime > 2000L && stats.advanceRequested) {
                                stats.advanceRequested = false;
                                assets.recycleScenes();
                                startEpisode(profile.episode, profile.mode);
                            }
                            break;

                        default:
                            break;
                    }
                }
                // Time left of the 33 ms frame budget; negative when the frame ran over.
                sleepTime = 33L - System.currentTimeMillis() + frameStart;
            } finally {
                // Posting in finally hands the canvas back even if drawing throws.
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            // Resets wait while a loading screen (gameState 4 or 8) is up. gameState 15 has no
            // case in the switch and holds while everything is freed; initManagers then rebuilds
            // assets, stats and, since input was nulled, a new MenuScreen before startMainMenu
            // sets gameState 1.
            if (resetPending && gameState != 4 && gameState != 8) {
                resetPending = false;
                gameState = 15;
                assets.recycleAll();
                stats.release();
                input = null;
                level = null;
                initManagers();
                startMainMenu();
            } else if (restartPending && (gameState == 5 || gameState == 6)) {
                restartLevel();
            }
            // Sleeping the remainder keeps frames about 33 ms apart when the work was shorter.
            if (sleepTime > 0L) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                continue;
            }
            // Time spent beyond the frame budget is not counted towards the level time
            if (gameState == 5) {
                // Example: a 50 ms frame gives sleepTime -17, and levelStartTime moves 17 ms
                // later.
                stats.levelStartTime = -sleepTime + stats.levelStartTime;
            }
        }
    }
}
