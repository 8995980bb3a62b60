/*
 * Callback contract for code that reacts to Android sensor events.
 */
package com.solbelor.glengine3d.callback;

import android.hardware.SensorEvent;

public interface SensorListener
{
	void onSensorChanged(SensorEvent event);
}
