package com.renvetor.micronytesdemo;

import java.util.LinkedList;
import java.util.List;

/**
 * Three lists that start empty. GameAssets.recycleAll recycles every bitmap in all three.
 */
final class JumpFrames {


    final GameAssets owner;


    public List primaryFrames;


    public List secondaryFrames;


    public List tertiaryFrames;


    JumpFrames(final GameAssets owner) {

        this.owner = owner;
        this.primaryFrames = new LinkedList();
        this.secondaryFrames = new LinkedList();
        this.tertiaryFrames = new LinkedList();

    }

}
