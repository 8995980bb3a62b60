/*
 * Holds a segment's endpoints and the coefficients of the line A·x + B·y + C = 0 through them;
 * setPoints recomputes both, so (0,0)-(2,2) gives A 2, B -2, C 0.
 */
package com.solbelor.glengine3d.math.geom;

public final class Line2F {
	private Point2F startPoint = new Point2F();
	private Point2F endPoint = new Point2F();

	public float coefA = 0.0F;
	public float coefB = 0.0F;
	public float coefC = 0.0F;

	public Line2F() {
	}

	public Line2F(float sx, float sy, float ex, float ey) {
		this();

		setPoints(sx, sy, ex, ey);
	}

	public final void setPoints(float sx, float sy, float ex, float ey) {
		this.startPoint.x = sx;
		this.startPoint.y = sy;
		this.endPoint.x = ex;
		this.endPoint.y = ey;

		this.coefA = (this.endPoint.y - this.startPoint.y);
		this.coefB = (this.startPoint.x - this.endPoint.x);
		this.coefC = (this.endPoint.x * this.startPoint.y - this.startPoint.x * this.endPoint.y);
	}

	/**
	 * Returns the live point; changing it does not update the coefficients.
	 */
	public final Point2F getStartPoint() {
		return this.startPoint;
	}

	public final Point2F getEndPoint() {
		return this.endPoint;
	}
}
