/*
 * Mutable three-component float vector whose components start at zero.
 */
package com.solbelor.glengine3d.math.geom;

public final class Vector3F
{
	public float x = 0.0F;
	public float y = 0.0F;
	public float z = 0.0F;
}
