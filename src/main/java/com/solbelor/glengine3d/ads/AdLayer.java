/*
 * Wraps one AdView in a full-size LinearLayout and adds that container to a caller-supplied view
 * group, with its visibility taken from the visible flag.
 */
package com.solbelor.glengine3d.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.admob.android.ads.AdView;
import com.solbelor.glengine3d.framework.GLGameActivity;

final class AdLayer {
    /**
     * Read only in attachTo, so changing it after attaching leaves the container's visibility as
     * it was.
     */
    public boolean visible = true;
    private LinearLayout container;
    private LinearLayout.LayoutParams layout;
    private AdView adView;

    public AdLayer(final GLGameActivity activity) {

        container = new LinearLayout(activity.getApplicationContext());
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        adView = new AdView(activity);
        container.addView(adView, layout);

    }

    public final void attachTo(final ViewGroup viewGroup) {
        // Android throws IllegalStateException when a view that already has a parent is added, so
        // attach a layer once unless it is removed first.
        viewGroup.addView(container);
        if (visible == false) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

}
