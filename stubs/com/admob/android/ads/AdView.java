// Stand-in for the old AdMob SDK's banner view (com.admob.android.ads.AdView), which can't be had here: an empty view.
package com.admob.android.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}
