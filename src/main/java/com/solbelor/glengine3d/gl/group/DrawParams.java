/*
 * Carries per-sprite draw settings with neutral defaults: no offset, unit scale, no rotation,
 * white opaque tint and no flips. TexDrawMode.prepare reads the position, scale, flips, colour and
 * blend factors, and treats x and y as the sprite's centre.
 */
package com.solbelor.glengine3d.gl.group;

import com.solbelor.glengine3d.gl.blend.BlendMode;
import com.solbelor.glengine3d.math.geom.RectF;

public final class DrawParams
{
	public RectF material;
	public BlendMode blend;
	
	public float x;
	public float y;
	
	public float scaleX;
	public float scaleY;
	
	public float rotation;
	
	public float red;
	public float green;
	public float blue;
	public float alpha;
	
	public boolean flipX;
	public boolean flipY;
	
	public int priority;
	
	public DrawParams()
	{
		material = new RectF((byte) 0);
		blend = new BlendMode();
		
		x = 0;
		y = 0;
		
		scaleX = 1.0f;
		scaleY = 1.0f;
		
		rotation = 0;
		
		red = 1.0f;
		green = 1.0f;
		blue = 1.0f;
		alpha = 1.0f;
		
		flipX = false;
		flipY = false;
		
		priority = 1;
	}
	
}
