/*
 * Base for work run through its single parameterless perform method.
 */
package com.solbelor.glengine3d.callback.task;

public abstract class Action
{
	public abstract void perform();
}
