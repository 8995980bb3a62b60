/*
 * Holds position, scale, colour and flip fields alongside a 4x4 column-major matrix that starts as
 * identity.
 */
package com.solbelor.glengine3d.gl.group;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public final class Transform
{
	public float x, y, z;
	
	public float scaleX, scaleY, scaleZ;
	
	private final float[] matrix;
	
	public boolean dirty;
	
	public float red,green,blue,alpha;
	
	public float flipX;
	
	public boolean flipY;
	
	public Transform()
	{
		x = 0;
		y = 0;
		z = 0;
		
		scaleX = 1.0f;
		scaleY = 1.0f;
		scaleZ = 1.0f;
		
		matrix = new float[16];
		Matrix.setIdentityM(matrix, 0);
		
		dirty = false;
		
		red = 1.0f;
		green = 1.0f;
		blue = 1.0f;
		alpha = 1.0f;
	}
	
	public final void apply(GL10 gl)
	{
		// glMultMatrixf multiplies this matrix onto the current matrix, so the caller's current
		// matrix mode decides which stack changes.
		gl.glMultMatrixf(matrix, 0);
	}
}
