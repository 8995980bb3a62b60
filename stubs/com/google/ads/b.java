// Stand-in for the Google AdMob Ads SDK's shrunk ad listener (com.google.ads.b), which can't be had here.
package com.google.ads;

public interface b {
	// an ad was received
	void a();

	void b();

	void c();

	// no ad was received
	void a(c.a error);

	void d();
}
