/*
 * Static holder for one shared time value, set and read globally.
 */
package com.solbelor.glengine3d.timing;

public final class GlobalTime
{
	private static long time;

	public static long getTime()
	{
		return time;
	}

	public static void setTime(long time)
	{
		GlobalTime.time = time;
	}
}
