/*
 * Base for one unit of work run through execute.
 */
package com.solbelor.glengine3d.callback.task;

public abstract class Step
{
	public abstract void execute();
}
