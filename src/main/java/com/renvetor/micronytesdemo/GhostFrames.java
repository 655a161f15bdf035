/*
 * Holds six raw frame lists, three plain and three flipped, plus the GameAssets it was made for;
 * the constructor only makes the lists, so nothing is in them until loading adds it, and elements
 * need a cast to Bitmap.
 */
package com.renvetor.micronytesdemo;

import java.util.LinkedList;
import java.util.List;

/**
 * The ball's frames: BounceAnimator walks with walkFrames, is stepped on with steppedFrames and
 * bites with biteFrames, each with a mirrored list. All six lists start empty.
 */
final class GhostFrames {


    final GameAssets owner;


    public List walkFrames;


    public List walkFramesFlipped;


    public List biteFrames;


    public List biteFramesFlipped;


    public List steppedFrames;


    public List steppedFramesFlipped;


    GhostFrames(final GameAssets owner) {

        this.owner = owner;
        this.walkFrames = new LinkedList();
        this.walkFramesFlipped = new LinkedList();
        this.biteFrames = new LinkedList();
        this.biteFramesFlipped = new LinkedList();
        this.steppedFrames = new LinkedList();
        this.steppedFramesFlipped = new LinkedList();

    }

}
