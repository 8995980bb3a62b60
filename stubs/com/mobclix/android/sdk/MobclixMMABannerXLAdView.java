// Stand-in for the Mobclix SDK's banner view (com.mobclix.android.sdk.MobclixMMABannerXLAdView), which can't be had here: holds its listener and tells it an ad loaded when asked for one.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public final class MobclixMMABannerXLAdView extends View {
	private f listener;

	public MobclixMMABannerXLAdView(Activity activity) {
		super(activity);
	}

	// add a listener
	public final void a(f listener) {
		this.listener = listener;
	}

	// load an ad (called when the view is shown)
	public final void e() {
		Log.i("Mobclix", "get ad");
		post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.a();
			}
		});
	}
}
