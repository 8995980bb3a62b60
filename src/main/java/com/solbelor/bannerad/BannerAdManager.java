/*
 * Fetches promotional content for the running app, then decides how and when it is shown, keeping
 * all state in static fields. init resets that state and rebuilds any upgrade or message notice
 * saved in Preferences. It then starts a thread that fetches the promo bundle, drops items whose
 * package is already installed, reports an install or an active user, keeps only notices newer
 * than the versions already seen, and finally sets fetched. onResume shows a notice at once if one
 * is ready, or sets pendingShow so that the fetch thread saves it for the next start. The class
 * also builds the exit panel, sends reports and loads ad icons through a file cache.
 */
package com.solbelor.bannerad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.solbelor.appleshooter.R;
import com.solbelor.bannerad.storage.AdIntents;
import com.solbelor.bannerad.storage.Preferences;
import com.solbelor.bannerad.storage.TextUtils;
import com.solbelor.device.DeviceInfo;
import com.solbelor.device.FileUtil;
import com.solbelor.device.StoreConfig;
import com.solbelor.network.api.AdApi;
import com.solbelor.network.api.model.MessageInfo;
import com.solbelor.network.api.model.NoticeBundle;
import com.solbelor.network.api.model.PromoItem;
import com.solbelor.network.api.model.UpgradeInfo;
import com.solbelor.network.error.RpcException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public final class BannerAdManager
{
    /**
     * Holds the notice dialog most recently opened by showNotice.
     */
    private static NoticeDialog noticeDialog;
    /**
     * Built in onResume only while the "dialog shown" preference is unset, so showEnableDialog can
     * show it at most once.
     */
    private static EnableAdDialog enableDialog;

    /**
     * Notices rebuilt from Preferences in init; onResume prefers them over fetched ones while
     * hasLocalMessage or hasLocalUpgrade is set.
     */
    private static MessageInfo localMessageAd;
    private static UpgradeInfo localUpgradeAd;

    /**
     * Created on each onResume; showExitAd uses it only once ads have been fetched and the list is
     * non-empty.
     */
    static ExitAdPanel exitPanel;
    /**
     * Takes the version of the fetched bundle, and is reset to 0 whenever the ad assets are
     * cleared after a failure.
     */
    static int remoteVersion = 0;
    /**
     * Highest message version already shown, persisted under "banner_ad_msg_version"; a message is
     * shown only when its msgVersion is strictly greater.
     */
    static int localMessageVersion = 0;
    /**
     * Starts as the installed versionCode, so an upgrade appears only when its upVersion is
     * higher, e.g. versionCode 12 and upVersion 13; showNotice then raises it to 13 so the same
     * upgrade does not appear twice.
     */
    static int localUpgradeVersion = 0;
    /**
     * Volatile because the fetch thread writes it and the UI thread and the exit-panel polling
     * thread read it; it turns true even when the fetch failed.
     */
    static volatile boolean fetched = false;
    /**
     * Set by onResume when it runs before the fetch has finished; in that case the fetch thread
     * saves the notices to Preferences rather than showing them.
     */
    static volatile boolean pendingShow = false;
    /**
     * While either flag is true, the fetch thread does not adopt the fetched upgrade and message.
     */
    static boolean hasLocalMessage = false;
    static boolean hasLocalUpgrade = false;
    /**
     * Fetched promo items with already-installed packages removed; stays null if the fetch throws.
     */
    static List<PromoItem> adList;
    static MessageInfo messageAd;
    static UpgradeInfo upgradeAd;
    /**
     * Set true by onResume and not reset anywhere in this class.
     */
    public static boolean started = false;

    public static void start(Context context)
    {
        init(context, null);
    }

    public static void startWithService(Context context, Service s)
    {
        init(context, s);
    }
    
    /**
     * The whole body is skipped when StoreConfig reports the alternate store, which leaves the
     * previous static state in place.
     */
    private static void init(final Context context, final Service s)
    {
        if (!StoreConfig.isAmazonStore())
        {
            // Reset so that a restart does not show results from an earlier fetch before the new
            // fetch finishes.
            fetched = false;
            pendingShow = false;
            messageAd = null;
            upgradeAd = null;
            adList = null;

            // The version check for upgrades starts from the installed versionCode, or 1 if the
            // package lookup fails.
            localUpgradeVersion = getVersionCode(context);
            localMessageVersion = Preferences.getInt(context,
                    "banner_ad_msg_version");

            hasLocalUpgrade = Preferences
                    .getBoolean(context, "local_has_upgrd", false);
            // A saved upgrade is checked first, and a saved message is read only when no upgrade
            // was saved.
            if (hasLocalUpgrade)
            {
                Log.e("", "[UPGRD Local]:GET");
                UpgradeInfo local = new UpgradeInfo();
                local.desc = Preferences.getString(context,
                        "local_upgrd_decs", "");
                local.dpn = Preferences.getString(context,
                        "local_upgrd_download_pn", "");
                local.httpLink = Preferences.getString(context,
                        "local_upgrd_httplink", "");
                local.forceUpgrade = Preferences.getBoolean(context,
                        "local_upgrd_forceupgrd", false);
                local.marketLink = Preferences.getString(context,
                        "local_upgrd_marketlink", "");
                local.ownerPackageName = Preferences.getString(context,
                        "local_upgrd_owner_pn", "");
                local.title = Preferences.getString(context,
                        "local_upgrd_title", "");
                local.upVersion = Preferences.getInt(context,
                        "local_upgrd_upversion");
                localUpgradeAd = local;

                // The saved upgrade stays only while it is still newer than the installed app;
                // once the user has reached that version (for example, saved 13 and installed 13),
                // the saved flag is cleared.
                if (local.upVersion > localUpgradeVersion)
                {
                    AdAssets.prepareNotice(context);
                }
                else
                {
                    Preferences.putBoolean(context, "local_has_upgrd", false);
                    hasLocalUpgrade = false;
                }
            }
            else
            {
                hasLocalMessage = Preferences
                        .getBoolean(context, "local_has_msg", false);
                if (hasLocalMessage)
                {

                    Log.e("", "[MSG Local]:GET");
                    MessageInfo local = new MessageInfo();
                    local.desc = Preferences.getString(context,
                            "local_msg_desc", "");
                    local.dpn = Preferences.getString(context,
                            "local_msh_download_pn", "");
                    local.httpLink = Preferences.getString(context,
                            "local_msg_httplink", "");
                    local.msgVersion = Preferences.getInt(context,
                            "local_msg_msgversion");
                    local.ownerPackageName = Preferences.getString(context,
                            "local_msg_owner_pn", "");
                    local.title = Preferences.getString(context,
                            "local_msg_title", "");
                    localMessageAd = local;

                    // The same rule applies to a saved message: it stays only while its version is
                    // above the last message version shown.
                    if (local.msgVersion > localMessageVersion)
                    {
                        AdAssets.prepareNotice(context);
                    }
                    else
                    {
                        Preferences.putBoolean(context, "local_has_msg",
                                false);
                        hasLocalMessage = false;
                    }
                }
            }

            // The network calls run off the calling thread; when a Service was passed in, it is
            // stopped only after all the work below is done.
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        String deviceId = DeviceInfo.getDeviceId(context);
                        String carrierCode = DeviceInfo
                                .getSubscriberId(context);
                        String lang = Locale.getDefault().getDisplayLanguage();
                        String country = Locale.getDefault().getCountry();
                        int apiLevel = Build.VERSION.SDK_INT;
                        String pn = context.getPackageName();

                        // If this call throws, adList, upgradeAd and messageAd stay null, and the
                        // code still goes on to send the install or active-user report.
                        NoticeBundle b = AdApi.instance.fetchBanners(deviceId,
                                lang, country, apiLevel, pn,
                                StoreConfig.currentStore, carrierCode);

                        adList = b.items;
                        remoteVersion = b.version;

                        /* Upgrade & Message */
                        if (!hasLocalUpgrade && !hasLocalMessage)
                        {
                            upgradeAd = b.upgrade;
                            messageAd = b.message;
                        }

                        if (adList != null)
                        {
                            // Walks backwards so that remove(i) never shifts an index not yet
                            // visited; e.g. with [A,B,C] and B installed, i=2 keeps C, i=1 removes
                            // B, i=0 keeps A.
                            for (int i = adList.size() - 1; i >= 0; i--)
                            {
                                try
                                {
                                    // getPackageInfo throws NameNotFoundException for a package
                                    // that is not installed, and that exception is caught below,
                                    // so such items are kept.
                                    if (context
                                            .getPackageManager()
                                            .getPackageInfo(
                                                    adList.get(i).packageName,
                                                    0) != null)
                                    { // installed
                                        adList.remove(i);
                                    }
                                }
                                catch (PackageManager.NameNotFoundException e)
                                {

                                }
                                catch (Exception e)
                                {

                                }

                            }
                        }
                    }
                    catch (RpcException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // On the first run, which is the default, any fetched upgrade is dropped and
                    // its version recorded as already seen, and an install is reported. The
                    // first-run flag is cleared only after submitInstall returns without error, so
                    // a failed report is retried on the next start.
                    if (Preferences.getBoolean(context,
                            "banner_ad_first_run", true))
                    {
                        try
                        {
                            if (upgradeAd != null)
                            { // if you have install and upgrade, just submit
                                // install.
                                localUpgradeVersion = upgradeAd.upVersion;
                                upgradeAd = null;
                            }

                            String lang = Locale.getDefault().getDisplayLanguage();
                            String country = Locale.getDefault().getCountry();
                            AdApi.instance.submitInstall(context.getPackageName(), DeviceInfo.getDeviceId(context), lang, country);
                            
                            Preferences.putBoolean(context, "banner_ad_first_run", false);
                        }
                        catch (RpcException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        try
                        {
                            String lang = Locale.getDefault().getDisplayLanguage();
                            String country = Locale.getDefault().getCountry();
                            AdApi.instance.submitActiveUser(context.getPackageName(), DeviceInfo.getDeviceId(context), lang, country);
                        }
                        catch (RpcException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // An upgrade must be newer than localUpgradeVersion to be kept, e.g. 12
                    // against 12 is dropped; a kept upgrade also discards the message.
                    if (upgradeAd != null)
                    {
                        if (upgradeAd.upVersion > localUpgradeVersion)
                        {
                            AdAssets.prepareNotice(context);
                            messageAd = null; // Download Upgrade 的优先级高于 Message
                        }
                        else
                            upgradeAd = null; //这版本已经显示过了
                    }
                    if (messageAd != null)
                    {
                        if (messageAd.msgVersion > localMessageVersion)
                        {
                            AdAssets.prepareNotice(context);
                        }
                        else
                            messageAd = null; // 这版本已经显示过了
                    }

                    // Set only after the filtering above, so any reader that sees true also sees
                    // the final upgradeAd, messageAd and adList.
                    fetched = true;

                    // onResume has already passed without showing anything, so the surviving
                    // notices are written under the local_* keys with their flag set, and init
                    // rebuilds them on the next start.
                    if (pendingShow)
                    {
                        /* SAVE LOCAL UPGRADE_AD */
                        if (upgradeAd != null)
                        {
                            UpgradeInfo saveUpgrade = upgradeAd;
                            Log.e("", "[UPGRD Local]:SAVE");
                            Preferences.putString(context, "local_upgrd_decs",
                                    saveUpgrade.desc);
                            Preferences.putString(context, "local_upgrd_download_pn",
                                    saveUpgrade.dpn);
                            Preferences.putString(context, "local_upgrd_httplink",
                                    saveUpgrade.httpLink);
                            Preferences.putBoolean(context, "local_upgrd_forceupgrd",
                                    saveUpgrade.forceUpgrade);
                            Preferences.putString(context, "local_upgrd_marketlink",
                                    saveUpgrade.marketLink);
                            Preferences.putString(context, "local_upgrd_owner_pn",
                                    saveUpgrade.ownerPackageName);
                            Preferences.putString(context, "local_upgrd_title",
                                    saveUpgrade.title);
                            Preferences.putInt(context, "local_upgrd_upversion",
                                    saveUpgrade.upVersion);
                            Preferences.putBoolean(context, "local_has_upgrd", true);
                        }

                        /* SAVE LOCAL MESSAGE */
                        if (messageAd != null)
                        {
                            MessageInfo saveMsg = messageAd;
                            Log.e("", "[MSG Local]:SAVE");
                            Preferences.putString(context, "local_msg_desc",
                                    saveMsg.desc);
                            // The key must match the one init reads back, including its spelling.
                            Preferences.putString(context, "local_msh_download_pn",
                                    saveMsg.dpn);
                            Preferences.putString(context, "local_msg_httplink",
                                    saveMsg.httpLink);
                            Preferences.putString(context, "local_msg_owner_pn",
                                    saveMsg.ownerPackageName);
                            Preferences.putString(context, "local_msg_title",
                                    saveMsg.title);
                            Preferences.putInt(context, "local_msg_msgversion",
                                    saveMsg.msgVersion);
                            Preferences.putBoolean(context, "local_has_msg", true);
                        }

                    }

                    // Only the startWithService path passes a Service; start passes null.
                    if (s != null)
                        s.stopSelf();
                };
            }.start();
        }
    }

    /**
     * Returns the installed versionCode of this app, or 1 when the package lookup throws
     * NameNotFoundException.
     */
    private static int getVersionCode(Context context)
    {
        String pn = context.getPackageName();
        int versionCode = 1;
        try
        {
            versionCode = context.getPackageManager().getPackageInfo(pn, 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }
        return versionCode;
    }

    /**
     * If releasing the assets throws or runs out of memory, the cached assets are dropped and
     * remoteVersion is reset to 0.
     */
    public static void release(Context context)
    {
        try
        {
            AdAssets.release(context);
        }
        catch (OutOfMemoryError oe)
        {
            oe.printStackTrace();
            AdAssets.clear();
            remoteVersion = 0;
        }
        catch (Exception e)
        {
            AdAssets.clear();
            remoteVersion = 0;
        }
    }

    /**
     * Shows the enable dialog only once per install: the preference is set right after showing,
     * and onResume stops creating the dialog once the preference is set.
     */
    public static void showEnableDialog(Context context)
    {
        boolean showed = Preferences.getBoolean(context,
                "banner_ad_enable_dialog_is_showed", false);
        if (enableDialog != null && !showed)
        {
            enableDialog.show();
            Preferences.putBoolean(context,
                    "banner_ad_enable_dialog_is_showed", true);
            com.flurry.android.FlurryAgent.logEvent("UserEnableDialogShow");
        }
    }

    /**
     * Does nothing until AdAssets.noticeBackground has been prepared. When an upgrade is passed it
     * alone is considered; the message is used only when u is null. Any exception is swallowed.
     */
    private static void showNotice(Activity act, MessageInfo m, UpgradeInfo u)
    {
        try
        {
            if (AdAssets.noticeBackground != null)
            {
                if (u != null)
                {
                    if (u.upVersion > localUpgradeVersion)
                    {
                        // Raised only in memory; on a later resume in this process the check
                        // fails, and the branch below then clears the saved-upgrade flag.
                        localUpgradeVersion = u.upVersion;
                        noticeDialog = new NoticeDialog(act, u);
                        noticeDialog.open();
                    }
                    else if (hasLocalUpgrade)
                    {
                        Preferences.putBoolean(act.getApplicationContext(),
                                "local_has_upgrd", false);
                    }

                }
                else if (m != null)
                {
                    if (m.msgVersion > localMessageVersion)
                    {
                        // The message version is persisted before the dialog opens, so this
                        // message is not shown again after a restart.
                        Preferences.putInt(act.getApplicationContext(),
                                "banner_ad_msg_version", m.msgVersion);
                        localMessageVersion = m.msgVersion;
                        noticeDialog = new NoticeDialog(act, m);
                        noticeDialog.open();
                    }

                    // The saved-message flag is cleared whether or not the message was shown, so
                    // init will not rebuild it.
                    if (hasLocalMessage)
                    {
                        Preferences.putBoolean(act.getApplicationContext(),
                                "local_has_msg", false);
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Call this from an activity's resume. It builds the enable dialog, shows or defers the
     * notice, and sets up the exit panel.
     */
    public static void onResume(final Activity act)
    {
        started = true;
        if (Preferences.getBoolean(act,
                "banner_ad_enable_dialog_is_showed", false))
        {
            // Once the dialog has been shown, the field is set to null, which makes
            // showEnableDialog a no-op.
            enableDialog = null;
        }
        else
        {
            try
            {
                enableDialog = new EnableAdDialog(act);
            }
            catch (Exception e)
            {
            }
        }

        if (!StoreConfig.isAmazonStore())
        {

            // Notices saved locally are shown at once; fetched ones are shown only after the fetch
            // completes, and otherwise the decision is left to the fetch thread through
            // pendingShow.
            if (hasLocalMessage || hasLocalUpgrade)
            {
                showNotice(act, localMessageAd, localUpgradeAd);
            }
            else if (fetched)
            {
                showNotice(act, messageAd, upgradeAd);
            }
            else
            {
                pendingShow = true;
            }

        }

        if (!StoreConfig.isAmazonStore())
        {
            try
            {
                exitPanel = new ExitAdPanel(act);
                // Checks fetched every second. Only init's fetch thread sets it, so init must have
                // been called; each resume starts another panel and another waiting thread.
                new Thread()
                {
                    public void run()
                    {
                        // wait until the ad list has been fetched
                        while (!fetched)
                        {
                            try
                            {
                                Thread.sleep(1000);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        if (adList != null && adList.size() > 0)
                        {
                            exitPanel.setAds(adList);
                        }
                    };
                }.start();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AdAssets.clear();
                remoteVersion = 0;
            }

        }
    }

    /**
     * The ad panel is used only when ads have been fetched, the list is non-empty and a panel
     * exists; in every other case a plain exit confirmation is shown.
     */
    public static void showExitAd(Activity act, ExitListener exitListener)
    {
        
        if (StoreConfig.isAmazonStore())
        {
            showExitDialog(act, exitListener);
        }
        else if (fetched && adList != null && adList.size() > 0)
        {
            if (exitPanel != null)
            {
                exitPanel.show(exitListener);
            }
            else
            {
                showExitDialog(act, exitListener);
            }
        }
        else
        {
            showExitDialog(act, exitListener);
        }
    };

    /**
     * Returns null until an onResume has created the exit panel; after that it returns the panel's
     * current ad.
     */
    public static BannerAd getBannerAd()
    {
        if (exitPanel != null)
        {
            return ExitAdPanel.getCurrentAd();
        }

        return null;
    }

    /**
     * Opens the ad and reports it with type code 7, then logs an analytics event.
     */
    public static void onTvAdClick(Context context, PromoItem ad)
    {
        AdIntents.openAd(context, ad.packageName, ad.marketLink, ad.httpLink);
        BannerAdManager.report(context, ad.packageName, 7);
        com.flurry.android.FlurryAgent.logEvent("TvAdClick");
    }

    public static void reportImpression(final Context context,
            final String packageName)
    {
        report(context, packageName, 0);
    }

    public static void reportClick(final Context context,
            final String packageName)
    {
        report(context, packageName, 1);
    }

    /**
     * The type codes used in this code are 0 for an impression, 1 for a click, 5 and 6 from
     * SlideAd, and 7 for TV. Each report runs on its own thread; an RpcException is only printed,
     * and nothing is sent on the alternate store.
     */
    public static void report(final Context context, final String packageName,
            final int type)
    {
        if (StoreConfig.isAmazonStore())
        {
            return;
        }
        new Thread()
        {
            public void run()
            {
                try
                {
                    String lang = Locale.getDefault().getDisplayLanguage();
                    String country = Locale.getDefault().getCountry();
                    AdApi.instance.submitClick(context.getPackageName(),
                            DeviceInfo.getDeviceId(context), packageName, type, lang, country);
                }
                catch (RpcException e)
                {
                    e.printStackTrace();
                }

            };
        }.start();
    }

    /**
     * With a null activity the process exits at once. Otherwise OK calls exitListener.onExit, or
     * exits when no listener is given, and Cancel only closes the dialog.
     */
    private static void showExitDialog(final Activity act,
            final ExitListener exitListener)
    {
        if (act == null)
        {
            System.exit(0);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle(R.string.exit_title)
                    .setPositiveButton(act.getString(R.string.exit_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which)
                                {
                                    dialog.dismiss();
                                    if (exitListener != null)
                                    {
                                        exitListener.onExit();
                                    }
                                    else
                                    {
                                        System.exit(0);
                                    }
                                }
                            })
                    .setNegativeButton(act.getString(R.string.exit_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which)
                                {
                                    dialog.dismiss();
                                }
                            }).create().show();
        }
    }

    /**
     * Returns null for an empty URL. The cache file is named after the part of the URL after its
     * last slash, e.g. ".../img/b.png" maps to "/sdcard/.gameAd/icon/b.png", so different URLs
     * ending the same way share one file.
     */
    public static Bitmap loadIcon(String imageUrl)
    {
        if (TextUtils.isEmpty(imageUrl))
            return null;
        String icon = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        String iconSdcard = "/sdcard/.gameAd/icon/" + icon;
        Bitmap iconBitmap = null;
        File iconFile = new File(iconSdcard);
        FileUtil.mkdirs(iconFile);
        // A cached file that decodes is returned at once; a missing file or one that will not
        // decode falls through to a download.
        if (iconFile.exists())
        {
            iconBitmap = BitmapFactory.decodeFile(iconSdcard);
        }

        if (iconBitmap == null)
        {
            iconBitmap = downloadBitmap(imageUrl);
        }
        else
        {
            return iconBitmap;
        }

        if (iconBitmap == null)
        {
            return null;
        }

        // cache the downloaded icon on the sdcard
        FileOutputStream fos = null;
        try
        {
            File file = new File("/sdcard/.gameAd/icon/" + icon);
            FileUtil.mkdirs(file);

            // The file can exist here only if it failed to decode above, so the old copy is
            // replaced.
            if (file.exists())
            {
                file.delete();
            }

            file.createNewFile();
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect; a failed write is only
            // printed, and the downloaded bitmap is still returned.
            iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return iconBitmap;
    }

    /**
     * Returns null on a malformed URL, an I/O failure, running out of memory or data that cannot
     * be decoded. The stream is closed and the connection dropped after decoding, even if decoding
     * throws.
     */
    private static Bitmap downloadBitmap(String imageUrl)
    {
        Bitmap bmp = null;
        try
        {
            final URL url = new URL(imageUrl);
            final HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            try
            {
                bmp = BitmapFactory.decodeStream(input);
            }
            finally
            {
                input.close();
                connection.disconnect();
            }

        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.gc();
            System.gc();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            System.gc();
            System.gc();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bmp;
    }

}
