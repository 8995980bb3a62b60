// Stand-in for the Flurry Analytics SDK's shrunk agent class (com.flurry.android.f), which can't be had here: logs the events and sessions it is given.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class f {
	private static final String TAG = "Flurry";

	// log an event
	public static void a(String event) {
		Log.i(TAG, "event " + event);
	}

	// start a session
	public static void a(Context context, String apiKey) {
		Log.i(TAG, "start session " + apiKey);
	}

	// end a session
	public static void a(Context context) {
		Log.i(TAG, "end session");
	}
}
