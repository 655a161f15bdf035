package com.renvetor.micronytesdemo;

import java.util.LinkedList;
import java.util.List;

/**
 * WalkAnimator loops primaryFrames and plays secondaryFrames once. Both lists start empty.
 */
final class WalkFrames {


    final GameAssets owner;


    public List primaryFrames;


    public List secondaryFrames;


    WalkFrames(final GameAssets owner) {

        this.owner = owner;
        this.primaryFrames = new LinkedList();
        this.secondaryFrames = new LinkedList();

    }

}
