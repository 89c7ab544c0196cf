package com.melvozo.sketch.photo.guru.pencil.theme.pro.core;

/**
 * Told whether a share has gone through.
 */
public interface StateListener {

	/**
	 * success is true only when the response carries no error.
	 */
	void onStateChanged(boolean success);
}
