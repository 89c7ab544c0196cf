/*
 * Declares a Service that does nothing. Its onBind returns null, so no client can bind to it.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FakeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
