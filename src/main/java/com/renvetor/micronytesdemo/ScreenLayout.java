/*
 * Computes fixed screen positions from the screenWidth, screenHeight and gridSize held by a
 * GameAssets. All of it happens once in the constructor, using integer arithmetic that rounds
 * halves down. The ten int fields are final; only the three Coordinate points and paused can be
 * reassigned.
 */
package com.renvetor.micronytesdemo;

public final class ScreenLayout {


    final int tileSize;


    final int halfTile;


    final int rowY;


    final int baseY;


    final int halfGrid;


    final int leftX;


    final int rightX;


    final int topY;


    final int midX;


    final int centerX;


    public Coordinate leftPoint;


    public Coordinate centerPoint;


    public Coordinate rightPoint;


    public boolean paused;


    /**
     * Example with screenWidth 20, screenHeight 800 and gridSize 400: tileSize 30, halfTile 15,
     * rowY and baseY 360, halfGrid 10, leftX 50, rightX 760, topY 320, midX 40.
     */
    public ScreenLayout(final GameAssets assets) {
        this.tileSize = assets.screenWidth * 3 / 2;
        this.halfTile = this.tileSize / 2;
        this.rowY = assets.gridSize - (assets.screenWidth * 2);
        this.baseY = assets.gridSize - (assets.screenWidth * 2);
        this.halfGrid = assets.screenWidth / 2;
        this.leftX = this.halfGrid + this.tileSize + (assets.screenWidth / 2);
        this.rightX = assets.screenHeight - this.tileSize - (assets.screenWidth / 2);
        this.topY = assets.gridSize - (assets.screenWidth * 4);
        this.midX = this.halfGrid + this.tileSize;
        this.centerX = this.leftX;
        // leftPoint is built from rightX and rightPoint from leftX, while centerPoint sits at
        // halfGrid; all three use baseY, which always equals rowY.
        this.leftPoint = new Coordinate(this.rightX, this.baseY);
        this.centerPoint = new Coordinate(this.halfGrid, this.baseY);
        this.rightPoint = new Coordinate(this.leftX, this.baseY);
        this.paused = false;
    }

}
