/*
 * process resets and recycles the input before calling step, so step never receives it.
 */
package com.solbelor.glengine3d.callback.task;

import com.solbelor.glengine3d.input.TouchInput;

/**
 * 这个组件指定触摸事件的处理步骤。
 */
public abstract class Processor
{
	/**
	 * 开始处理时执行的方法。
	 * 
	 * @param input
	 *            触控事件信息。
	 */
	public final void process(TouchInput input)
	{
		input.reset();
		input.recycle();

		step();
	}

	public abstract void step();
}
