/*
 * A second SensorListener subtype that also adds no methods.
 */
package com.solbelor.glengine3d.sensor;

import com.solbelor.glengine3d.callback.SensorListener;

public interface SensorTarget extends SensorListener
{
}
