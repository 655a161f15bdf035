package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.List;

public final class DeathAnimator {


    final int size;


    final int halfSize;


    private List startFrames;


    private List loopFrames;


    private List endFrames;


    Coordinate position;


    int frameIndex;


    /**
     * Phase 0 holds the first start frame until something sets the phase to 1. Phase 1 plays
     * loopFrames once, and phase 2 holds the first end frame. Any other value returns the previous
     * frame, which is null before the first call.
     */
    int phase;


    Bitmap frame;


    public DeathAnimator(final Coordinate position, final StunFrames stunFrames,
                         final int size)
    {
        this.position = position;
        this.size = size;
        this.halfSize = this.size / 2;
        this.startFrames = stunFrames.primaryFrames;
        this.loopFrames = stunFrames.secondaryFrames;
        this.endFrames = stunFrames.tertiaryFrames;
        this.phase = 0x0;
        this.frameIndex = 0x0;
    }


    public final Bitmap nextFrame() {

        switch (this.phase) {

            case 0x0: {
                this.frame = (Bitmap) this.startFrames.get(0x0);
                break;
            }

            case 0x1: {
                this.frame = (Bitmap) this.loopFrames.get(this.frameIndex);
                if (this.frameIndex < this.loopFrames.size() - 0x1)
                    this.frameIndex++;
                else this.phase = 0x2;
                break;
            }

            case 0x2: {
                this.frame = (Bitmap) this.endFrames.get(0x0);
                break;
            }

        }

        return this.frame;
    }

}
