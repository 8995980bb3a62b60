/*
 * AdConfig's fetch thread reports download-and-parse success or failure through these callbacks.
 */
package com.solbelor.ads2;

public interface ConfigLoadListener {
	public void onConfigLoaded();

	public void onConfigFailed();
}
