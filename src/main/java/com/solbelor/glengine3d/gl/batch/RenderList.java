/*
 * Ordered list of renderables that RenderQueue fills and then draws.
 */
package com.solbelor.glengine3d.gl.batch;

import java.util.ArrayList;

public final class RenderList
{

    /**
     * Draw Item List
     */
    public ArrayList<GLRenderable> items = new ArrayList<GLRenderable>();

}
