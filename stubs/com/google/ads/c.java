// Stand-in for the Google AdMob Ads SDK's shrunk ad request class (com.google.ads.c), which can't be had here: an empty request.
package com.google.ads;

public final class c {
	// why no ad was received (callers only print it)
	public enum a {
	}
}
