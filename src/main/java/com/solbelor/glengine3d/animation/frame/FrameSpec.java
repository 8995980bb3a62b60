package com.solbelor.glengine3d.animation.frame;

public final class FrameSpec {
    // Fields
    public int index;
    public int duration;

    public FrameSpec(final int index, final int duration) {
        this.index = index;
        this.duration = duration;
    }

    public FrameSpec(final int index) {
        this(index, 1);
    }

}
