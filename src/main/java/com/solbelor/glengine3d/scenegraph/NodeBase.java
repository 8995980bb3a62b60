/*
 * Holds the state that Node and Actor share: the enabled flag, update callback, fallback touch
 * filter, sensor handler, touchable flag and index. Subclasses read these fields directly while
 * they walk the tree.
 */
package com.solbelor.glengine3d.scenegraph;

import com.solbelor.glengine3d.callback.SensorListener;
import com.solbelor.glengine3d.callback.Updatable;
import com.solbelor.glengine3d.callback.task.Filter;

/**
 * Super class of {@link Node} Node and {@link Actor}
 */
public abstract class NodeBase
{
	// Flag
	protected boolean enabled = true;

	// / Controlling
	protected Updatable callback;
	protected Filter fallbackListener;

	// / Information
	protected boolean touchable = true;

	/**
	 * -1 means no index is assigned, and reset restores it.
	 */
	protected int index = -1;

	// / Basic Functions

	protected NodeBase()
	{
	}

	protected void reset()
	{
		this.index = -1;
	}

	public final void setFallbackListener(Filter f)
	{
		this.fallbackListener = f;
		// Setting a fallback makes the node touchable, so Node's touch handlers do not skip it.
		this.touchable = true;
	}

	protected SensorListener sensorHandler;

	// / Basic Properties
	public final void setCallback(Updatable callback)
	{
		this.callback = callback;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setEnabled(boolean b)
	{
		this.enabled = b;
	}
}
