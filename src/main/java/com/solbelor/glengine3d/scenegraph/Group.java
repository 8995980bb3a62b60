/*
 * Concrete Node that creates groups, sprites and frame animations and attaches them to itself
 * through Node.addChild. That call also moves each child to this group's position and resumes it.
 */
package com.solbelor.glengine3d.scenegraph;

import com.solbelor.glengine3d.animation.FixedFrameSprite;
import com.solbelor.glengine3d.animation.FrameAnimation;
import com.solbelor.glengine3d.animation.frame.FrameSequence;
import com.solbelor.glengine3d.gl.texture.TextureRegion;

public final class Group extends Node
{
	public final Group createChild()
	{
		Group child = new Group();
		super.addChild(child);
		return child;
	}

	public final FixedFrameSprite addSprite(TextureRegion img)
	{
		FixedFrameSprite c = new FixedFrameSprite(img);
		super.addChild(c);
		return c;
	}

	public final FrameAnimation addFrameAnimation(FrameSequence[] img)
	{
		FrameAnimation a = new FrameAnimation(img);
		super.addChild(a);
		return a;
	}

	/**
	 * Overridden only to make it final; it behaves like Node.addChild.
	 */
	@Override
	public final void addChild(Node child)
	{
		super.addChild(child);
	}

}
