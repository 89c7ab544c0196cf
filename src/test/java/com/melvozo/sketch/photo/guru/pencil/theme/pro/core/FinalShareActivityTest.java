/*
 * Exercises FinalShareActivity on a 48x32 JPEG written to a temporary folder. Network state is set
 * through the ConnectivityManager shadow, and apps count as installed once registered with the
 * PackageManager shadow. Tests click buttons and dialog choices, idle the main looper, then check
 * the started intents, toasts, dialogs, clipboard and saved preferences.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.facebook.Session;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinalShareActivityTest {

	/**
	 * Toast text the test expects when a share button that needs the network is clicked while
	 * offline.
	 */
	private static final String OFFLINE = "Please connect to Internet for further Action....";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private String path;

	@Before
	public void writePicture() throws Exception {
		File file = tmp.newFile("sketch.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		path = file.getPath();
		// Each test starts offline, because an online opening already shows the Facebook prompt or
		// starts Google+, which would mix into the dialogs and intents other tests check.
		online(false);
	}

	@After
	public void signOut() {
		// The active session is static, so one opened by a test would leave later tests signed in.
		Session.setActiveSession(null);
	}

	private FinalShareActivity open() {
		return Robolectric.buildActivity(FinalShareActivity.class,
				new Intent().putExtra("file_path", path)).setup().get();
	}

	private void online(boolean on) {
		// Online means a connected Wi-Fi network; offline means no active network at all.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private void click(FinalShareActivity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs work the click posted, such as showing a dialog or a toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return d;
	}

	private void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent started(FinalShareActivity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private Intent chosen(FinalShareActivity a) {
		Intent chooser = started(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share buttons wrap their send intent in a chooser; this returns the wrapped intent the
		// chooser offers.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private void assertPicture(Intent i) {
		// As path starts with a slash, the expected string has three slashes after file:.
		assertEquals("file://" + path, String.valueOf(i.getParcelableExtra(Intent.EXTRA_STREAM)));
	}

	private void assertZoomed(FinalShareActivity a, boolean zoomed) {
		// Zoomed, the small picture is INVISIBLE rather than GONE, while the expanded picture and
		// the black backdrop show.
		assertEquals(zoomed ? View.INVISIBLE : View.VISIBLE, a.findViewById(R.id.final_img).getVisibility());
		assertEquals(zoomed, a.findViewById(R.id.expanded_image).getVisibility() == View.VISIBLE);
		assertEquals(zoomed, a.findViewById(R.id.blackview).getVisibility() == View.VISIBLE);
	}

	@Test
	public void showsThePictureAndZoomsItOnTap() {
		FinalShareActivity a = open();
		Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.final_img)).getDrawable()).getBitmap();
		assertEquals(48, shown.getWidth());
		assertEquals(32, shown.getHeight());
		click(a, R.id.final_img);
		assertZoomed(a, true);
		click(a, R.id.expanded_image);
		assertZoomed(a, false);
		click(a, R.id.final_img);
		// Back while zoomed only closes the zoom: no rating dialog appears and the screen does not
		// finish.
		a.onBackPressed();
		assertZoomed(a, false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(a.isFinishing());
	}

	@Test
	public void onlineOpeningsAlternateFacebookPromptAndGooglePlus() {
		online(true);
		open();
		assertEquals("Share on Facebook", shadowOf(dialog()).getTitle());
		// The alternation carries across separate activity instances: after the first opening's
		// prompt, the second starts nothing while Google+ is not installed.
		assertNull(shadowOf(open()).getNextStartedActivityForResult());
		open();
		install("com.google.android.apps.plus");
		IntentForResult plus = shadowOf(open()).getNextStartedActivityForResult();
		// A negative request code would mean no result is wanted, so this checks a real for-result
		// start.
		assertTrue(plus.requestCode >= 0);
		assertEquals(Intent.ACTION_SEND, plus.intent.getAction());
		assertEquals("com.google.android.apps.plus", plus.intent.getPackage());
		assertPicture(plus.intent);
		online(false);
		assertNull(shadowOf(open()).getNextStartedActivityForResult());
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void facebookYesUsesTheFacebookAppUnlessSignedIn() {
		online(true);
		FinalShareActivity a = open();
		// With nobody signed in, yes on the prompt hands the picture to the Facebook app through a
		// chooser.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		Intent fb = chosen(a);
		assertEquals("com.facebook.katana", fb.getPackage());
		assertPicture(fb);
		// An active session exists after the first yes; FacebookShare makes and sets one when none
		// is active. Opening it signs the app in, and the next yes starts no other app.
		Session.getActiveSession().openForTest();
		click(a, R.id.facebook);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertNull(started(a));
		// Signed in, the upload starts and its failure (no server here) reaches the listener.
		final boolean[] told = new boolean[2];
		// With the session open, shareToFacebook returns true at once and the upload runs
		// asynchronously, so its outcome is only seen after idling.
		assertTrue(new FacebookShare(a, "id").shareToFacebook(a.shareUri, new StateListener() {
			@Override
			public void onStateChanged(boolean success) {
				told[0] = true;
				told[1] = success;
			}
		}));
		shadowOf(Looper.getMainLooper()).idle();
		// told[0] shows the listener ran; told[1] being false is the failed upload.
		assertTrue(told[0] && !told[1]);
		online(false);
		click(a, R.id.facebook);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Offline, yes shows this toast instead of uploading or starting an app.
		assertEquals("Please connect to internet first", ShadowToast.getTextOfLatestToast());
		assertNull(started(a));
	}

	@Test
	public void whatsAppGetsThePictureAndThePromoOnTheClipboard() {
		FinalShareActivity a = open();
		// The startover button shares to WhatsApp; offline it only shows the toast.
		click(a, R.id.startover);
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		assertNull(started(a));
		online(true);
		click(a, R.id.startover);
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// Online, a Play Store link to this package is put on the clipboard before the WhatsApp
		// chooser is checked.
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
				.contains("https://play.google.com/store/apps/details?id=" + a.getPackageName()));
		Intent share = chosen(a);
		assertEquals("com.whatsapp", share.getPackage());
		assertPicture(share);
	}

	@Test
	public void instagramGetsThePictureOnlyWhenInstalled() {
		FinalShareActivity a = open();
		online(true);
		click(a, R.id.instagram);
		assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
		assertNull(started(a));
		install("com.instagram.android");
		click(a, R.id.instagram);
		// Once Instagram is installed, the send intent is started directly, without a chooser.
		Intent share = started(a);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.instagram.android", share.getPackage());
		assertPicture(share);
	}

	@Test
	public void otherOffersEveryAppThePicture() {
		FinalShareActivity a = open();
		click(a, R.id.other);
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		assertNull(started(a));
		online(true);
		click(a, R.id.other);
		Intent share = chosen(a);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The send intent names no package, so the chooser lists every app that accepts it.
		assertNull(share.getPackage());
		assertPicture(share);
	}

	@Test
	public void moreAppsOpensTheStoreLink() {
		FinalShareActivity a = open();
		// The network is still off from the setup, so the store link opens even while offline.
		click(a, R.id.moreapps);
		Intent view = started(a);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(a.getString(R.string.moreAppsLink), view.getDataString());
	}

	@Test
	public void backAsksForARatingUntilOneIsGiven() {
		FinalShareActivity a = open();
		a.onBackPressed();
		// No on the rating dialog closes the screen.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
		a = open();
		a.onBackPressed();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + a.getPackageName(), started(a).getDataString());
		SharedPreferences prefs = a.getSharedPreferences("SocialNetwork", 0);
		// Yes opens the store page and records rate_app in the SocialNetwork preferences. The
		// screen stays open, and the next back finishes without asking.
		assertTrue(prefs.getBoolean("rate_app", false));
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// Clearing the preferences brings the rating prompt back for the next opening.
		prefs.edit().clear().commit();
		a = open();
		a.onBackPressed();
		// The neutral button offers a mail chooser addressed to R.string.feedbackemail and closes
		// the screen.
		press(dialog(), AlertDialog.BUTTON_NEUTRAL);
		Intent mail = chosen(a);
		assertArrayEquals(new String[] { a.getString(R.string.feedbackemail) },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(a.isFinishing());
		a = open();
		a.onBackPressed();
		// After feedback, a fresh opening finishes on back with no dialog, so feedback also stops
		// the asking. Three dialogs in all were shown.
		assertTrue(a.isFinishing());
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void fakeServiceIsRegisteredButCannotBeBound() throws Exception {
		assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, FakeService.class), 0));
		// The service is declared in the manifest, yet onBind returns null.
		assertNull(Robolectric.buildService(FakeService.class).create().get().onBind(new Intent()));
	}
}
