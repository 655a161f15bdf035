/*
 * Holds one exit bitmap, null until assigned; GameAssets.recycleAll skips it while null.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

final class ExitFrame {


    final GameAssets owner;


    public Bitmap exitImage;


    ExitFrame(final GameAssets owner) {
        this.owner = owner;
    }

}
