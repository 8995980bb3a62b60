package com.solbelor.glengine3d.scene;

import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base class of a scene handled by the scene manager. Subclasses override the
 * callbacks they need; the defaults do nothing.
 */
public class Scene
{
	public void update()
	{
	}

	public void draw(GL10 gl)
	{
	}

	public void onTouch(MotionEvent event)
	{
	}

	/**
	 * Returning true makes SceneManager.onKey stop offering the key to the scenes below.
	 */
	public boolean onKey(KeyEvent event)
	{
		return false;
	}

	public void onSensorChanged(SensorEvent event)
	{
	}

	public void setup(GL10 gl)
	{
	}

	private String name;

	/**
	 * SceneManager skips invisible scenes for frames, touches and keys.
	 */
	protected boolean visible = true;


	public final void setName(String name)
	{
		this.name = name;
	}

	public final boolean isVisible()
	{
		return visible;
	}
}
