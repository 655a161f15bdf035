package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.List;

public final class DeathAnimator {


    final int size;


    final int inset;


    private List startFrames;


    private List loopFrames;


    private List endFrames;


    Coordinate position;


    int frameIndex;


    /**
     * Phase 0 holds the first start frame until something sets the state to 1. Phase 1 plays
     * loopFrames once, and phase 2 holds the first end frame. Any other value returns the previous
     * frame, which is null before the first call.
     */
    int state;


    Bitmap frame;


    public DeathAnimator(final Coordinate position, final StunFrames stunFrames,
                         final int size)
    {
        this.position = position;
        this.size = size;
        this.inset = this.size / 2;
        this.startFrames = stunFrames.primaryFrames;
        this.loopFrames = stunFrames.secondaryFrames;
        this.endFrames = stunFrames.tertiaryFrames;
        this.state = 0x0;
        this.frameIndex = 0x0;
    }


    public final Bitmap currentFrame() {

        switch (this.state) {

            case 0x0: {
                this.frame = (Bitmap) this.startFrames.get(0x0);
                break;
            }

            case 0x1: {
                this.frame = (Bitmap) this.loopFrames.get(this.frameIndex);
                if (this.frameIndex < this.loopFrames.size() - 0x1)
                    this.frameIndex++;
                else this.state = 0x2;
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
