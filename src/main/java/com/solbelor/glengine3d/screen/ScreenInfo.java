/*
 * Stores the screen size and derives per-axis scale factors against a design resolution whose
 * orientation follows the screen.
 */
package com.solbelor.glengine3d.screen;

import com.solbelor.glengine3d.logging.Logger;

public final class ScreenInfo {
	public static float screenWidth;

	public static float screenHeight;

	public static float designWidth = 480;

	public static float designHeight = 854;

	public static float scaleX;

	public static float scaleY;

	public static boolean fullscreen = false;

	public static boolean debugMode = false;

	public static int state = 0;

	public static int version;
	public static int maxTextureSize;
	public static boolean npotSupported;

	public static void update(final float screenWidth,
			final float screenHeight) {
		ScreenInfo.screenWidth = screenWidth;
		ScreenInfo.screenHeight = screenHeight;

		// Equal width and height count as portrait, and any custom design size is replaced here by
		// 480 by 854 or its swap.
		if (screenWidth > screenHeight) {
			ScreenInfo.setLandscape(true);
		} else {
			ScreenInfo.setLandscape(false);
		}

		// autoscale

		ScreenInfo.scaleX = ScreenInfo.screenWidth / ScreenInfo.designWidth;
		// Example: 1280 by 720 selects 854 by 480, giving scaleX about 1.499 and scaleY 1.5.
		ScreenInfo.scaleY = ScreenInfo.screenHeight / ScreenInfo.designHeight;
	}

	/**
	 * Prints values set outside this class; fields never assigned print as 0.
	 */
	public static void logInfo() {
		Logger.debug("VERSION:" + ScreenInfo.version + "  MAX_TEXTURE_SIZE:"
				+ ScreenInfo.maxTextureSize);
	}

	private static void setLandscape(final boolean isLandscape) {
		if (isLandscape) {
			ScreenInfo.designWidth = 854;
			ScreenInfo.designHeight = 480;
		} else {
			ScreenInfo.designWidth = 480;
			ScreenInfo.designHeight = 854;
		}
	}
}
