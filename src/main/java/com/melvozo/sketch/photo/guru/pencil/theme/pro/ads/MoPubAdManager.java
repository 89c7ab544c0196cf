/*
 * Loads a MoPub banner into a view supplied by the caller, keeps the view hidden until an ad
 * arrives, then slides it in from the left with a bounce. The constructor reads the custom unit id
 * and builds the slide animation once. showBanner stores the view, sets the unit id only for the
 * center position, starts the load and attaches a listener that runs the animation when the load
 * succeeds. Failures and the other banner events do nothing.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.R;

public class MoPubAdManager {
	
	public static final int POSITION_TOP = 0;
	public static final int POSITION_CENTER = 1;
	public static final int POSITION_BOTTOM = 2;

	private final String tag = "MoPubAdManager.java";
	private Context context;
	private MoPubView bannerView;
	private String customId;
	private TranslateAnimation slideInAnimation;

	public MoPubAdManager(Context context) {
		Log.i(tag, "Constructor called");
		this.context = context;
		customId = context.getString(R.string.mopub_custom_id);
		// A from-X of -1.0 relative to the view itself starts the banner one full width to the
		// left of its place and ends it at 0, with no vertical movement. setFillAfter keeps the
		// view at the end position after the 1000 ms run.
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideInAnimation.setDuration(1000);
		slideInAnimation.setInterpolator(new BounceInterpolator());
		slideInAnimation.setFillAfter(true);
		slideInAnimation.setRepeatCount(0);

	}

	public void showBanner(MoPubView banner, int position) {

		Log.i(tag, "Mopub show banner.....");
		
		// Returns before any state is touched, so after a null banner, bannerView still points at
		// any view from an earlier call.
		if (context == null || banner == null) {
			Log.e(tag,
					"context is null or adview is null, call MoPubAdManager.init(context) or check adview in xml");
			return;
		}

		bannerView = banner;

		switch (position) {
		// The unit id is set only for the center position; any other position loads with whatever
		// id the view already has.
		case POSITION_CENTER:
			bannerView.setAdUnitId(customId);
			break;
		}

		bannerView.loadAd();
		// The view is hidden right after the load starts so no empty banner is shown; the listener
		// makes it visible again once an ad loads.
		bannerView.setVisibility(View.GONE);
		bannerView.setBannerAdListener(new BannerAdListener() {
			@Override
			public void onBannerLoaded(MoPubView banner) {
				Log.e(tag, "banner mopub ad loaded");

				// This uses the field rather than the callback argument. If showBanner is called
				// again with another view before this load finishes, the animation and visibility
				// change go to the newer view.
				bannerView.startAnimation(slideInAnimation);

				bannerView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
			}

			@Override
			public void onBannerClicked(MoPubView banner) {

			}

			@Override
			public void onBannerExpanded(MoPubView banner) {

			}

			@Override
			public void onBannerCollapsed(MoPubView banner) {

			}
		});
	}

	/**
	 * Defers to Object.clone, which throws CloneNotSupportedException because this class does not
	 * implement Cloneable.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Keeps the identity equality inherited from Object.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

}
