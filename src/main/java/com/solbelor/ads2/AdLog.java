package com.solbelor.ads2;

import android.util.Log;

public final class AdLog {
	public static boolean debugEnabled = false;

	public static void logInfo(String tagName) {
		if (debugEnabled)
			Log.i("FelAd", tagName);
	}

	public static void logError(String tagName) {
		if (debugEnabled) {
			Log.e("FelAd", tagName);
		}
	}
}
