/*
 * Turns Android motion events into design-space coordinates for up to MAX_POINTERS pointers,
 * keeping each pointer's id and position by index. It also sets the inherited x, y and pointerId
 * from the pointer that triggered the action. applyTransform then maps every stored pointer, and
 * the inherited point, from screen to world space using the camera's rotation, zoom and position.
 * It adds to the stored values in place, so it should run once after each onMotionEvent.
 */
package com.solbelor.glengine3d.input;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.solbelor.glengine3d.camera.Camera2D;
import com.solbelor.glengine3d.screen.ScreenInfo;

public final class MultiTouchInput extends SingleTouchInput
{
	/**
	 * The arrays are sized from this value when an instance is built, so changing it later does
	 * not resize existing instances; extra pointers in an event are dropped.
	 */
	protected static int MAX_POINTERS = 2;

	private int[] pointerIds = new int[MAX_POINTERS];
	private float[] pointerXs = new float[MAX_POINTERS];
	private float[] pointerYs = new float[MAX_POINTERS];

	public final void onMotionEvent(MotionEvent event)
	{
		// Masking removes the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// compare directly with the MotionEvent constants.
		this.action = event.getAction() & MotionEvent.ACTION_MASK;

		this.pointerCount = Math.min(MAX_POINTERS, event.getPointerCount());
		for (int i = 0; i < pointerCount; i++)
		{
			pointerIds[i] = event.getPointerId(i);
			// Y is flipped because screen y grows downward: with designHeight 480, scaleY 2 and
			// raw y 100, the stored y is 480 - 50 = 430.
			pointerXs[i] = event.getX(i) / ScreenInfo.scaleX;
			pointerYs[i] = ScreenInfo.designHeight - event.getY(i)
					/ ScreenInfo.scaleY;
		}

		// Set others

		this.x = event.getX(event.getActionIndex()) / ScreenInfo.scaleX;
		// getActionIndex picks the pointer that caused this action, which may differ from slot 0
		// on a secondary pointer down or up.
		this.y = ScreenInfo.designHeight - event.getY(event.getActionIndex())
				/ ScreenInfo.scaleY;

		this.pointerId = event.getPointerId(event.getActionIndex());
	}

	@Override
	public final void applyTransform(Camera2D camera)
	{
		super.applyTransform(camera);
		for (int i = 0; i < pointerIds.length; i++)
		{
			// Offsets are taken from the design center because the camera rotates and zooms around
			// the screen center.
			float rx = this.pointerXs[i] - ScreenInfo.designWidth / 2f;
			float ry = this.pointerYs[i] - ScreenInfo.designHeight / 2f;

			float r = (float) Math.hypot(rx, ry);
			// The camera rotation is in degrees, so it is converted to radians and subtracted to
			// undo it.
			float a = (float) ((float) Math.atan2(ry, rx)
					- camera.getRotation() * Math.PI / 180.0);

			float tsX = FloatMath.cos(a) * r;
			float tsY = FloatMath.sin(a) * r;

			// rotated offset minus the original one, plus the zoom correction
			tsX = tsX - rx + (r / camera.getScale() - r) * FloatMath.cos(a);
			tsY = tsY - ry + (r / camera.getScale() - r) * FloatMath.sin(a);

			// Net effect per axis is center plus rotated offset divided by scale plus camera
			// position; with rotation 0, scale 2 and rx 100, tsX = 100 - 100 + (50 - 100) = -50,
			// so the point ends 50 right of center.
			this.pointerXs[i] += tsX + camera.getX();
			this.pointerYs[i] += tsY + camera.getY();
		}
	}

	// Getters
	@Override
	public final int getAction()
	{
		return this.action;
	}

	@Override
	public final int getPointerCount()
	{
		return this.pointerCount;
	}

	@Override
	public final float getPrimaryX()
	{
		// The primary pointer is slot 0, the first pointer in the event.
		return this.pointerXs[0];
	}

	@Override
	public final float getPrimaryY()
	{
		return this.pointerYs[0];
	}

	@Override
	public final float getPointerX(int index)
	{
		// The index is not checked against pointerCount, and an index of MAX_POINTERS or more
		// throws.
		return pointerXs[index];
	}

	@Override
	public final float getPointerY(int index)
	{
		return pointerYs[index];
	}
}
