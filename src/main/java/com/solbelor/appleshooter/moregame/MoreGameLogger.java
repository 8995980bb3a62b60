/*
 * Keeps the Context given at construction and, on each logMoreGame call, writes one error-level
 * log line with its package name and what AdIntents.openMoreApps returns for that package.
 */
package com.solbelor.appleshooter.moregame;

import android.content.Context;
import android.util.Log;

import com.solbelor.bannerad.storage.AdIntents;

public final class MoreGameLogger
{

    private Context context;
    public static MoreGameLogger instance;

    public MoreGameLogger(Context context)
    {
        this.context = context;
    }

    public final void logMoreGame()
    {
        Log.e("<<<<<<<<<", "moregame         " + context.getPackageName()
                +"       "+ AdIntents.openMoreApps(context, context.getPackageName()));
    }
}
