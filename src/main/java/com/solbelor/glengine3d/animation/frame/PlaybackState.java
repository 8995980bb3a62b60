package com.solbelor.glengine3d.animation.frame;

/**
 * Tracks the current frame and the tick within it; frameIndex stays in 0..frameCount-1.
 */
public abstract class PlaybackState {
    private AnimationOwner owner;
    protected int frameIndex;
    protected int frameCount;
    protected int[] durations;
    protected int tick;
    protected FrameSpec spec;

    public PlaybackState() {
        this.spec = null;
    }

    protected final void init(final int frameCount, final int[] durations) {

        this.frameCount = frameCount;
        frameIndex = 0;
        tick = 0;

        this.durations = new int[this.frameCount];
        for (int i = 0; i < this.frameCount; i++) {
            this.durations[i] = durations[i];
        }
    }

    // ========================================
    // Logical Counters
    // ========================================

    /**
     * Hook run when the sequence is on its last tick; it currently has no
     * effect.
     */
    public final void prepare() {
        if (owner != null) {
            final AnimationOwner target = owner;
        }
    }

    /**
     * Advances one tick, moving to the next frame once the current frame's
     * duration is reached.
     */
    public final void advance() {
        tick++;
        // A duration of 0 or 1 moves on at every call. E.g. with durations {2, 1}, starting at
        // frame 0 tick 0, the calls reach (0,1), (1,0), then (0,0).
        if (tick >= durations[frameIndex]) {
            frameIndex = (frameIndex + 1) % frameCount;
            tick = 0;
        }
    }

    /**
     * Call to restart the animation.
     */
    public final void rewind() {
        frameIndex = 0;
        tick = 0;
    }


    // Options
    // ----------------------------------------

    /**
     * Set the FrameSpec for the current animation.
     *
     * @param spec the FrameSpec to set
     */
    public final void setSpec(final FrameSpec spec) {
        this.spec = spec;
    }

    /**
     * Retrieve the FrameSpec for the current animation.
     *
     * @return the current FrameSpec
     */
    public final FrameSpec getSpec() {
        return spec;
    }

    /**
     * Determines if this animation is at the end.
     *
     * @return true if this animation is at the end
     */
    public final boolean isAtEnd() {
        // True when the next advance would wrap to frame 0. If the last duration is 0 the tick
        // never equals -1, so this is never true.
        return (frameIndex == frameCount - 1)
                && (tick == durations[frameIndex] - 1);
    }

}
