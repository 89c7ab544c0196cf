/*
 * Applies a colour picked in an AmbilWarnaDialog to a TextView. On OK, the chosen colour becomes
 * the view's text colour and the view is redrawn. Cancelling leaves the text colour unchanged.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.helpers;

import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener
{

	/** The text view. */
	TextView textView;
	public TextColorListener(TextView tv) {
		textView = tv;
	}

	/* (non-Javadoc)
	 * @see yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener#onCancel(yuku.ambilwarna.AmbilWarnaDialog)
	 */
	@Override
	public void onCancel(AmbilWarnaDialog dialog) {
		
	}

	/* (non-Javadoc)
	 * @see yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener#onOk(yuku.ambilwarna.AmbilWarnaDialog, int)
	 */
	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		// color is the picked colour as an ARGB int, applied directly.
		textView.setTextColor(color);
		textView.invalidate();
	}

	
}
