/* Stand-in for the AdMob SDK's AdRequest (com.google.android.gms.ads), which no registry here serves: an empty request plus a test hook that decides whether loads fill. */
package com.google.android.gms.ads;

/** An ad request; carries nothing, since there is no ad server here. */
public final class AdRequest {

	/** Error code passed to onAdFailedToLoad when no ad is available. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private static boolean fillForTest = false;

	private AdRequest() {
	}

	/**
	 * Makes later load answers succeed (true) or fail with no fill (false, the default).
	 * Only tests call this.
	 */
	public static void setFillForTest(boolean fill) {
		fillForTest = fill;
	}

	static boolean isFillForTest() {
		return fillForTest;
	}

	/** Builds an {@link AdRequest}. */
	public static final class Builder {

		/** Returns a new request. */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
