/*
 * Shows a wheel over its background and turns it to an absolute angle passed in by the caller. The
 * layer stays hidden until the first setAngle call.
 */
package com.solbelor.appleshooter.ui;

import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;

public final class GroundRenderer {
	private Group layer;

	private FixedFrameSprite wheelBg;
	private FixedFrameSprite wheel;

	/**
	 * The last angle applied; setAngle uses it to turn an absolute angle into a relative rotation.
	 */
	private float angle;

	public GroundRenderer(Group group) {

		layer = group.createChild();

		wheelBg = layer.addSprite(SpriteCache.getSprite("wheelBG"));
		wheelBg.setBottomLeft(56, 243);

		wheel = layer.addSprite(SpriteCache.getSprite("wheel"));
		wheel.setBottomLeft(128, 304);

		angle = 0;

		layer.setEnabled(false);
	}

	public void setAngle(float value) {
		// rotate by the difference to the previous angle around the wheel's pivot
		wheel.rotateAroundBy(value - angle, 130, 316);
		// Saved so the next call turns only by the change: 30 then 45 rotates by 15.
		angle = value;

		if (!layer.isEnabled())
			layer.setEnabled(true);
	}

}
