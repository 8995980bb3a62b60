/*
 * Draws a progress bar as a fill sprite over a background at the same corner, filled by a visible
 * fraction, on a layer that stays hidden until the first setProgress call.
 */
package com.solbelor.appleshooter.ui;

import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;

public final class CloudRenderer {
	private FixedFrameSprite background;
	private FixedFrameSprite bar;
	private Group layer;

	public CloudRenderer(Group group) {
		layer = group.createChild();
		
		background = layer.addSprite(SpriteCache.getSprite("bar_bg"));
		background.setBottomLeft(30, 6);

		bar = layer.addSprite(SpriteCache.getSprite("bar"));
		bar.setBottomLeft(30, 6);
		// Starts empty.
		bar.setVisibleFraction(0);

		layer.setEnabled(false);
	}

	public void setProgress(float value) {
		bar.setVisibleFraction(value);

		// The first setProgress reveals the layer.
		if (!layer.isEnabled())
			layer.setEnabled(true);
	}
	
}
