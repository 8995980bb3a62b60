// Stand-in for the Google AdMob Ads SDK's banner view (com.google.ads.AdView), which can't be had here: holds its listener and tells it an ad was received when asked to load.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public final class AdView extends View {
	private static final String TAG = "AdMob";
	private final String adUnitId;
	private b listener;

	public AdView(Activity activity, d size, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
	}

	// set the listener
	public final void a(b listener) {
		this.listener = listener;
	}

	// load an ad
	public final void a(c request) {
		Log.i(TAG, "load ad " + adUnitId);
		post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.a();
			}
		});
	}

	// stop loading
	public final void a() {
		Log.i(TAG, "stop loading " + adUnitId);
	}
}
