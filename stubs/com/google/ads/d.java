// Stand-in for the Google AdMob Ads SDK's shrunk ad size class (com.google.ads.d), which can't be had here: names the banner size.
package com.google.ads;

public final class d {
	// the standard banner
	public static final d a = new d();

	private d() {
	}
}
