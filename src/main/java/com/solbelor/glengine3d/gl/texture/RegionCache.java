/*
 * Keeps one lazily created, shared list of TextureRegion objects so that repeated requests for the
 * same rectangle of a texture return one instance. getRegion scans the list linearly with
 * TextureRegion.matches and prepends a new region when nothing matches. clear empties the list and
 * drops the singleton, so the next getInstance starts empty.
 */
package com.solbelor.glengine3d.gl.texture;

import com.solbelor.glengine3d.logging.Logger;

import java.util.ArrayList;

public final class RegionCache
{
	private static RegionCache instance;
	private ArrayList<TextureRegion> regions;

	protected RegionCache()
	{
		regions = new ArrayList<TextureRegion>();
	}

	/**
	 * Shortcut for an unrotated region at y = 0.
	 */
	public final TextureRegion getRegion(final Texture texture, final float x, final float width, final float height)
	{
		return getRegion(texture, x, 0, width, height, false);
	}

	public final TextureRegion getRegion(
	        final Texture texture, final float x, final float y, final float width, final float height,
	        final boolean rotated)
	{
		TextureRegion region;
		// matches compares the stored width and height, which TextureRegion swaps for rotated
		// regions, and it does not compare the rotated flag.
		for (int i = 0; i < regions.size(); i++)
		{
			region = regions.get(i);

			// If the texture has got the region, then return.
			if (region.matches(texture, x, y, width, height))
			{
				return region;
			}
		}

		region = new TextureRegion(texture, x, y, width, height, rotated);
		// New regions go to the front, so the scan finds the most recently created ones first.
		regions.add(0, region);
		Logger.debug("new TextureRegion!SIZE:" + regions.size());
		return region;
	}

	public static void clear()
	{
		if (instance != null)
		{
			instance.regions.clear();
			instance = null;
		}
	}

	public static RegionCache getInstance()
	{
		if (instance == null)
		{
			instance = new RegionCache();
		}
		return instance;
	}
}
