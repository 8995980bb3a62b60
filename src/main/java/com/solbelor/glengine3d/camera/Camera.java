/*
 * Builds a look-at view from an eye position, a look offset added to the eye to get the point
 * looked at, and an up vector, all passed to gluLookAt in apply. The constructor starts at the
 * origin looking along +y with +z up; setHeight moves the eye onto the z axis and rotate tilts the
 * view down. gluLookAt multiplies onto the current modelview matrix, so callers reset or push it
 * before apply.
 */
package com.solbelor.glengine3d.camera;

import android.opengl.GLU;

import com.solbelor.glengine3d.math.geom.Vector3F;
import com.solbelor.glengine3d.scenegraph.Actor;

import javax.microedition.khronos.opengles.GL10;

public final class Camera
{
	private Vector3F eye;

	private Vector3F upVector;
	private Vector3F lookOffset;
	private Vector3F followOffset;

	private float yaw;
	private float pitch;

	private boolean followX;
	private boolean followY;
	private boolean followZ;

	private float scratch[] = new float[3];
	private Actor target;


	public Camera()
	{
		eye = new Vector3F();
		lookOffset = new Vector3F();
		upVector = new Vector3F();
		followOffset = new Vector3F();

		yaw = 0;
		pitch = 0;

		followX = false;
		followY = false;
		followZ = false;

		setHeight(0f);
		setLookOffset(0, 1, 0);
		setUpVector(0, 0, 1);
	}

	public final void setHeight(float height)
	{
		eye.x = 0f;
		eye.y = 0f;
		// x and y are reset to 0, so any earlier horizontal eye position is lost.
		eye.z = height;

		if (target != null)
		{
			setTarget(target);

			followX = true;
			followY = true;
			followZ = true;
		}
	}

	// Keeps the current distance between the eye and the followed actor.
	private void setTarget(Actor target)
	{
		this.target = target;

		followOffset.x = eye.x - target.getX();
		followOffset.y = eye.y - target.getY();
		followOffset.z = eye.z - target.getZ();
	}

	private void setUpVector(float x, float y, float z)
	{
		upVector.x = x;
		upVector.y = y;
		upVector.z = z;
	}

	private void setLookOffset(float x, float y, float z)
	{
		lookOffset.x = x;
		lookOffset.y = y;
		lookOffset.z = z;
	}

	public final void rotate()
	{
		// pitch is never reset, so each call tilts the view a further pi/4 radians down.
		pitch -= 0.7853982f;

		// From yaw 0 and pitch -pi/4 this gives (0, 0.707, -0.707), a unit offset pointing forward
		// along +y and down.
		setLookOffset(
				(float) (Math.cos(pitch) * Math.sin(yaw)),
				(float) (Math.cos(pitch) * Math.cos(yaw)),
				(float) Math.sin(pitch));
		setUpVector(
				(float) (Math.cos(pitch + 90.0f) * Math.sin(yaw)),
				(float) (Math.cos(pitch + 90.0f) * Math.cos(yaw)),
				(float) Math.sin(pitch + 90.0f));
	}

	public final void apply(GL10 gl)
	{
		if (target != null)
		{
			if (followX)
				eye.x = target.getX() + followOffset.x;
			if (followY)
				eye.y = target.getY() + followOffset.y;
			if (followZ)
				eye.z = target.getZ() + followOffset.z;
		}

		float eyeX = eye.x;
		float eyeY = eye.y;
		float eyeZ = eye.z;

		float lookX = eyeX + lookOffset.x;
		float lookY = eyeY + lookOffset.y;
		float lookZ = eyeZ + lookOffset.z;

		float upX = upVector.x;
		float upY = upVector.y;
		float upZ = upVector.z;

		gl.glMatrixMode(GL10.GL_MODELVIEW);

		GLU.gluLookAt(gl, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
	}
}
