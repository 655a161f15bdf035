/*
 * Runs three menu screens: a main menu, a 20-cell level grid that pages through letterStyle 1 to
 * 4, and a settings screen with a slider, a six-step meter and control-mode arrows. Each screen is
 * drawn on a Canvas, and touches and D-pad keys turn into state on this object. The input methods
 * do not change screens themselves. They set request flags, and the matching draw method consumes
 * them on its next call by calling host.startXxx or writing SharedPreferences. busy is raised
 * around reloads and transitions so new requests are ignored meanwhile. Touch handlers come in
 * pairs with matching hit rectangles: one sets a highlight index (mainPanel, subPanel, touchedTab)
 * that the draw method shows with a highlighted bitmap, and the other performs the action.
 * Horizontal positions are fractions of host.assets.screenHeight and vertical ones fractions of
 * host.assets.gridSize.
 */
package com.renvetor.micronytesdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.KeyEvent;

import java.util.LinkedList;
import java.util.List;

public final class MenuScreen {
    /**
     * Row position of drawGrid's cell loop, as a fraction of gridSize. It is a field only so the
     * loop can reuse it; nothing else reads it.
     */
    private float gridRowY;
    /**
     * Column position of drawGrid's cell loop, as a fraction of screenHeight. It is reset to 0.18
     * at the start of each row.
     */
    private float gridColX;
    /**
     * Index into cellBitmaps while drawGrid walks the cells. It runs from 0 to 19 during one draw.
     */
    private int cellIndex;
    /**
     * Supplies assets, screen measures, the profile, tilt and sensor values, and the start methods
     * that switch screens.
     */
    private GameThread host;
    /**
     * Alpha 150 of 255. drawGrid draws the cursor cell's frame with it, so the cursor looks
     * fainter than the opaque frame around activeCell.
     */
    private Paint alphaPaint;

    /**
     * Current page of cells, 1 to 4. The arrow handlers only step it by one inside that range, and
     * every step reloads cellBitmaps and the header sprite through loadLetterCells.
     */
    public int letterStyle;
    /**
     * Chosen cell, 1 to 20, or 0 for none. It is only set to a cell the profile reports as
     * unlocked. drawGrid passes it to startEpisode and then clears it.
     */
    public int activeCell;
    /**
     * Keyboard or touch cursor on the grid, 1 to 20, or 0 before any cell was pointed at. Unlike
     * activeCell it may rest on a locked cell.
     */
    public int cursorCell;
    /**
     * Main menu highlight. 0 is none, 1 to 5 are the stacked buttons from top to bottom, 6 is the
     * bottom-left icon and 7 the bottom-right icon.
     */
    public int mainPanel;
    /**
     * Grid screen focus. 0 is none, 1 the left arrow, 2 the right arrow, 3 the cell grid, 4 the
     * bottom-left back button and 5 the bottom-right start button.
     */
    public int subPanel;
    /**
     * Settings screen press highlight. 0 is none, 1 the top-middle arrow, 2 the top-right arrow
     * and 3 the bottom-left back button.
     */
    public int touchedTab;
    /**
     * Picks the settings layout in drawSettings and which preference set an arrow tap writes. Only
     * mode 0 shows and accepts the slider; values 0 to 4 have preference branches.
     */
    public int controlMode;
    /**
     * Top pixel row of the slider knob. handleTouchStart sets it, drawSettings draws the knob
     * there, and handleTouchRelease turns it back into host.shakeThreshold.
     */
    public int cursorY;
    /**
     * True from a press on the slider knob until the following release, so the release is read as
     * the end of a drag and not as a button tap.
     */
    public boolean sliderDragged;
    public boolean pendingOpen;
    /**
     * While true, touch and key handlers set no new requests and drawGrid hides the cell bitmaps.
     * The reload and transition code raises it around its work.
     */
    public boolean busy;
    /**
     * Set by the back-button release on the settings screen. drawSettings consumes it to save the
     * threshold and return to the main menu.
     */
    public boolean saveRequested;
    /**
     * Set by a release on the top-right settings arrow. drawSettings consumes it to write the
     * left-hand preference set.
     */
    public boolean leftRequested;
    /**
     * Set by a release on the top-middle settings arrow. drawSettings consumes it to write the
     * right-hand preference set.
     */
    public boolean rightRequested;
    /**
     * Set when start is chosen with a cell selected. drawGrid consumes it to start the episode.
     */
    public boolean placeRequested;
    /**
     * Set when back is chosen on the grid screen. drawGrid consumes it to return to the main menu.
     */
    public boolean refreshRequested;
    public boolean spareFlag;
    /**
     * Chooses between jumpIcon and stopIcon beside the slider in drawSettings.
     */
    public boolean highlighted;
    /**
     * The three main-menu action requests. moveMainFocus and handleMenuTap set them, and drawPanel
     * consumes at most one per frame from host.input in this order.
     */
    public boolean actionOneRequested;
    public boolean actionTwoRequested;
    public boolean actionThreeRequested;
    /**
     * Milliseconds of the last accepted tap that opened options or stepped letterStyle.
     * handleSubRelease ignores arrow taps less than 500 ms after it.
     */
    public long lastTapTime;
    /**
     * Holds twenty Bitmap-or-null entries, where index i holds cell i+1. loadLetterCells must have
     * run before drawGrid, which reads indices 0 to 19.
     */
    public List cellBitmaps;

    /**
     * Starts on letterStyle 1 with no highlight, no selection and no pending request. cursorY,
     * controlMode and cellBitmaps keep Java's defaults of 0 and null.
     */
    public MenuScreen(GameThread host) {
        this.host = host;
        alphaPaint = new Paint();
        // 150 of 255 gives the cursor frame about 59 percent opacity.
        alphaPaint.setAlpha(150);
        letterStyle = 1;
        lastTapTime = 0;
        mainPanel = 0;
        touchedTab = 0;
        subPanel = 0;
        cursorCell = 0;
        activeCell = 0;
        busy = false;
        pendingOpen = false;
        saveRequested = false;
        actionOneRequested = false;
        actionThreeRequested = false;
        leftRequested = false;
        actionTwoRequested = false;
        spareFlag = false;
        refreshRequested = false;
        placeRequested = false;
        highlighted = false;
        sliderDragged = false;
    }

    /**
     * Press handler for the settings screen. The busy-gated areas are tested in order: back at the
     * bottom left sets touchedTab 3, the top-middle arrow sets 1, the top-right arrow sets 2, and
     * otherwise the slider knob. The knob only counts when controlMode is 0, the point lies within
     * gridSize/5 below cursorY, it falls inside the knob's drawn horizontal span of halfWidth
     * minus a quarter width to halfWidth plus three quarters, and it lies between 37 and 77
     * percent of gridSize.
     */
    public final void handleTouchStart(float pointX, float pointY) {
        if (!busy && pointY > 7 * host.assets.gridSize / 8 && pointX < 0.3 * host.assets.screenHeight) {
            touchedTab = 3;
        } else if (!busy && pointY < 0.21 * host.assets.gridSize && pointX > 0.4 * host.assets.screenHeight && pointX < 0.6 * host.assets.screenHeight) {
            touchedTab = 1;
        } else if (!busy && pointY < 0.21 * host.assets.gridSize && pointX > 0.8 * host.assets.screenHeight) {
            touchedTab = 2;
        } else if (!busy && controlMode == 0 &&
                pointY >= cursorY &&
                pointY < cursorY + (host.assets.gridSize / 5) &&
                pointX > host.halfWidth - (host.assets.sliderButton.getWidth() / 4) &&
                pointX < host.halfWidth + (3 * host.assets.sliderButton.getWidth() / 4) &&
                pointY >= 37 * host.assets.gridSize / 100 &&
                pointY <= 77 * host.assets.gridSize / 100) {
            // Centres the knob vertically on the finger. Example: a press at y 500 with a 60-pixel
            // knob gives cursorY 470. Because the press must lie between 0.37 and 0.77 of
            // gridSize, cursorY stays between those bounds minus half the knob height.
            cursorY = (int) pointY - (host.assets.sliderButton.getHeight() / 2);
            sliderDragged = true;
        }
    }

    /**
     * Draws the main menu and then handles its pending requests. Two layers are drawn over the
     * backdrop and shifted by host.tiltOffsetX/Y, then the title, the five buttons and the two
     * corner icons. The item matching mainPanel is drawn with its highlighted bitmap. Afterwards
     * the tilt offsets are eased toward the sensor values for the next frame, and at most one
     * action request from host.input starts another screen.
     */
    public final void drawPanel(Canvas canvas) {
        canvas.drawBitmap(host.assets.backdrop, 0, 0, null);
        // The back layer moves 0.5 percent of the screen per tilt unit and the front layer 2.5
        // percent, so the front layer moves five times as far. Example: tiltOffsetX 2 on an
        // 800-wide measure shifts them by 8 and 40 pixels.
        canvas.drawBitmap(host.assets.layerTwoOrNoMultitouch, 0.005f * host.tiltOffsetX * host.assets.screenHeight, 0.005f * host.tiltOffsetY * host.assets.gridSize, null);
        canvas.drawBitmap(host.assets.layerOneOrPanel, 0.025f * host.tiltOffsetX * host.assets.screenHeight, 0.025f * host.tiltOffsetY * host.assets.gridSize, null);
        canvas.drawBitmap(host.assets.menuTitle, host.halfWidth - (host.assets.menuTitle.getWidth() / 2), 8 * host.assets.gridSize / 100, null);
        switch (mainPanel) {
            // Case 0 shows nothing highlighted, and cases 1 to 7 each swap exactly one item for
            // its highlighted bitmap. Highlighted buttons are centred using the plain bitmap's
            // width, so both share the same left edge.
            case 0:
                canvas.drawBitmap(host.assets.menuNewGame, host.halfWidth - (host.assets.menuNewGame.getWidth() / 2), 30 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuSelectLevel, host.halfWidth - (host.assets.menuSelectLevel.getWidth() / 2), 45 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuControls, host.halfWidth - (host.assets.menuControls.getWidth() / 2), 60 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuGetLives, host.halfWidth - (host.assets.menuGetLives.getWidth() / 2), 75 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuQuit, host.halfWidth - (host.assets.menuQuit.getWidth() / 2), 90 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuFacebook, 5 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuTwitter, 88 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                break;
            case 1:
                canvas.drawBitmap(host.assets.menuNewGameHighlighted, host.halfWidth - (host.assets.menuNewGame.getWidth() / 2), 30 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuSelectLevel, host.halfWidth - (host.assets.menuSelectLevel.getWidth() / 2), 45 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuControls, host.halfWidth - (host.assets.menuControls.getWidth() / 2), 60 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuGetLives, host.halfWidth - (host.assets.menuGetLives.getWidth() / 2), 75 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuQuit, host.halfWidth - (host.assets.menuQuit.getWidth() / 2), 90 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuFacebook, 5 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuTwitter, 88 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                break;
            case 2:
                canvas.drawBitmap(host.assets.menuNewGame, host.halfWidth - (host.assets.menuNewGame.getWidth() / 2), 30 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuSelectLevelHighlighted, host.halfWidth - (host.assets.menuSelectLevel.getWidth() / 2), 45 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuControls, host.halfWidth - (host.assets.menuControls.getWidth() / 2), 60 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuGetLives, host.halfWidth - (host.assets.menuGetLives.getWidth() / 2), 75 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuQuit, host.halfWidth - (host.assets.menuQuit.getWidth() / 2), 90 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuFacebook, 5 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuTwitter, 88 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                break;
            case 3:
                canvas.drawBitmap(host.assets.menuNewGame, host.halfWidth - (host.assets.menuNewGame.getWidth() / 2), 30 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuSelectLevel, host.halfWidth - (host.assets.menuSelectLevel.getWidth() / 2), 45 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuControlsHighlighted, host.halfWidth - (host.assets.menuControls.getWidth() / 2), 60 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuGetLives, host.halfWidth - (host.assets.menuGetLives.getWidth() / 2), 75 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuQuit, host.halfWidth - (host.assets.menuQuit.getWidth() / 2), 90 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuFacebook, 5 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuTwitter, 88 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                break;
            case 4:
                canvas.drawBitmap(host.assets.menuNewGame, host.halfWidth - (host.assets.menuNewGame.getWidth() / 2), 30 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuSelectLevel, host.halfWidth - (host.assets.menuSelectLevel.getWidth() / 2), 45 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuControls, host.halfWidth - (host.assets.menuControls.getWidth() / 2), 60 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuGetLivesHighlighted, host.halfWidth - (host.assets.menuGetLives.getWidth() / 2), 75 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuQuit, host.halfWidth - (host.assets.menuQuit.getWidth() / 2), 90 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuFacebook, 5 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuTwitter, 88 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                break;
            case 5:
                canvas.drawBitmap(host.assets.menuNewGame, host.halfWidth - (host.assets.menuNewGame.getWidth() / 2), 30 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuSelectLevel, host.halfWidth - (host.assets.menuSelectLevel.getWidth() / 2), 45 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuControls, host.halfWidth - (host.assets.menuControls.getWidth() / 2), 60 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuGetLives, host.halfWidth - (host.assets.menuGetLives.getWidth() / 2), 75 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuQuitHighlighted, host.halfWidth - (host.assets.menuQuit.getWidth() / 2), 90 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuFacebook, 5 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuTwitter, 88 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                break;
            case 6:
                canvas.drawBitmap(host.assets.menuNewGame, host.halfWidth - (host.assets.menuNewGame.getWidth() / 2), 30 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuSelectLevel, host.halfWidth - (host.assets.menuSelectLevel.getWidth() / 2), 45 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuControls, host.halfWidth - (host.assets.menuControls.getWidth() / 2), 60 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuGetLives, host.halfWidth - (host.assets.menuGetLives.getWidth() / 2), 75 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuQuit, host.halfWidth - (host.assets.menuQuit.getWidth() / 2), 90 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuFacebookHighlighted, 5 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuTwitter, 88 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                break;
            case 7:
                canvas.drawBitmap(host.assets.menuNewGame, host.halfWidth - (host.assets.menuNewGame.getWidth() / 2), 30 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuSelectLevel, host.halfWidth - (host.assets.menuSelectLevel.getWidth() / 2), 45 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuControls, host.halfWidth - (host.assets.menuControls.getWidth() / 2), 60 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuGetLives, host.halfWidth - (host.assets.menuGetLives.getWidth() / 2), 75 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuQuit, host.halfWidth - (host.assets.menuQuit.getWidth() / 2), 90 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuFacebook, 5 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuTwitterHighlighted, 88 * host.assets.screenHeight / 100, 84 * host.assets.gridSize / 100, null);
                break;
        }
        // Moves each offset 0.15 toward the sensor reading per frame, but only while they differ
        // by more than 0.1, so small sensor noise leaves the layers still. Example: offset 0 and
        // sensor 0.5 go through 0.15, 0.30 and 0.45, then stop because 0.5 is not above 0.55.
        if (host.sensorX > host.tiltOffsetX + 0.1) {
            host.tiltOffsetX = (float) (host.tiltOffsetX + 0.15);
        } else if (host.sensorX < host.tiltOffsetX - 0.1) {
            host.tiltOffsetX = (float) (host.tiltOffsetX - 0.15);
        }
        if (host.sensorY > host.tiltOffsetY + 0.1) {
            host.tiltOffsetY = (float) (host.tiltOffsetY + 0.15);
        } else if (host.sensorY < host.tiltOffsetY - 0.1) {
            host.tiltOffsetY = (float) (host.tiltOffsetY - 0.15);
        }
        // Handles only the first set request of the frame, in the order one, two, three. mainPanel
        // is reset so no highlight remains on return. busy is raised during the start call so
        // handlers ignore taps made during the switch.
        if (host.input.actionOneRequested) {
            host.input.busy = true;
            mainPanel = 0;
            // The flag is cleared before the start call, so the next frame cannot start the same
            // screen again.
            host.input.actionOneRequested = false;
            host.startIntro();
            host.input.busy = false;
        } else if (host.input.actionTwoRequested) {
            host.input.busy = true;
            mainPanel = 0;
            host.input.actionTwoRequested = false;
            host.startLevelSelect();
            host.input.busy = false;
        } else if (host.input.actionThreeRequested) {
            host.input.busy = true;
            mainPanel = 0;
            host.input.actionThreeRequested = false;
            host.startOptions();
        }
    }

    /**
     * Rebuilds the header sprite and the 20 cell bitmaps for the current letterStyle. A
     * letterStyle outside 1 to 4 leaves episodeLetter as it was. Entry i-1 holds cell i. Locked cells
     * get lockIcon, and unlocked cells of type 1, 2 or 3 get medalBronze, medalSilver or medalGold. Any
     * other type gets null, which drawGrid leaves blank.
     */
    public final void loadLetterCells(Timer levelData, GameAssets gameAssets) {
        switch (letterStyle) {
            case 1:
                gameAssets.episodeLetter = BitmapLoader.load(gameAssets.resources, R.drawable.letter_1, (int) (0.12 * gameAssets.gridSize));
                break;
            case 2:
                gameAssets.episodeLetter = BitmapLoader.load(gameAssets.resources, R.drawable.letter_2, (int) (0.12 * gameAssets.gridSize));
                break;
            case 3:
                gameAssets.episodeLetter = BitmapLoader.load(gameAssets.resources, R.drawable.letter_3, (int) (0.12 * gameAssets.gridSize));
                break;
            case 4:
                gameAssets.episodeLetter = BitmapLoader.load(gameAssets.resources, R.drawable.letter_4, (int) (0.12 * gameAssets.gridSize));
                break;
        }
        // Builds a fresh list on each call, so drawGrid always finds twenty entries for the
        // current letterStyle and none left over from the previous page.
        cellBitmaps = new LinkedList();
        // i counts 1 to 20 to match the cell numbers that isUnlocked, cellType, activeCell and
        // cursorCell use.
        for (int i = 1; i < 21; i++) {
            // The lock test comes first, so a locked cell shows lockIcon whatever cellType would
            // report.
            if (levelData.isUnlocked(letterStyle, i)) {
                switch (levelData.cellType(letterStyle, i)) {
                    case 1:
                        cellBitmaps.add(gameAssets.medalBronze);
                        break;
                    case 2:
                        cellBitmaps.add(gameAssets.medalSilver);
                        break;
                    case 3:
                        cellBitmaps.add(gameAssets.medalGold);
                        break;
                    default:
                        cellBitmaps.add(null);
                        break;
                }
            } else {
                cellBitmaps.add(gameAssets.lockIcon);
            }
        }
    }

    /**
     * D-pad handling for the main menu. Up and down walk the seven items 1 to 7 in a ring: up from
     * 1 goes to 7, and down from 7 goes to 1. With no focus (0), up enters at 7 and down at 1.
     * Left and right only move between the two corner icons. Centre triggers the focused item. The
     * return value is true when the key was used, and false for other keys or moves that have no
     * target, such as left on item 3 or centre with no focus.
     */
    public final boolean moveMainFocus(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                switch (mainPanel) {
                    case 0:
                    case 1:
                        // 0 and 1 share this case, so the first up press from no focus lands on
                        // the bottom-right icon, the same place as wrapping up from the top.
                        mainPanel = 7;
                        return true;
                    case 2:
                        mainPanel = 1;
                        return true;
                    case 3:
                        mainPanel = 2;
                        return true;
                    case 4:
                        mainPanel = 3;
                        return true;
                    case 5:
                        mainPanel = 4;
                        return true;
                    case 6:
                        mainPanel = 5;
                        return true;
                    case 7:
                        mainPanel = 6;
                        return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                switch (mainPanel) {
                    case 0:
                    case 7:
                        // 0 and 7 share this case, so the first down press from no focus lands on
                        // the top button, the same place as wrapping down from the last icon.
                        mainPanel = 1;
                        return true;
                    case 1:
                        mainPanel = 2;
                        return true;
                    case 2:
                        mainPanel = 3;
                        return true;
                    case 3:
                        mainPanel = 4;
                        return true;
                    case 4:
                        mainPanel = 5;
                        return true;
                    case 5:
                        mainPanel = 6;
                        return true;
                    case 6:
                        mainPanel = 7;
                        return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                switch (mainPanel) {
                    // Only the two icons in the bottom row sit side by side, so left and right do
                    // nothing for items 1 to 5.
                    case 7:
                        mainPanel = 6;
                        return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                switch (mainPanel) {
                    case 6:
                        mainPanel = 7;
                        return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                switch (mainPanel) {
                    // Items 1 to 3 only set a request that drawPanel acts on during its next
                    // frame. While busy the key is still reported as used but nothing is queued.
                    case 1:
                        if (!busy) {
                            actionOneRequested = true;
                        }
                        return true;
                    case 2:
                        if (!busy) {
                            actionTwoRequested = true;
                        }
                        return true;
                    case 3:
                        if (!busy) {
                            actionThreeRequested = true;
                        }
                        return true;
                    case 4:
                        if (!busy) {
                            // Item 4 calls GameThread.initAds directly, and item 5 calls
                            // host.exitGame directly, without a request flag.
                            GameThread.initAds();
                        }
                        return true;
                    case 5:
                        if (!busy) {
                            host.exitGame();
                        }
                        return true;
                    // Items 6 and 7 are not gated by busy. Each opens the URI held in its string
                    // resource with an ACTION_VIEW intent.
                    case 6:
                        Uri facebookUri = Uri.parse(host.context.getString(R.string.facebook));
                        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, facebookUri);
                        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on
                        // a Context that is not an Activity.
                        facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        host.context.startActivity(facebookIntent);
                        return true;
                    case 7:
                        Uri twitterUri = Uri.parse(host.context.getString(R.string.twitter));
                        Intent twitterIntent = new Intent(Intent.ACTION_VIEW, twitterUri);
                        twitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        host.context.startActivity(twitterIntent);
                        return true;
                }
                break;
        }
        return false;
    }

    /**
     * Release handler for the settings screen. If the press grabbed the slider, the knob position
     * becomes host.shakeThreshold. Otherwise the same areas as handleTouchStart are tested. Back
     * sets saveRequested, the top-middle arrow sets rightRequested and the top-right arrow sets
     * leftRequested. Each raises busy at once so a second tap cannot queue a second request before
     * drawSettings consumes the first.
     */
    public final void handleTouchRelease(float pointX, float pointY) {
        if (sliderDragged) {
            sliderDragged = false;
            // Map the slider position to a jump threshold between 0 and 10.
            host.shakeThreshold = 10.0f - ((cursorY - (0.27f * host.assets.gridSize)) / 0.04f / host.assets.gridSize);
            // Clamps knobs placed above 0.27g or below 0.67g to the 10 and 0 ends.
            if (host.shakeThreshold > 10) {
                host.shakeThreshold = 10;
            } else if (host.shakeThreshold < 0) {
                host.shakeThreshold = 0;
            }
        } else if (!busy && pointY > 7 * host.assets.gridSize / 8 && pointX < 0.3 * host.assets.screenHeight) {
            busy = true;
            saveRequested = true;
        } else if (!busy && pointY < 0.21 * host.assets.gridSize && pointX > 0.4 * host.assets.screenHeight && pointX < 0.6 * host.assets.screenHeight) {
            busy = true;
            rightRequested = true;
        } else if (!busy && pointY < 0.21 * host.assets.gridSize && pointX > 0.8 * host.assets.screenHeight) {
            busy = true;
            leftRequested = true;
        }
        // mainPanel is cleared on every release here, whichever branch ran.
        mainPanel = 0;
    }

    /**
     * Draws the level grid screen and then handles its pending requests. The layers are the
     * backdrop, the panel, and the header sprite for letterStyle. If a cell is selected, it gets
     * an opaque frame and up to three ticks from the profile. The cursor cell gets a faint frame.
     * Then come the arrows and the back and start buttons, with the one matching subPanel
     * highlighted, and finally the twenty cell bitmaps. A refresh or place request is acted on
     * last.
     */
    public final void drawGrid(Canvas canvas) {
        canvas.drawBitmap(host.assets.backdrop, 0, 0, null);
        canvas.drawBitmap(host.assets.layerOneOrPanel, 0, 0, null);
        canvas.drawBitmap(host.assets.episodeLetter, 54 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
        if (activeCell != 0) {
            // The frame for cell n is placed at column (n-1)%5 and row (n-1)/5. x is 0.115 + 0.165
            // times the column, as a fraction of screenHeight. y is 0.19 + 0.12 times the row, as
            // a fraction of gridSize. Example: cell 7 is column 1, row 1, so it sits at 0.28 and
            // 0.31. For n of 1 or more the Math.abs leaves the value unchanged.
            canvas.drawBitmap(host.assets.cellSelection, (0.165f * ((activeCell - 1) % 5) + 0.115f) * host.assets.screenHeight, (0.19f + (0.12f * (Math.abs(activeCell - 1) / 5))) * host.assets.gridSize, null);
            // Each of the three ticks has a fixed slot at 30, 51 and 72 percent across, at 70
            // percent down. A tick is drawn only when the profile reports that star for this
            // letterStyle and cell.
            if (host.profile.hasFirstStar(letterStyle, activeCell)) {
                canvas.drawBitmap(host.assets.tickIcon, 0.3f * host.assets.screenHeight, 0.70f * host.assets.gridSize, null);
            }
            if (host.profile.hasSecondStar(letterStyle, activeCell)) {
                canvas.drawBitmap(host.assets.tickIcon, 0.51f * host.assets.screenHeight, 0.70f * host.assets.gridSize, null);
            }
            if (host.profile.hasThirdStar(letterStyle, activeCell)) {
                canvas.drawBitmap(host.assets.tickIcon, 0.72f * host.assets.screenHeight, 0.70f * host.assets.gridSize, null);
            }
        }
        if (cursorCell != 0) {
            // Same placement formula as the activeCell frame, drawn through alphaPaint. When the
            // cursor and the selection are on one cell, the faint frame lies over the opaque one.
            canvas.drawBitmap(host.assets.cellSelection, (0.165f * ((host.input.cursorCell - 1) % 5) + 0.115f) * host.assets.screenHeight, (0.19f + (0.12f * (Math.abs(host.input.cursorCell - 1) / 5))) * host.assets.gridSize, alphaPaint);
        }
        // Values 0 and 3 draw the plain set. Values 1, 2, 4 and 5 swap in the highlighted left
        // arrow, right arrow, back button or start button. Back sits in the bottom-left corner and
        // start in the bottom-right corner, each measured by its own bitmap size.
        switch (subPanel) {
            case 0:
                canvas.drawBitmap(host.assets.dpadButtonOrMenuLeft, 45 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
                canvas.drawBitmap(host.assets.rightArrow, 64 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
                canvas.drawBitmap(host.assets.backButton, 0, host.assets.gridSize - host.assets.backButton.getHeight(), null);
                canvas.drawBitmap(host.assets.startButton, host.assets.screenHeight - host.assets.startButton.getWidth(), host.assets.gridSize - host.assets.startButton.getHeight(), null);
                break;
            case 1:
                canvas.drawBitmap(host.assets.dpadLeftOrMenuLeftHighlighted, 45 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
                canvas.drawBitmap(host.assets.rightArrow, 64 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
                canvas.drawBitmap(host.assets.backButton, 0, host.assets.gridSize - host.assets.backButton.getHeight(), null);
                canvas.drawBitmap(host.assets.startButton, host.assets.screenHeight - host.assets.startButton.getWidth(), host.assets.gridSize - host.assets.startButton.getHeight(), null);
                break;
            case 2:
                canvas.drawBitmap(host.assets.dpadButtonOrMenuLeft, 45 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
                canvas.drawBitmap(host.assets.menuRightHighlighted, 64 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
                canvas.drawBitmap(host.assets.backButton, 0, host.assets.gridSize - host.assets.backButton.getHeight(), null);
                canvas.drawBitmap(host.assets.startButton, host.assets.screenHeight - host.assets.startButton.getWidth(), host.assets.gridSize - host.assets.startButton.getHeight(), null);
                break;
            case 3:
                canvas.drawBitmap(host.assets.dpadButtonOrMenuLeft, 45 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
                canvas.drawBitmap(host.assets.rightArrow, 64 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
                canvas.drawBitmap(host.assets.backButton, 0, host.assets.gridSize - host.assets.backButton.getHeight(), null);
                canvas.drawBitmap(host.assets.startButton, host.assets.screenHeight - host.assets.startButton.getWidth(), host.assets.gridSize - host.assets.startButton.getHeight(), null);
                break;
            case 4:
                canvas.drawBitmap(host.assets.dpadButtonOrMenuLeft, 45 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
                canvas.drawBitmap(host.assets.rightArrow, 64 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
                canvas.drawBitmap(host.assets.backButtonHighlighted, 0, host.assets.gridSize - host.assets.backButtonHighlighted.getHeight(), null);
                canvas.drawBitmap(host.assets.startButton, host.assets.screenHeight - host.assets.startButton.getWidth(), host.assets.gridSize - host.assets.startButton.getHeight(), null);
                break;
            case 5:
                canvas.drawBitmap(host.assets.dpadButtonOrMenuLeft, 45 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
                canvas.drawBitmap(host.assets.rightArrow, 64 * host.assets.screenHeight / 100, host.assets.gridSize / 25, null);
                canvas.drawBitmap(host.assets.backButton, 0, host.assets.gridSize - host.assets.backButton.getHeight(), null);
                canvas.drawBitmap(host.assets.startButtonHighlighted, host.assets.screenHeight - host.assets.startButtonHighlighted.getWidth(), host.assets.gridSize - host.assets.startButtonHighlighted.getHeight(), null);
                break;
        }
        // Draw the 20 cells as 4 rows of 5.
        cellIndex = 0;
        // Rows fall at 0.235, 0.36, 0.485 and 0.61, and the next value 0.735 ends the loop.
        // Columns fall at 0.18, 0.345, 0.51, 0.675 and 0.84, and 1.005 ends the loop. So cellIndex
        // ends at 20, just past the last entry.
        gridRowY = 0.235f;
        while (gridRowY < 0.7) {
            gridColX = 0.18f;
            while (gridColX < 0.85) {
                // Null entries are unlocked cells with no medal and are left blank. All cells stay
                // blank while busy, which covers the moment loadLetterCells is replacing the list.
                if (!busy && cellBitmaps.get(cellIndex) != null) {
                    canvas.drawBitmap((Bitmap) cellBitmaps.get(cellIndex), gridColX * host.assets.screenHeight, gridRowY * host.assets.gridSize, null);
                }
                cellIndex++;
                gridColX = (float) (gridColX + 0.165);
            }
            gridRowY = (float) (gridRowY + 0.125);
        }
        // A refresh wins over a place request set in the same frame. Each flag is cleared before
        // its start call, so it runs only once.
        if (refreshRequested) {
            busy = true;
            refreshRequested = false;
            host.startMainMenu();
            busy = false;
        } else if (placeRequested) {
            busy = true;
            placeRequested = false;
            // startEpisode receives the current page and cell. activeCell is cleared afterwards,
            // so a later visit to this screen begins with no selection.
            host.startEpisode(letterStyle, activeCell);
            activeCell = 0;
            busy = false;
        }
    }

    /**
     * D-pad handling for the grid screen. Up and down move through the ring arrows, grid, back and
     * start, and wrap at both ends. Inside the grid, up and down move the cursor by a row of five,
     * leaving from the top row to the right arrow and from the bottom row to back. Left and right
     * step the cursor by one between 1 and 20 and never leave the grid. Centre pages letterStyle,
     * selects the cursor cell, or queues a refresh or a place. Keys with no effect in the current
     * focus return false.
     */
    public final boolean moveSubFocus(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                switch (subPanel) {
                    case 0:
                    case 1:
                        // With no focus, 0 behaves like the left arrow, so up goes to start, the
                        // bottom of the ring.
                        subPanel = 5;
                        return true;
                    case 2:
                        subPanel = 1;
                        return true;
                    case 3:
                        // Example: the cursor on 8 goes up to 3. On 3 the focus moves up to the
                        // right arrow and the cursor stays on 3, ready for the way back down.
                        if (cursorCell > 5) {
                            cursorCell = cursorCell - 5;
                            return true;
                        } else {
                            subPanel = 2;
                            return true;
                        }
                    case 4:
                        subPanel = 3;
                        // Coming up from back into the grid puts a cursor that was never set on
                        // cell 20, the bottom-right cell nearest back. An existing cursor is kept.
                        if (cursorCell == 0) {
                            cursorCell = 20;
                        }
                        return true;
                    case 5:
                        subPanel = 4;
                        return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                switch (subPanel) {
                    case 0:
                    case 5:
                        subPanel = 1;
                        return true;
                    case 1:
                        subPanel = 2;
                        return true;
                    case 2:
                        subPanel = 3;
                        // Coming down from the right arrow puts a cursor that was never set on
                        // cell 1.
                        if (cursorCell == 0) {
                            cursorCell = 1;
                        }
                        return true;
                    case 3:
                        // Cells 1 to 15 move down one row, so 15 becomes 20. Cells 16 to 20 hand
                        // focus to back.
                        if (cursorCell < 16) {
                            cursorCell = cursorCell + 5;
                            return true;
                        } else {
                            subPanel = 4;
                            return true;
                        }
                    case 4:
                        subPanel = 5;
                        return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                switch (subPanel) {
                    case 2:
                        subPanel = 1;
                        return true;
                    case 3:
                        // Stops at 1 and 20 while still reporting the key as used. Inside the
                        // range it crosses rows, so right from 5 goes to 6.
                        if (cursorCell > 1) {
                            cursorCell--;
                        }
                        return true;
                    case 5:
                        subPanel = 4;
                        return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                switch (subPanel) {
                    // From no focus, right enters at the left arrow. Right from the left arrow
                    // moves to the right arrow, and right from back moves to start.
                    case 0:
                        subPanel = 1;
                        return true;
                    case 1:
                        subPanel = 2;
                        return true;
                    case 3:
                        if (cursorCell < 20) {
                            cursorCell++;
                        }
                        return true;
                    case 4:
                        subPanel = 5;
                        return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                switch (subPanel) {
                    case 1:
                        switch (letterStyle) {
                            case 2:
                            case 3:
                            case 4:
                                // busy covers the reload so drawGrid and the touch handlers leave
                                // the grid alone while cellBitmaps is rebuilt. At letterStyle 1
                                // the left arrow does nothing but still reports the key as used.
                                busy = true;
                                letterStyle--;
                                // The old selection is dropped because cell numbers refer to the
                                // previous page.
                                activeCell = 0;
                                loadLetterCells(host.profile, host.assets);
                                busy = false;
                                return true;
                            default:
                                return true;
                        }
                    case 2:
                        switch (letterStyle) {
                            case 1:
                            case 2:
                            case 3:
                                busy = true;
                                // The right arrow mirrors the left one. It stops at letterStyle 4,
                                // and each step clears the selection and reloads the page.
                                letterStyle++;
                                activeCell = 0;
                                loadLetterCells(host.profile, host.assets);
                                busy = false;
                                return true;
                            default:
                                return true;
                        }
                    case 3:
                        // Only an unlocked cell becomes activeCell. Centre on a locked cell is
                        // used up and leaves the earlier selection in place.
                        if (host.profile.isUnlocked(letterStyle, cursorCell)) {
                            activeCell = cursorCell;
                        }
                        return true;
                    case 4:
                        if (!busy) {
                            refreshRequested = true;
                        }
                        return true;
                    case 5:
                        // Start needs a selection, so with activeCell 0 the key is used up and
                        // nothing is queued.
                        if (!busy && activeCell != 0) {
                            placeRequested = true;
                        }
                        return true;
                }
                break;
        }
        return false;
    }

    /**
     * Press handler for the main menu. It only sets mainPanel to highlight the touched item, using
     * the same rectangles that handleMenuTap acts on. The corner icons are tested first, so the
     * overlap with button 4 at x 0.80 to 0.84 and y 0.80 to 0.87 goes to icon 7. Example: a touch
     * at 0.82, 0.85 highlights 7 and not 4. Touches in the gaps between bands, such as y 0.42 to
     * 0.43, leave mainPanel unchanged.
     */
    public final void selectPanel(float pointX, float pointY) {
        if (pointY > 0.8 * host.assets.gridSize && pointX < 0.2 * host.assets.screenHeight) {
            mainPanel = 6;
        } else if (pointY > 0.8 * host.assets.gridSize && pointX > host.assets.screenHeight * 0.8) {
            mainPanel = 7;
        } else if (pointY > 0.28 * host.assets.gridSize && pointY < 0.42 * host.assets.gridSize && pointX > host.assets.screenHeight * 0.26 && pointX < host.assets.screenHeight * 0.8) {
            mainPanel = 1;
        } else if (pointY > 0.43 * host.assets.gridSize && pointY < 0.57 * host.assets.gridSize && pointX > host.assets.screenHeight * 0.2 && pointX < host.assets.screenHeight * 0.84) {
            mainPanel = 2;
        } else if (pointY > 0.58 * host.assets.gridSize && pointY < 0.72 * host.assets.gridSize && pointX > host.assets.screenHeight * 0.34 && pointX < host.assets.screenHeight * 0.69) {
            mainPanel = 3;
        } else if (pointY > 0.74 * host.assets.gridSize && pointY < 0.87 * host.assets.gridSize && pointX > host.assets.screenHeight * 0.2 && pointX < host.assets.screenHeight * 0.84) {
            mainPanel = 4;
        } else if (pointY > 0.87 * host.assets.gridSize && pointX > host.assets.screenHeight * 0.42 && pointX < host.assets.screenHeight * 0.61) {
            mainPanel = 5;
        }
    }

    /**
     * Draws the settings screen and then handles its pending requests. The two top arrows and back
     * are drawn, with touchedTab picking which is highlighted. controlMode 0 adds the meter,
     * slider and icon. Modes 1 to 3 add the layerTwoOrNoMultitouch overlay when hasSdk5 is false.
     * Any other mode adds nothing. Finally, at most one of saveRequested, rightRequested and
     * leftRequested is handled, in that order.
     */
    public final void drawSettings(Canvas canvas) {
        canvas.drawBitmap(host.assets.backdrop, 0, 0, null);
        canvas.drawBitmap(host.assets.layerOneOrPanel, 0, 0, null);
        switch (touchedTab) {
            case 0:
                canvas.drawBitmap(host.assets.dpadButtonOrMenuLeft, 46 * host.assets.screenHeight / 100, 11 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.rightArrow, 91 * host.assets.screenHeight / 100, 11 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.backButton, 0, host.assets.gridSize - host.assets.backButton.getHeight(), null);
                break;
            case 1:
                canvas.drawBitmap(host.assets.dpadLeftOrMenuLeftHighlighted, 46 * host.assets.screenHeight / 100, 11 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.rightArrow, 91 * host.assets.screenHeight / 100, 11 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.backButton, 0, host.assets.gridSize - host.assets.backButton.getHeight(), null);
                break;
            case 2:
                canvas.drawBitmap(host.assets.dpadButtonOrMenuLeft, 46 * host.assets.screenHeight / 100, 11 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.menuRightHighlighted, 91 * host.assets.screenHeight / 100, 11 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.backButton, 0, host.assets.gridSize - host.assets.backButton.getHeight(), null);
                break;
            case 3:
                canvas.drawBitmap(host.assets.dpadButtonOrMenuLeft, 46 * host.assets.screenHeight / 100, 11 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.rightArrow, 91 * host.assets.screenHeight / 100, 11 * host.assets.gridSize / 100, null);
                canvas.drawBitmap(host.assets.backButtonHighlighted, 0, host.assets.gridSize - host.assets.backButton.getHeight(), null);
                break;
        }
        switch (controlMode) {
            case 0:
                // This is a six-step meter driven by host.shakeAccum, with bands about 1.43 apart
                // (0.1, 1.42, 2.85, 4.28, 5.71, 7.14). Segments light from the bottom row upward,
                // one per band. Example: 3.0 falls below 4.28, so the bottom three rows (indicatorThreeLight,
                // indicatorTwoLight, indicatorOneLight) are lit.
                if (host.shakeAccum < 0.1) {
                    canvas.drawBitmap(host.assets.indicatorSixDark, 30 * host.assets.screenHeight / 100, 27 * host.assets.gridSize / 100, null);
                    canvas.drawBitmap(host.assets.indicatorFiveDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorFourDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (2 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorThreeDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (3 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorTwoDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (4 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorOneDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (5 * host.assets.gridSize / 10), null);
                } else if (host.shakeAccum < 1.42) {
                    canvas.drawBitmap(host.assets.indicatorSixDark, 30 * host.assets.screenHeight / 100, 27 * host.assets.gridSize / 100, null);
                    canvas.drawBitmap(host.assets.indicatorFiveDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorFourDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (2 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorThreeDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (3 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorTwoDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (4 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorOneLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (5 * host.assets.gridSize / 10), null);
                } else if (host.shakeAccum < 2.85) {
                    canvas.drawBitmap(host.assets.indicatorSixDark, 30 * host.assets.screenHeight / 100, 27 * host.assets.gridSize / 100, null);
                    canvas.drawBitmap(host.assets.indicatorFiveDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorFourDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (2 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorThreeDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (3 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorTwoLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (4 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorOneLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (5 * host.assets.gridSize / 10), null);
                } else if (host.shakeAccum < 4.28) {
                    canvas.drawBitmap(host.assets.indicatorSixDark, 30 * host.assets.screenHeight / 100, 27 * host.assets.gridSize / 100, null);
                    canvas.drawBitmap(host.assets.indicatorFiveDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorFourDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (2 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorThreeLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (3 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorTwoLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (4 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorOneLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (5 * host.assets.gridSize / 10), null);
                } else if (host.shakeAccum < 5.71) {
                    canvas.drawBitmap(host.assets.indicatorSixDark, 30 * host.assets.screenHeight / 100, 27 * host.assets.gridSize / 100, null);
                    canvas.drawBitmap(host.assets.indicatorFiveDark, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorFourLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (2 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorThreeLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (3 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorTwoLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (4 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorOneLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (5 * host.assets.gridSize / 10), null);
                } else if (host.shakeAccum < 7.14) {
                    canvas.drawBitmap(host.assets.indicatorSixDark, 30 * host.assets.screenHeight / 100, 27 * host.assets.gridSize / 100, null);
                    canvas.drawBitmap(host.assets.indicatorFiveLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorFourLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (2 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorThreeLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (3 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorTwoLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (4 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorOneLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (5 * host.assets.gridSize / 10), null);
                } else {
                    canvas.drawBitmap(host.assets.indicatorSixLight, 30 * host.assets.screenHeight / 100, 27 * host.assets.gridSize / 100, null);
                    canvas.drawBitmap(host.assets.indicatorFiveLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorFourLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (2 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorThreeLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (3 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorTwoLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (4 * host.assets.gridSize / 10), null);
                    canvas.drawBitmap(host.assets.indicatorOneLight, 30 * host.assets.screenHeight / 100, (27 * host.assets.gridSize / 100) + (5 * host.assets.gridSize / 10), null);
                }
                // The bar's top at 0.27 of gridSize is the same origin that handleTouchRelease
                // subtracts, so a knob top level with the bar gives threshold 10.
                canvas.drawBitmap(host.assets.sliderBar, host.halfWidth, 27 * host.assets.gridSize / 100, null);
                // The knob is drawn a quarter of its width left of halfWidth, which is the
                // horizontal span handleTouchStart tests for a grab.
                canvas.drawBitmap(host.assets.sliderButton, host.halfWidth - (host.assets.sliderButton.getWidth() / 4), cursorY, null);
                if (highlighted) {
                    // The jump and stop icons share one position, right of the knob's hit span and
                    // centred vertically using stopIcon's height.
                    canvas.drawBitmap(host.assets.jumpIcon, host.halfWidth + (3 * host.assets.sliderButton.getWidth() / 4), (host.assets.gridSize - host.assets.stopIcon.getHeight()) / 2, null);
                } else {
                    canvas.drawBitmap(host.assets.stopIcon, host.halfWidth + (3 * host.assets.sliderButton.getWidth() / 4), (host.assets.gridSize - host.assets.stopIcon.getHeight()) / 2, null);
                }
                break;
            case 1:
            case 2:
            case 3:
                if (!host.assets.hasSdk5) {
                    canvas.drawBitmap(host.assets.layerTwoOrNoMultitouch, 0, 0, null);
                }
                break;
        }
        // Save path: the threshold is stored under "jumpTrigger" and recycleMenu is called. When
        // hasSdk5 is false, "onscreencontrols" and "onzeemote" are also forced off. Then
        // host.overlay gets a new TouchHandler around a PauseClickListener, and the main menu
        // starts. commit writes the preferences synchronously before the screen changes.
        if (saveRequested) {
            saveRequested = false;
            SharedPreferences.Editor preferenceEditor = host.assets.preferences.edit();
            preferenceEditor.putFloat("jumpTrigger", host.shakeThreshold);
            preferenceEditor.commit();
            host.assets.recycleMenu();
            if (!host.assets.hasSdk5) {
                SharedPreferences.Editor redEditor = host.assets.preferences.edit();
                redEditor.putBoolean("onscreencontrols", false);
                redEditor.putBoolean("onzeemote", false);
                redEditor.commit();
            }
            host.overlay = TouchHandler.createFor(host, new PauseClickListener(this));
            host.startMainMenu();
        } else if (rightRequested) {
            rightRequested = false;
            SharedPreferences.Editor editor = host.assets.preferences.edit();
            if (controlMode == 0) {
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onzeemote", true);
                editor.putBoolean("onkeyboard", false);
                editor.putBoolean("ongg", false);
                // With hasSdk5 the host flags follow the preference. Without it they fall back to
                // other flags, here usesRightSide alone, while the stored preference keeps the
                // chosen key.
                if (host.assets.hasSdk5) {
                    host.dpadMode = false;
                    host.onscreenMode = false;
                    host.zeemoteMode = true;
                    host.keyboardMode = false;
                    host.usesRightSide = false;
                } else {
                    host.usesRightSide = true;
                    host.dpadMode = false;
                    host.onscreenMode = false;
                    host.zeemoteMode = false;
                    host.keyboardMode = false;
                }
            } else if (controlMode == 1) {
                editor.putBoolean("ongg", true);
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", false);
                host.usesRightSide = true;
                host.dpadMode = false;
                host.onscreenMode = false;
                host.zeemoteMode = false;
                host.keyboardMode = false;
            } else if (controlMode == 2) {
                editor.putBoolean("ongg", false);
                editor.putBoolean("onscreendpad", true);
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", false);
                if (host.assets.hasSdk5) {
                    host.dpadMode = true;
                    host.onscreenMode = false;
                    host.zeemoteMode = false;
                    host.usesRightSide = false;
                    host.keyboardMode = false;
                } else {
                    host.usesRightSide = false;
                    host.dpadMode = false;
                    host.onscreenMode = false;
                    host.zeemoteMode = false;
                    host.keyboardMode = true;
                }
            } else if (controlMode == 4) {
                editor.putBoolean("onscreencontrols", true);
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", false);
                editor.putBoolean("ongg", false);
                if (host.assets.hasSdk5) {
                    host.onscreenMode = true;
                    host.dpadMode = false;
                    host.zeemoteMode = false;
                    host.usesRightSide = false;
                    host.keyboardMode = false;
                } else {
                    host.usesRightSide = true;
                    host.dpadMode = false;
                    host.onscreenMode = false;
                    host.zeemoteMode = false;
                    host.keyboardMode = true;
                }
            } else if (controlMode == 3) {
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onkeyboard", true);
                editor.putBoolean("ongg", false);
                host.usesRightSide = false;
                host.dpadMode = false;
                host.onscreenMode = false;
                host.zeemoteMode = false;
                host.keyboardMode = true;
            }
            editor.commit();
            // A new overlay built around a ResumeClickListener replaces host.overlay before
            // startOptions runs. The left path uses a QuitClickListener instead.
            host.overlay = TouchHandler.createFor(host, new ResumeClickListener(this));
            host.startOptions();
        } else if (leftRequested) {
            leftRequested = false;
            SharedPreferences.Editor editor = host.assets.preferences.edit();
            if (controlMode == 0) {
                editor.putBoolean("onscreendpad", true);
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", false);
                editor.putBoolean("ongg", false);
                if (host.assets.hasSdk5) {
                    host.dpadMode = true;
                    host.onscreenMode = false;
                    host.usesRightSide = false;
                    host.zeemoteMode = false;
                    host.keyboardMode = false;
                } else {
                    host.usesRightSide = true;
                    host.dpadMode = false;
                    host.onscreenMode = false;
                    host.zeemoteMode = false;
                    host.keyboardMode = false;
                }
            } else if (controlMode == 1) {
                editor.putBoolean("onscreencontrols", true);
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", false);
                editor.putBoolean("ongg", false);
                if (host.assets.hasSdk5) {
                    host.onscreenMode = true;
                    host.dpadMode = false;
                    host.zeemoteMode = false;
                    host.usesRightSide = false;
                    host.keyboardMode = false;
                } else {
                    host.usesRightSide = true;
                    host.dpadMode = false;
                    host.onscreenMode = false;
                    host.zeemoteMode = false;
                    host.keyboardMode = true;
                }
            } else if (controlMode == 2) {
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", true);
                editor.putBoolean("ongg", false);
                host.dpadMode = false;
                host.onscreenMode = false;
                host.zeemoteMode = false;
                host.keyboardMode = true;
                host.usesRightSide = false;
            } else if (controlMode == 4) {
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", true);
                editor.putBoolean("onkeyboard", false);
                editor.putBoolean("ongg", false);
                if (host.assets.hasSdk5) {
                    host.dpadMode = false;
                    host.onscreenMode = false;
                    host.zeemoteMode = true;
                    host.keyboardMode = false;
                    host.usesRightSide = false;
                } else {
                    host.dpadMode = false;
                    host.onscreenMode = false;
                    host.zeemoteMode = false;
                    host.keyboardMode = true;
                    host.usesRightSide = false;
                }
            } else if (controlMode == 3) {
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", false);
                editor.putBoolean("ongg", true);
                host.usesRightSide = true;
                host.dpadMode = false;
                host.onscreenMode = false;
                host.zeemoteMode = false;
                host.keyboardMode = false;
            }
            editor.commit();
            host.overlay = TouchHandler.createFor(host, new QuitClickListener(this));
            host.startOptions();
        }
    }

    /**
     * Release handler for the main menu, using the same rectangles and order as selectPanel. The
     * corner icons open their string-resource URIs at once, without a busy check. Buttons 1 to 3
     * queue requests that drawPanel acts on next frame. Button 4 calls GameThread.initAds, and
     * button 5 calls host.exitGame. mainPanel is cleared at the end, so the highlight from the
     * press disappears.
     */
    public final void handleMenuTap(float pointX, float pointY) {
        if (pointY > 0.8 * host.assets.gridSize && pointX < 0.2 * host.assets.screenHeight) {
            Uri menuUri = Uri.parse(host.context.getString(R.string.facebook));
            Intent menuIntent = new Intent(Intent.ACTION_VIEW, menuUri);
            menuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.context.startActivity(menuIntent);
        } else if (pointY > 0.8 * host.assets.gridSize && pointX > host.assets.screenHeight * 0.8) {
            Uri menuUri = Uri.parse(host.context.getString(R.string.twitter));
            Intent menuIntent = new Intent(Intent.ACTION_VIEW, menuUri);
            menuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.context.startActivity(menuIntent);
        } else if (pointY > 0.28 * host.assets.gridSize && pointY < 0.42 * host.assets.gridSize && pointX > host.assets.screenHeight * 0.26 && pointX < host.assets.screenHeight * 0.8) {
            if (!busy) {
                actionOneRequested = true;
            }
        } else if (pointY > 0.43 * host.assets.gridSize && pointY < 0.57 * host.assets.gridSize && pointX > host.assets.screenHeight * 0.2 && pointX < host.assets.screenHeight * 0.84) {
            if (!busy) {
                actionTwoRequested = true;
            }
        } else if (pointY > 0.58 * host.assets.gridSize && pointY < 0.72 * host.assets.gridSize && pointX > host.assets.screenHeight * 0.34 && pointX < host.assets.screenHeight * 0.69) {
            if (!busy) {
                actionThreeRequested = true;
                // The timestamp also counts for the grid arrows. handleSubRelease ignores arrow
                // taps within 500 ms of this tap, so a quick second touch after the screen change
                // does not page letterStyle.
                lastTapTime = System.currentTimeMillis();
            }
        } else if (pointY > 0.74 * host.assets.gridSize && pointY < 0.87 * host.assets.gridSize && pointX > host.assets.screenHeight * 0.2 && pointX < host.assets.screenHeight * 0.84) {
            if (!busy) {
                GameThread.initAds();
            }
        } else if (pointY > 0.87 * host.assets.gridSize && pointX > host.assets.screenHeight * 0.42 && pointX < host.assets.screenHeight * 0.61) {
            // Unlike the other buttons, quit is not gated by busy.
            host.exitGame();
        }
        mainPanel = 0;
    }

    /**
     * Press handler for the grid screen. It sets subPanel for the highlight and, over a cell,
     * moves cursorCell, while handleSubRelease performs the action. The bottom strip is tested
     * first: x below 0.28 is back (4) and x above 0.63 is start (5). Then come four row bands and
     * five column bands, and last the two narrow arrow areas above 0.17.
     */
    public final void handleSubTouch(float pointX, float pointY) {
        if (pointY > 0.8 * host.assets.gridSize && pointX < 0.28 * host.assets.screenHeight) {
            subPanel = 4;
        } else if (pointY > 0.8 * host.assets.gridSize && pointX > 0.63 * host.assets.screenHeight) {
            subPanel = 5;
        } else if (pointY >= 0.2 * host.assets.gridSize && pointY <= 0.29 * host.assets.gridSize) {
            // In a row band, cell = row times 5 + column + 1. Rows span y 0.20 to 0.29, 0.32 to
            // 0.41, 0.45 to 0.54 and 0.57 to 0.66. Columns span x 0.12 to 0.22, 0.29 to 0.39, 0.45
            // to 0.55, 0.62 to 0.72 and 0.78 to 0.88. Example: a touch at 0.5, 0.48 is row 2,
            // column 2, so cell 13. A touch between columns sets focus to the grid but keeps the
            // old cursorCell.
            subPanel = 3;
            if (pointX > 0.12 * host.assets.screenHeight && pointX < 0.22 * host.assets.screenHeight) {
                cursorCell = 1;
            } else if (pointX > 0.29 * host.assets.screenHeight && pointX < 0.39 * host.assets.screenHeight) {
                cursorCell = 2;
            } else if (pointX > 0.45 * host.assets.screenHeight && pointX < 0.55 * host.assets.screenHeight) {
                cursorCell = 3;
            } else if (pointX > 0.62 * host.assets.screenHeight && pointX < 0.72 * host.assets.screenHeight) {
                cursorCell = 4;
            } else if (pointX > 0.78 * host.assets.screenHeight && pointX < 0.88 * host.assets.screenHeight) {
                cursorCell = 5;
            }
        } else if (pointY >= 0.32 * host.assets.gridSize && pointY <= 0.41 * host.assets.gridSize) {
            subPanel = 3;
            if (pointX > 0.12 * host.assets.screenHeight && pointX < 0.22 * host.assets.screenHeight) {
                cursorCell = 6;
            } else if (pointX > 0.29 * host.assets.screenHeight && pointX < 0.39 * host.assets.screenHeight) {
                cursorCell = 7;
            } else if (pointX > 0.45 * host.assets.screenHeight && pointX < 0.55 * host.assets.screenHeight) {
                cursorCell = 8;
            } else if (pointX > 0.62 * host.assets.screenHeight && pointX < 0.72 * host.assets.screenHeight) {
                cursorCell = 9;
            } else if (pointX > 0.78 * host.assets.screenHeight && pointX < 0.88 * host.assets.screenHeight) {
                cursorCell = 10;
            }
        } else if (pointY >= 0.45 * host.assets.gridSize && pointY <= 0.54 * host.assets.gridSize) {
            subPanel = 3;
            if (pointX > 0.12 * host.assets.screenHeight && pointX < 0.22 * host.assets.screenHeight) {
                cursorCell = 11;
            } else if (pointX > 0.29 * host.assets.screenHeight && pointX < 0.39 * host.assets.screenHeight) {
                cursorCell = 12;
            } else if (pointX > 0.45 * host.assets.screenHeight && pointX < 0.55 * host.assets.screenHeight) {
                cursorCell = 13;
            } else if (pointX > 0.62 * host.assets.screenHeight && pointX < 0.72 * host.assets.screenHeight) {
                cursorCell = 14;
            } else if (pointX > 0.78 * host.assets.screenHeight && pointX < 0.88 * host.assets.screenHeight) {
                cursorCell = 15;
            }
        } else if (pointY >= 0.57 * host.assets.gridSize && pointY <= 0.66 * host.assets.gridSize) {
            subPanel = 3;
            if (pointX > 0.12 * host.assets.screenHeight && pointX < 0.22 * host.assets.screenHeight) {
                cursorCell = 16;
            } else if (pointX > 0.29 * host.assets.screenHeight && pointX < 0.39 * host.assets.screenHeight) {
                cursorCell = 17;
            } else if (pointX > 0.45 * host.assets.screenHeight && pointX < 0.55 * host.assets.screenHeight) {
                cursorCell = 18;
            } else if (pointX > 0.62 * host.assets.screenHeight && pointX < 0.72 * host.assets.screenHeight) {
                cursorCell = 19;
            } else if (pointX > 0.78 * host.assets.screenHeight && pointX < 0.88 * host.assets.screenHeight) {
                cursorCell = 20;
            }
        } else if (pointY < 0.17 * host.assets.gridSize && pointX > 0.43 * host.assets.screenHeight && pointX < 0.49 * host.assets.screenHeight) {
            subPanel = 1;
        } else if (pointY < 0.17 * host.assets.gridSize && pointX > 0.63 * host.assets.screenHeight && pointX < 0.70 * host.assets.screenHeight) {
            subPanel = 2;
        }
    }

    /**
     * Release handler for the grid screen, using the same areas as handleSubTouch. Back queues a
     * refresh. Start queues a place only when a cell is selected. A cell becomes activeCell only
     * if the profile reports it unlocked, and cursorCell is not consulted here. The arrows step
     * letterStyle within 1 to 4, limited to one step per 500 ms. subPanel is cleared in every
     * case.
     */
    public final void handleSubRelease(float pointX, float pointY) {
        if (pointY > 0.8 * host.assets.gridSize && pointX < 0.28 * host.assets.screenHeight) {
            if (!busy) {
                refreshRequested = true;
            }
        } else if (pointY > 0.8 * host.assets.gridSize && pointX > 0.63 * host.assets.screenHeight) {
            if (!busy && activeCell != 0) {
                placeRequested = true;
            }
        } else if (pointY >= 0.20 * host.assets.gridSize && pointY <= 0.29 * host.assets.gridSize) {
            if (pointX > 0.12 * host.assets.screenHeight && pointX < 0.22 * host.assets.screenHeight) {
                // A release on a locked cell changes nothing, so the earlier selection stays.
                if (host.profile.isUnlocked(letterStyle, 1)) {
                    activeCell = 1;
                }
            } else if (pointX > 0.29 * host.assets.screenHeight && pointX < 0.39 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 2)) {
                    activeCell = 2;
                }
            } else if (pointX > 0.45 * host.assets.screenHeight && pointX < 0.55 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 3)) {
                    activeCell = 3;
                }
            } else if (pointX > 0.62 * host.assets.screenHeight && pointX < 0.72 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 4)) {
                    activeCell = 4;
                }
            } else if (pointX > 0.78 * host.assets.screenHeight && pointX < 0.88 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 5)) {
                    activeCell = 5;
                }
            }
        } else if (pointY >= 0.32 * host.assets.gridSize && pointY <= 0.41 * host.assets.gridSize) {
            if (pointX > 0.12 * host.assets.screenHeight && pointX < 0.22 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 6)) {
                    activeCell = 6;
                }
            } else if (pointX > 0.29 * host.assets.screenHeight && pointX < 0.39 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 7)) {
                    activeCell = 7;
                }
            } else if (pointX > 0.45 * host.assets.screenHeight && pointX < 0.55 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 8)) {
                    activeCell = 8;
                }
            } else if (pointX > 0.62 * host.assets.screenHeight && pointX < 0.72 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 9)) {
                    activeCell = 9;
                }
            } else if (pointX > 0.78 * host.assets.screenHeight && pointX < 0.88 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 10)) {
                    activeCell = 10;
                }
            }
        } else if (pointY >= 0.45 * host.assets.gridSize && pointY <= 0.54 * host.assets.gridSize) {
            if (pointX > 0.12 * host.assets.screenHeight && pointX < 0.22 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 11)) {
                    activeCell = 11;
                }
            } else if (pointX > 0.29 * host.assets.screenHeight && pointX < 0.39 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 12)) {
                    activeCell = 12;
                }
            } else if (pointX > 0.45 * host.assets.screenHeight && pointX < 0.55 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 13)) {
                    activeCell = 13;
                }
            } else if (pointX > 0.62 * host.assets.screenHeight && pointX < 0.72 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 14)) {
                    activeCell = 14;
                }
            } else if (pointX > 0.78 * host.assets.screenHeight && pointX < 0.88 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 15)) {
                    activeCell = 15;
                }
            }
        } else if (pointY >= 0.57 * host.assets.gridSize && pointY <= 0.66 * host.assets.gridSize) {
            if (pointX > 0.12 * host.assets.screenHeight && pointX < 0.22 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 16)) {
                    activeCell = 16;
                }
            } else if (pointX > 0.29 * host.assets.screenHeight && pointX < 0.39 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 17)) {
                    activeCell = 17;
                }
            } else if (pointX > 0.45 * host.assets.screenHeight && pointX < 0.55 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 18)) {
                    activeCell = 18;
                }
            } else if (pointX > 0.62 * host.assets.screenHeight && pointX < 0.72 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 19)) {
                    activeCell = 19;
                }
            } else if (pointX > 0.78 * host.assets.screenHeight && pointX < 0.88 * host.assets.screenHeight) {
                if (host.profile.isUnlocked(letterStyle, 20)) {
                    activeCell = 20;
                }
            }
        } else if (pointY < 0.17 * host.assets.gridSize && pointX > 0.43 * host.assets.screenHeight && pointX < 0.49 * host.assets.screenHeight) {
            // Ignore repeated taps on the style arrows within 500 ms.
            if (System.currentTimeMillis() - lastTapTime >= 500) {
                // The timestamp is refreshed even when letterStyle is already at its limit, so
                // repeated taps on a dead arrow keep restarting the 500 ms window.
                lastTapTime = System.currentTimeMillis();
                switch (letterStyle) {
                    case 2:
                    case 3:
                    case 4:
                        // Same reload sequence as the centre key in moveSubFocus: raise busy, step
                        // the page, clear the selection, rebuild cellBitmaps, then lower busy.
                        busy = true;
                        letterStyle--;
                        activeCell = 0;
                        loadLetterCells(host.profile, host.assets);
                        busy = false;
                        break;
                    default:
                        break;
                }
            }
        } else if (pointY < 0.17 * host.assets.gridSize && pointX > 0.63 * host.assets.screenHeight && pointX < 0.70 * host.assets.screenHeight) {
            if (System.currentTimeMillis() - lastTapTime >= 500) {
                lastTapTime = System.currentTimeMillis();
                switch (letterStyle) {
                    case 1:
                    case 2:
                    case 3:
                        busy = true;
                        letterStyle++;
                        activeCell = 0;
                        loadLetterCells(host.profile, host.assets);
                        busy = false;
                        break;
                    default:
                        break;
                }
            }
        }
        // Clearing subPanel removes the press highlight. D-pad focus set through moveSubFocus is
        // also lost after any touch release.
        subPanel = 0;
    }
}
