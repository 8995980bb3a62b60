package com.solbelor.glengine3d.callback.task;

/**
 * 用于检查条件是否满足
 *
 */
public abstract class Condition
{
	/**
	 * 检查条件是否满足
	 */
	public abstract boolean check();
}
