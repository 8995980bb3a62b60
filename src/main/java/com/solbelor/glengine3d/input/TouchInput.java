package com.solbelor.glengine3d.input;

import android.view.MotionEvent;

import com.solbelor.glengine3d.camera.Camera2D;

/**
 * Touch event that may include multiple pointers.
 */
public abstract class TouchInput
{
	public abstract void onMotionEvent(MotionEvent event);

	// x of the pointer that caused the action
	public abstract float getX();

	// y of the pointer that caused the action
	public abstract float getY();

	// primary pointer x
	public abstract float getPrimaryX();

	// primary pointer y
	public abstract float getPrimaryY();

	// pointer x specified by index
	public abstract float getPointerX(int index);

	// pointer y specified by index
	public abstract float getPointerY(int index);

	// pointer count
	public abstract int getPointerCount();

	// Action value
	public abstract int getAction();

	/**
	 * Both implementations add to the stored coordinates in place, so a second call on the same
	 * event transforms them again.
	 */
	public abstract void applyTransform(Camera2D camera);

	/**
	 * No-op by default. Subclasses may override it.
	 */
	public void reset()
	{
	}

	public void recycle()
	{
	}
}
