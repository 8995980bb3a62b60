/*
 * Shows one banner at a time inside the activity's R.id.ad RelativeLayout. The constructor adds a
 * hidden Admob view with the default id. After a successful config, AdConfig's handler calls
 * loadAds, which adds hidden smartmad (China locale only), replacement Admob and Mobclix views.
 * showAds picks a network from AdConfig's flags and weights. Each show method then makes the
 * wrapper and the chosen view visible and hides the others. The handler lets listeners switch
 * networks by message code, and onPause resets Admob so that the next show sends a new request.
 */
package com.solbelor.ads2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.solbelor.appleshooter.R;
import com.madhouse.android.ads.AdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public final class AdController {
	private boolean useDefault = false;
	// Message codes: 0 smartmad, 1 mobsage, 2 admob, 3 mobclix
	Handler handler = new Handler() {
		// Runs on the Looper of the thread that built the controller; SmartListener posts 2 here
		// to switch to Admob.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showSmartmad();
				break;
			case 1:
				showMobsage();
				break;
			case 2:
				showAdmob();
				break;
			case 3:
				showMobclix();
				break;
			}
		}
	};
	/**
	 * Stays null when ads are disabled or the layout has no R.id.ad view; the show methods
	 * tolerate that because showView and hideView skip nulls.
	 */
	private RelativeLayout adWrapper;
	private AdView smartAdView;
	private MobclixMMABannerXLAdView mobclixAdView;
	private com.google.ads.AdView admobView;
	/**
	 * True once showAdmob has issued its request on the current view; cleared by onPause.
	 */
	private boolean admobLoaded = false;

	/**
	 * Must run on a thread with a Looper, because the handler field is created with the no-arg
	 * Handler constructor before this body runs.
	 */
	public AdController(Activity act) {
		if (AdConfig.adsDisabled) {
			return;
		}
		this.adWrapper = ((RelativeLayout) act.findViewById(R.id.ad));
		if (this.adWrapper == null) {
			AdLog.logError("AD wrapper doesn't exist!");
			return;
		}
		try {
			this.admobView = new com.google.ads.AdView(act, com.google.ads.d.a,
					AdConfig.defaultAdmobId);
			this.adWrapper.addView(this.admobView);
			this.admobView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing while configFailed is true, so after a failed fetch only the constructor's
	 * Admob view exists. Each call adds new views to the wrapper, so a second call leaves
	 * duplicates.
	 */
	public final void loadAds(Activity act) {
		try {
			if (AdConfig.adsDisabled) {
				return;
			}
			if (this.useDefault) {
				if (!AdConfig.defaultAdmobId.equals(AdConfig.admobId)) {
					loadAdmob(act);
				}
			} else if (!AdConfig.configFailed) {
				if (this.adWrapper == null) {
					return;
				}
				try {
					// Smartmad is added only when locale switching is on and the country is CN;
					// the other two networks are added for every locale.
					if ((AdConfig.localeEnabled) && (AdConfig.isChinaLocale())) {
						if (act == null) {
							AdLog.logError("ctx is null!");
						}

						this.smartAdView = new AdView(act, null, 0,
								AdConfig.smartmadId, 60, 0, 3, false);

						this.adWrapper.addView(this.smartAdView);
						this.smartAdView.setVisibility(View.GONE);
						this.smartAdView.setListener(new SmartListener(this));
					}
					loadAdmob(act);
					try {
						this.mobclixAdView = new MobclixMMABannerXLAdView(act);

						this.adWrapper.addView(this.mobclixAdView);
						this.mobclixAdView.setVisibility(View.GONE);
						this.mobclixAdView.a(new MobclixListener(this));
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// Replaces the default Admob view when the config supplies a different id
	private void loadAdmob(Activity act) {
		// The earlier view stays in the wrapper, hidden, since only the field is re-pointed; if
		// the ids match, the constructor's view is kept.
		if (!AdConfig.defaultAdmobId.equals(AdConfig.admobId)) {
			this.admobView = new com.google.ads.AdView(act, com.google.ads.d.a,
					AdConfig.admobId);

			this.admobView.a(new com.google.ads.b() {
				public final void a() {
					AdLog.logError("Admob onReceiveAd!");
				}

				public final void b() {
				}

				public final void c() {
				}

				public final void a(com.google.ads.c.a error) {
					AdLog.logError("Admob onFailedToReceiveAd：" + error);
				}

				public final void d() {
				}
			});
			this.adWrapper.addView(this.admobView);
			this.admobView.setVisibility(View.GONE);
		}
	}

	private void showMobsage() {
		AdLog.logInfo("show mobsage ad");

		showView(this.adWrapper);

		hideView(this.mobclixAdView);
		hideView(this.smartAdView);
		hideView(this.admobView);
	}

	private void showSmartmad() {
		AdLog.logInfo("show smartmad ad");

		showView(this.adWrapper);
		showView(this.smartAdView);

		hideView(this.mobclixAdView);
		hideView(this.admobView);
	}

	private void showMobclix() {
		AdLog.logInfo("show mobclix ad");

		showView(this.adWrapper);

		showView(this.mobclixAdView);
		if (this.mobclixAdView != null) {
			try {
				this.mobclixAdView.e();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		hideView(this.smartAdView);

		hideView(this.admobView);
	}

	private void showAdmob() {
		AdLog.logInfo("show admob ad");

		showView(this.adWrapper);

		if (this.admobView != null) {
			this.admobView.setVisibility(View.VISIBLE);
			// Requests an ad only on the first show after creation or after onPause, so repeated
			// showAds calls keep the loaded banner instead of asking again.
			if (!this.admobLoaded) {
				AdLog.logError("Load Admob Ad");
				this.admobView.a(new com.google.ads.c());
				this.admobLoaded = true;
			}
		}

		hideView(this.mobclixAdView);
		hideView(this.smartAdView);
	}

	/**
	 * Both helpers ignore null views, so networks that were never created are simply skipped.
	 */
	private static void hideView(View tarView) {
		if (tarView != null)
			tarView.setVisibility(View.GONE);
	}

	private static void showView(View tarView) {
		if (tarView != null)
			tarView.setVisibility(View.VISIBLE);
	}

	/**
	 * random comes from Math.random(), in [0,1); with admobRate 0.4, 0.25 shows Admob and 0.6
	 * shows Mobclix. Before any config admobRate is 0, so only exactly 0 picks Admob.
	 */
	private void showRandomAd(float random) {
		if ((random >= 0.0F) && (random <= AdConfig.admobRate)) {
			showAdmob();
		} else {
			showMobclix();
		}
	}

	private void showDefaultAds() {
		AdLog.logInfo("Show default ads");
		showAdmob();
	}

	/**
	 * Checks in order: ads disabled, adEnabled off (shows nothing), failed config (default Admob),
	 * then a random pick.
	 */
	public final void showAds() {
		try {
			if (AdConfig.adsDisabled) {
				return;
			}
			if (this.useDefault) {
				showDefaultAds();
			} else {
				if (!AdConfig.adEnabled)
					return;
				if (AdConfig.configFailed) {
					showDefaultAds();
				} else {
					float random = (float) Math.random();
					if (AdConfig.localeEnabled) {
						AdLog.logError("isEnableLocale");
						if (AdConfig.isChinaLocale()) {
							// With mobsageWeight 0.3, random 0.2 shows mobsage and 0.5 shows
							// smartmad; smartmadRate does not affect the choice.
							if ((random >= 0.0F)
									&& (random <= AdConfig.mobsageWeight)) {
								showMobsage();
							} else {
								if (random > AdConfig.mobsageWeight) {
									float mobsageWeight = AdConfig.mobsageWeight;
									float smartmadRate = AdConfig.smartmadRate;
								}
								showSmartmad();
							}
						} else
							showRandomAd(random);
					} else {
						showRandomAd(random);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also skipped when the config turned ads off; clearing admobLoaded makes the next showAdmob
	 * request a fresh ad.
	 */
	public final void onPause() {
		if ((AdConfig.adsDisabled) || (!AdConfig.adEnabled)) {
			return;
		}

		if (this.admobView != null) {
			this.admobView.a();
			this.admobLoaded = false;
		}
	}
}
