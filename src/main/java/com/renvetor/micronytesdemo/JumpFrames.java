/*
 * Holds three bitmap lists, each a new empty LinkedList, which GameAssets.recycleAll walks and
 * recycles; a null element there throws NullPointerException.
 */
package com.renvetor.micronytesdemo;

import java.util.LinkedList;
import java.util.List;

final class JumpFrames {


    final GameAssets owner;


    public List normalFrames;


    public List splitFrames;


    public List splitEndFrames;


    JumpFrames(final GameAssets owner) {

        this.owner = owner;
        this.normalFrames = new LinkedList();
        this.splitFrames = new LinkedList();
        this.splitEndFrames = new LinkedList();

    }

}
