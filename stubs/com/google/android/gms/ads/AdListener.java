/* Stand-in for the AdMob SDK's AdListener (com.google.android.gms.ads), which no registry here serves: callbacks for load answers, no-ops by default. */
package com.google.android.gms.ads;

/** Receives the answer to an ad load; both callbacks do nothing unless overridden. */
public abstract class AdListener {

	/** Called when an ad has loaded. */
	public void onAdLoaded() {
	}

	/** Called when an ad failed to load, e.g. with {@link AdRequest#ERROR_CODE_NO_FILL}. */
	public void onAdFailedToLoad(int errorCode) {
	}
}
