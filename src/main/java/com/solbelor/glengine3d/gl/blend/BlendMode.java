/*
 * Holds the source and destination factors for glBlendFunc, defaulting to premultiplied-alpha
 * blending, plus a Color2 mask.
 */
package com.solbelor.glengine3d.gl.blend;

import com.solbelor.glengine3d.math.geom.Color2;

import javax.microedition.khronos.opengles.GL10;

public final class BlendMode
{
	public int srcFactor, dstFactor;
	public Color2 mask;
	
	public BlendMode()
	{
		srcFactor = GL10.GL_ONE;
		dstFactor = GL10.GL_ONE_MINUS_SRC_ALPHA;
		mask = new Color2();
	}
}
