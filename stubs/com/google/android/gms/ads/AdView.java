/* Stand-in for the AdMob SDK's AdView (com.google.android.gms.ads), which no registry here serves: an empty banner view whose loads answer later on the main thread, with no fill unless a test asked for fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** A banner ad view that never shows an ad; loads answer later on the main thread. */
public class AdView extends View {

	/**
	 * This extends View here; the real AdView is a ViewGroup that holds the ad.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Posts the answer: onAdLoaded when filled, else onAdFailedToLoad(NO_FILL). */
	public void loadAd(AdRequest request) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AdListener current = listener;
				if (destroyed || current == null) {
					return;
				}
				if (AdRequest.isFillForTest()) {
					current.onAdLoaded();
				} else {
					current.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/** Sets the listener read when an answer is delivered. */
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Stops all answers, including ones already posted. */
	public void destroy() {
		destroyed = true;
	}
}
