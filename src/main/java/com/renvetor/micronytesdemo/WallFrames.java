package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

/**
 * Twenty wall frame lists and one overlay image. Every list starts empty, and recycleAll releases
 * all twenty lists and the overlay.
 */
final class WallFrames {


    final GameAssets owner;


    public List wallFrames1;


    public List wallFrames2;


    public List wallFrames3;


    public List wallFrames4;


    public List wallFrames5;


    public List wallFrames6;


    public List wallFrames7;


    public List wallFrames8;


    public List wallFrames9;


    public List wallFrames10;


    public List wallFrames11;


    public List wallFrames12;


    public List wallFrames13;


    public List wallFrames14;


    public List wallFrames15;


    public List wallFrames16;


    public List wallFrames17;


    public List wallFrames18;


    public List wallFrames19;


    public List wallFrames20;


    public Bitmap overlayImage;


    WallFrames(final GameAssets owner) {

        this.owner = owner;
        this.wallFrames1 = new LinkedList();
        this.wallFrames2 = new LinkedList();
        this.wallFrames3 = new LinkedList();
        this.wallFrames4 = new LinkedList();
        this.wallFrames5 = new LinkedList();
        this.wallFrames6 = new LinkedList();
        this.wallFrames7 = new LinkedList();
        this.wallFrames8 = new LinkedList();
        this.wallFrames9 = new LinkedList();
        this.wallFrames10 = new LinkedList();
        this.wallFrames11 = new LinkedList();
        this.wallFrames12 = new LinkedList();
        this.wallFrames13 = new LinkedList();
        this.wallFrames14 = new LinkedList();
        this.wallFrames15 = new LinkedList();
        this.wallFrames16 = new LinkedList();
        this.wallFrames17 = new LinkedList();
        this.wallFrames18 = new LinkedList();
        this.wallFrames19 = new LinkedList();
        this.wallFrames20 = new LinkedList();

    }


    /**
     * The order has no effect because each list is released on its own, so the swapped pairs (4
     * and 3, 8 and 7, 19 and 18) change nothing. The lists are raw and are not cleared afterwards.
     * A non-Bitmap element throws ClassCastException, and a null one throws NullPointerException.
     */
    final void recycleAll() {

        // overlayImage has no default value and may still be null here.
        if (this.overlayImage != null)
            this.overlayImage.recycle();

        for (final Bitmap image : (List<Bitmap>) wallFrames1) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames2) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames4) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames3) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames5) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames6) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames8) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames7) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames9) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames10) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames11) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames12) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames13) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames14) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames15) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames16) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames17) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames19) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames18) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallFrames20) {
            image.recycle();
        }

    }

}
