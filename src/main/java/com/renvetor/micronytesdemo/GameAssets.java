/*
 * Keeps the game's bitmaps, level grid and counters, and the screen and settings values passed in
 * at construction, so other classes read them from one place. The constructor creates the eleven
 * frame holders, each given a back reference to this object; nothing in this class fills them or
 * the bitmap fields. The recycle methods release bitmaps screen by screen, and recycleAll runs the
 * group methods before it walks every holder list. Because some fields hold different images on
 * different screens, the group methods overlap, and one bitmap can be recycled through several of
 * them.
 */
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


    /**
     * Stored from the constructor; nothing in this class reads it.
     */
    TouchHandler overlay;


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
     * Indexed [row][column]; recycleTiles takes the column count from row 0 and uses it for every
     * row.
     */
    public Bitmap[][] tileMap;

    /**
     * recycleAll walks six of its lists: tentacles, grab and trapped, each with a mirrored copy.
     */
    public PlayerFrames playerFrames;

    public DeathFrames deathFrames;

    /**
     * recycleAll walks four FruitFrames lists from here: splash, bubble, dissolve and dissolve
     * loop.
     */
    public FruitFrames effectFrames;

    /**
     * BounceAnimator takes its walk, stepped and bite lists, flipped and unflipped, from this
     * holder.
     */
    public GhostFrames ballFrames;

    public JumpFrames jumpFrames;

    public ShadowFrames shadowFrames;

    public PelletFrames pelletFrames;

    public WalkFrames walkFrames;

    public StunFrames stunFrames;

    /**
     * Releases its twenty lists and acidCorpse through its own recycleAll, which
     * GameAssets.recycleAll calls between the player loops and the GhostFrames loops.
     */
    public WallFrames wallFrames;

    public ExitFrame exitFrame;

    /**
     * lives and score start at 0, and no method here changes them.
     */
    public int lives;


    public int score;

    /**
     * The nine results bitmaps, achievementsIcon through scoreStrip and goodJob among them, are
     * released together by recycleResults.
     */
    public Bitmap achievementsIcon;

    public Bitmap achievementsText;

    public Bitmap skullIcon;

    public Bitmap clockIcon;

    public Bitmap pillIcon;

    public Bitmap goodJob;

    public Bitmap timeStrip;

    public Bitmap levelsStrip;

    public Bitmap scoreStrip;

    public Bitmap sceneBackground;

    public Bitmap sceneLayerOne;

    public Bitmap sceneLayerTwo;

    public Bitmap sceneLayerThree;

    public Bitmap sprite14;

    /**
     * These start null, as the fields above do by default. Every recycle method checks for null
     * first, so an image that was never loaded is skipped.
     */
    public Bitmap joystickButton = null;

    public Bitmap joystickBud = null;

    public Bitmap joystickBack = null;

    /**
     * In play the d-pad's jump button, left arrow and right arrow; the level grid and the controls
     * screen load their left arrow, its highlight, the right arrow and its highlight here instead.
     */
    public Bitmap dpadButtonOrMenuLeft = null;

    public Bitmap dpadLeftOrMenuLeftHighlighted = null;

    public Bitmap rightArrow = null;

    public Bitmap menuRightHighlighted = null;

    /**
     * backdrop is released by both recycleGame and recycleMainMenu.
     */
    public Bitmap backdrop = null;

    /**
     * The main menu's two layers; the level grid and the controls screen load their panel into
     * the first, and the controls screen its note that multitouch is missing into the second.
     */
    public Bitmap layerOneOrPanel = null;

    public Bitmap layerTwoOrNoMultitouch = null;

    /**
     * menuTitle and the menu items below are released by recycleMenuItems, except menuGetLives and
     * its highlight, which recycleMainMenu releases itself.
     */
    public Bitmap menuTitle = null;

    public Bitmap menuNewGame = null;

    public Bitmap menuNewGameHighlighted = null;

    public Bitmap menuSelectLevel = null;

    public Bitmap menuSelectLevelHighlighted = null;

    public Bitmap menuControls = null;

    public Bitmap menuControlsHighlighted = null;

    public Bitmap menuGetLives = null;

    public Bitmap menuGetLivesHighlighted = null;

    public Bitmap menuQuit = null;

    public Bitmap menuQuitHighlighted = null;

    public Bitmap menuFacebook = null;

    public Bitmap menuFacebookHighlighted = null;

    public Bitmap menuTwitter = null;

    public Bitmap menuTwitterHighlighted = null;

    /**
     * The medals, lockIcon, cellSelection, episodeLetter, tickIcon, startButton and sprite50 are
     * released only through recycleLevelGrid, which recycleGame and recycleSubMenus call.
     */
    public Bitmap medalBronze = null;

    public Bitmap medalSilver = null;

    public Bitmap medalGold = null;

    public Bitmap lockIcon = null;

    public Bitmap cellSelection = null;

    public Bitmap episodeLetter = null;

    public Bitmap tickIcon = null;

    public Bitmap backButton = null;

    public Bitmap backButtonHighlighted = null;

    public Bitmap startButton = null;

    public Bitmap sprite50 = null;

    public Bitmap startButtonHighlighted = null;

    /**
     * sprite52 to sprite54 are released by both recycleLevelGrid and recycleMenu.
     */
    public Bitmap sprite52 = null;

    public Bitmap sprite53 = null;

    public Bitmap sprite54 = null;

    /**
     * The twelve indicators, the slider bar and button, stopIcon and jumpIcon are released by
     * recycleMenu and by no other group method.
     */
    public Bitmap indicatorOneDark = null;

    public Bitmap indicatorOneLight = null;

    public Bitmap indicatorTwoDark = null;

    public Bitmap indicatorTwoLight = null;

    public Bitmap indicatorThreeDark = null;

    public Bitmap indicatorThreeLight = null;

    public Bitmap indicatorFourDark = null;

    public Bitmap indicatorFourLight = null;

    public Bitmap indicatorFiveDark = null;

    public Bitmap indicatorFiveLight = null;

    public Bitmap indicatorSixDark = null;

    public Bitmap indicatorSixLight = null;

    public Bitmap sliderBar = null;

    public Bitmap sliderButton = null;

    public Bitmap stopIcon = null;

    public Bitmap jumpIcon = null;

    /**
     * logoBitmap and sprite72 are released only by recycleGame.
     */
    public Bitmap logoBitmap = null;

    public Bitmap sprite72 = null;

    public Bitmap shipBitmap = null;

    public Bitmap shipFire0 = null;

    public Bitmap shipFire1 = null;

    public Bitmap tutorialOverlay = null;

    public Bitmap tutorialOverlayAlt = null;


    /**
     * resources, hasSdk5 and preferences are kept from the constructor; no method in this class
     * reads them.
     */
    final Resources resources;


    final boolean hasSdk5;


    final SharedPreferences preferences;


    /**
     * ScreenLayout derives its positions from screenWidth, screenHeight and gridSize.
     */
    final int screenWidth;


    final int screenHeight;


    final int gridSize;


    /**
     * The holders are built before any parameter is stored, and each receives this. A holder
     * constructor that read these fields through its owner would see 0, null and false, even for
     * the final fields.
     */
    public GameAssets(final Resources resources, final int screenWidth, final int screenHeight,
                      final int gridSize, final TouchHandler overlay,
                      final SharedPreferences preferences, final boolean hasSdk5) {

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
        this.hasSdk5 = hasSdk5;
        this.preferences = preferences;
        this.overlay = overlay;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.gridSize = gridSize;

    }


    /**
     * Releases everything. The group methods run first, then the joystick and d-pad sprites, then
     * the frame holders and the exit image, and the scene bitmaps last. Some sprites are reached
     * more than once, such as layerOneOrPanel, layerTwoOrNoMultitouch, backButton and
     * startButtonHighlighted through recycleGame alone. Bitmap.recycle() returns at once on a
     * bitmap that is already recycled, so each repeat costs only a check.
     */
    public final void recycleAll() {

        this.recycleHud();
        this.recycleGame();
        this.recycleTiles();
        this.recycleResults();

        // The joystick and d-pad sprites are released here directly, not through recycleControls.
        if (this.joystickBud != null)
            this.joystickBud.recycle();


        if (this.joystickBack != null)
            this.joystickBack.recycle();


        if (this.joystickButton != null)
            this.joystickButton.recycle();


        if (this.dpadButtonOrMenuLeft != null)
            this.dpadButtonOrMenuLeft.recycle();


        if (this.rightArrow != null)
            this.rightArrow.recycle();


        if (this.dpadLeftOrMenuLeftHighlighted != null)
            this.dpadLeftOrMenuLeftHighlighted.recycle();


        // ShadowFrames.recycleAll releases shadowImage and primaryFrames but does not walk
        // secondaryFrames.
        this.shadowFrames.recycleAll();

        // Each holder list is raw and is cast to List<Bitmap>. A null or non-Bitmap element throws
        // and ends recycleAll at that point, so every later list, exitImage and the scene bitmaps
        // are left unreleased.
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

        // A local alias for the holder; the six loops below walk its lists in place.
        final GhostFrames ghostFrames = this.ballFrames;

        // BounceAnimator, WalkAnimator and DeathAnimator store these same list objects (the six
        // below, and the drop and stun lists further on), so any frame they return after
        // recycleAll is a recycled bitmap.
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

        for (final Bitmap image : (List<Bitmap>) walkFrames.drop) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) walkFrames.dropGround) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) jumpFrames.normalFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) jumpFrames.splitFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) jumpFrames.splitEndFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) deathFrames.normal) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) deathFrames.alarm) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) deathFrames.disappear) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) stunFrames.primaryFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) stunFrames.secondaryFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) stunFrames.tertiaryFrames) {
            image.recycle();
        }

        // exitImage is a single field that stays null until it is loaded, so it needs a null check
        // that the list loops do not.
        if (exitFrame.exitImage != null)
            exitFrame.exitImage.recycle();

        this.recycleScenes();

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
    public final void recycleScenes() {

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
     * Releases the results screen's icons, texts and strips.
     */
    public final void recycleResults() {

        if (this.goodJob != null)
            this.goodJob.recycle();

        if (this.achievementsIcon != null)
            this.achievementsIcon.recycle();

        if (this.achievementsText != null)
            this.achievementsText.recycle();

        if (this.skullIcon != null)
            this.skullIcon.recycle();

        if (this.clockIcon != null)
            this.clockIcon.recycle();

        if (this.pillIcon != null)
            this.pillIcon.recycle();

        if (this.timeStrip != null)
            this.timeStrip.recycle();

        if (this.levelsStrip != null)
            this.levelsStrip.recycle();

        if (this.scoreStrip != null)
            this.scoreStrip.recycle();

    }


    /**
     * Walks the grid column by column, recycling each tile and setting its slot to null. The row
     * count is tileMap.length and the column count is the length of row 0, so a 2 by 3 map is
     * visited (0,0), (1,0), (0,1), (1,1), (0,2), (1,2). A row shorter than row 0 throws
     * ArrayIndexOutOfBoundsException, a null row throws NullPointerException, and an empty outer
     * array throws at tileMap[0].
     */
    public final void recycleTiles() {

        if (this.tileMap != null) {

            final int rows = this.tileMap.length;
            final int columns = this.tileMap[0x0].length;

            for (int col = 0x0; col < columns; col++) {

                for (int row = 0x0; row < rows; row++) {

                    // Null cells, from a partly built map or an earlier call, are skipped.
                    if (this.tileMap[row][col] != null) {
                        this.tileMap[row][col].recycle();
                        // With the slot cleared, a second recycleTiles finds null here and skips
                        // the cell.
                        this.tileMap[row][col] = null;
                    }

                }

            }

        }

    }


    /**
     * Releases the indicators, the slider and the stop and jump icons, plus layerOneOrPanel,
     * layerTwoOrNoMultitouch, the back and start buttons and sprite52 to sprite54, which
     * recycleMenuItems and recycleLevelGrid also reach.
     */
    public final void recycleMenu() {

        if (this.indicatorOneDark != null)
            this.indicatorOneDark.recycle();

        if (this.indicatorOneLight != null)
            this.indicatorOneLight.recycle();

        if (this.indicatorTwoDark != null)
            this.indicatorTwoDark.recycle();

        if (this.indicatorTwoLight != null)
            this.indicatorTwoLight.recycle();

        if (this.indicatorThreeDark != null)
            this.indicatorThreeDark.recycle();

        if (this.indicatorThreeLight != null)
            this.indicatorThreeLight.recycle();

        if (this.indicatorFourDark != null)
            this.indicatorFourDark.recycle();

        if (this.indicatorFourLight != null)
            this.indicatorFourLight.recycle();

        if (this.indicatorFiveDark != null)
            this.indicatorFiveDark.recycle();

        if (this.indicatorFiveLight != null)
            this.indicatorFiveLight.recycle();

        if (this.indicatorSixDark != null)
            this.indicatorSixDark.recycle();

        if (this.indicatorSixLight != null)
            this.indicatorSixLight.recycle();

        if (this.sliderBar != null)
            this.sliderBar.recycle();

        if (this.sliderButton != null)
            this.sliderButton.recycle();

        if (this.stopIcon != null)
            this.stopIcon.recycle();

        if (this.jumpIcon != null)
            this.jumpIcon.recycle();

        if (this.layerOneOrPanel != null)
            this.layerOneOrPanel.recycle();

        if (this.layerTwoOrNoMultitouch != null)
            this.layerTwoOrNoMultitouch.recycle();

        if (this.backButton != null)
            this.backButton.recycle();

        if (this.backButtonHighlighted != null)
            this.backButtonHighlighted.recycle();

        if (this.startButtonHighlighted != null)
            this.startButtonHighlighted.recycle();

        if (this.sprite52 != null)
            this.sprite52.recycle();

        if (this.sprite53 != null)
            this.sprite53.recycle();

        if (this.sprite54 != null)
            this.sprite54.recycle();

    }


    /**
     * Releases backdrop, logoBitmap and sprite72, and everything under recycleMenuItems,
     * recycleLevelGrid and recycleMenu.
     */
    public final void recycleGame() {

        if (this.backdrop != null)
            this.backdrop.recycle();

        // Each of these calls only recycles, so their order does not change the result;
        // recycleMenuItems, recycleLevelGrid and recycleMenu all reach layerOneOrPanel.
        recycleMenuItems();
        recycleLevelGrid();
        recycleMenu();

        if (this.logoBitmap != null)
            this.logoBitmap.recycle();

        if (this.sprite72 != null)
            this.sprite72.recycle();

        // backButton has already been reached through recycleLevelGrid and recycleMenu, so this
        // call finds it already recycled.
        if (this.backButton != null)
            this.backButton.recycle();

    }


    /**
     * Releases the menu layers, the title and the menu items but Get Lives, with their highlights.
     */
    public final void recycleMenuItems() {

        // The level grid and the controls screen load their panel and note into these same two
        // fields, so recycleMainMenu and recycleGame also release those images whenever the fields
        // hold them.
        if (this.layerOneOrPanel != null)
            this.layerOneOrPanel.recycle();

        if (this.layerTwoOrNoMultitouch != null)
            this.layerTwoOrNoMultitouch.recycle();

        if (this.menuTitle != null)
            this.menuTitle.recycle();

        if (this.menuNewGame != null)
            this.menuNewGame.recycle();

        if (this.menuNewGameHighlighted != null)
            this.menuNewGameHighlighted.recycle();

        if (this.menuSelectLevel != null)
            this.menuSelectLevel.recycle();

        if (this.menuSelectLevelHighlighted != null)
            this.menuSelectLevelHighlighted.recycle();

        if (this.menuControls != null)
            this.menuControls.recycle();

        if (this.menuControlsHighlighted != null)
            this.menuControlsHighlighted.recycle();

        if (this.menuQuit != null)
            this.menuQuit.recycle();

        if (this.menuQuitHighlighted != null)
            this.menuQuitHighlighted.recycle();

        if (this.menuFacebook != null)
            this.menuFacebook.recycle();

        if (this.menuFacebookHighlighted != null)
            this.menuFacebookHighlighted.recycle();

        if (this.menuTwitter != null)
            this.menuTwitter.recycle();

        if (this.menuTwitterHighlighted != null)
            this.menuTwitterHighlighted.recycle();

    }


    /**
     * Releases layerOneOrPanel, the medals, lock, selection, letter, tick and the back and start
     * buttons, with sprite50 and sprite52 to sprite54.
     */
    public final void recycleLevelGrid() {

        if (this.layerOneOrPanel != null)
            this.layerOneOrPanel.recycle();

        if (this.medalBronze != null)
            this.medalBronze.recycle();

        if (this.medalSilver != null)
            this.medalSilver.recycle();

        if (this.medalGold != null)
            this.medalGold.recycle();

        if (this.lockIcon != null)
            this.lockIcon.recycle();

        if (this.cellSelection != null)
            this.cellSelection.recycle();

        if (this.tickIcon != null)
            this.tickIcon.recycle();

        if (this.episodeLetter != null)
            this.episodeLetter.recycle();

        // startButton is released only here, while its highlight is also released by recycleMenu.
        if (this.startButton != null)
            this.startButton.recycle();

        if (this.sprite50 != null)
            this.sprite50.recycle();

        if (this.backButton != null)
            this.backButton.recycle();

        if (this.backButtonHighlighted != null)
            this.backButtonHighlighted.recycle();

        if (this.startButtonHighlighted != null)
            this.startButtonHighlighted.recycle();

        if (this.sprite52 != null)
            this.sprite52.recycle();

        if (this.sprite53 != null)
            this.sprite53.recycle();

        if (this.sprite54 != null)
            this.sprite54.recycle();

    }


    /**
     * Releases the main menu: the backdrop, its two layers, the title and the items with their
     * highlights.
     */
    public final void recycleMainMenu() {

        if (this.backdrop != null)
            this.backdrop.recycle();

        // recycleMenuItems leaves out the Get Lives item and its highlight, so they are released
        // here.
        recycleMenuItems();

        if (this.menuGetLives != null)
            this.menuGetLives.recycle();

        if (this.menuGetLivesHighlighted != null)
            this.menuGetLivesHighlighted.recycle();

    }


    /**
     * Releases what the level grid and the controls screen loaded: everything under
     * recycleControls, recycleLevelGrid and recycleMenu.
     */
    public final void recycleSubMenus() {

        // layerOneOrPanel, backButton, backButtonHighlighted, startButtonHighlighted and sprite52
        // to sprite54 are each reached twice, first by recycleLevelGrid and then by recycleMenu.
        recycleControls();
        recycleLevelGrid();
        recycleMenu();

    }


    /**
     * Releases the on-screen control bitmaps, the joystick and d-pad sprites, which the menus
     * share as arrows.
     */
    public final void recycleControls() {

        if (this.joystickButton != null)
            this.joystickButton.recycle();

        if (this.joystickBud != null)
            this.joystickBud.recycle();

        if (this.joystickBack != null)
            this.joystickBack.recycle();

        // dpadButtonOrMenuLeft, dpadLeftOrMenuLeftHighlighted and rightArrow are released both
        // here and in recycleAll's own block.
        if (this.dpadButtonOrMenuLeft != null)
            this.dpadButtonOrMenuLeft.recycle();

        if (this.dpadLeftOrMenuLeftHighlighted != null)
            this.dpadLeftOrMenuLeftHighlighted.recycle();

        if (this.rightArrow != null)
            this.rightArrow.recycle();

        // Only recycleControls releases menuRightHighlighted, either when called directly or
        // through recycleSubMenus.
        if (this.menuRightHighlighted != null)
            this.menuRightHighlighted.recycle();

    }

}
