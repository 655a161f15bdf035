/*
 * Holds three separate bitmap lists, each a new empty LinkedList, which GameAssets.recycleAll
 * walks and recycles one element at a time.
 */
package com.renvetor.micronytesdemo;

import java.util.LinkedList;
import java.util.List;

final class DeathFrames {


    final GameAssets owner;


    public List normal;


    public List alarm;


    public List disappear;


    DeathFrames(final GameAssets owner) {

        this.owner = owner;
        this.normal = new LinkedList();
        this.alarm = new LinkedList();
        this.disappear = new LinkedList();

    }

}
