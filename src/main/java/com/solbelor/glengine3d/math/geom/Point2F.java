/*
 * Mutable float point; the byte constructor ignores its argument and also gives (0, 0).
 */
package com.solbelor.glengine3d.math.geom;

public final class Point2F
{
	public float x;
	public float y;

	public Point2F() {
		this.x = 0.0F;
		this.y = 0.0F;
	}
	
	public Point2F(byte b) {
		set(0.0F, 0.0F);
	}

	public final void set(float _x, float _y) {
		this.x = _x;
		this.y = _y;
	}

	public final void set(Point2F p) {
		set(p.x, p.y);
	}

	/**
	 * Compares both coordinates with zero exactly.
	 */
	public final boolean isZero()
	{
		return (this.x == 0.0F) && (this.y == 0.0F);
	}
}
