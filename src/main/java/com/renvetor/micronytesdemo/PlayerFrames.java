/*
 * Holds six raw lists of tentacle frames in plain and mirrored pairs, plus the GameAssets it was
 * made for; the constructor only creates the lists, so they stay empty until loading adds to them,
 * and elements need a cast to Bitmap.
 */
package com.renvetor.micronytesdemo;

import java.util.LinkedList;
import java.util.List;

/**
 * The tentacle frames: FrameAnimator loops tentacles, plays grab once and loops trapped, each
 * with a mirrored list. All six lists start empty; GameAssets.recycleAll recycles every bitmap in
 * them.
 */
final class PlayerFrames {


    final GameAssets owner;


    public List tentacles;


    public List tentaclesMirrored;


    public List grab;


    public List grabMirrored;


    public List trapped;


    public List trappedMirrored;


    PlayerFrames(final GameAssets owner) {

        this.owner = owner;
        this.tentacles = new LinkedList();
        this.tentaclesMirrored = new LinkedList();
        this.grab = new LinkedList();
        this.grabMirrored = new LinkedList();
        this.trapped = new LinkedList();
        this.trappedMirrored = new LinkedList();

    }

}
