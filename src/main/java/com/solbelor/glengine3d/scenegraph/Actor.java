/*
 * A scene-graph element with its own child list that passes touch-down, sensor, refresh and draw
 * calls depth-first, parent before children. Disabling stops all of these calls. Hiding stops
 * touch, sensor and refresh but not drawing. onDraw is the subclass drawing hook, and applyPose
 * pushes position, scale and the pose's own transform onto the GL matrix.
 */
package com.solbelor.glengine3d.scenegraph;

import android.hardware.SensorEvent;

import com.solbelor.glengine3d.input.TouchInput;
import com.solbelor.glengine3d.scene.Scene3D.DrawQueue;
import com.solbelor.glengine3d.sensor.SensorTarget;
import com.solbelor.glengine3d.gl.group.Transform;
import com.solbelor.glengine3d.math.geom.HitShape;
import com.solbelor.glengine3d.util.ObjectList;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Actor extends NodeBase implements SensorTarget
{
	protected Transform pose;
	protected boolean hidden;

	private Actor parent = null;
	private ObjectList<Actor> children;
	private HitShape hitShape;
	private final float[] scratch = new float[3];

	public Actor()
	{
		this.hidden = false;
		this.children = new ObjectList<Actor>();
		this.hitShape = new HitShape();
		this.pose = new Transform();
	}

	public final float getX()
	{
		return this.pose.x;
	}

	public final float getY()
	{
		return this.pose.y;
	}

	public final float getZ()
	{
		return this.pose.z;
	}

	/**
	 * Always returns false and ignores the fallback listener's result, so every child of an
	 * enabled, visible actor receives the touch and none consumes it.
	 */
	public final boolean handleTouchDown(TouchInput touch)
	{
		if (!this.enabled || this.hidden)
		{
			return false;
		}

		if (this.fallbackListener != null)
		{
			this.fallbackListener.accept(touch);
		}

		for (int i = 0; i < children.size(); i++)
		{
			Actor c = children.get(i);
			if (c != null)
			{
				c.handleTouchDown(touch);
			}
		}

		return false;
	}

	/**
	 * Null entries in the child list are skipped here and in the other traversals.
	 */
	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		if (!this.enabled || this.hidden)
		{
			return;
		}

		if (this.sensorHandler != null)
		{
			this.sensorHandler.onSensorChanged(event);
		}

		ArrayList<Actor> s = this.children.asList();

		for (int i = 0; i < s.size(); i++)
		{
			Actor c = s.get(i);
			if (c != null)
			{
				c.onSensorChanged(event);
			}
		}
	}

	public final void refresh()
	{
		if (!this.enabled || this.hidden)
		{
			return;
		}

		if (this.callback != null)
		{
			this.callback.update();
		}

		ArrayList<Actor> s = this.children.asList();

		for (int i = 0; i < s.size(); i++)
		{
			Actor c = s.get(i);
			if (c != null)
			{
				c.refresh();
			}
		}
	}

	public final void draw(DrawQueue renderQueue)
	{
		// Only enabled is checked, so a hidden actor and its children are still drawn.
		if (!this.enabled)
		{
			return;
		}

		ArrayList<Actor> s = this.children.asList();

		// onDraw runs before the children, so a parent is queued before its children.
		onDraw(renderQueue);

		for (int i = 0; i < s.size(); i++)
		{
			Actor c = s.get(i);
			if (c != null)
			{
				c.draw(renderQueue);
			}
		}
	}

	protected void onDraw(DrawQueue renderQueue)
	{
	}

	/**
	 * Under GL's post-multiplied matrices, vertices get pose.apply first, then the scale, then the
	 * translation.
	 */
	protected final void applyPose(GL10 gl)
	{
		gl.glTranslatef(this.pose.x, this.pose.y, this.pose.z);
		gl.glScalef(this.pose.scaleX, this.pose.scaleY, this.pose.scaleZ);
		this.pose.apply(gl);
	}

}
