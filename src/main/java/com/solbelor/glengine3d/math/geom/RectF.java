/*
 * Mutable float rectangle; the no-argument constructor gives all zeros, and the byte one gives
 * left 0, top 0, right 1, bottom 1.
 */
package com.solbelor.glengine3d.math.geom;

public final class RectF
{
	public float left;
	public float right;
	public float bottom;
	public float top;
	
	public RectF() {
		set(0, 0, 0, 0);
	}
	
	public RectF(byte b) {
		set(0.0F,0.0F,1.0F,1.0F);
	}
	
	/**
	 * Parameters come in left, top, right, bottom order.
	 */
	public final void set(float left, float top, float right, float bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}
