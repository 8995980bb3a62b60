package com.solbelor.glengine3d.animation;

import com.solbelor.glengine3d.gl.batch.RenderQueue;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.scenegraph.Node;

public class BaseAnimation extends Node {

    /**
     * Animation nodes never take touch input and all draw with transform priority 1.
     */
    protected BaseAnimation() {
        this.touchable = false;
        transform.priority = 1;
    }

    /**
     * Shows the given fraction of the image's width, from the left: sets the material
     * rectangle to (0, 0, fraction, 1).
     *
     * @param fraction
     */
    public final void setVisibleFraction(final float fraction) {
        // Only the width component changes, e.g. 0.5 shows the left half of the image.
        transform.material.set(0, 0, fraction, 1);
    }

    /**
     * Queues the region for drawing with this node's transform.
     *
     * @param region
     */
    protected final void queueDraw(final TextureRegion region) {
        RenderQueue.getInstance().addElement(region, transform);
    }
}
