/*
 * Creates and attaches the single ad layer only while EngineConfig.adsEnabled is set.
 */
package com.solbelor.glengine3d.ads;

import android.view.ViewGroup;

import com.solbelor.glengine3d.EngineConfig;
import com.solbelor.glengine3d.framework.GLGameActivity;

public final class AdManager {
    private static AdLayer adLayer;

    public static void init(final GLGameActivity activity) {
        if (EngineConfig.adsEnabled) {
            adLayer = new AdLayer(activity);
        }
    }

    public static void attach(final ViewGroup container) {
        if (EngineConfig.adsEnabled) {
            // init must run first with ads enabled; otherwise adLayer is null here and this throws
            // NullPointerException.
            adLayer.attachTo(container);
        }
    }
}
