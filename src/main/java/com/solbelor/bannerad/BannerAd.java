/*
 * Holds one ad's icon and banner bitmaps together with its promo item.
 */
package com.solbelor.bannerad;

import android.graphics.Bitmap;

import com.solbelor.network.api.model.PromoItem;

public final class BannerAd
{
    public Bitmap icon;
    public Bitmap banner;
    public PromoItem action;
}
