/*
 * Holds a 2D view position, scale and rotation in degrees, and turns them into a GL transform in
 * apply. The position and scale setters recompute the offset through updateOffset, which uses the
 * design size in ScreenInfo. It also owns a root Group that update refreshes.
 */
package com.solbelor.glengine3d.camera;

import android.util.FloatMath;

import com.solbelor.glengine3d.screen.ScreenInfo;
import com.solbelor.glengine3d.scenegraph.Group;

import javax.microedition.khronos.opengles.GL10;

public final class Camera2D
{
	private float x;
	private float y;
	private float scale;
	private float rotation;
	private float offsetX;

	private float offsetY;
	private Group root;

	public Camera2D()
	{
		root = new Group();
		x = 0.0f;
		y = 0.0f;
		scale = 1.0f;
		rotation = 0.0f;
		updateOffset();
	}

	public final void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
		updateOffset();
	}

	public final void setScale(float scale)
	{
		this.scale = scale;
		updateOffset();
	}

	public final float getX()
	{
		return x;
	}

	public final float getY()
	{
		return y;
	}

	public final float getRotation()
	{
		return rotation;
	}

	public final float getScale()
	{
		return scale;
	}

	public final Group getRoot()
	{
		return root;
	}

	// Offset that keeps rotation and scaling centred on the screen centre.
	private void updateOffset()
	{
		float px = x + ScreenInfo.designWidth * 0.5f;
		float py = y + ScreenInfo.designHeight * 0.5f;

		float dist = (float) Math.hypot(px, py);
		float theta = (float) ((float) Math.atan2(py, px) + rotation * Math.PI / 180.0);
		px = FloatMath.cos(theta) * dist;
		py = FloatMath.sin(theta) * dist;

		// With rotation 0 and scale 1, theta is the point's own angle, so both offsets are 0 and
		// apply only translates by -x, -y.
		offsetX = px - (x + ScreenInfo.designWidth * 0.5f)
				+ (scale * dist - dist) * FloatMath.cos(theta);
		offsetY = py - (y + ScreenInfo.designHeight * 0.5f)
				+ (scale * dist - dist) * FloatMath.sin(theta);
	}

	public final void apply(GL10 gl)
	{
		// The pushed matrix stays on the stack; the caller must pop it once for each apply.
		gl.glPushMatrix();
		gl.glTranslatef(-x - offsetX, -y - offsetY, 0.0f);
		gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
		gl.glScalef(scale, scale, 1.0f);
	}

	public final void update()
	{
		root.update();
	}

}
