/*
 * Records a single pointer from a motion event in design-space coordinates and answers every
 * pointer query with that one point. MultiTouchInput extends it and reuses these fields.
 * applyTransform converts the stored point in place from screen to world space, so it should run
 * once per event.
 */
package com.solbelor.glengine3d.input;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.solbelor.glengine3d.camera.Camera2D;
import com.solbelor.glengine3d.screen.ScreenInfo;

public class SingleTouchInput extends TouchInput
{
	/**
	 * The action is stored unmasked here and may include pointer index bits.
	 */
	protected int action;
	protected int pointerId;
	protected float x, y;

	protected int pointerCount;

	@Override
	public void onMotionEvent(MotionEvent event)
	{
		action = event.getAction();
		this.x = event.getX() / ScreenInfo.scaleX;
		// Screen y grows downward, so y is flipped into design space after scaling.
		this.y = ScreenInfo.designHeight - event.getY() / ScreenInfo.scaleY;

		// Only the first pointer is read, so its id is taken as 0.
		pointerId = 0;
	}

	public void applyTransform(Camera2D camera)
	{
		float rx = this.x - ScreenInfo.designWidth / 2f;
		float ry = this.y - ScreenInfo.designHeight / 2f;

		float r = (float) Math.hypot(rx, ry);
		float a = (float) ((float) Math.atan2(ry, rx)
				- camera.getRotation() * Math.PI / 180.0);

		float tsX = FloatMath.cos(a) * r;
		float tsY = FloatMath.sin(a) * r;

		// rotated offset minus the original one, plus the zoom correction
		tsX = tsX - rx + (r / camera.getScale() - r) * FloatMath.cos(a);
		tsY = tsY - ry + (r / camera.getScale() - r) * FloatMath.sin(a);

		// Example with rotation 90, scale 1 and offset (100, 0): the angle becomes -90 degrees,
		// tsX = 0 - 100 = -100 and tsY = -100 - 0 = -100, so the point moves to offset (0, -100).
		this.x += tsX + camera.getX();
		this.y += tsY + camera.getY();
	}

	// Getters

	@Override
	public float getPrimaryX()
	{
		return this.x;
	}

	@Override
	public float getPrimaryY()
	{
		return this.y;
	}

	/**
	 * Get X of the pointer that caused the action.
	 */
	public final float getX()
	{
		return this.x;
	}

	/**
	 * Get Y of the pointer that caused the action.
	 */
	public final float getY()
	{
		return this.y;
	}

	@Override
	public int getAction()
	{
		return this.action;
	}

	@Override
	public float getPointerX(int index)
	{
		// The index is ignored because there is only one point.
		return x;
	}

	@Override
	public float getPointerY(int index)
	{
		return y;
	}

	@Override
	public int getPointerCount()
	{
		// Always 1, whatever the event's real pointer count.
		return 1;
	}
}
