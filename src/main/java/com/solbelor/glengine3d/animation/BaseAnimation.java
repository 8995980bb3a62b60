package com.solbelor.glengine3d.animation;

import com.solbelor.glengine3d.gl.batch.RenderQueue;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.scenegraph.Node;

public class BaseAnimation extends Node {

    protected BaseAnimation() {
        this.dirty = false;
        transform.priority = 1;
    }

    /**
     * Sets the material colour to (0, 0, alpha, 1).
     *
     * @param alpha
     */
    public final void rotateBy(final float alpha) {
        transform.material.set(0, 0, alpha, 1);
    }

    /**
     * Queues the region for drawing with this node's transform.
     *
     * @param region
     */
    protected final void setFinishListener(final TextureRegion region) {
        RenderQueue.getInstance().addElement(region, transform);
    }
}
