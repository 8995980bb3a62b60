/*
 * Subclasses give accept's yes-or-no answer for one TouchInput.
 */
package com.solbelor.glengine3d.callback.task;

import com.solbelor.glengine3d.input.TouchInput;

/**
 * 这个组件用于确定处理一个事件是否是可接受的。
 *
 */
public abstract class Filter
{
	public abstract boolean accept(TouchInput input);
}
