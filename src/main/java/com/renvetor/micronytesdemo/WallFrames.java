/*
 * Groups frame lists, most of them in unflipped and flipped pairs, together with one extra bitmap.
 * GameAssets builds it with a back reference to itself and calls its recycleAll from
 * GameAssets.recycleAll, after the player loops and before the GhostFrames loops. Recycling leaves
 * the bitmaps in their lists, so each list has to be refilled before anything draws from it again.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

/**
 * The player's twenty frame lists and the acid corpse image. Every list starts empty, and
 * recycleAll releases all twenty lists and the corpse.
 */
final class WallFrames {


    /**
     * The GameAssets that built this holder; no method here reads it.
     */
    final GameAssets owner;


    /**
     * Fourteen lists form seven unflipped and flipped pairs: stop, run, jump, jump down, skeleton,
     * wall still and eaten. Nothing here checks that the two lists of a pair are the same length.
     */
    public List stopFramesFlipped;


    public List stopFrames;


    public List runFrames;


    public List runFramesFlipped;


    public List jumpFrames;


    public List jumpFramesFlipped;


    public List jumpDownFrames;


    public List jumpDownFramesFlipped;


    /**
     * spin, fall, flat, corpse, acid and acid pool have no flipped counterpart.
     */
    public List spinFrames;


    public List fallFrames;


    public List flatFrames;


    public List corpseFrames;


    public List skeletonFrames;


    public List skeletonFramesFlipped;


    public List wallStillFlipped;


    public List wallStill;


    public List acidFrames;


    public List eatenFrames;


    public List eatenFramesFlipped;


    public List acidPoolFrames;


    /**
     * Not set by the constructor, unlike the lists.
     */
    public Bitmap acidCorpse;


    /**
     * Each list is its own LinkedList, so adding frames to one never changes another; no bitmap is
     * loaded here.
     */
    WallFrames(final GameAssets owner) {

        this.owner = owner;
        this.stopFramesFlipped = new LinkedList();
        this.stopFrames = new LinkedList();
        this.runFrames = new LinkedList();
        this.runFramesFlipped = new LinkedList();
        this.jumpFrames = new LinkedList();
        this.jumpFramesFlipped = new LinkedList();
        this.jumpDownFrames = new LinkedList();
        this.jumpDownFramesFlipped = new LinkedList();
        this.spinFrames = new LinkedList();
        this.fallFrames = new LinkedList();
        this.flatFrames = new LinkedList();
        this.corpseFrames = new LinkedList();
        this.skeletonFrames = new LinkedList();
        this.skeletonFramesFlipped = new LinkedList();
        this.wallStillFlipped = new LinkedList();
        this.wallStill = new LinkedList();
        this.acidFrames = new LinkedList();
        this.eatenFrames = new LinkedList();
        this.eatenFramesFlipped = new LinkedList();
        this.acidPoolFrames = new LinkedList();

    }


    /**
     * The order has no effect because each list is released on its own, so the swapped pairs
     * (run, jump down and eaten) change nothing. The lists are raw and are not cleared afterwards.
     * A non-Bitmap element throws ClassCastException, and a null one throws NullPointerException.
     */
    final void recycleAll() {

        // acidCorpse has no default value and may still be null here.
        if (this.acidCorpse != null)
            this.acidCorpse.recycle();

        // A list walked here keeps its bitmaps, so a second recycleAll reaches the same objects
        // again, and an empty list is passed over without work.
        for (final Bitmap image : (List<Bitmap>) stopFramesFlipped) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) stopFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) runFramesFlipped) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) runFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) jumpFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) jumpFramesFlipped) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) jumpDownFramesFlipped) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) jumpDownFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) spinFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) fallFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) flatFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) corpseFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) skeletonFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) skeletonFramesFlipped) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallStillFlipped) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) wallStill) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) acidFrames) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) eatenFramesFlipped) {
            image.recycle();
        }

        for (final Bitmap image : (List<Bitmap>) eatenFrames) {
            image.recycle();
        }

        // acidPoolFrames is the last list; an exception in an earlier loop leaves the failing
        // list's remaining frames and every list after it unrecycled.
        for (final Bitmap image : (List<Bitmap>) acidPoolFrames) {
            image.recycle();
        }

    }

}
