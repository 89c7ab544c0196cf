/*
 * Loads Google Mobile Ads and wires their listeners. showBanner loads a banner into an AdView
 * supplied by the caller and makes it visible once it loads. loadAndShowInterstitial builds a new
 * interstitial, loads it and shows it as soon as it arrives. Failed loads are retried from the
 * listener with the same request, and each path resets its own retry counter at the start of its
 * call. onDestroy destroys the banner and detaches the interstitial listeners so that later
 * callbacks no longer show ads.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.R;

public class AdmobAdManager {

	private final String tag = "AdmobAdManager";
	private Context context;
	private String interstitialAdUnitId;
	private InterstitialAd interstitialAd;
	private AdView bannerAdView;
	private InterstitialAd interstitialAdBasic;
	private int bannerRetryCount = 0;
	private int interstitialRetryCount = 0;
	private int loadCount = 0;
	
	public AdmobAdManager(Context context) {
		Log.i(tag, "Constructor called");
		this.context = context;
		// The interstitial unit id is read once from string resources here and reused for every
		// interstitial load.
		interstitialAdUnitId = context.getString(R.string.admob_interstitial);
	}

	public void showBanner(AdView banner) {
		Log.i(tag, "showBanner");
		bannerRetryCount = 0;
		bannerAdView = banner;
		final AdRequest adRequest = new AdRequest.Builder().build();
		final AdView myBannerAdView = bannerAdView;
		if (myBannerAdView != null) {
			myBannerAdView.loadAd(adRequest);
			myBannerAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.i(tag, "myBannerAdView ad loaded");
					if (myBannerAdView != null) {
						// Visibility is set only here, on success, so a banner that never loads
						// keeps whatever visibility its layout gave it.
						myBannerAdView.setVisibility(View.VISIBLE);
					}
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.i(tag, "myBannerAdView ad FAILED loaded");
					if (myBannerAdView != null) {
						// The check runs for counts 0 through 5 before incrementing. One
						// showBanner call therefore allows up to six reloads after the first
						// failure, for seven load attempts in all; later failures are only logged.
						if (bannerRetryCount <= 5) {
							myBannerAdView.loadAd(adRequest);
							bannerRetryCount++;
						}
					}
					Log.i(tag, errorCode + "");
					super.onAdFailedToLoad(errorCode);
				}
			});
		}
	}

	public void loadAndShowInterstitial() {
		Log.i(tag, "inside loadAndShowInterstitial");
		interstitialRetryCount = 0;
	    final AdRequest interstitialAdReq = new AdRequest.Builder().build();
	    if(context != null){
	    	// Each call replaces the previous interstitial with a new one, so onDestroy can only
	    	// reach the latest one.
	    	interstitialAdBasic = new InterstitialAd(context);
	    	interstitialAdBasic.setAdUnitId(interstitialAdUnitId);
	    	interstitialAdBasic.loadAd(interstitialAdReq);
	        interstitialAdBasic.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.i(tag, "myInterstitialAdBasic ad loaded");
					if (context != null && interstitialAdBasic != null) {
	    				// The ad is shown as soon as it loads, so it appears whenever the network
	    				// answers rather than at a point the caller chooses.
	    				interstitialAdBasic.show();
					}
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.i(tag, "myInterstitialAdBasic ad load FAILED, count :  " + interstitialRetryCount);
					if (interstitialAdBasic != null) {
						// Uses the same limit as the banner: up to six reloads per
						// loadAndShowInterstitial call, with interstitialRetryCount reset to 0 at
						// the start of each call.
						if(interstitialRetryCount <=5){
		                    interstitialAdBasic.loadAd(interstitialAdReq);
		                    interstitialRetryCount++;
							}
					  }
					Log.i(tag, errorCode + "");
					super.onAdFailedToLoad(errorCode);
				}
	        });
		}

	}

	public void onDestroy() {
		Log.i(tag, "inside onDestroy");
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
		if (interstitialAd != null) {
			interstitialAd.setAdListener(null);
		}
		if (interstitialAdBasic != null) {
			interstitialAdBasic.setAdListener(null);
		}
	}
}
