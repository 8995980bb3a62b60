/*
 * Listens to the smartmad banner created in AdController.loadAds and logs every event. On event
 * code 3 it posts message 2 to the controller's handler, which switches the display to Admob on
 * that handler's thread.
 */
package com.solbelor.ads2;

import com.madhouse.android.ads.AdListener;
import com.madhouse.android.ads.AdView;

final class SmartListener implements AdListener {
	private final AdController controller;

	SmartListener(AdController controller) {
		this.controller = controller;
	}

	public final void onAdEvent(AdView view, int event) {
		AdLog.logError("SMART onAdEvent：" + event);
		switch (event) {
		case 3:
			AdLog.logError("SMART EVENT_INVALIDAD");
			// Fall back to Admob when the smartmad ad is invalid
			if (controller.handler == null)
				return;
			controller.handler.sendEmptyMessage(2);
		}
	}

	public final void onAdFullScreenStatus(boolean fullScreen) {
	}
}
