/*
 * Holds the single waves list, created empty and recycled element by element in
 * GameAssets.recycleAll.
 */
package com.renvetor.micronytesdemo;

import java.util.LinkedList;
import java.util.List;

final class PelletFrames {


    final GameAssets owner;


    public List waves;


    PelletFrames(final GameAssets owner) {

        this.owner = owner;
        this.waves = new LinkedList();

    }

}
