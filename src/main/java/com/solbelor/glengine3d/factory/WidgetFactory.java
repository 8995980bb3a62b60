/*
 * Builds a two-image button sprite: it starts on the first image, the press listener swaps to the
 * second, a touch listener restores the first, and the given action becomes the tap listener.
 */
package com.solbelor.glengine3d.factory;

import com.solbelor.glengine3d.callback.task.Action;
import com.solbelor.glengine3d.callback.task.Processor;
import com.solbelor.glengine3d.callback.task.Step;
import com.solbelor.glengine3d.animation.FixedFrameSprite;
import com.solbelor.glengine3d.gl.texture.TextureRegion;

public final class WidgetFactory
{
	public static final FixedFrameSprite create(
			final TextureRegion firstImage, final TextureRegion secondImage,
			Action anim)
	{
		final FixedFrameSprite sprite = new FixedFrameSprite(firstImage);
		sprite.setPressListener(new Step()
		{
			@Override
			public void execute()
			{
				// Both anonymous listeners capture the same final sprite, so each swap affects
				// only this sprite.
				sprite.setImage(secondImage);
			}

		});

		sprite.setTouchListener(new Processor()
		{
			@Override
			public void step()
			{
				sprite.setImage(firstImage);
			}
		});
		sprite.setTapListener(anim);
		return sprite;
	}

}
