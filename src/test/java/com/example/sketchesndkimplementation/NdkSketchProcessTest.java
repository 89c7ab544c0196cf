/*
 * Runs NdkSketchProcess on a light 60x60 picture with a dark 20x20 square and checks the grey
 * levels that come out. Flat areas go white and the square's border goes dark. A texture scales
 * the result, and the gauss variant takes its blur from the caller.
 */
package com.example.sketchesndkimplementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NdkSketchProcessTest {

	private final NdkSketchProcess process = new NdkSketchProcess();

	/** A light 60x60 picture with a dark square from 20 to 40, decoded as a phone decodes it. */
	private static Bitmap picture() {
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(220, 200, 180));
		Paint dark = new Paint();
		dark.setColor(Color.rgb(30, 30, 50));
		new Canvas(bitmap).drawRect(20, 20, 40, 40, dark);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Going through PNG bytes gives a decoded, immutable bitmap, as a phone's decoder does,
		// and the first test checks that the effect still changes it in place.
		return BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
	}

	private static Bitmap plain(int grey) {
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(grey, grey, grey));
		return bitmap;
	}

	/**
	 * Fails the test unless the pixel's red equals its blue, then returns green as the grey level.
	 */
	private static int grey(Bitmap bitmap, int x, int y) {
		int pixel = bitmap.getPixel(x, y);
		assertEquals(Color.red(pixel), Color.blue(pixel));
		return Color.green(pixel);
	}

	@Test
	public void flatAreasComeOutLightAndEdgesDarkInTheDecodedBitmap() {
		Bitmap image = picture();
		assertFalse(image.isMutable());
		process.applySketchEffect(image, null, 3, 0);
		// The square's centre is as flat as the background, so it comes out white too; only the
		// column at x 20, on the square's border, is dark.
		assertTrue(grey(image, 5, 5) > 250);
		assertTrue(grey(image, 30, 30) > 250);
		assertTrue(grey(image, 20, 30) < 100);

		Bitmap other = picture();
		// Changing the third argument from 3 to 4 must give a different picture.
		process.applySketchEffect(other, null, 4, 0);
		assertFalse(other.sameAs(image));
	}

	@Test
	public void aTextureIsMultipliedOverTheSketch() {
		Bitmap image = picture();
		process.applySketchEffect(image, plain(128), 3, 1);
		// Worked: white paper near 255 under a 128 grey texture gives about 255 × 128 / 255 = 128,
		// and an edge below 100 falls below 50.
		assertEquals(128, grey(image, 5, 5), 1);
		assertTrue(grey(image, 20, 30) < 50);
	}

	@Test
	public void theGaussVariantDodgesWithTheGivenBlur() {
		// With the picture itself as its "blur" every pixel is flat, edges included.
		Bitmap image = picture();
		process.applySketchEffectWithGauss(image, picture(), null, 3, 0);
		assertTrue(grey(image, 21, 30) > 250);
		// With a mid grey blur, the dark square comes out dark and the light area white.
		image = picture();
		process.applySketchEffectWithGauss(image, plain(128), plain(200), 3, 1);
		assertTrue(grey(image, 30, 30) < 60);
		assertEquals(200, grey(image, 5, 5), 1);
	}
}
