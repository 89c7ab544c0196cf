/*
 * Runs MainFilterActivity end to end under Robolectric. Each test starts it and answers its photo
 * request with a 200x150 PNG. It then taps the effect and frame strips, types, colours and drags
 * text, or saves. It checks the ImageCache slots, the shown pictures, the thumbnail marks and the
 * share intent. Effects finish on another thread behind a progress dialog, so taps go through tap,
 * which waits for that dialog to close.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralelio.cache.ImageCache;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainFilterActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainFilterActivity activity;

	/** Starts the app and answers its photo request with a light 200x150 photo holding a dark square. */
	private MainFilterActivity startOnPhoto(int resultCode) throws Exception {
		Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(120, 200, 90));
		Paint dark = new Paint();
		dark.setColor(Color.rgb(40, 20, 60));
		// In the scaled 313x235 photo this square covers about x 94 to 219 and y 63 to 172, which
		// the pixel checks below rely on.
		new Canvas(photo).drawRect(60, 40, 140, 110, dark);
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// setup runs onCreate with no saved state, so the activity asks for a photo at once.
		activity = Robolectric.buildActivity(MainFilterActivity.class).setup().get();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());
		shadowOf(activity).receiveResult(request, resultCode,
				new Intent().setData(Uri.fromFile(file)));
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private Bitmap shown(int viewId) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(viewId)).getDrawable())
				.getBitmap();
	}

	private boolean showsResource(ImageView view, int drawableId) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(
				BitmapFactory.decodeResource(activity.getResources(), drawableId));
	}

	/**
	 * Taps position of a Gallery or list as the user would, with the view it shows there, and
	 * waits while an effect's progress dialog shows.
	 */
	private ImageView tap(int listId, int position) throws InterruptedException {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// The view comes from the adapter and is the one passed to the click, so the thumbnail
		// mark the listener sets on it can be checked afterwards.
		ImageView view = (ImageView) list.getAdapter().getView(position, null, (ViewGroup) list);
		list.performItemClick(view, position, position);
		waitForEffect();
		return view;
	}

	private static void waitForEffect() throws InterruptedException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Polls up to 500 times, 10 ms apart, about five seconds, idling the main looper each time
		// so a result posted from the effect's thread is applied. When no dialog is showing, as
		// after a frame tap, it only idles once.
		for (int i = 0; i < 500 && dialog != null && dialog.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The sketch effects give grey pixels, with red, green and blue equal.
	 */
	private static boolean isGrey(int color) {
		return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
	}

	@Test
	public void startsOnThePickedPhotoAndItsBlurAndClosesWithoutOne() throws Exception {
		startOnPhoto(Activity.RESULT_OK);
		Bitmap photo = new ImageCache().loadBitmap(0);
		Bitmap blurred = new ImageCache().loadBitmap(1);
		// Scaled to the 320x470 screen's width and half its height.
		assertEquals(313, photo.getWidth());
		// Worked: scale is min(320 / 200, 235 / 150) = min(1.6, 1.567) = 1.567, so 200 × 1.567
		// rounds to 313 and 150 × 1.567 to 235.
		assertEquals(235, photo.getHeight());
		// The blur shrinks to 156x117, 78x58 and 39x29, then grows back through 78x58 and 156x117
		// to 313x235, so it ends at the photo's size.
		assertEquals(313, blurred.getWidth());
		assertEquals(235, blurred.getHeight());
		assertTrue(shown(R.id.user_img).sameAs(photo));
		// The blur softens the dark square's corner; the photo keeps it sharp.
		assertEquals(Color.rgb(40, 20, 60), photo.getPixel(100, 70));
		assertNotEquals(photo.getPixel(94, 63), blurred.getPixel(94, 63));

		// A cancelled pick makes the activity finish even though a file Uri came back.
		assertTrue(startOnPhoto(Activity.RESULT_CANCELED).isFinishing());
	}

	@Test
	public void thumbnailsShowSketchesAndThePhotoAndMarkTheSelectedOne() throws Exception {
		startOnPhoto(Activity.RESULT_OK);
		// Position 1 is "GN/A14": the gauss variant without texture.
		ImageView first = tap(R.id.filter_gallary, 1);
		Bitmap sketch = shown(R.id.user_img);
		// The background at (10, 10) comes out near-white grey, while (95, 70) on the square's
		// left border comes out dark.
		assertTrue(isGrey(sketch.getPixel(10, 10)));
		assertTrue(Color.red(sketch.getPixel(10, 10)) > 240);
		assertTrue(Color.red(sketch.getPixel(95, 70)) < 128);
		// The tapped thumbnail switches to its select image; the check below shows the earlier one
		// going back to its unselect image.
		assertTrue(showsResource(first, R.drawable.thumbnailselect_8));

		// Position 7 is "T0110": no gauss, texture_1 blended, so flat paper is no longer white.
		ImageView second = tap(R.id.filter_gallary, 7);
		// Copied because the next effect recycles the shown bitmap, after which it could no longer
		// be compared.
		Bitmap textured = shown(R.id.user_img).copy(Bitmap.Config.ARGB_8888, false);
		assertTrue(isGrey(textured.getPixel(10, 10)));
		// Below 235 shows the texture darkened the otherwise near-white paper.
		assertTrue(Color.red(textured.getPixel(10, 10)) < 235);
		assertTrue(showsResource(second, R.drawable.thumbnailselect_7));
		assertTrue(showsResource(first, R.drawable.thumbnailunselect_8));

		// Position 16 is "GT061": gauss with a texture, another picture again.
		tap(R.id.filter_gallary, 16);
		assertTrue(isGrey(shown(R.id.user_img).getPixel(10, 10)));
		assertTrue(!shown(R.id.user_img).sameAs(textured));

		tap(R.id.filter_gallary, 0);
		// Position 0 shows the unprocessed photo from cache slot 0 again.
		assertTrue(shown(R.id.user_img).sameAs(new ImageCache().loadBitmap(0)));
	}

	@Test
	public void anEffectRunsOffTheMainThreadBehindItsProgressDialog() throws Exception {
		startOnPhoto(Activity.RESULT_OK);
		Bitmap photo = shown(R.id.user_img);
		Gallery effects = (Gallery) activity.findViewById(R.id.filter_gallary);
		effects.performItemClick(effects.getAdapter().getView(1, null, effects), 1, 1);
		// The tap returns at once, with the dialog up and the photo still shown.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// Same object, not just same pixels: the view is untouched while the dialog shows, so the
		// work runs off the main thread.
		assertTrue(shown(R.id.user_img) == photo);
		waitForEffect();
		assertTrue(!progress.isShowing());
		assertTrue(Color.red(shown(R.id.user_img).getPixel(95, 70)) < 128);
		// Once the new sketch is shown, the previous bitmap has been recycled.
		assertTrue(photo.isRecycled());
	}

	@Test
	public void framesGoOverThePictureAndPositionZeroTakesThemAway() throws Exception {
		startOnPhoto(Activity.RESULT_OK);
		ImageView frame = (ImageView) activity.findViewById(R.id.frame_img);
		tap(R.id.frame_gallery, 1);
		assertTrue(showsResource(frame, R.drawable.frame_1));
		// frameicon_2 is not in the strip, so position 2 shows frame_3.
		tap(R.id.frame_gallery, 2);
		assertTrue(showsResource(frame, R.drawable.frame_3));
		tap(R.id.frame_gallery, 0);
		// Position 0 clears the frame view's drawable rather than setting a blank frame.
		assertNull(frame.getDrawable());
	}

	@Test
	public void typedTextTakesAFontAColourAndIsDraggedInsideThePicture() throws Exception {
		startOnPhoto(Activity.RESULT_OK);
		TextView text = (TextView) activity.findViewById(R.id.text_view);
		((EditText) activity.findViewById(R.id.edit_text)).setText("Hello");
		// The text button copies the edit field into the text view and makes it visible.
		activity.findViewById(R.id.text_text_btn).performClick();
		assertEquals("Hello", text.getText().toString());

		activity.findViewById(R.id.font).performClick();
		// Idling lets the now visible list lay out its rows, so getChildAt(2) is the third font
		// row.
		shadowOf(Looper.getMainLooper()).idle();
		ListView fonts = (ListView) activity.findViewById(R.id.id_list_view);
		TextView row = (TextView) fonts.getChildAt(2);
		fonts.performItemClick(row, 2, 2);
		// The same Typeface object, since the click copies the tapped row's typeface.
		assertTrue(text.getTypeface() == row.getTypeface());
		assertEquals(android.view.View.GONE, fonts.getVisibility());

		int before = text.getCurrentTextColor();
		activity.findViewById(R.id.color).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Children 1 to 3 of the picker's view are seek bars; the later check shows that bar 2
		// sets green.
		ViewGroup bars = (ViewGroup) shadowOf(picker).getView();
		((SeekBar) bars.getChildAt(1)).setProgress(255);
		((SeekBar) bars.getChildAt(2)).setProgress(0);
		((SeekBar) bars.getChildAt(3)).setProgress(0);
		picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling discards the bar moves, so the colour is unchanged.
		assertEquals(before, text.getCurrentTextColor());
		activity.findViewById(R.id.color).performClick();
		picker = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) ((ViewGroup) shadowOf(picker).getView()).getChildAt(2)).setProgress(128);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The reopened picker starts from the current colour, so only green moves to 128 while red
		// and blue keep their old values.
		assertEquals(Color.rgb(Color.red(before), 128, Color.blue(before)),
				text.getCurrentTextColor());

		drag(text, 0, 0, MotionEvent.ACTION_DOWN);
		drag(text, 30, 40, MotionEvent.ACTION_MOVE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text.getLayoutParams();
		// Dragging from (0, 0) to (30, 40) moves the text by the same amount through its layout
		// margins.
		assertEquals(30, params.leftMargin);
		assertEquals(40, params.topMargin);
		// Far past the picture's corner it stops at the 313x235 picture's edges.
		drag(text, 1000, 1000, MotionEvent.ACTION_MOVE);
		params = (RelativeLayout.LayoutParams) text.getLayoutParams();
		assertEquals(313 - text.getWidth(), params.leftMargin);
		// Clamped so the whole text stays on the picture: left margin at most 313 minus the text's
		// width, top margin at most 235 minus its height.
		assertEquals(235 - text.getHeight(), params.topMargin);
	}

	private static void drag(TextView view, float x, float y, int action) {
		long now = SystemClock.uptimeMillis();
		// The coordinates are in the text view's own space, one event per call, with no meta keys.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void saveWritesThePictureAsShownAndOpensTheShareScreenOnIt() throws Exception {
		startOnPhoto(Activity.RESULT_OK);
		tap(R.id.filter_gallary, 1);
		tap(R.id.frame_gallery, 1);
		TextView text = (TextView) activity.findViewById(R.id.text_view);
		((EditText) activity.findViewById(R.id.edit_text)).setText("WWW");
		activity.findViewById(R.id.text_text_btn).performClick();
		text.setTextColor(Color.RED);
		// Idling lays out the new text before the picture is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.savepicture).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(FinalShareActivity.class.getName(), share.getComponent().getClassName());
		String path = share.getStringExtra("file_path");
		assertTrue(!path.startsWith(ImageCache.cacheDir));
		Bitmap saved = BitmapFactory.decodeFile(path);
		// savePicture sizes the file from photoView, which the test expects to be the 313x235 of
		// the scaled photo.
		assertEquals(313, saved.getWidth());
		assertEquals(235, saved.getHeight());
		// The frame's border, the grey sketch in the middle, and the red text at the top left.
		int border = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame_1)
				.getPixel(5, 100);
		int edge = saved.getPixel(3, 100);
		// The tolerance of 24 per channel allows for JPEG loss at quality 95.
		assertTrue(Math.abs(Color.red(edge) - Color.red(border)) < 24
				&& Math.abs(Color.green(edge) - Color.green(border)) < 24);
		int middle = saved.getPixel(150, 200);
		// Red and green within 12 of each other means the middle is still grey sketch, not the
		// green photo.
		assertTrue(Math.abs(Color.red(middle) - Color.green(middle)) < 12);
		boolean red = false;
		// The text was never dragged, so it sits at the top left; the scan covers a text-sized box
		// there looking for one strongly red pixel.
		for (int x = 0; x < text.getWidth(); x++) {
			for (int y = 0; y < text.getHeight(); y++) {
				int pixel = saved.getPixel(x, y);
				red |= Color.red(pixel) > 180 && Color.green(pixel) < 90 && Color.blue(pixel) < 90;
			}
		}
		assertTrue(red);

		FinalShareActivity shareScreen = Robolectric.buildActivity(FinalShareActivity.class, share)
				.setup().get();
		Bitmap onShare = ((BitmapDrawable) ((ImageView) shareScreen.findViewById(R.id.final_img))
				.getDrawable()).getBitmap();
		assertEquals(313, onShare.getWidth());
		// Saving finishes the editing screen.
		assertTrue(activity.isFinishing());
	}
}
