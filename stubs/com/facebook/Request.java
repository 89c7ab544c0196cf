/* Stand-in for the Facebook SDK's Request (com.facebook), which no registry here serves: a photo upload that reaches no server and always answers with an error on the main thread. */
package com.facebook;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/** A request to Facebook; always answers with a "no server" error. */
public class Request {

	private final Callback callback;

	private Request(Callback callback) {
		this.callback = callback;
	}

	/** The upload of image to the signed-in account; nothing is sent, since no server is here. */
	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		// Session and image are dropped here; the real SDK sends the image with the request.
		return new Request(callback);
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
