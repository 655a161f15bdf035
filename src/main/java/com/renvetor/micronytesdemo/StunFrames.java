/*
 * Holds three bitmap lists, each a new empty LinkedList. DeathAnimator reads them as its start,
 * loop and end frames, and GameAssets.recycleAll recycles every element.
 */
package com.renvetor.micronytesdemo;

import java.util.LinkedList;
import java.util.List;

final class StunFrames {


    final GameAssets owner;


    public List primaryFrames;


    public List secondaryFrames;


    public List tertiaryFrames;


    StunFrames(final GameAssets owner) {

        this.owner = owner;
        this.primaryFrames = new LinkedList();
        this.secondaryFrames = new LinkedList();
        this.tertiaryFrames = new LinkedList();

    }

}
