/*
 * Calls the node's rotateAroundBy (axis 1) or rotateAround (axis 2) about the pivot point with a
 * fixed amount per update until the counter runs out; any other axis value applies nothing but
 * still counts down. No running total is stored, so each call passes only that step's increment.
 */
package com.solbelor.glengine3d.action;

import com.solbelor.glengine3d.scenegraph.Node;
import com.solbelor.glengine3d.timing.GlobalTime;

public final class ScaleAction extends BaseAction {

    private float pivotX;
    private float pivotY;

    private float startScale;
    private float scaleStep;

    private int axis;

    @Override
    protected final void reset() {
        super.reset();

        ActionManager.getInstance().releaseScale(this);
    }

    public final boolean update(final Node target) {
        boolean done = true;

        // The initial amount is applied once about the pivot, and the same call then applies the
        // first step too.
        if (this.started) {
            switch (this.axis) {
                case 1:
                    target.rotateAroundBy(this.startScale, this.pivotX,
                            this.pivotY);
                    break;
                case 2:
                    target.rotateAround(this.startScale, this.pivotX, this.pivotY);
                    break;
                default:
                    break;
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

            switch (this.axis) {
                case 1:
                    // Elapsed cycles are folded into one call: a step of 3 over 2 cycles passes 6
                    // at once.
                    target.rotateAroundBy(cycles * this.scaleStep, this.pivotX,
                            this.pivotY);
                    break;
                case 2:
                    target.rotateAround(cycles * this.scaleStep, this.pivotX,
                            this.pivotY);
                    break;
                default:
                    break;
            }
        } else {
            this.remaining--;

            switch (this.axis) {
                case 1:
                    target.rotateAroundBy(this.scaleStep, this.pivotX, this.pivotY);
                    break;
                case 2:
                    target.rotateAround(this.scaleStep, this.pivotX, this.pivotY);
                    break;
                default:
                    break;
            }

            done = this.remaining == 0;
        }

        return done;
    }
}
