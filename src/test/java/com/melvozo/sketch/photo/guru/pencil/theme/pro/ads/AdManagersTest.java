/*
 * Drives AdmobAdManager and MoPubAdManager on a bare Activity, with the ad libraries' fill
 * switches deciding whether loads succeed. Each test runs the main looper by hand to observe
 * retries, visibility changes, the interstitial dialog and the banner animation.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.R;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {

	private Activity activity;
	private ShadowLooper main;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		main = shadowOf(Looper.getMainLooper());
	}

	/**
	 * The fill switches are static, so each test ends with both off and a filled state cannot
	 * carry into the next test.
	 */
	@After
	public void noFill() {
		AdRequest.setFillForTest(false);
		MoPubView.setFillForTest(false);
	}

	/**
	 * The banner starts GONE so a test can tell whether a filled load made it visible.
	 */
	private AdView hiddenBanner() {
		AdView banner = new AdView(activity);
		banner.setVisibility(View.GONE);
		return banner;
	}

	@Test
	public void admobFailingBannerIsRetriedSixTimesThenLeftAlone() {
		new AdmobAdManager(activity).showBanner(new AdView(activity));
		int failures = 0;
		while (!main.isIdle() && failures < 20) {
			main.runOneTask();
			failures++;
		}
		// The loop runs queued tasks one at a time and counts them; its cap of 20 keeps an endless
		// retry loop from hanging the test. Seven tasks fits the first failing load plus six
		// retries, after which nothing more is queued.
		assertEquals(7, failures);
	}

	@Test
	public void admobFilledAdsAreShownUnlessDestroyed() {
		AdRequest.setFillForTest(true);
		AdView destroyedBanner = hiddenBanner(), banner = hiddenBanner();
		AdmobAdManager destroyed = new AdmobAdManager(activity);
		destroyed.showBanner(destroyedBanner);
		destroyed.loadAndShowInterstitial();
		// Destroyed before the looper runs, so its filled loads arrive after onDestroy. This part
		// runs first so that getLatestDialog being null speaks only for this manager.
		destroyed.onDestroy();
		main.idle();
		assertEquals(View.GONE, destroyedBanner.getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
		AdmobAdManager ads = new AdmobAdManager(activity);
		ads.showBanner(banner);
		ads.loadAndShowInterstitial();
		main.idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void mopubCenterBannerAppearsSlidingInOnlyWhenFilled() {
		MoPubAdManager ads = new MoPubAdManager(activity);
		MoPubView failing = new MoPubView(activity), filled = new MoPubView(activity);
		ads.showBanner(failing, MoPubAdManager.POSITION_CENTER);
		assertEquals(activity.getString(R.string.mopub_custom_id), failing.getAdUnitId());
		main.idle();
		assertEquals(View.GONE, failing.getVisibility());
		MoPubView.setFillForTest(true);
		// Right after showBanner the filled banner is still hidden and has no animation; both
		// change only when the looper delivers the load.
		ads.showBanner(filled, MoPubAdManager.POSITION_CENTER);
		assertEquals(View.GONE, filled.getVisibility());
		assertNull(filled.getAnimation());
		main.idle();
		assertEquals(View.VISIBLE, filled.getVisibility());
		assertNotNull(filled.getAnimation());
	}
}
