// Stand-in for the Tapjoy SDK's shrunk connect class (com.tapjoy.b), which can't be had here: logs the connect request.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public final class b {
	// connect the app
	public static void a(Context context, String appId, String secretKey) {
		Log.i("Tapjoy", "connect " + appId);
	}
}
