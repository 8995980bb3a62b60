/*
 * Manages texture lifetime. It decodes bitmaps, queues them from any thread, uploads them on the
 * GL thread, tracks uploaded textures so they can be re-uploaded, and builds atlas region maps.
 * createTexture and loadResourceAndWait add a bitmap/texture pair under lock. uploadPending, run
 * on the GL thread, drains that queue through uploadSingle or uploadWithMipmaps and records each
 * texture in textures. loadResourceAndWait blocks on this object's monitor until wake notifies it
 * and no bitmaps remain pending. invalidateAll followed by loadAll re-uploads every tracked
 * texture.
 */
package com.solbelor.glengine3d.gl.texture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.solbelor.appleshooter.R;
import com.solbelor.glengine3d.gl.GLStateManager;
import com.solbelor.glengine3d.gl.texture.atlas.Atlas;
import com.solbelor.glengine3d.gl.texture.atlas.AtlasEntry;
import com.solbelor.glengine3d.gl.texture.atlas.AtlasLoader;
import com.solbelor.glengine3d.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.json.JSONException;

public final class TextureManager
{
    // hold all Texture.
	private ArrayList<Texture> textures;

	// A Value for lock
	private Object lock = new Object();

	// A list that record the pending bitmaps to upload to GPU
	private ArrayList<Bitmap> pendingBitmaps;

	// same size of pendingBitmaps
	private HashMap<Bitmap, Texture> pendingTextures;

	/**
	 * Textures whose GL names releaseDeleted frees before clearing the list; access to it is not
	 * guarded by lock.
	 */
	private ArrayList<Texture> deleteQueue;

	public TextureManager()
	{
		Logger.debug("new TextureManager");

		pendingBitmaps = new ArrayList<Bitmap>();
		pendingTextures = new HashMap<Bitmap, Texture>();
		textures = new ArrayList<Texture>();
		deleteQueue = new ArrayList<Texture>();

	}

	/*
	 * load all textures
	 */
	public final void loadAll(GL10 gl, Resources resources)
	{
		// Texture.load skips any texture whose glId is not -1, so only textures reset by
		// invalidateAll are sent again. This needs a current GL context.
		for (int i = 0; i < textures.size(); i++)
		{
			textures.get(i).load(gl, resources);
		}
	}

	public final void invalidateAll()
	{
		for (int i = 0; i < textures.size(); i++)
		{
			// Only resets each GL name to -1 and makes no GL call, so it needs no current context.
			textures.get(i).invalidate();
		}
	}

	/**
	 * Opens the raw resource and decodes it with the Bitmap.Config from options, or with
	 * BitmapFactory defaults when options is null. The result is null if BitmapFactory cannot
	 * decode the data. The stream is closed in finally even when decoding throws, and a failure to
	 * close is ignored.
	 */
	protected static Bitmap decodeBitmap(final Resources resources, final int resId,
	        final Texture.TextureOptions options)
	{
		Bitmap bitmap;
		InputStream is = resources.openRawResource(resId);
		try
		{
			if (options == null)
			{
				// Load the bitmap with the default format
				bitmap = BitmapFactory.decodeStream(is);
			}
			else
			{
				// Load the bitmap with the options specified
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = options.config;
				bitmap = BitmapFactory.decodeStream(is, null, opts);
			}
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException ignore)
			{
			}
		}
		return bitmap;
	}

	/**
	 * Load the placeholder texture and upload it immediately
	 * 
	 * @param gl
	 *            the graphics library to use
	 * @param resources
	 *            the Android resources to load from
	 * @return the placeholder texture
	 */
	public final Texture loadPlaceholder(final GL10 gl, final Resources resources)
	{
		// Unlike the other loaders, this uploads at once instead of queueing, so it must run on
		// the GL thread. The texture is then tracked for loadAll.
		Bitmap bitmap = decodeBitmap(resources, R.drawable.load, null);
		// Each side rounds up to a power of two: for example, 100x64 gives 128x64.
		int width = nextPowerOfTwo(bitmap.getWidth());
		int height = nextPowerOfTwo(bitmap.getHeight());

		Texture texture = new Texture(width, height);

		uploadSingle(gl, bitmap, texture);

		textures.add(texture);
		return texture;
	}

	/**
	 * Blocks until the GL thread has run uploadPending. Calling it on the GL thread itself would
	 * therefore wait forever.
	 */
	public final Texture loadResource(Resources resources, int resId)
	{
		return loadResourceAndWait(resources, resId);
	}

	/**
	 * Returns at once. The texture gets its GL name only when uploadPending next runs on the GL
	 * thread.
	 */
	public final Texture createTexture(final Bitmap bitmap)
	{
		// Get the texture size (first power of 2 larger than bitmap size)
		int width = nextPowerOfTwo(bitmap.getWidth());
		int height = nextPowerOfTwo(bitmap.getHeight());

		Texture texture = new Texture(bitmap, width, height);

		// The list and the map change together under lock, so uploadPending never sees a bitmap
		// without its texture.
		synchronized (lock)
		{
			pendingBitmaps.add(bitmap);
			pendingTextures.put(bitmap, texture);
		}

		return texture;
	}

	private Texture loadResourceAndWait(final Resources resources, final int resId)
	{
		// Decoding happens on the calling thread; only the upload is left to the GL thread.
		Bitmap bitmap = decodeBitmap(resources, resId, null);
		int width = nextPowerOfTwo(bitmap.getWidth());
		int height = nextPowerOfTwo(bitmap.getHeight());
		// With null options, a later Texture.load decodes the resource again using BitmapFactory
		// defaults.
		Texture texture = new Texture(resId, width, height, null);

		synchronized (lock)
		{
			pendingBitmaps.add(bitmap);
			pendingTextures.put(bitmap, texture);
		}

		// Waits for the whole queue to empty, not just this bitmap, so it also waits for uploads
		// queued by other threads.
		waitForUpload();
		return texture;
	}

	/**
	 * Waits on this object's monitor, which is separate from lock, so uploadPending can hold lock
	 * while this thread waits. hasPendingBitmaps takes lock briefly for each check.
	 */
	private synchronized void waitForUpload()
	{
		try
		{
			// wake() comes after every frame's uploads: wait until none is left
			while (hasPendingBitmaps())
			{
				// wait releases the monitor so that wake can enter and notify. A spurious wakeup
				// just loops back to the check.
				wait();
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			// After an interrupt, the interrupt flag is restored and the caller receives a texture
			// that may not be uploaded yet.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * notify wakes only one waiting thread. Any other blocked loaders wait for later wake calls.
	 */
	public synchronized final void wake()
	{
		notify();
	}

	/**
	 * Holds lock for the whole drain, so threads trying to queue block until every pending upload
	 * is done. Bitmaps upload in the order they were queued.
	 */
	public final void uploadPending(final GL10 gl)
	{
		synchronized (lock)
		{
			while (pendingBitmaps.size() != 0)
			{
				Bitmap bitmap = pendingBitmaps.remove(0);
				// Removing from both collections keeps pendingBitmaps and pendingTextures in step.
				Texture texture = pendingTextures.remove(bitmap);

				if (texture.isMipmap())
				{
					// Upload as a mip mapped texture
					uploadWithMipmaps(gl, bitmap, texture);
				}
				else
				{
					// Upload as a single blob (no mip mapping)
					uploadSingle(gl, bitmap, texture);
				}
				// A texture is recorded only after its upload, so loadAll and invalidateAll see
				// only uploaded textures.
				textures.add(texture);

			}
		}
	}

	public final boolean hasPendingBitmaps()
	{
		synchronized (lock)
		{
			return (pendingBitmaps.size() != 0);
		}
	}

	/**
	 * Unlike hasPendingBitmaps, this reads deleteQueue without taking lock.
	 */
	public final boolean hasPendingDeletes()
	{
		return (deleteQueue.size() != 0);
	}

	/**
	 * Texture.delete frees each GL name and resets glId to -1. The queue is cleared after the loop
	 * so each texture is deleted once. This must run with a current GL context.
	 */
	public final void releaseDeleted(final GL10 gl)
	{
		for (int i = 0; i < deleteQueue.size(); i++)
		{
			Texture texture = deleteQueue.get(i);
			texture.delete(gl);
		}
		deleteQueue.clear();
	}

	/**
	 * Generates a GL name and uploads the bitmap as level 0. It then halves each side down to 1x1,
	 * uploading a rescaled copy at each level: for example, 8x2 gives levels 4x1, 2x1 and 1x1.
	 */
	protected static void uploadWithMipmaps(final GL10 gl, final Bitmap bitmap, final Texture texture)
	{
		int[] textureNameWorkspace = new int[1];

		// Create a single texture
		gl.glGenTextures(1, textureNameWorkspace, 0);

		// Grab the texture in the GPU
		GLStateManager.bindTexture(gl, textureNameWorkspace[0]);

		// Set filter parameters (bilinear interpolation)
		gl.glTexParameterx(
		        GL11.GL_TEXTURE_2D,
		        GL11.GL_TEXTURE_MAG_FILTER,
		        GL11.GL_LINEAR);

		gl.glTexParameterx(
		        GL11.GL_TEXTURE_2D,
		        GL11.GL_TEXTURE_MIN_FILTER,
		        GL11.GL_LINEAR_MIPMAP_NEAREST);

		// Clamp to the texture edges
		gl.glTexParameterx(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);

		gl.glTexParameterx(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);

		GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, bitmap, 0);

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap prevBitmap = bitmap;
		boolean sizeReached = false;
		int level = 0;

		// A side stops halving at 1 while the other side continues, because GL needs every level
		// down to 1x1 for a mipmapped texture to be complete.
		while (!sizeReached)
		{
			if (width > 1)
			{
				width /= 2;
			}
			if (height > 1)
			{
				height /= 2;
			}

			sizeReached = (width == 1 && height == 1);
			level++;

			Bitmap bmp = Bitmap.createScaledBitmap(prevBitmap, width, height, true);
			GLUtils.texImage2D(GL11.GL_TEXTURE_2D, level, bmp, 0);

			// Clean up
			if (prevBitmap != bitmap)
			{
				// Each intermediate copy is recycled once the next one exists; the source bitmap
				// is never recycled here.
				prevBitmap.recycle();
			}

			prevBitmap = bmp;
		}
		// The last copy is not freed inside the loop, so it is recycled here.
		if (prevBitmap != bitmap)
		{
			prevBitmap.recycle();
		}

		texture.setGlId(textureNameWorkspace[0]);

		// The source bitmap is recycled whatever kind of source the texture has.
		bitmap.recycle();
	}

	/**
	 * Uploads without mipmaps, using linear filtering, repeat wrapping and the modulate texture
	 * environment. When a side is not a power of two, a blank power-of-two bitmap sizes the
	 * texture, and GLStateManager.uploadBitmap is then called with offsets 0,0 for the real
	 * bitmap.
	 */
	protected static void uploadSingle(final GL10 gl, final Bitmap bitmap, final Texture texture)
	{
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();

		// Make sure our texture is the correct size
		final int newWidth = nextPowerOfTwo(width);
		final int newHeight = nextPowerOfTwo(height);

		// Create a single texture
		final int[] textureNameWorkspace = new int[1];
		gl.glGenTextures(1, textureNameWorkspace, 0);

		// Grab the texture in the GPU
		GLStateManager.bindTexture(gl, textureNameWorkspace[0]);

		// Set filter parameters (bilinear interpolation)
		gl.glTexParameterf(
		        GL10.GL_TEXTURE_2D,
		        GL10.GL_TEXTURE_MIN_FILTER,
		        GL10.GL_LINEAR);

		gl.glTexParameterf(
		        GL10.GL_TEXTURE_2D,
		        GL10.GL_TEXTURE_MAG_FILTER,
		        GL10.GL_LINEAR);

		// With REPEAT wrapping and linear filtering, texels on a region's edge can blend with
		// texels from the opposite side of the texture.
		gl.glTexParameterf(
		        GL10.GL_TEXTURE_2D,
		        GL10.GL_TEXTURE_WRAP_S,
		        GL10.GL_REPEAT);
		gl.glTexParameterf(
		        GL10.GL_TEXTURE_2D,
		        GL10.GL_TEXTURE_WRAP_T,
		        GL10.GL_REPEAT);

		// Tell OpenGL to modulate our texture
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV,
		        GL11.GL_TEXTURE_ENV_MODE,
		        GL11.GL_MODULATE);

		// A side of 1 never fits, because nextPowerOfTwo returns at least 2: for example, 256x1
		// becomes 256x2 and takes the padded path.
		boolean fit = (width == newWidth)
		        && (height == newHeight);

		if (fit)
		{
			// Texture is perfect
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		}
		else
		{
			// Create a larger bitmap and draw the texture in it
			Logger.error("bitmap size is not the power of 2!!!!");

			// The blank bitmap only sets the texture size. It can be recycled right after
			// texImage2D because GL has already copied its pixels.
			Bitmap b = Bitmap.createBitmap(
			        newWidth,
			        newHeight,
			        Bitmap.Config.ARGB_8888);

			// Sets the bitmap in the texture
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);

			// Recycle our workspace bitmap
			b.recycle();

			// Fill in a sub-portion of the bitmap
			GLStateManager.uploadBitmap(gl, 0, 0, bitmap);
		}

		texture.setGlId(textureNameWorkspace[0]);

		// Bitmap-sourced textures keep their bitmap so that Texture.load can upload it again after
		// invalidateAll. Decoded bitmaps are recycled.
		if (texture.isBitmapSource() == false)
		{
			// Clean up our original texture
			bitmap.recycle();
		}
		Logger.error("resources,load to hardware:" + texture.getGlId());

	}

	/**
	 * Reads the named atlas and maps each entry name to a cached region on texture. A later entry
	 * with the same name replaces an earlier one. Returns null if reading or parsing throws
	 * IOException or JSONException.
	 */
	public static HashMap<String, TextureRegion> loadAtlas(
	        final Context context, final String atlasName, final Texture texture)
	{

		try
		{
			Atlas atlas = AtlasLoader.load(context, atlasName);

			HashMap<String, TextureRegion> regionList = new HashMap<String, TextureRegion>();
			ArrayList<AtlasEntry> entries = atlas.entries;

			for (int i = 0; i < entries.size(); i++)
			{
				AtlasEntry entry = entries.get(i);
				regionList.put(
			                entry.name,
			                RegionCache.getInstance().getRegion(
			                        texture,
			                        entry.x,
			                        entry.y,
			                        entry.width,
			                        entry.height,
			                        entry.rotated));
			}

			return regionList;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * atlasNames[i] pairs with textures[i], so textures must be at least as long as atlasNames.
	 * All atlases share one map, so a name in a later atlas replaces the same name from an earlier
	 * one. Any read or parse failure discards the entries gathered so far and returns null.
	 */
	public static HashMap<String, TextureRegion> loadAtlases(
	        final Context context, final String[] atlasNames, final Texture[] textures)
	{
		HashMap<String, TextureRegion> regionList = new HashMap<String, TextureRegion>();

		try
		{
			for (int i = 0; i < atlasNames.length; i++)
			{
				Atlas atlas = AtlasLoader.load(context, atlasNames[i]);
				ArrayList<AtlasEntry> entries = atlas.entries;
				for (int j = 0; j < entries.size(); j++)
				{
					AtlasEntry entry = entries.get(j);
					regionList.put(
					        entry.name,
					        RegionCache.getInstance().getRegion(
					                textures[i],
					                entry.x,
					                entry.y,
					                entry.width,
					                entry.height,
					                entry.rotated));
				}
			}

			return regionList;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the smallest power of two that is at least original, but never less than 2 because
	 * the loop doubles before testing. For example, 100 gives 128, 64 gives 64, and 1 or 0 gives
	 * 2.
	 */
	private static int nextPowerOfTwo(final int original)
	{
		int result = 1;
		do
		{
			result *= 2;
		}
		while (result < original);
		return result;
	}

    private static TextureManager instance = null;

    /**
     * init creates the instance only once, and getInstance calls it lazily. Neither method is
     * synchronized.
     */
    public static void init()
    {
        if (instance == null)
        {
            instance = new TextureManager();
        }
    }

    public static TextureManager getInstance()
    {
        if (instance == null)
        {
            init();
        }
        return instance;
    }

    /**
     * Drops the singleton without deleting any GL textures. The next getInstance creates a manager
     * that tracks no textures.
     */
    public static void destroy()
    {
        instance = null;
    }

}
