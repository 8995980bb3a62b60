/*
 * Sets up each home-screen widget so that tapping its button opens the FirstPage activity.
 */
package com.solbelor.appleshooter.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.solbelor.appleshooter.FirstPage;
import com.solbelor.appleshooter.R;

public class AppleWidget extends AppWidgetProvider
{

    /**
     * Names this provider so that updateAppWidget below replaces the views of every instance of
     * it, not only the ids passed to onUpdate.
     */
    static final ComponentName widgetComponent = new ComponentName(
            "com.solbelor.appleshooter",
            "com.solbelor.appleshooter.widget.AppleWidget");

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds)
    {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget);

        Intent intent = new Intent(context, FirstPage.class);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so
        // each update installs a fresh one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.btn, pendingIntent);

        // Update the widget.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetComponent, remoteViews);
    }
}
