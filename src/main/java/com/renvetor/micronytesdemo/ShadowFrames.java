package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

final class ShadowFrames {


    final GameAssets owner;


    public List primaryFrames;


    public List secondaryFrames;


    public Bitmap shadowImage;


    ShadowFrames(final GameAssets owner) {

        this.owner = owner;
        this.primaryFrames = new LinkedList();
        this.secondaryFrames = new LinkedList();

    }


    /**
     * Recycles shadowImage and every bitmap in primaryFrames. The list is not cleared, and each
     * element must be a non-null Bitmap.
     */
    final void recycleAll() {

        if (shadowImage != null)
            shadowImage.recycle();

        for (final Bitmap image : (List<Bitmap>) primaryFrames) {
            image.recycle();
        }

    }


    /**
     * Empties secondaryFrames, the lives digits picked from primaryFrames, so no digit of an
     * earlier count is drawn.
     */
    final void reset() {

        secondaryFrames.clear();

    }

}
