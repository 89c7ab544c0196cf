/* Stand-in for the AdMob SDK's InterstitialAd (com.google.android.gms.ads), which no registry here serves: loads answer later on the main thread (no fill unless a test asked for fill); show() opens a plain full-screen dialog reading "Ad". */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** A full-screen ad; loads answer later on the main thread. */
public class InterstitialAd {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded;

	/** The context must be an Activity, since show() opens a dialog on it. */
	public InterstitialAd(Context context) {
		this.context = context;
	}

	/** There is no ad server here, so the unit id is not used. */
	public void setAdUnitId(String adUnitId) {
	}

	/** Posts the answer; a fill marks the ad loaded, then onAdLoaded, else onAdFailedToLoad(NO_FILL). */
	public void loadAd(AdRequest request) {
		// No ad unit id is checked here; the real SDK throws IllegalStateException when none was
		// set.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean fill = AdRequest.isFillForTest();
				if (fill) {
					loaded = true;
				}
				AdListener current = listener;
				if (current == null) {
					return;
				}
				if (fill) {
					current.onAdLoaded();
				} else {
					current.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/** Sets the listener read when an answer is delivered; null drops answers. */
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** When loaded, shows a full-screen dialog reading "Ad" and marks the ad used; otherwise does nothing. */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView text = new TextView(context);
		text.setText("Ad");
		dialog.setContentView(text);
		dialog.show();
	}
}
