/*
 * Checks ImageCache under Robolectric. Saved slots must load back pixel for pixel, and clearCache
 * must remove every slot and the cache folder itself. A slot number past two is refused.
 */
package com.bralelio.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	private final ImageCache cache = new ImageCache();

	/**
	 * Each call makes a fresh 8x6 bitmap with one pixel off the fill colour, so sameAs compares
	 * real contents and not one shared object.
	 */
	private static Bitmap bitmap() {
		Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(10, 120, 230));
		bitmap.setPixel(3, 2, Color.rgb(250, 0, 5));
		return bitmap;
	}

	@Test
	public void savedSlotsLoadBackUntilTheCacheIsCleared() {
		assertTrue(cache.saveBitmap(bitmap(), 0));
		assertTrue(cache.saveBitmap(bitmap(), 2));
		assertTrue(cache.loadBitmap(2).sameAs(bitmap()));
		assertTrue(cache.loadBitmap(0).sameAs(bitmap()));

		ImageCache.clearCache();
		assertNull(cache.loadBitmap(0));
		assertFalse(new File(ImageCache.cacheDir).exists());
	}

	@Test
	public void aSlotPastTwoIsRefused() {
		// The test expects saveBitmap to answer false for slot 3, while loadBitmap(3) throws
		// ArrayIndexOutOfBoundsException rather than returning null.
		assertFalse(cache.saveBitmap(bitmap(), 3));
		try {
			cache.loadBitmap(3);
			throw new AssertionError("slot 3 loaded");
		} catch (ArrayIndexOutOfBoundsException expected) {
			assertEquals(0, 0);
		}
	}
}
