/*
 * Picks one frame per call from the drop and dropGround lists of a WalkFrames holder. State 0
 * loops drop; state 1 plays dropGround once and then moves to state 2, which holds dropGround's
 * first frame. nextFrame returns the frame and then steps the index, while advance steps it
 * without returning anything, so calling both in one tick skips a frame.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.List;

public final class WalkAnimator {


    final int speed;


    Coordinate position;


    /**
     * Left unset by the constructor, so it starts at 0; no method here sets it to 1.
     */
    int state;


    private List loopFrames;


    private List endFrames;


    private int loopIndex;


    private int endIndex;


    Bitmap frame;


    public WalkAnimator(final Coordinate position, final WalkFrames walkFrames,
                        final int speed)
    {
        this.position = position;
        this.speed = speed;
        this.loopFrames = walkFrames.drop;
        this.endFrames = walkFrames.dropGround;
        this.loopIndex = 0x0;
        this.endIndex = 0x0;
    }


    public final void advance() {

        switch (this.state) {

            case 0x0: {
                if (this.loopIndex < this.loopFrames.size() - 0x1)
                    this.loopIndex++;
                else this.loopIndex = 0x0;
                break;
            }

            case 0x1: {
                if (this.endIndex < this.endFrames.size() - 0x1)
                    this.endIndex++;
                else this.state = 0x2;
                break;
            }

        }

    }


    public final Bitmap nextFrame() {

        switch (this.state) {

            case 0x0: {
                this.frame = (Bitmap) this.loopFrames.get(this.loopIndex);
                if (this.loopIndex < this.loopFrames.size() - 0x1)
                    this.loopIndex++;
                else this.loopIndex = 0x0;
                break;
            }

            case 0x1: {
                this.frame = (Bitmap) this.endFrames.get(this.endIndex);
                if (this.endIndex < this.endFrames.size() - 0x1)
                    this.endIndex++;
                else this.state = 0x2;
                break;
            }

            // Covers state 2 and any other value, so an unexpected state still draws dropGround's
            // first frame; it throws IndexOutOfBoundsException if dropGround is empty.
            default: {
                this.frame = (Bitmap) this.endFrames.get(0x0);
                break;
            }

        }

        return this.frame;
    }

}
