/*
 * Callback contract for objects advanced through a parameterless update call.
 */
package com.solbelor.glengine3d.callback;

public interface Updatable
{
	void update();
}
