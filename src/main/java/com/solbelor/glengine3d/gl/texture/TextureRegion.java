/*
 * Describes a rectangle within a Texture in texel units and in normalized UV coordinates. The UVs
 * are computed once, from the texture's power-of-two size. A rotated region stores its width and
 * height swapped, and the UV size uses the swapped values. getGlId reads the texture's current GL
 * name on each call, so a region still works after its texture is re-uploaded.
 */
package com.solbelor.glengine3d.gl.texture;

public final class TextureRegion
{
	private boolean rotated;

	private final float x;
	private final float y;

	private final float width;
	private final float height;

	private final float u0;
	private final float v0;

	private final float uSize;
	private final float vSize;

	private final Texture texture;

	protected TextureRegion(
	        final Texture texture, final float x, final float y, final float w, final float h, final boolean rotated)
	{
		this.rotated = rotated;

		this.x = x;
		this.y = y;

		// For a rotated region, width and height trade places: for example, w=30 with h=50 stores
		// width 50 and height 30.
		if (rotated)
		{
			this.width = h;
			this.height = w;
		}
		else
		{
			this.width = w;
			this.height = h;
		}

		// UVs divide by the texture's padded size, not the bitmap's size: for example, x=64 on a
		// 256-wide texture gives u0 0.25.
		this.u0 = x / (float) texture.getWidth();
		this.v0 = y / (float) texture.getHeight();
		this.uSize = this.width / (float) texture.getWidth();
		this.vSize = this.height / (float) texture.getHeight();

		this.texture = texture;

	}

	public final boolean matches(final Texture texture, final float x, final float y, final float width,
	        final float height)
	{
		// The texture is compared by reference and the sizes by exact float equality.
		return (this.texture == texture && this.x == x && this.y == y && this.width == width && this.height == height);
	}

	public final boolean isRotated()
	{
		return rotated;
	}

	public final float getX()
	{
		return x;
	}

	public final float getY()
	{
		return y;
	}

	public final float getU0()
	{
		return u0;
	}

	public final float getV0()
	{
		return v0;
	}

	public final float getUSize()
	{
		return uSize;
	}

	public final float getVSize()
	{
		return vSize;
	}

	public final float getWidth()
	{
		return this.width;
	}

	public final float getHeight()
	{
		return this.height;
	}

	public final int getGlId()
	{
		return this.texture.getGlId();
	}
}
