/*
 * Picks the bitmap to draw for one moving sprite on each call to currentFrame. Its lists come from
 * a GhostFrames holder in unflipped and flipped pairs. The phase field chooses a looping walk or
 * one of two sequences that play once and then return to the walk, and facingRight chooses which
 * list of the pair is read. Each call returns a frame and then moves the active index on, so two
 * calls for one drawn frame skip a frame.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.List;

public final class BounceAnimator {


    final int size;


    final int offset;


    final float ratio;


    private List leftFrames;


    private List rightFrames;


    private List leftBounceFrames;


    private List rightBounceFrames;


    private List leftFallFrames;


    private List rightFallFrames;


    Coordinate position;


    boolean facingRight;


    int frameIndex;


    int fallIndex;


    int bounceIndex;


    float velocity;


    /**
     * Nothing in this class sets phase to 1 or 2. For any value other than 0, 1 or 2, currentFrame
     * changes nothing and returns the previous frame, which is null before the first call.
     */
    int phase;


    Bitmap frame;


    public BounceAnimator(final Coordinate position, final GhostFrames ghostFrames,
                          final int size)
    {
        this.position = position;
        this.size = size;
        // Integer division: size 50 gives offset 10 and ratio 0.2, while size 4 gives offset 0 and
        // ratio 0.
        this.offset = this.size / 5;
        this.ratio = ((float) this.offset / (float) this.size);
        this.leftFrames = ghostFrames.walkFramesFlipped;
        this.rightFrames = ghostFrames.walkFrames;
        this.leftBounceFrames = ghostFrames.steppedFramesFlipped;
        this.rightBounceFrames = ghostFrames.steppedFrames;
        this.leftFallFrames = ghostFrames.biteFramesFlipped;
        this.rightFallFrames = ghostFrames.biteFrames;
        this.facingRight = true;
        this.frameIndex = 0x0;
        this.fallIndex = 0x0;
        this.bounceIndex = 0x0;
        this.velocity = 0.05f;
        this.phase = 0x0;
    }


    public final Bitmap currentFrame() {

        switch (this.phase) {

            case 0x0: {
                if (this.facingRight)
                    this.frame = (Bitmap) this.rightFrames.get(this.frameIndex);
                else this.frame = (Bitmap) this.leftFrames.get(this.frameIndex);
                // Both directions wrap at the size of leftFrames, so rightFrames must hold at
                // least as many frames; with three frames the index runs 0, 1, 2, 0.
                if (this.frameIndex < this.leftFrames.size() - 0x1)
                    this.frameIndex++;
                else this.frameIndex = 0x0;
                break;
            }

            case 0x1: {
                if (this.facingRight)
                    this.frame = (Bitmap) this.rightBounceFrames.get(this.bounceIndex);
                else this.frame = (Bitmap) this.leftBounceFrames.get(this.bounceIndex);

                if (this.bounceIndex < this.leftBounceFrames.size() - 0x1)
                    this.bounceIndex++;
                else {

                    // After the last stepped frame the walk loop resumes, and velocity takes the
                    // sign of the current facing: 0.05 facing right, -0.05 facing left.
                    this.phase = 0x0;

                    if (this.facingRight)
                        this.velocity = 0.05f;
                    else this.velocity = -0.05f;
                }

                break;
            }

            case 0x2: {
                if (this.facingRight)
                    this.frame = (Bitmap) this.rightFallFrames.get(this.fallIndex);
                else this.frame = (Bitmap) this.leftFallFrames.get(this.fallIndex);
                if (this.fallIndex < this.leftFallFrames.size() - 0x1)
                    this.fallIndex++;
                else {

                    this.phase = 0x0;

                    if (this.facingRight)
                        this.velocity = 0.05f;
                    else this.velocity = -0.05f;
                }

                break;
            }

        }

        return this.frame;
    }

}
