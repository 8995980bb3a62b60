/*
 * Receives Mobclix banner callbacks set by AdController and only logs success or the failure code.
 */
package com.solbelor.ads2;

final class MobclixListener implements com.mobclix.android.sdk.f {
	MobclixListener(AdController controller) {
	}

	public final void a() {
		AdLog.logError("Mobclix onSuccessfulLoad!");
	}

	public final void a(int errorCode) {
		AdLog.logError("Mobclix onFailedLoad：" + errorCode);
	}
}
