/* Stand-in for the Facebook SDK's Request (com.facebook), which no registry here serves: a photo upload that reaches no server and always answers with an error on the main thread. */
package com.facebook;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/** A request to Facebook; always answers with a "no server" error. */
public class Request {

	private final Session session;
	private final Bitmap image;
	private final Callback callback;

	private Request(Session session, Bitmap image, Callback callback) {
		this.session = session;
		this.image = image;
		this.callback = callback;
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		return new Request(session, image, callback);
	}

	/** Posts the error answer to the callback on the main thread. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(new Response(new FacebookRequestError(
							"Upload failed: no Facebook server can be reached (stand-in SDK)")));
				}
			}
		});
	}

	/** Receives the answer to a request. */
	public interface Callback {
		void onCompleted(Response response);
	}
}
