package com.melvozo.sketch.photo.guru.pencil.theme.pro.core;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

/**
 * Uploads a picture to the Facebook account that is signed in to this app.
 */
public class FacebookShare {

	private final Activity activity;
	private final String appId;

	public FacebookShare(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	/**
	 * Returns false, and uploads nothing, when nobody is signed in; otherwise starts the upload of
	 * the picture at imageUri, tells the listener whether it succeeded, and returns true.
	 */
	public boolean shareToFacebook(Uri imageUri, final StateListener listener) {
		Session session = Session.getActiveSession();
		// Without an active session one is built for appId and made the active one, so later calls
		// reuse it. It is open only after sign-in, so until then the next check returns false and
		// nothing is uploaded.
		if (session == null) {
			session = new Session.Builder(activity).setApplicationId(appId).build();
			Session.setActiveSession(session);
		}
		if (!session.isOpened()) {
			return false;
		}
		// The listener hears once, when the request completes; any error, a failed network
		// included, reports false.
		Request.newUploadPhotoRequest(session, BitmapFactory.decodeFile(imageUri.getPath()),
				new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						listener.onStateChanged(response.getError() == null);
					}
				}).executeAsync();
		return true;
	}
}
