/*
 * Holds the images of one animation together with its FrameSpec, while PlaybackState keeps the
 * frame position and per-frame durations; getCurrentFrame returns the image at the position that
 * advance has reached.
 */
package com.solbelor.glengine3d.animation.frame;

import com.solbelor.glengine3d.gl.texture.TextureRegion;

public final class FrameSequence extends PlaybackState {
    // Fields
    private TextureRegion[] frames;

    /**
     * Gives every frame a duration of one tick, so each advance moves to the next frame.
     */
    public FrameSequence(final TextureRegion[] frames, final FrameSpec spec) {
        int[] durations = new int[frames.length];

        for (int i = 0; i < durations.length; i++) {
            durations[i] = 1;
        }

        setup(frames, spec, durations);
    }

    public FrameSequence(final TextureRegion[] frames, final FrameSpec spec,
                         final int[] durations) {
        setup(frames, spec, durations);
    }

    // ========================================
    // Setup
    // ========================================

    private void setup(final TextureRegion[] frames, final FrameSpec spec,
                       final int[] durations) {
        // durations must hold at least frames.length entries; init copies that many and resets the
        // position to frame 0, tick 0.
        init(frames.length, durations);

        // The array is copied so later changes to the caller's array do not reach it; the regions
        // themselves are shared.
        this.frames = new TextureRegion[this.frameCount];
        for (int i = 0; i < this.frameCount; i++) {
            this.frames[i] = frames[i];
        }

        setSpec(spec);
    }

    // ========================================
    // Queries
    // ========================================

    /**
     * Retrieve the current frame of this sequence.
     *
     * @return the current frame
     */
    public final TextureRegion getCurrentFrame() {
        return frames[frameIndex];
    }

    /**
     * Change the first frame for this sequence.
     *
     * @param region the new TextureRegion to use
     */
    public final void setFirstFrame(final TextureRegion region) {
        // A sequence built from an empty array has no slot 0, so this throws for it.
        frames[0] = region;
    }

}
