/*
 * AdConfig calls onReady on its handler's thread after a fetch succeeds or fails.
 */
package com.solbelor.ads2;

public abstract interface ReadyListener
{
  public abstract void onReady();
}
