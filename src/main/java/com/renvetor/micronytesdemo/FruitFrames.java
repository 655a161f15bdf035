/*
 * Holds four raw frame lists and the GameAssets it was made for; the constructor only creates the
 * lists, so each holds nothing until something adds to it, and elements come out as Object.
 */
package com.renvetor.micronytesdemo;

import java.util.LinkedList;
import java.util.List;

/**
 * The effect frames: AnimationStates plays splashFrames, then dissolveFrames and
 * dissolveLoopFrames with bubbleFrames above them. All four lists start empty.
 */
final class FruitFrames {


    final GameAssets owner;


    public List splashFrames;


    public List bubbleFrames;


    public List dissolveFrames;


    public List dissolveLoopFrames;


    FruitFrames(final GameAssets owner) {

        this.owner = owner;
        this.splashFrames = new LinkedList();
        this.bubbleFrames = new LinkedList();
        this.dissolveFrames = new LinkedList();
        this.dissolveLoopFrames = new LinkedList();

    }

}
