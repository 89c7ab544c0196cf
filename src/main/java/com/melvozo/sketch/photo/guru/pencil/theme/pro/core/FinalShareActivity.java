package com.melvozo.sketch.photo.guru.pencil.theme.pro.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.mopub.mobileads.MoPubView;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.R;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.ads.AdmobAdManager;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.ads.MoPubAdManager;
import com.bralelio.cache.ImageCache;

public class FinalShareActivity extends Activity {

	/** Code required to invoke Google share dialog **/
	private int shareRequestCode = 2;
	/**
	 * Package names passed to isPackageInstalled before sharing. The Instagram one is also set as
	 * the target package of its share intent.
	 */
	private final String googlePlusPackage = "com.google.android.apps.plus";
	private final String instagramPackage = "com.instagram.android";
	private final String instagramActivity = "com.instagram.android.activity.MainTabActivity";

	private ImageView finalImage;

	private AdmobAdManager adMobHelper;
	private MoPubAdManager moPubHelper;
	/**
	 * Decoded once in onCreate and shown by both the inline and the zoomed image view.
	 */
	Bitmap photoBitmap;

	/**
	 * Private "SocialNetwork" preferences. They hold the "facebookOrGmail" alternation flag and
	 * the "rate_app" flag.
	 */
	SharedPreferences socialPrefs;

	private SharedPreferences defaultPrefs;

	private PlusOneButton plusOneButton;
	private ImageView expandedImage;
	/**
	 * True while the zoomed image and its black backdrop are visible. toggleExpandedImage flips it
	 * and onBackPressed reads it.
	 */
	private boolean expanded = false;
	private RelativeLayout blackView;
	private ImageView moreAppsButton;

	Uri shareUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageCache.clearCache();
		setContentView(R.layout.share);

		Log.d("check", "oncreate");
		finalImage = (ImageView) findViewById(R.id.final_img);

		// decodeFile returns null when the path cannot be decoded. Both image views then show
		// nothing.
		photoBitmap = BitmapFactory.decodeFile(getIntent()
				.getStringExtra("file_path"));
		shareUri = Uri.parse("file://"
				+ getIntent().getStringExtra("file_path"));
		finalImage.setImageBitmap(photoBitmap);

		expandedImage = (ImageView) findViewById(R.id.expanded_image);
		expandedImage.setImageBitmap(photoBitmap);

		this.socialPrefs = getSharedPreferences("SocialNetwork", 0);

		Toast.makeText(this, "Please click on the image to Zoom-in",
				Toast.LENGTH_LONG).show();

		// The automatic share, and the flip of its preference flag, happen only when a network is
		// connected. An offline visit leaves the alternation where it was.
		if (isNetworkConnected()) {
			shareAlternately();
		}

		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		initMoPubAd();
		initAdMob();
		setupClickListeners();
		// The +1 button is only looked up here. It is initialised in onResume, which runs after
		// onCreate.
		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_small_button);

	}

	private void setupClickListeners() {
		finalImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleExpandedImage();
			}
		});
		expandedImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleExpandedImage();
			}
		});
		// blackView is looked up here rather than in onCreate, so toggleExpandedImage needs
		// setupClickListeners to have run first.
		blackView = (RelativeLayout) findViewById(R.id.blackview);

		moreAppsButton = (ImageView) findViewById(R.id.moreapps);
		moreAppsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the moreAppsLink string resource with ACTION_VIEW and lets the system pick
				// the app that handles it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(getString(R.string.moreAppsLink)));
				startActivity(intent);
			}
		});
	}

	/**
	 * Swaps between the inline image and the zoomed image over a black backdrop. Hidden zoom views
	 * are set to GONE, so they take no layout space. The inline image is only made INVISIBLE, so
	 * it keeps its place in the layout.
	 */
	protected void toggleExpandedImage() {
		if (!expanded) {
			expanded = true;
			finalImage.setVisibility(View.INVISIBLE);
			expandedImage.setVisibility(View.VISIBLE);
			blackView.setVisibility(View.VISIBLE);
		} else {
			expanded = false;
			finalImage.setVisibility(View.VISIBLE);
			expandedImage.setVisibility(View.GONE);
			blackView.setVisibility(View.GONE);
		}

	}

	private void initMoPubAd() {
		moPubHelper = new MoPubAdManager(this);

		moPubHelper.showBanner((MoPubView) findViewById(R.id.moCustomeAdview),
				MoPubAdManager.POSITION_CENTER);
	}

	/**
	 * Requests an interstitial and a banner each time this screen is created. onDestroy releases
	 * this helper.
	 */
	private void initAdMob() {
		adMobHelper = new AdmobAdManager(this);
		adMobHelper.loadAndShowInterstitial();
		adMobHelper.showBanner((AdView) findViewById(R.id.adView));
	}

	/**
	 * The flag defaults to true. So the first visit shows the Facebook prompt and stores false,
	 * and the next visit calls shareVia("gmail") and stores true again. commit writes
	 * synchronously, so the new value is saved before the share starts.
	 */
	private void shareAlternately() {
		if (socialPrefs.getBoolean("facebookOrGmail", true)) {
			socialPrefs.edit().putBoolean("facebookOrGmail", false).commit();
			shareVia("facebook");
		} else {
			socialPrefs.edit().putBoolean("facebookOrGmail", true).commit();
			shareVia("gmail");
		}
	}

	/**
	 * Asks before sharing to Facebook. On Yes it checks the network again and tries FacebookShare.
	 * If shareToFacebook returns false, it falls back to a chooser for an ACTION_SEND aimed at the
	 * com.facebook.katana package. The dialog cannot be cancelled, so only Yes or No closes it.
	 */
	public void showFacebookDialog() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		alertbox.setTitle("Share on Facebook");
		alertbox.setMessage("Do you want to share this picture on facebook")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						if (isNetworkConnected()) {
							// The listener ignores the outcome, so nothing follows when the share
							// finishes.
							StateListener stateListener = new StateListener() {
								@Override
								public void onStateChanged(boolean success) {
								}
							};

							FacebookShare facebookShare = new FacebookShare(
									FinalShareActivity.this,
									getString(R.string.app_id));

							if (!facebookShare.shareToFacebook(shareUri,
									stateListener)) {
								Intent sharingIntent = new Intent(
										Intent.ACTION_SEND);
								sharingIntent.setType("image/jpeg");
								sharingIntent.setPackage("com.facebook.katana");
								sharingIntent.putExtra(
										Intent.EXTRA_STREAM,
										shareUri);
								startActivity(Intent.createChooser(
										sharingIntent, "Share Image"));
							}
						} else {
							Toast.makeText(FinalShareActivity.this,
									"Please connect to internet first",
									Toast.LENGTH_SHORT).show();
						}

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = alertbox.create();
		alert.show();
	}

	/**
	 * Any value other than "facebook" is treated as a Google+ share, and only when that app is
	 * installed; otherwise nothing happens. So shareVia("gmail") never opens a mail app.
	 */
	public void shareVia(String network) {
		if (network.equals("facebook")) {
			showFacebookDialog();
			Log.i("TAG", "indside dialog facebook");
		} else if (isPackageInstalled(googlePlusPackage)) {

			PlusShare.Builder builder = new PlusShare.Builder(this);
			builder.setText("hello everyone!"
					+ " \n https://play.google.com/store/apps/details?id="
					+ getApplicationContext().getPackageName());
			builder.addStream(shareUri);
			builder.setType("image/*");
			Intent shareIntent = builder.getIntent();
			startActivityForResult(shareIntent, shareRequestCode);
		}

	}

	/**
	 * Of the two ad helpers, only the AdMob one gets a destroy call here.
	 */
	@Override
	protected void onDestroy() {
		adMobHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, before super.onResume. It points the +1 button at this package's
		// Market URL with request code 0.
		plusOneButton.initialize("https://market.android.com/details?id="
				+ getPackageName(), 0);
		super.onResume();
	}

	/**
	 * Asks PackageManager for the package's info. A NameNotFoundException means the package is not
	 * installed.
	 */
	public boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Returns true only when there is an active network and it reports being connected. With no
	 * active network the result is false.
	 */
	boolean isNetworkConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			if (info.isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles clicks on the share buttons. The startover id shares to WhatsApp. Every branch
	 * except facebook checks isInternetAvailable first; facebook checks the network later, in its
	 * dialog. When offline, Instagram does nothing, while startover and other show a toast.
	 */
	public void finalClick(View v) {
		int id = v.getId();
		if (id == R.id.facebook) {
			showFacebookDialog();
		} else if (id == R.id.startover) {
			if (isInternetAvailable(this)) {
				shareToWhatsApp();
			} else {
				Toast.makeText(this,
						"Please connect to Internet for further Action....",
						Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.instagram) {
			if (isInternetAvailable(this)) {
				if (isPackageInstalled(instagramPackage)) {
					// The package is set directly, so the image goes to Instagram without a
					// chooser.
					Intent shareIntent = new Intent(
							Intent.ACTION_SEND);

					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
					shareIntent.setPackage(instagramPackage);
					startActivity(shareIntent);
				} else {
					Toast.makeText(this, "Instagram is not installed",
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (id == R.id.other) {
			if (isInternetAvailable(this)) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, shareUri);

				startActivity(Intent.createChooser(share, "Choose"));
			} else {
				Toast.makeText(this,
						"Please connect to Internet for further Action....",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Works like isNetworkConnected but also requires isAvailable. Any exception while querying is
	 * swallowed and reported as false.
	 */
	private boolean isInternetAvailable(Context ctx) {
		boolean isInternetAvailable = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager.getActiveNetworkInfo() != null
					&& connectivityManager.getActiveNetworkInfo()
							.isAvailable()
					&& connectivityManager.getActiveNetworkInfo()
							.isConnected()) {
				isInternetAvailable = true;
			}
		} catch (Exception e) {
		}
		return isInternetAvailable;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts a Flurry session when the activity becomes visible. onStop ends it, so the two
		// calls stay paired.
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onBackPressed() {
		// Back first collapses the zoomed image, then asks for a rating until a rating button has
		// written "rate_app", and only then finishes.
		if (expanded) {
			toggleExpandedImage();
		} else if (!socialPrefs.getBoolean("rate_app", false)) {
			showRatingDialog(this);
		} else {
			finish();
		}
	}

	/**
	 * Static, so the activity is passed in explicitly. "Later" finishes without saving the flag,
	 * so the dialog appears again on a later visit. "Needs Work" and "Love it!" store rate_app
	 * true before opening mail or the Play Store. If either one throws, it still stores the flag
	 * and finishes. "Love it!" does not finish the activity when it succeeds, so the screen stays
	 * behind the Store.
	 */
	@SuppressLint("NewApi")
	public static void showRatingDialog(final FinalShareActivity activity) {
		try {
			AlertDialog.Builder builder;
			// API 11 and later pass the Holo panel theme. Older versions use the builder's default
			// theme.
			if (Build.VERSION.SDK_INT >= 11) {
				builder = new AlertDialog.Builder(activity,
						android.R.style.Theme_Holo_Panel);
			} else {
				builder = new AlertDialog.Builder(activity);
			}
			builder.setIcon(R.drawable.icon);

			builder.setTitle(R.string.app_name);
			builder.setMessage(activity.getString(R.string.feedbackmsg))
					.setCancelable(false)
					.setNegativeButton("Later",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									activity.finish();
								}
							}).setNeutralButton("Needs Work", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										SharedPreferences.Editor edit = activity.socialPrefs
												.edit();
										edit.putBoolean("rate_app", true);
										edit.commit();

										Intent i = new Intent(
												Intent.ACTION_SEND);
										// The message/rfc822 type limits the chooser to email
										// apps. The recipient comes from the feedbackemail string
										// resource.
										i.setType("message/rfc822");
										i.putExtra(
												Intent.EXTRA_EMAIL,
												new String[] { activity
														.getString(R.string.feedbackemail) });
										i.putExtra(
												Intent.EXTRA_SUBJECT,
												"Feedback for "
														+ activity
																.getString(R.string.app_name));
										i.putExtra(
												Intent.EXTRA_TEXT,
												"");
										activity.startActivity(Intent
												.createChooser(i, "Choose"));

										dialog.cancel();
										activity.finish();
									} catch (Exception e) {
										SharedPreferences.Editor edit = activity.socialPrefs
												.edit();
										edit.putBoolean("rate_app", true);
										edit.commit();
										activity.finish();
									}
								}
							}).setPositiveButton("Love it!",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									try {
										SharedPreferences.Editor edit = activity.socialPrefs
												.edit();
										edit.putBoolean("rate_app", true);
										edit.commit();

										Intent rateIntent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id="
														+ activity
																.getPackageName()));
										activity.startActivity(rateIntent);
										dialog.cancel();
									} catch (Exception e) {
										SharedPreferences.Editor edit = activity.socialPrefs
												.edit();
										edit.putBoolean("rate_app", true);
										edit.commit();
										activity.finish();
									}
								}
							});

			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	private void shareToWhatsApp() {
		// Puts a promotional text with the Play Store link on the clipboard so the user can paste
		// it. It uses the old text ClipboardManager below API 11 and ClipData from 11 on. The
		// image then goes to the com.whatsapp package through a chooser. EXTRA_TEXT is set to an
		// empty string, so the text reaches WhatsApp only through the clipboard.
		String sharingText = "I created this awesome image using "
				+ getString(R.string.app_name) + "."
				+ "\nYou can download this app from Google Play: "
				+ "https://play.google.com/store/apps/details?id="
				+ getPackageName();

		if (Build.VERSION.SDK_INT < 11) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(sharingText);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText("Filter Mania", sharingText);
			clipboard.setPrimaryClip(clip);
		}

		Toast.makeText(getBaseContext(), " Select contact to send",
				Toast.LENGTH_SHORT).show();

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");

		// Add data to the intent, the receiving app will decide what to do
		// with it.

		share.putExtra(Intent.EXTRA_STREAM, shareUri);
		share.setPackage("com.whatsapp");
		if (share != null) {
			share.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(share, "Share with"));
		}
	}
}
