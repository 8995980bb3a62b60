/*
 * Sends debug and error messages to the Android log under the tag "Engine", and does nothing while
 * enabled is false.
 */
package com.solbelor.glengine3d.logging;

import android.util.Log;

public final class Logger {
    public static boolean enabled = true;
    public static boolean verboseEnabled = false;

    public static void debug(final String message) {
        if (enabled) {
            Log.d("Engine", message);
        }

    }

    public static void error(final String message) {
        if (enabled) {
            Log.e("Engine", message);
        }
    }

}
