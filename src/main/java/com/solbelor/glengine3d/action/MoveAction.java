/*
 * Moves a node in a straight line over a fixed number of steps by translating it a constant delta
 * per update; setup reinitialises a pooled object and reset recycles it.
 */
package com.solbelor.glengine3d.action;

import com.solbelor.glengine3d.scenegraph.Node;
import com.solbelor.glengine3d.timing.GlobalTime;

public final class MoveAction extends BaseAction {

    private float startX;
    private float startY;
    private float stepX;
    private float stepY;

    public final void setup(final int numTimes, final float startX,
                            final float startY, final float endX, final float endY) {
        this.timed = false;
        this.remaining = numTimes;
        this.startX = startX;
        this.startY = startY;
        // Example: setup(4, 0, 0, 8, 4) gives steps of 2 and 1, reaching (8, 4) on the fourth
        // update. numTimes should be at least 1, since 0 gives an infinite or NaN step.
        this.stepX = (endX - startX) / numTimes;
        this.stepY = (endY - startY) / numTimes;
    }

    @Override
    protected final void reset() {
        super.reset();
        ActionManager.getInstance().releaseMove(this);
    }

    public final boolean update(final Node target) {

        boolean done = true;

        if (this.started) {
            target.setPosition(this.startX, this.startY);
            this.started = false;
        }

        if (this.timed) {
            // consume as many steps as the elapsed time allows
            int cycles = (int) GlobalTime.getTime();

            // With remaining 5, an elapsed count of 2 leaves 3 and returns false, and 7 is clamped
            // to 5 and finishes; exactly 5 leaves 0 but reports done only on the next call, which
            // moves by 0.
            if (this.remaining - cycles < 0) {
                cycles = this.remaining;
                this.remaining = 0;
            } else {
                done = false;
                this.remaining -= cycles;
            }

            target.translate(this.stepX * cycles, this.stepY * cycles);
        } else {
            // normal

            this.remaining--;

            target.translate(this.stepX, this.stepY);

            done = this.remaining == 0;
        }

        return done;
    }
}
