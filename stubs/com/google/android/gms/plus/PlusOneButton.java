/* Stand-in for the Google Play services +1 button (com.google.android.gms.plus), which no registry here serves: an empty view that only keeps what initialize() was given. */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A +1 button that draws nothing and does nothing when tapped. */
public class PlusOneButton extends View {

	private String url;
	private int activityRequestCode;

	public PlusOneButton(Context context) {
		super(context);
	}

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the URL and request code; nothing else happens. */
	public void initialize(String url, int activityRequestCode) {
		this.url = url;
		this.activityRequestCode = activityRequestCode;
	}
}
