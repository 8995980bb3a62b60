// Stand-in for the Mobclix SDK's shrunk ad view listener (com.mobclix.android.sdk.f), which can't be had here.
package com.mobclix.android.sdk;

public interface f {
	// an ad was loaded
	void a();

	// no ad was loaded
	void a(int errorCode);
}
