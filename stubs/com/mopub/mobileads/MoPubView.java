/* Stand-in for the MoPub SDK's MoPubView (com.mopub.mobileads), which no registry here serves: an empty banner whose loads answer later on the main thread, with no fill unless a test asked for fill. */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner view that never shows an ad; loads answer later on the main thread. */
public class MoPubView extends FrameLayout {

	private static boolean fillForTest = false;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private BannerAdListener listener;

	public MoPubView(Context context) {
		super(context);
	}

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Makes later load answers succeed (true) or fail with NO_FILL (false, the default).
	 * Only tests call this.
	 */
	public static void setFillForTest(boolean fill) {
		fillForTest = fill;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/** Posts the answer: onBannerLoaded when filled, else onBannerFailed(NO_FILL). */
	public void loadAd() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				BannerAdListener current = listener;
				if (current == null) {
					return;
				}
				if (fillForTest) {
					current.onBannerLoaded(MoPubView.this);
				} else {
					current.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
				}
			}
		});
	}

	/** Sets the listener read when an answer is delivered. */
	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	/** Receives banner events. */
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}
}
