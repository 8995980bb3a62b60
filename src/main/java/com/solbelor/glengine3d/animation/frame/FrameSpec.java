/*
 * A sequence is identified by index, which FrameAnimation.play matches on, and by a mode, which
 * FrameAnimation.onUpdate reads to loop (1) or hold (3).
 */
package com.solbelor.glengine3d.animation.frame;

public final class FrameSpec {
    // Fields
    public int index;
    public int mode;

    public FrameSpec(final int index, final int mode) {
        this.index = index;
        this.mode = mode;
    }

    public FrameSpec(final int index) {
        // Defaults the mode to 1, looping.
        this(index, 1);
    }

}
