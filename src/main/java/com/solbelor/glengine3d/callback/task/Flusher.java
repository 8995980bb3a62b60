/*
 * Offers one static call that resets a TouchInput and then recycles it.
 */
package com.solbelor.glengine3d.callback.task;

import com.solbelor.glengine3d.input.TouchInput;

/**
 * 这个组件指定当结束处理时需要做的事。
 */
public abstract class Flusher
{
	/**
	 * 结束处理时执行的方法。
	 * 
	 * @param input
	 *            触控事件信息。
	 */
	public static void flush(TouchInput input)
	{
		input.reset();
		input.recycle();
	}
}
