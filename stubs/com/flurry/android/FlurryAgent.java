/* Stand-in for the Flurry analytics SDK's FlurryAgent (com.flurry.android), which no registry here serves: sends nothing, only logs. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/** Analytics sessions that only write a log line. */
public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context) {
		Log.i(TAG, "onStartSession (stand-in, nothing sent)");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession (stand-in, nothing sent)");
	}
}
