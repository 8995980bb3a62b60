/*
 * Wraps Android Log under the tag FelAd; both methods print nothing unless debugEnabled is set to
 * true.
 */
package com.solbelor.ads2;

import android.util.Log;

public final class AdLog {
	public static boolean debugEnabled = false;

	public static void logInfo(String message) {
		if (debugEnabled)
			Log.i("FelAd", message);
	}

	public static void logError(String message) {
		if (debugEnabled) {
			Log.e("FelAd", message);
		}
	}
}
