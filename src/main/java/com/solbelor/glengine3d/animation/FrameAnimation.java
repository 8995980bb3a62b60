/*
 * Plays one of several FrameSequences, chosen by spec index, and queues its current frame on each
 * update. A counter, frameIndex, cycles through repeatCount updates, and the sequence ticks only
 * on the last of them, so repeatCount 3 ticks it every third update. The spec's mode decides what
 * happens at the end: mode 1 wraps to the first frame, mode 3 holds the last frame, and other
 * modes never advance.
 */
package com.solbelor.glengine3d.animation;

import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.animation.frame.FrameSequence;
import com.solbelor.glengine3d.animation.frame.FrameSpec;

import java.util.ArrayList;

public final class FrameAnimation extends BaseAnimation {
    private ArrayList<FrameSequence> frames;
    private FrameSequence current;

    private boolean animationPaused;
    private int repeatCount;
    private int frameIndex;

    /**
     * Leaves frames and current null; onUpdate then draws nothing, and play must not be called.
     */
    protected FrameAnimation() {
    }

    /**
     * The array needs at least one sequence; the first one starts playing and sets the node size
     * from its current frame, swapped for rotated regions.
     */
    public FrameAnimation(final FrameSequence[] frames) {
        this.frames = new ArrayList<FrameSequence>();
        repeatCount = 1;
        frameIndex = 0;

        for (int i = 0; i < frames.length; i++) {
            this.frames.add(frames[i]);
        }
        play(frames[0].getSpec());

        final TextureRegion region = frames[0].getCurrentFrame();
        if (region.isRotated()) {
            setSize(region.getHeight(), region.getWidth());
        } else {
            setSize(region.getWidth(), region.getHeight());
        }

    }

    public final FrameSpec getCurrentSpec() {
        return current.getSpec();
    }

    /**
     * Switches to the sequence whose spec has the same index and rewinds it.
     *
     * @param spec the FrameSpec to look up
     */
    public final void play(final FrameSpec spec) {
        // Matches on spec.index only: with duplicate indices the earliest sequence wins, and with
        // no match the current sequence keeps playing without a rewind. The update counter
        // frameIndex is not reset here.
        FrameSequence match = null;

        for (int i = 0; i < frames.size(); i++) {
            FrameSequence frame = frames.get(i);
            if (frame.getSpec().index == spec.index) {
                match = frame;
                break;
            }
        }

        if (match != null) {
            current = match;
            current.rewind();
        }
    }

    /**
     * Set how many updates pass before the current sequence advances one tick.
     *
     * @param count the repeat count
     */
    public final void setRepeatCount(final int count) {
        // count must be at least 1, since the modulo in onUpdate throws ArithmeticException when
        // it is 0.
        repeatCount = count;
    }

    // ========================================
    // Node
    // ========================================

    @Override
    public final void onUpdate() {
        if (current != null) {
            TextureRegion region = current.getCurrentFrame();
            // The frame is queued before the sequence moves, so the image shown in this update is
            // the one from before any advance.
            queueDraw(region);

            if (!animationPaused) {
                switch (current.getSpec().mode) {
                    case 1:
                        // At the last tick of the last frame, prepare runs and advance then wraps
                        // to frame 0, so mode 1 loops.
                        if (isAtRepeatEnd()) {
                            current.prepare();
                        }
                        if (frameIndex == repeatCount - 1) {
                            current.advance();
                        }
                        break;

                    case 3:
                        // In mode 3 the end case replaces the advance, so the last frame stays on
                        // screen.
                        if (isAtRepeatEnd()) {
                            current.prepare();
                        } else if (frameIndex == repeatCount - 1) {
                            current.advance();
                        }
                        break;
                }

                // With repeatCount 2 the counter goes 0, 1, 0, 1, and the sequence ticks whenever
                // it is 1; pausing freezes this counter too.
                frameIndex = (frameIndex + 1) % repeatCount;
            }
        }
    }

    /**
     * True only on the update that would tick the sequence past its final tick.
     */
    private boolean isAtRepeatEnd() {
        return current.isAtEnd() && frameIndex == repeatCount - 1;
    }

}
