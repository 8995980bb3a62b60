/*
 * Holds engine-wide settings as mutable static fields that other classes read directly, for
 * example AdManager checking adsEnabled.
 */
package com.solbelor.glengine3d;

public final class EngineConfig {
    public static boolean blendEnabled = true;
    public static boolean adsEnabled = false;
    public static int maxSprites = 100;
    public static boolean cullingEnabled = true;
    public static int depthBits = 24;

    /**
     * Writes back the same values the field initializers set.
     */
    public static void reset() {
        blendEnabled = true;
        adsEnabled = false;
        maxSprites = 100;
        cullingEnabled = true;
        depthBits = 24;
    }
}
