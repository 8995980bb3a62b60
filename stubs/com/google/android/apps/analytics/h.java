// Stand-in for the Google Analytics for Android SDK's shrunk tracker (com.google.android.apps.analytics.h), which can't be had here: logs the calls it is given.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public final class h {
	private static final String TAG = "GoogleAnalytics";
	private static final h instance = new h();

	// the tracker
	public static h a() {
		return instance;
	}

	// start tracking the account
	public final void a(String accountId, Context context) {
		Log.i(TAG, "start " + accountId);
	}

	// track a page
	public final void a(String page) {
		Log.i(TAG, "page " + page);
	}

	public final void b() {
		Log.i(TAG, "b");
	}

	public final void d() {
		Log.i(TAG, "d");
	}
}
