package com.solbelor.glengine3d.gl.texture;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.solbelor.appleshooter.R;
import com.solbelor.glengine3d.logging.Logger;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture's source, its power-of-two size on the card, and its GL name, which is -1 while the
 * texture is not uploaded.
 */
public final class Texture
{
	/**
	 * The source the texture is created from. Can be a resource ID integer, a String, or a Bitmap
	 */
	private Object source;

	/**
	 * The actual OpenGL ID of the texture. This is invalid until the texture is uploaded
	 */
	private int glId;

	/**
	 * The width of the texture on the card, which mush be a power of two at least as large as the real texture
	 */
	private final int width;

	/**
	 * The height of the texture on the card, which mush be a power of two at least as large as the real texture
	 */
	private final int height;

	/**
	 * True if this texture should use mip mapping
	 */
	private boolean mipmap;

	/**
	 * The texture loading options
	 */
	private TextureOptions options;

	/**
	 * Create a texture from the placeholder resource with the specified width and height
	 * 
	 * @param width
	 *            the width of the hardware texture - it must be a power of two at least as large as the actual texture
	 * @param height
	 *            the height of the hardware texture - it must be a power of two at least as large as the actual texture
	 */
	protected Texture(final int width, final int height)
	{
		this(R.drawable.load, width, height, new TextureOptions());
	}

	/**
	 * Create a texture from a bitmap
	 */
	protected Texture(final Bitmap bitmap, final int width, final int height)
	{
		source = bitmap;
		this.width = width;
		this.height = height;
		mipmap = false;
		options = new TextureOptions();
	}

	/**
	 * Create a texture from a resource
	 * 
	 * @param resourceId
	 *            the resource ID of the texture to load
	 * @param width
	 *            the width of the hardware texture - it must be a power of two at least as large as the loaded texture
	 * @param height
	 *            the height of the hardware texture - it must be a power of two at least as large as the loaded texture
	 */
	protected Texture(final int resourceId, final int width, final int height, final TextureOptions options)
	{
		source = resourceId;
		glId = -1;
		this.width = width;
		this.height = height;
		mipmap = false;
		this.options = options;
	}

	public final boolean isBitmapSource()
	{
		return (source instanceof Bitmap);
	}

	protected final void setGlId(final int glId)
	{
		this.glId = glId;
	}

	public final int getGlId()
	{
		return glId;
	}

	/**
	 * @return the width
	 */
	public final int getWidth()
	{
		return width;
	}

	/**
	 * @return the height
	 */
	public final int getHeight()
	{
		return height;
	}

	public final boolean isMipmap()
	{
		return mipmap;
	}

	/**
	 * The GL name is forgotten without being deleted, so the next load() uploads the texture
	 * again.
	 */
	protected final void invalidate()
	{
		glId = -1;
	}

	/**
	 * Load the texture to hardware
	 * 
	 * @param gl
	 *            the graphics library to use to load the texture
	 */
	protected final void load(final GL10 gl, final Resources resources)
	{
		// Does nothing if the texture is already uploaded.
		if (glId == -1)
		{
			Bitmap bitmap = null;
			if (source instanceof Integer)
			{
				bitmap = TextureManager.getInstance().decodeBitmap(
		                resources,
		                ((Integer) source).intValue(),
				        options);
			}
			else if (source instanceof String)
			{
				// String sources are not loaded
			}
			else if (source instanceof Bitmap)
			{
				bitmap = ((Bitmap) source);
			}
			else
			{
				// Any other source gets a blank ARGB bitmap at the card size.
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}

			if (mipmap)
			{
				TextureManager.getInstance().uploadWithMipmaps(gl, bitmap, this);
			}
			else
			{
				// Upload as a single blob (no mip mapping)
				TextureManager.getInstance().uploadSingle(gl, bitmap, this);
			}
		}
	}

	/**
	 * Must run on the GL thread with a current context. Afterwards glId is -1, so load() would
	 * upload the texture again.
	 */
	public final void delete(final GL10 gl)
	{
		int[] textureNameWorkspace = new int[]
		{
			glId
		};

		Logger.debug("resources,delete texture:" + glId);
		gl.glDeleteTextures(1, textureNameWorkspace, 0);

		glId = -1;

	}

	public static final class TextureOptions
	{
		/**
		 * Whether to keep the source bitmap
		 */
		public boolean keepSource;

		/**
		 * Bitmap Config (defaults to 32 bit ARGB)
		 */
		public Bitmap.Config config;

		/**
		 * By default the source is kept and decoded as 32-bit ARGB.
		 */
		public TextureOptions()
		{
			keepSource = true;
			config = Bitmap.Config.ARGB_8888;
		}
	}
}
