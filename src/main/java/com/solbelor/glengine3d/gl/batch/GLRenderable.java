package com.solbelor.glengine3d.gl.batch;

import javax.microedition.khronos.opengles.GL10;

/**
 * 可渲染对象
 */
public abstract class GLRenderable
{

    /**
     * 渲染
     */
    public abstract void draw(GL10 gl);

}
