/* Stand-in for Google Play services' PlusShare (com.google.android.gms.plus), which no registry here serves: its Builder makes a plain ACTION_SEND intent aimed at the Google+ app. */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Sharing to Google+. */
public class PlusShare {

	private PlusShare() {
	}

	/** Builds an ACTION_SEND intent for the Google+ app. */
	public static class Builder {

		private final Activity activity;
		private CharSequence text;
		private Uri stream;
		private String type;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setText(CharSequence text) {
			this.text = text;
			return this;
		}

		/** Sets the stream; the last one added wins. */
		public Builder addStream(Uri stream) {
			// The real builder keeps every stream and sends several with ACTION_SEND_MULTIPLE.
			this.stream = stream;
			return this;
		}

		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		/** Returns the intent, with type, text and stream only when given. */
		public Intent getIntent() {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage("com.google.android.apps.plus");
			if (type != null) {
				intent.setType(type);
			}
			if (text != null) {
				intent.putExtra(Intent.EXTRA_TEXT, text);
			}
			if (stream != null) {
				intent.putExtra(Intent.EXTRA_STREAM, stream);
			}
			return intent;
		}
	}
}
