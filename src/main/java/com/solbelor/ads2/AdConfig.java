/*
 * Keeps the ad package's settings in static fields that AdController reads. configure records the
 * activity, default Admob id, ready listener and config URL. fetchConfig then downloads that text
 * file on a new thread, parses five lines into the rate, id, flag and timing fields, and posts
 * message 0 or 1 to a Handler. On 0, if configure has run, that handler calls loadAds on every
 * registered controller and then onReady; on 1 it only calls onReady. configure must precede
 * fetchConfig, and controllers must be registered before the success message is handled. Analytics
 * setup is separate: initAnalytics enables each service whose key is non-empty, and startSession
 * and endSession act only on the enabled ones.
 */
package com.solbelor.ads2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.apps.analytics.h;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class AdConfig {
	public static Activity activity;
	public static String admobId;
	public static float admobRate;
	public static boolean adEnabled = true;
	public static float backupRate;
	public static String backupId;
	private static String configUrl = "";
	/**
	 * Filled by registerAd and never emptied; a controller added twice gets loadAds and onPause
	 * twice.
	 */
	private static ArrayList<AdController> adControllers = new ArrayList();
	public static boolean localeEnabled = true;
	public static boolean mobclixEnabled = true;
	public static String mobsageId;
	public static float mobsageWeight;
	public static float smartmadRate;
	public static String smartmadId;
	/**
	 * Defaults 0 and 1 stay in place unless line four of the config parses.
	 */
	public static float offerWallTapjoyWeight = 0.0F;
	public static float offerWallSponsorpayWeight = 1.0F;

	/**
	 * Line five of the config overwrites cnCreateType, cnDelay, createType and delay with whatever
	 * integers it holds, without checking them against these three type constants.
	 */
	public static int defaultDelay = 600;
	public static int createTypeSingle = 1;
	public static int createTypeDouble = 2;
	public static int createTypeTriple = 3;

	public static int cnCreateType = createTypeSingle;
	public static int cnDelay = defaultDelay;

	public static int createType = createTypeSingle;
	public static int delay = defaultDelay;

	public static String defaultAdmobId;
	/**
	 * Starts true, so AdController.showAds uses the default Admob view until a fetch succeeds;
	 * every failed fetch sets it back to true.
	 */
	public static boolean configFailed = true;
	public static boolean adsDisabled = false;
	/**
	 * Set only by configure; without it a success message loads no ads and notifies nobody.
	 */
	public static boolean configRequested = false;
	private static ReadyListener configListener;
	private static AdCallback offerListener;
	// 0: config loaded, 1: config failed
	private static Handler configHandler = new Handler() {
		// Runs on the Looper that the no-arg Handler bound to when this class was initialised, so
		// the class must first be used on a thread with a Looper; loadAds adds its views on that
		// thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AdLog.logInfo("Load Success!");
				// A fetch without a prior configure still parses the fields but skips loading and
				// the listener.
				if (AdConfig.configRequested) {
					Iterator<AdController> iterator = AdConfig.adControllers.iterator();
					while (iterator.hasNext()) {
						AdController controller = iterator.next();

						controller.loadAds(AdConfig.activity);
					}
					if (AdConfig.configListener != null) {
						AdConfig.configListener.onReady();
					}
					if (AdConfig.offerListener != null) {
						AdCallback callback = AdConfig.offerListener;
					}
				}
				break;
			// Failure leaves the controllers with only the Admob view their constructors made,
			// which showAds then uses because configFailed is true.
			case 1:
				if (AdConfig.configListener != null) {
					AdLog.logInfo("Load Failed!");
					AdConfig.configListener.onReady();
				}
				if (AdConfig.offerListener != null) {
					AdCallback callback = AdConfig.offerListener;
				}
				break;
			}
		}
	};

	/**
	 * Affects only later calls: fetchConfig, pauseAds and AdController's constructor, loadAds and
	 * showAds all return early once this is set.
	 */
	public static void disableAds() {
		adsDisabled = true;
	}

	/**
	 * A controller registered after the success message has been handled never gets loadAds.
	 */
	public static void registerAd(AdController adController) {
		adControllers.add(adController);
	}

	/**
	 * Only stores values; no network work happens until fetchConfig. A config name of game gives a
	 * URL ending in /ads/game.txt.
	 */
	public static void configure(Activity ctx, String inAdmobId,
			String inConfigName, ReadyListener listener) {
		configListener = listener;
		configRequested = true;
		defaultAdmobId = inAdmobId;
		activity = ctx;
		configUrl = "http://config.studio.example/ads/" + inConfigName
				+ ".txt";
	}

	/**
	 * Each call starts a new thread and a new request; results overwrite the shared static fields
	 * without locking, and the outcome reaches the UI only through configHandler.
	 */
	public static void fetchConfig() {
		if (adsDisabled) {
			return;
		}
		new Thread() {
			public final void run() {
				ConfigLoadListener listener = new ConfigLoadListener() {
					public final void onConfigLoaded() {
						AdConfig.configFailed = false;
						if (AdConfig.configHandler == null) {
							return;
						}
						AdConfig.configHandler.sendEmptyMessage(0);
					}

					public final void onConfigFailed() {
						AdConfig.configFailed = true;
						if (AdConfig.configHandler == null) {
							return;
						}
						AdConfig.configHandler.sendEmptyMessage(1);
					}
				};
				try {
					String url = AdConfig.configUrl;

					URI uri = new URI(url);
					HttpGet get = new HttpGet(uri);
					get.setHeader("Content-Type", "text/json");

					get.setHeader("Content-Encoding", "UTF-8");
					HttpClient client = new DefaultHttpClient();
					HttpResponse response = client.execute(get);
					// Any status but 200 is turned into an IOException so the outer catch reports
					// failure.
					if (response.getStatusLine().getStatusCode() != 200) {
						get.abort();
						String erroInf = "Network Error:"
								+ response.getStatusLine()
								+ ",Error Code:"
								+ response.getStatusLine().getStatusCode();

						throw new IOException(erroInf);
					}
					String responseInf = EntityUtils.toString(response
							.getEntity());

					// Five lines of ';'-separated values, pairs written as rate:id
					StringReader sr = new StringReader(responseInf);
					BufferedReader reader = new BufferedReader(sr);
					// readLine gives null for a missing line; splitting that null throws inside
					// that line's own try, leaving its fields unchanged.
					String line1 = reader.readLine();
					String line2 = reader.readLine();
					String line3 = reader.readLine();
					String line4 = reader.readLine();
					String line5 = reader.readLine();
					AdLog.logError("line5:" + line5);
					try {
						// Example "1;0;1" sets adEnabled true, localeEnabled false and
						// mobclixEnabled true; if the second value fails to parse, adEnabled has
						// already been updated.
						String[] fields = line1.split(";");

						AdConfig.adEnabled = Integer.parseInt(fields[0]) == 1;
						AdConfig.localeEnabled = Integer.parseInt(fields[1]) == 1;
						// The third flag is optional: "1;1" leaves mobclixEnabled as it was.
						if ((fields != null) && (fields.length > 2)) {
							AdConfig.mobclixEnabled = Integer
									.parseInt(fields[2]) == 1;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					String[] pair;
					try {
						// Example "0.3:idA;0.7:idB" gives mobsageWeight 0.3 with mobsageId idA and
						// smartmadRate 0.7 with smartmadId idB; AdController compares
						// Math.random() only against mobsageWeight.
						String[] fields = line2.split(";");

						pair = fields[0].split(":");
						AdConfig.mobsageWeight = Float.parseFloat(pair[0]);
						AdConfig.mobsageId = pair[1];

						pair = fields[1].split(":");
						AdConfig.smartmadRate = Float.parseFloat(pair[0]);
						AdConfig.smartmadId = pair[1];
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Example "0.4:idA" sets admobRate 0.4, so showRandomAd picks Admob for
						// random values up to 0.4; a second pair, if present, fills backupRate and
						// backupId.
						String[] fields = line3.split(";");

						pair = fields[0].split(":");
						AdConfig.admobRate = Float.parseFloat(pair[0]);
						AdConfig.admobId = pair[1];
						if (fields.length > 1) {
							pair = fields[1].split(":");
							AdConfig.backupRate = Float.parseFloat(pair[0]);
							AdConfig.backupId = pair[1];
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// Two plain floats, the Tapjoy weight then the Sponsorpay weight, with no
						// id part.
						String[] fields = line4.split(";");

						AdConfig.offerWallTapjoyWeight = Float
								.parseFloat(fields[0]);
						AdConfig.offerWallSponsorpayWeight = Float
								.parseFloat(fields[1]);
					} catch (Exception e) {
						e.printStackTrace();
						AdLog.logError(e.getMessage());
					}
					try {
						// Example "1:600;2:300" gives cnCreateType 1, cnDelay 600, createType 2
						// and delay 300.
						String[] fields = line5.split(";");
						String[] cnValues = fields[0].split(":");

						String[] otherValues = fields[1].split(":");
						AdConfig.cnCreateType = Integer
								.parseInt(cnValues[0]);
						AdConfig.cnDelay = Integer.parseInt(cnValues[1]);
						AdConfig.createType = Integer
								.parseInt(otherValues[0]);
						AdConfig.delay = Integer.parseInt(otherValues[1]);
					} catch (Exception e) {
						e.printStackTrace();
						AdLog.logError(e.getMessage());
					}

					// These lines print only when AdLog.debugEnabled is true.
					AdLog.logError("===================== DEBUG START ==================");
					AdLog.logError("isEnableLocale:" + AdConfig.localeEnabled);
					AdLog.logError("isEnableAd:" + AdConfig.adEnabled);
					AdLog.logError("mobsageId:" + AdConfig.mobsageId);
					AdLog.logError("mobsageWeight:" + AdConfig.mobsageWeight);
					AdLog.logError("smartmadId:" + AdConfig.smartmadId);
					AdLog.logError("smartmadRate:" + AdConfig.smartmadRate);
					AdLog.logError("admobId:" + AdConfig.admobId);
					AdLog.logError("defaultAdmobId:"
							+ AdConfig.defaultAdmobId);
					AdLog.logError("admobRate:" + AdConfig.admobRate);
					AdLog.logError("configFilePath:" + AdConfig.configUrl);
					AdLog.logError("offerWallTapjoyWeight:"
							+ AdConfig.offerWallTapjoyWeight);
					AdLog.logError("offerWallSponspayWeight:"
							+ AdConfig.offerWallSponsorpayWeight);
					AdLog.logError("shotcutCreateTypeCN:"
							+ AdConfig.cnCreateType);
					AdLog.logError("shotcutDelayCN:" + AdConfig.cnDelay);
					AdLog.logError("shotcutCreateType:"
							+ AdConfig.createType);
					AdLog.logError("shotcutDelay:" + AdConfig.delay);
					AdLog.logError("===================== DEBUG END ==================");

					// Reached even if every line failed to parse, because those errors are caught
					// per line; a reachable file with bad content therefore still counts as loaded
					// and clears configFailed.
					if (listener != null) {
						listener.onConfigLoaded();
					}
				} catch (Exception e) {
					// A bad URI, network errors and non-200 responses all end here and mark the
					// config as failed.
					AdLog.logError("Load Config Failed!");
					e.printStackTrace();
					AdLog.logError(e.getMessage());
					if (listener != null)
						listener.onConfigFailed();
				}
			}
		}.start();
	}

	/**
	 * True only when the default locale's country code is exactly CN; an empty country gives
	 * false.
	 */
	public static boolean isChinaLocale() {
		String strCountry = Locale.getDefault().getCountry();

		return strCountry == null ? false : strCountry.equals("CN");
	}

	/**
	 * Forwards the pause to every registered controller, in registration order.
	 */
	public static void pauseAds() {
		if (adsDisabled) {
			return;
		}
		if (adControllers == null) {
			return;
		}
		Iterator<AdController> iterator = adControllers.iterator();
		while (iterator.hasNext()) {
			AdController controller = iterator.next();

			controller.onPause();
		}
	}

	private static String tapjoyAppId;
	private static String tapjoyAppSecret;
	private static String flurryKey;
	private static String analyticsId;
	private static h analyticsTracker;
	private static boolean tapjoyEnabled;
	private static boolean flurryEnabled;
	private static boolean analyticsEnabled;

	/**
	 * Each service is switched on only when its key is non-null and non-empty; the Tapjoy call
	 * takes both app id and secret but is gated on the id alone.
	 */
	public static void initAnalytics(Context ctx, String inAnalyticsId,
			String inTapjoyAppId, String inTapjoyAppSecret, String inFlurryKey) {
		analyticsId = inAnalyticsId;
		tapjoyAppId = inTapjoyAppId;
		tapjoyAppSecret = inTapjoyAppSecret;
		flurryKey = inFlurryKey;

		analyticsEnabled = true;
		tapjoyEnabled = true;
		flurryEnabled = true;

		if ((tapjoyAppId == null) || (tapjoyAppId.equals(""))) {
			tapjoyEnabled = false;
		}

		if ((flurryKey == null) || (flurryKey.equals(""))) {
			flurryEnabled = false;
		}

		if ((analyticsId == null) || (analyticsId.equals(""))) {
			analyticsEnabled = false;
		}

		if (tapjoyEnabled) {
			com.tapjoy.b.a(ctx, tapjoyAppId, tapjoyAppSecret);
		}

		if (analyticsEnabled) {
			analyticsTracker = h.a();
			analyticsTracker.a(analyticsId, ctx);
		}
	}

	/**
	 * Does nothing until initAnalytics has enabled a service, since all three flags start false;
	 * the tracker is touched only when analyticsEnabled guarantees it was created.
	 */
	public static void startSession(Context ctx) {
		if (flurryEnabled) {
			com.flurry.android.FlurryAgent.onStartSession(ctx, flurryKey);
		}
		if (analyticsEnabled) {
			analyticsTracker.a("/gameScreen");
			analyticsTracker.b();
			analyticsTracker.d();
		}
	}

	/**
	 * Ends only the Flurry session; the analytics tracker gets no call here.
	 */
	public static void endSession(Context ctx) {
		if (flurryEnabled) {
			com.flurry.android.FlurryAgent.onEndSession(ctx);
		}
	}
}
