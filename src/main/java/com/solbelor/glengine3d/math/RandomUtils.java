/*
 * Draws uniform values from Math.random in [min, max); randomInt(0, 3) yields 0, 1 or 2.
 */
package com.solbelor.glengine3d.math;

public final class RandomUtils
{
	public static int randomInt(int min, int max) {
		return (int) ((max - min) * Math.random()) + min;
	}

	public static float randomFloat(float min, float max) {
		return (float) ((max - min) * Math.random()) + min;
	}
}
