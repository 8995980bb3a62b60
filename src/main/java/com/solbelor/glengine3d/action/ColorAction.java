/*
 * Steps a node's RGBA color by a fixed increment per update until the step counter reaches zero,
 * and goes back to the color pool on reset.
 */
package com.solbelor.glengine3d.action;

import com.solbelor.glengine3d.scenegraph.Node;

public final class ColorAction extends BaseAction {
    private float red;
    private float green;
    private float blue;
    private float alpha;

    private float redStep;
    private float greenStep;
    private float blueStep;
    private float alphaStep;

    @Override
    protected final void reset() {
        super.reset();

        ActionManager.getInstance().releaseColor(this);
    }

    public final boolean update(final Node target) {
        // The start color is applied before the first increment, so the first call ends one step
        // past the start color.
        if (this.started) {
            target.setColor(this.red, this.green, this.blue, this.alpha);
            this.started = false;
        }

        this.remaining--;

        this.red += this.redStep;

        this.green += this.greenStep;
        this.blue += this.blueStep;
        this.alpha += this.alphaStep;

        target.setColor(this.red, this.green, this.blue, this.alpha);

        // check consume all the time

        return this.remaining == 0;
    }
}
