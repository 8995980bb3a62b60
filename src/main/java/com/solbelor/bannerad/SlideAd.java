/*
 * Shows one promo item in a popup window laid out from slide_ad. Handler message 19 picks one of
 * three looks: an 80×80 icon when collapsed, a full banner image, or an icon with title,
 * description and button. The look chosen sets adType, which handleClick later reports. A tap on
 * the root view or on the button dismisses the popup, opens the ad and sends a report.
 */
package com.solbelor.bannerad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.appleshooter.R;
import com.solbelor.bannerad.storage.AdIntents;
import com.solbelor.network.api.model.PromoItem;
import com.solbelor.bannerad.storage.TextUtils;

public class SlideAd extends LinearLayout
{
    private PopupWindow popup;
    private boolean collapsed = false;

    private Activity activity;
    private PromoItem ad;
    private Bitmap icon;
    private Bitmap bannerImage;
    private int adType;

    RelativeLayout root;
    ImageView iconView;
    TextView titleView;
    TextView descView;
    Button actionButton;

    /**
     * Created with no Looper argument, so it runs on the thread that built this view; any message
     * other than 19 is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public final void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                case 19:

                    try
                    {
                        // The collapsed state wins over the banner, and the banner wins over the
                        // icon layout.
                        if (collapsed)
                        {
                            popup.setWidth(80);
                            popup.setHeight(80);
                            BitmapDrawable d = new BitmapDrawable(icon);
                            root.setBackgroundDrawable(d);
                            iconView.setVisibility(View.GONE);
                            titleView.setVisibility(View.GONE);
                            descView.setVisibility(View.GONE);
                            actionButton.setVisibility(View.GONE);
                        }
                        else if (TextUtils.isNotEmpty(ad.bannerLink)
                                && (bannerImage != null)
                                && !bannerImage.isRecycled())
                        {
                            BitmapDrawable d = new BitmapDrawable(bannerImage);
                            root.setBackgroundDrawable(d);
                            iconView.setVisibility(View.GONE);
                            titleView.setVisibility(View.GONE);
                            descView.setVisibility(View.GONE);
                            actionButton.setVisibility(View.GONE);
                            adType = 6;

                        }
                        else
                        {
                            root.setBackgroundDrawable(AdAssets.slideBackground);
                            iconView.setVisibility(View.VISIBLE);
                            titleView.setVisibility(View.VISIBLE);
                            descView.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.VISIBLE);
                            iconView.setImageBitmap(icon);
                            descView.setText(ad.desc);
                            titleView.setText(ad.gameName);
                            adType = 5;
                        }
                    }
                    catch (OutOfMemoryError oe)
                    {
                        // When memory runs out, the ad is dropped, so later clicks only dismiss
                        // the popup.
                        ad = null;
                    }
                    break;

            }
        }

    };

    public SlideAd(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The context must be an Activity; this cast is outside the try, so any other context
        // throws here.
        activity = (Activity) context;

        try
        {

            popup = new PopupWindow(context, attrs);
            root = (RelativeLayout) inflate(context, R.layout.slide_ad,
                    null);
            root.setBackgroundDrawable(AdAssets.slideBackground);

            root.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v)
                {
                    handleClick();
                }
            });

            iconView = (ImageView) root.findViewById(R.id.icon);
            titleView = (TextView) root.findViewById(R.id.title);
            descView = (TextView) root.findViewById(R.id.desc);
            actionButton = (Button) root.findViewById(R.id.button);

            if (AdAssets.buttonBackground != null)
            {
                actionButton.setBackgroundDrawable(AdAssets.buttonBackground);
            }

            actionButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v)
                {
                    handleClick();
                }
            });

            popup.setContentView(root);

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The popup is 100 px tall and as wide as the screen; any failure in this setup is
            // only printed, which can leave later fields null.
            popup.setHeight(100);
            popup.setWidth(metrics.widthPixels);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * adType decides which analytics event is logged: 6 for the banner look, 5 for the icon look.
     */
    public final void handleClick()
    {
        if (popup != null)
        {
            popup.dismiss();
        }
        if (ad != null)
        {
            AdIntents.openAd(activity, ad.packageName, ad.marketLink, ad.httpLink);
        }

        try
        {
            if (ad != null)
            {
                BannerAdManager.report(activity, ad.packageName, adType);

                if (adType == 6)
                {
                    com.flurry.android.FlurryAgent.logEvent("SlideBannerAdClick");
                }
                else if (adType == 5)
                {
                    com.flurry.android.FlurryAgent.logEvent("SlideIconAdClick");
                }

            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

    }

}
