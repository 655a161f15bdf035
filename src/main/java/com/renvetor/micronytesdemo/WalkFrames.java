package com.renvetor.micronytesdemo;

import java.util.LinkedList;
import java.util.List;

/**
 * WalkAnimator loops drop and plays dropGround once. Both lists start empty.
 */
final class WalkFrames {


    final GameAssets owner;


    public List drop;


    public List dropGround;


    WalkFrames(final GameAssets owner) {

        this.owner = owner;
        this.drop = new LinkedList();
        this.dropGround = new LinkedList();

    }

}
