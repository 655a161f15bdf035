package com.renvetor.micronytesdemo;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Holds every loaded bitmap and the frame-list holders, and releases them through the recycle
 * methods. Apart from tileMap, the recycle methods call Bitmap.recycle() but keep the
 * references, so nothing here may be drawn after its recycle method has run.
 */
public final class GameAssets {


    TouchHandler level;


    public char[][] mapLayout;

    public Bitmap backgroundImage;

    public int mapWidth;

    public int mapHeight;

    public int tileSize;

    public int tileCount;

    /** Raw id of the level map, and drawable ids of its background and wall tile sheet. */
    public int levelResource;

    public int backgroundResource;

    public int wallTileResource;

    /**
     * Indexed [row][col]. recycleTiles expects at least one row, and every row at least as long as
     * row 0.
     */
    public Bitmap[][] tileMap;

    public PlayerFrames playerFrames;

    public DeathFrames deathFrames;

    public FruitFrames effectFrames;

    public GhostFrames ballFrames;

    public JumpFrames jumpFrames;

    public ShadowFrames shadowFrames;

    public PelletFrames pelletFrames;

    public WalkFrames walkFrames;

    public StunFrames stunFrames;

    public WallFrames wallFrames;

    public ExitFrame exitFrame;

    public int lives;


    public int score;

    public Bitmap sprite1;

    public Bitmap sprite2;

    public Bitmap sprite3;

    public Bitmap sprite4;

    public Bitmap sprite5;

    public Bitmap sprite6;

    public Bitmap sprite7;

    public Bitmap sprite8;

    public Bitmap sprite9;

    public Bitmap sceneBackground;

    public Bitmap sceneLayerOne;

    public Bitmap sceneLayerTwo;

    public Bitmap sceneLayerThree;

    public Bitmap sprite14;

    /**
     * These start null, as sprite1 to sprite14 do by default. Every recycle method checks for null
     * first, so an image that was never loaded is skipped.
     */
    public Bitmap sprite15 = null;

    public Bitmap sprite16 = null;

    public Bitmap sprite17 = null;

    public Bitmap sprite18 = null;

    public Bitmap sprite19 = null;

    public Bitmap sprite20 = null;

    public Bitmap sprite21 = null;

    public Bitmap sprite22 = null;

    public Bitmap sprite23 = null;

    public Bitmap sprite24 = null;

    public Bitmap sprite25 = null;

    public Bitmap sprite26 = null;

    public Bitmap sprite27 = null;

    public Bitmap sprite28 = null;

    public Bitmap sprite29 = null;

    public Bitmap sprite30 = null;

    public Bitmap sprite31 = null;

    public Bitmap sprite32 = null;

    public Bitmap sprite33 = null;

    public Bitmap sprite34 = null;

    public Bitmap sprite35 = null;

    public Bitmap sprite36 = null;

    public Bitmap sprite37 = null;

    public Bitmap sprite38 = null;

    public Bitmap sprite39 = null;

    public Bitmap sprite40 = null;

    public Bitmap sprite41 = null;

    public Bitmap sprite42 = null;

    public Bitmap sprite43 = null;

    public Bitmap sprite44 = null;

    public Bitmap sprite45 = null;

    public Bitmap sprite46 = null;

    public Bitmap sprite47 = null;

    public Bitmap sprite48 = null;

    public Bitmap sprite49 = null;

    public Bitmap sprite50 = null;

    public Bitmap sprite51 = null;

    public Bitmap sprite52 = null;

    public Bitmap sprite53 = null;

    public Bitmap sprite54 = null;

    public Bitmap sprite55 = null;

    public Bitmap sprite56 = null;

    public Bitmap sprite57 = null;

    public Bitmap sprite58 = null;

    public Bitmap sprite59 = null;

    public Bitmap sprite60 = null;

    public Bitmap sprite61 = null;

    public Bitmap sprite62 = null;

    public Bitmap sprite63 = null;

    public Bitmap sprite64 = null;

    public Bitmap sprite65 = null;

    public Bitmap sprite66 = null;

    public Bitmap sprite67 = null;

    public Bitmap sprite68 = null;

    public Bitmap sprite69 = null;

    public Bitmap sprite70 = null;

    public Bitmap logoBitmap = null;

    public Bitmap sprite72 = null;

    public Bitmap shipBitmap = null;

    public Bitmap shipFire0 = null;

    public Bitmap shipFire1 = null;

    public Bitmap tutorialOverlay = null;

    public Bitmap tutorialOverlayAlt = null;


    final Resources resources;


    final boolean flag;


    final SharedPreferences preferences;


    final int screenWidth;


    final int screenHeight;


    final int gridSize;


    /**
     * The holder constructors only keep the owner and create empty lists, so building them before
     * the fields below are assigned reads nothing unset. Nothing in this constructor loads a
     * bitmap.
     */
    public GameAssets(final Resources resources, final int screenWidth, final int screenHeight,
                      final int gridSize, final TouchHandler level,
                      final SharedPreferences preferences, final boolean flag) {

        this.playerFrames = new PlayerFrames(this);
        this.wallFrames = new WallFrames(this);
        this.ballFrames = new GhostFrames(this);
        this.pelletFrames = new PelletFrames(this);
        this.effectFrames = new FruitFrames(this);
        this.walkFrames = new WalkFrames(this);
        this.jumpFrames = new JumpFrames(this);
        this.deathFrames = new DeathFrames(this);
        this.stunFrames = new StunFrames(this);
        this.exitFrame = new ExitFrame(this);
        this.shadowFrames = new ShadowFrames(this);


        this.resources = resources;
        this.flag = flag;
        this.preferences = preferences;
        this.level = level;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.gridSize = gridSize;

    }


    /**
     * Releases everything. The group methods run first, then sprite15 to sprite20, then the frame
     * holders and the exit image, and the status sprites last. Some sprites are reached more than
     * once, such as sprite23, sprite24, sprite47 and sprite51 to sprite54 through recycleGame
     * alone. Bitmap.recycle() returns at once on a bitmap that is already recycled, so each repeat
     * costs only a check.
     */
    public final void recycleAll() {

        this.recycleHud();
        this.recycleGame();
        this.recycleTiles();
        this.recycleEffects();

        if (this.sprite16 != null)
            this.sprite16.recycle();


        if (this.sprite17 != null)
            this.sprite17.recycle();


        if (this.sprite15 != null)
            this.sprite15.recycle();


        if (this.sprite18 != null)
            this.sprite18.recycle();


        if (this.sprite20 != null)
            this.sprite20.recycle();


        if (this.sprite19 != null)
            this.sprite19.recycle();


        // ShadowFrames and WallFrames release their own lists. The other holders' lists are walked
        // here.
        this.shadowFrames.recycleAll();

        final PlayerFrames playerFrames = this.playerFrames;

        // The lists are raw and the cast is unchecked, so an element that is not a Bitmap throws
        // ClassCastException here and a null element throws NullPointerException. The lists are
        // not cleared, so a second call reaches the same bitmaps again.
        for (final Bitmap image : (List<Bitmap>) playerFrames.tentacles) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) playerFrames.tentaclesMirrored) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) playerFrames.grab) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) playerFrames.grabMirrored) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) playerFrames.trapped) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) playerFrames.trappedMirrored) {
            image.recycle();
        }

        this.wallFrames.recycleAll();

        final GhostFrames ghostFrames = this.ballFrames;

        for (final Bitmap image : (List<Bitmap>) ghostFrames.walkFramesFlipped) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) ghostFrames.walkFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) ghostFrames.biteFramesFlipped) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) ghostFrames.biteFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) ghostFrames.steppedFramesFlipped) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) ghostFrames.steppedFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) this.pelletFrames.waves) {
            image.recycle();
        }

        final FruitFrames fruitFrames = this.effectFrames;

        for (final Bitmap image : (List<Bitmap>) fruitFrames.splashFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) fruitFrames.bubbleFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) fruitFrames.dissolveFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) fruitFrames.dissolveLoopFrames) {
            image.recycle();
        }

        final WalkFrames walkFrames = this.walkFrames;

        for (final Bitmap image : (List<Bitmap>) walkFrames.drop) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) walkFrames.dropGround) {
            image.recycle();
        }

        final JumpFrames jumpFrames = this.jumpFrames;

        for (final Bitmap image : (List<Bitmap>) jumpFrames.normalFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) jumpFrames.splitFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) jumpFrames.splitEndFrames) {
            image.recycle();
        }

        final DeathFrames deathFrames = this.deathFrames;

        for (final Bitmap image : (List<Bitmap>) deathFrames.normal) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) deathFrames.alarm) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) deathFrames.disappear) {
            image.recycle();
        }

        final StunFrames stunFrames = this.stunFrames;

        for (final Bitmap image : (List<Bitmap>) stunFrames.primaryFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) stunFrames.secondaryFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) stunFrames.tertiaryFrames) {
            image.recycle();
        }

        final ExitFrame exitFrame = this.exitFrame;

        // exitImage has no default value, so it stays null until something assigns it.
        if (exitFrame.exitImage != null)
            exitFrame.exitImage.recycle();

        this.recycleStatus();

    }


    /**
     * Releases tutorialOverlay and tutorialOverlayAlt. recycleAll calls this first.
     */
    public final void recycleHud() {

        if (this.tutorialOverlay != null)
            this.tutorialOverlay.recycle();

        if (this.tutorialOverlayAlt != null)
            this.tutorialOverlayAlt.recycle();

    }


    /**
     * Releases the four scene bitmaps and sprite14. recycleAll calls this last, after the frame holders.
     */
    public final void recycleStatus() {

        if (this.sceneBackground != null)
            this.sceneBackground.recycle();

        if (this.sceneLayerOne != null)
            this.sceneLayerOne.recycle();

        if (this.sceneLayerTwo != null)
            this.sceneLayerTwo.recycle();

        if (this.sceneLayerThree != null)
            this.sceneLayerThree.recycle();

        if (this.sprite14 != null)
            this.sprite14.recycle();

    }


    /**
     * Releases sprite1 to sprite9.
     */
    public final void recycleEffects() {

        if (this.sprite6 != null)
            this.sprite6.recycle();

        if (this.sprite1 != null)
            this.sprite1.recycle();

        if (this.sprite2 != null)
            this.sprite2.recycle();

        if (this.sprite3 != null)
            this.sprite3.recycle();

        if (this.sprite4 != null)
            this.sprite4.recycle();

        if (this.sprite5 != null)
            this.sprite5.recycle();

        if (this.sprite7 != null)
            this.sprite7.recycle();

        if (this.sprite8 != null)
            this.sprite8.recycle();

        if (this.sprite9 != null)
            this.sprite9.recycle();

    }


    /**
     * Recycles each tile and nulls its slot, so a second call finds nothing left to release.
     */
    public final void recycleTiles() {

        if (this.tileMap != null) {

            final int rows = this.tileMap.length;
            // The column count comes from row 0. An empty outer array throws
            // ArrayIndexOutOfBoundsException here, and a row shorter than row 0 throws in the
            // inner loop.
            final int columns = this.tileMap[0x0].length;

            // Goes column by column. The order has no effect because each slot is handled on its
            // own.
            for (int col = 0x0; col < columns; col++) {

                for (int row = 0x0; row < rows; row++) {

                    if (this.tileMap[row][col] != null) {
                        this.tileMap[row][col].recycle();
                        this.tileMap[row][col] = null;
                    }

                }

            }

        }

    }


    /**
     * Releases sprite55 to sprite70, plus sprite23, sprite24, sprite47, sprite48 and sprite51 to
     * sprite54, which the player and enemy methods also reach.
     */
    public final void recycleMenu() {

        if (this.sprite55 != null)
            this.sprite55.recycle();

        if (this.sprite56 != null)
            this.sprite56.recycle();

        if (this.sprite57 != null)
            this.sprite57.recycle();

        if (this.sprite58 != null)
            this.sprite58.recycle();

        if (this.sprite59 != null)
            this.sprite59.recycle();

        if (this.sprite60 != null)
            this.sprite60.recycle();

        if (this.sprite61 != null)
            this.sprite61.recycle();

        if (this.sprite62 != null)
            this.sprite62.recycle();

        if (this.sprite63 != null)
            this.sprite63.recycle();

        if (this.sprite64 != null)
            this.sprite64.recycle();

        if (this.sprite65 != null)
            this.sprite65.recycle();

        if (this.sprite66 != null)
            this.sprite66.recycle();

        if (this.sprite67 != null)
            this.sprite67.recycle();

        if (this.sprite68 != null)
            this.sprite68.recycle();

        if (this.sprite69 != null)
            this.sprite69.recycle();

        if (this.sprite70 != null)
            this.sprite70.recycle();

        if (this.sprite23 != null)
            this.sprite23.recycle();

        if (this.sprite24 != null)
            this.sprite24.recycle();

        if (this.sprite47 != null)
            this.sprite47.recycle();

        if (this.sprite48 != null)
            this.sprite48.recycle();

        if (this.sprite51 != null)
            this.sprite51.recycle();

        if (this.sprite52 != null)
            this.sprite52.recycle();

        if (this.sprite53 != null)
            this.sprite53.recycle();

        if (this.sprite54 != null)
            this.sprite54.recycle();

    }


    /**
     * Releases sprite22, logoBitmap and sprite72, and everything under the player, enemy and menu
     * methods.
     */
    public final void recycleGame() {

        if (this.sprite22 != null)
            this.sprite22.recycle();

        recyclePlayerSprites();
        recycleEnemySprites();
        recycleMenu();

        if (this.logoBitmap != null)
            this.logoBitmap.recycle();

        if (this.sprite72 != null)
            this.sprite72.recycle();

        // sprite47 has already been reached through recycleEnemySprites and recycleMenu, so this
        // call finds it already recycled.
        if (this.sprite47 != null)
            this.sprite47.recycle();

    }


    /**
     * Releases sprite23 to sprite31 and sprite34 to sprite39.
     */
    public final void recyclePlayerSprites() {

        if (this.sprite23 != null)
            this.sprite23.recycle();

        if (this.sprite24 != null)
            this.sprite24.recycle();

        if (this.sprite25 != null)
            this.sprite25.recycle();

        if (this.sprite26 != null)
            this.sprite26.recycle();

        if (this.sprite27 != null)
            this.sprite27.recycle();

        if (this.sprite28 != null)
            this.sprite28.recycle();

        if (this.sprite29 != null)
            this.sprite29.recycle();

        if (this.sprite30 != null)
            this.sprite30.recycle();

        if (this.sprite31 != null)
            this.sprite31.recycle();

        if (this.sprite34 != null)
            this.sprite34.recycle();

        if (this.sprite35 != null)
            this.sprite35.recycle();

        if (this.sprite36 != null)
            this.sprite36.recycle();

        if (this.sprite37 != null)
            this.sprite37.recycle();

        if (this.sprite38 != null)
            this.sprite38.recycle();

        if (this.sprite39 != null)
            this.sprite39.recycle();

    }


    /**
     * Releases sprite23 and sprite40 to sprite54, in the order listed rather than in numeric
     * order.
     */
    public final void recycleEnemySprites() {

        if (this.sprite23 != null)
            this.sprite23.recycle();

        if (this.sprite40 != null)
            this.sprite40.recycle();

        if (this.sprite41 != null)
            this.sprite41.recycle();

        if (this.sprite42 != null)
            this.sprite42.recycle();

        if (this.sprite43 != null)
            this.sprite43.recycle();

        if (this.sprite44 != null)
            this.sprite44.recycle();

        if (this.sprite46 != null)
            this.sprite46.recycle();

        if (this.sprite45 != null)
            this.sprite45.recycle();

        if (this.sprite49 != null)
            this.sprite49.recycle();

        if (this.sprite50 != null)
            this.sprite50.recycle();

        if (this.sprite47 != null)
            this.sprite47.recycle();

        if (this.sprite48 != null)
            this.sprite48.recycle();

        if (this.sprite51 != null)
            this.sprite51.recycle();

        if (this.sprite52 != null)
            this.sprite52.recycle();

        if (this.sprite53 != null)
            this.sprite53.recycle();

        if (this.sprite54 != null)
            this.sprite54.recycle();

    }


    /**
     * Releases the main menu: sprite22 to sprite39, the backdrop, its two layers, the title and
     * the items with their highlights.
     */
    public final void recycleMainMenu() {

        if (this.sprite22 != null)
            this.sprite22.recycle();

        recyclePlayerSprites();

        if (this.sprite32 != null)
            this.sprite32.recycle();

        if (this.sprite33 != null)
            this.sprite33.recycle();

    }


    /**
     * Releases what the level grid and the controls screen loaded: everything under
     * recycleControls, recycleEnemySprites and recycleMenu.
     */
    public final void recycleSubMenus() {

        recycleControls();
        recycleEnemySprites();
        recycleMenu();

    }


    /**
     * Releases the on-screen control bitmaps, sprite15 to sprite21, which the menus share as
     * arrows.
     */
    public final void recycleControls() {

        if (this.sprite15 != null)
            this.sprite15.recycle();

        if (this.sprite16 != null)
            this.sprite16.recycle();

        if (this.sprite17 != null)
            this.sprite17.recycle();

        if (this.sprite18 != null)
            this.sprite18.recycle();

        if (this.sprite19 != null)
            this.sprite19.recycle();

        if (this.sprite20 != null)
            this.sprite20.recycle();

        if (this.sprite21 != null)
            this.sprite21.recycle();

    }

}
