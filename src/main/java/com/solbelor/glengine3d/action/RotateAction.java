/*
 * Animates a factor passed to the node's scale or scaleInPlace, chosen by the horizontal flag,
 * moving it linearly from startAngle to endAngle over numTimes steps. startAngle doubles as the
 * running value, so after a run it holds the end value until setup sets it again. Each update
 * removes the previous factor with its reciprocal before applying the new one.
 */
package com.solbelor.glengine3d.action;

import com.solbelor.glengine3d.scenegraph.Node;
import com.solbelor.glengine3d.timing.GlobalTime;

public final class RotateAction extends BaseAction {

    private float startAngle;
    private float angleStep;
    private boolean horizontal;

    public final void setup(final int numTimes, final float startAngle,
                            final float endAngle) {
        this.remaining = numTimes;

        this.startAngle = startAngle;

        // Example: setup(4, 1, 2) gives a step of 0.25, so the factor goes 1.25, 1.5, 1.75, 2.
        this.angleStep = (endAngle - startAngle) / numTimes;
        this.horizontal = false;
        this.timed = false;
    }

    @Override
    protected final void reset() {
        super.reset();
        ActionManager.getInstance().releaseRotate(this);
    }

    public final boolean update(final Node target) {
        boolean done = true;

        // Applies the starting factor once, so the reciprocal later in the same call cancels it.
        if (this.started) {
            if (this.horizontal) {
                target.scale(this.startAngle);
            } else {
                target.scaleInPlace(this.startAngle);
            }

            this.started = false;
        }

        if (this.timed) {
            int cycles = (int) GlobalTime.getTime();

            if (this.remaining - cycles < 0) {
                cycles = this.remaining;
                this.remaining = 0;
            } else {
                done = false;
                this.remaining -= cycles;
            }

            // undo the current value before applying the new one
            if (this.horizontal) {
                // The running factor must never be zero, since its reciprocal would be infinite.
                target.scale(1.0f / this.startAngle);
                this.startAngle += cycles * this.angleStep;
                target.scale(this.startAngle);
            } else {
                target.scaleInPlace(1.0f / this.startAngle);
                this.startAngle += cycles * this.angleStep;
                target.scaleInPlace(this.startAngle);
            }
        } else {

            if (this.horizontal) {
                target.scale(1.0f / this.startAngle);

                this.startAngle += this.angleStep;

                this.remaining--;

                target.scale(this.startAngle);
            } else {
                target.scaleInPlace(1.0f / this.startAngle);

                this.startAngle += this.angleStep;

                this.remaining--;

                target.scaleInPlace(this.startAngle);
            }

            done = this.remaining == 0;
        }

        return done;
    }
}
