/*
 * Applies sketch effects chosen from a thumbnail list to an image in an ImageView. onItemClick
 * moves the highlight to the clicked thumbnail and maps its list position through effectIndexes to
 * a code in effectCodes; position 0 shows bitmapLoader's bitmap 0 with no effect. applyEffect
 * parses that code on a background thread and, when asked, scales a texture to the source size. It
 * then reloads bitmap 0 and runs a native NdkSketchProcess effect on it, either alone or together
 * with bitmapLoader's bitmap 1. The result is shown on the UI thread. The progress dialog covers
 * the whole run, and sourceBitmap and textureBitmap are shared between the worker and UI threads.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.sketchesndkimplementation.NdkSketchProcess;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.R;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.core.MainFilterActivity;
import com.bralelio.cache.ImageCache;

import java.util.Vector;

public class SketchFilterHandler implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener {
	/**
	 * Maps a list position to an index in effectCodes. For example, position 1 gives index 7, code
	 * "GN/A14". Entry 0 of effectCodes is empty and never reaches applyEffect, because onItemClick
	 * handles position 0 on its own.
	 */
	private final int[] effectIndexes = { 0, 7, 19, 23, 20, 17, 8, 6, 10, 22,
			18, 15, 13, 12, 9, 5, 1, 2, 3, 4, 11, 21, 14, 16 };
	private final String[] effectCodes = { "", "GT061", "T012", "GN/A3",
			"GT026", "T019", "T0110", "GN/A14", "GT0715", "GT1020", "GT1121",
			"T1222", "T1526", "GT1627", "GN/A28", "GT1729", "GT1730", "GT1831",
			"GT1932", "GT2033", "GT2134", "GT2235", "GT2336", "GT2437" };
	/**
	 * Thumbnail drawables indexed by list position. onItemClick restores the unselected image for
	 * the previous position and sets the selected one for the new position.
	 */
	private final int[] unselectedThumbs = { R.drawable.thumbnailunselect_0,
			R.drawable.thumbnailunselect_8,
			R.drawable.thumbnailunselect_20,
			R.drawable.thumbnailunselect_24,
			R.drawable.thumbnailunselect_21,
			R.drawable.thumbnailunselect_18,
			R.drawable.thumbnailunselect_9,
			R.drawable.thumbnailunselect_7,
			R.drawable.thumbnailunselect_11,
			R.drawable.thumbnailunselect_23,
			R.drawable.thumbnailunselect_19,
			R.drawable.thumbnailunselect_16,
			R.drawable.thumbnailunselect_14,
			R.drawable.thumbnailunselect_13,
			R.drawable.thumbnailunselect_10,
			R.drawable.thumbnailunselect_6,
			R.drawable.thumbnailunselect_1,
			R.drawable.thumbnailunselect_2,
			R.drawable.thumbnailunselect_3,
			R.drawable.thumbnailunselect_5,
			R.drawable.thumbnailunselect_12,
			R.drawable.thumbnailunselect_22,
			R.drawable.thumbnailunselect_15,
			R.drawable.thumbnailunselect_17 };

	private final int[] selectedThumbs = { R.drawable.thumbnailselect_0,
			R.drawable.thumbnailselect_8,
			R.drawable.thumbnailselect_20,
			R.drawable.thumbnailselect_24,
			R.drawable.thumbnailselect_21,
			R.drawable.thumbnailselect_18,
			R.drawable.thumbnailselect_9,
			R.drawable.thumbnailselect_7,
			R.drawable.thumbnailselect_11,
			R.drawable.thumbnailselect_23,
			R.drawable.thumbnailselect_19,
			R.drawable.thumbnailselect_16,
			R.drawable.thumbnailselect_14,
			R.drawable.thumbnailselect_13,
			R.drawable.thumbnailselect_10,
			R.drawable.thumbnailselect_6,
			R.drawable.thumbnailselect_1,
			R.drawable.thumbnailselect_2,
			R.drawable.thumbnailselect_3,
			R.drawable.thumbnailselect_5,
			R.drawable.thumbnailselect_12,
			R.drawable.thumbnailselect_22,
			R.drawable.thumbnailselect_15,
			R.drawable.thumbnailselect_17 };

	/**
	 * Indexed by the two texture digits of an effect code: "GT061" reads 06 and uses texture_6.
	 * There are 25 entries, so those digits must stay in the range 0 to 24.
	 */
	private final int[] textureIds = { R.drawable.texture_1,
			R.drawable.texture_1,
			R.drawable.texture_2,
			R.drawable.texture_1,
			R.drawable.texture_1,
			R.drawable.texture_1,
			R.drawable.texture_6,
			R.drawable.texture_7,
			R.drawable.texture_1,
			R.drawable.texture_1,
			R.drawable.texture_10,
			R.drawable.texture_11,
			R.drawable.texture_12,
			R.drawable.texture_1,
			R.drawable.texture_1,
			R.drawable.texture_15,
			R.drawable.texture_22,
			R.drawable.texture_16,
			R.drawable.texture_21,
			R.drawable.texture_19,
			R.drawable.papertexture_1,
			R.drawable.papertexture_2,
			R.drawable.papertexture_3,
			R.drawable.papertexture_6,
			R.drawable.papertexture_7 };

	/**
	 * Replaced on each applyEffect by bitmapLoader's bitmap 0, which the native effect then writes
	 * into. The worker thread reassigns this field and the UI thread reads it.
	 */
	private Bitmap sourceBitmap;
	private ImageView imageView;
	ProgressDialog progressDialog;
	private final Resources resources;
	/**
	 * Starts at position 0 with no view, so the first click has no previous thumbnail to
	 * unhighlight.
	 */
	private int selectedPosition = 0;
	private View selectedView = null;
	private Bitmap textureBitmap;
	private MainFilterActivity filterActivity;
	private ImageCache bitmapLoader;
	private Vector<Integer> appliedPositions = new Vector<Integer>();
	private NdkSketchProcess sketchProcessor;

	public SketchFilterHandler(Bitmap bm, Resources res, ImageView iv,
			Context context) {
		this.sourceBitmap = bm;
		resources = res;
		this.imageView = iv;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("sketch drawing...");
		progressDialog.setCancelable(false);
		bitmapLoader = new ImageCache();
		sketchProcessor = new NdkSketchProcess();
		// The context must be a MainFilterActivity, or the cast throws ClassCastException. It is
		// used to post the result back to the UI thread.
		filterActivity = (MainFilterActivity) context;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so touches are not consumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both the clicked view and the previously selected one are cast to ImageView.
		if (selectedView != null) {
			((ImageView) selectedView)
					.setImageResource(unselectedThumbs[selectedPosition]);
			selectedView.invalidate();
		}
		((ImageView) view).setImageResource(selectedThumbs[position]);
		view.invalidate();
		selectedView = view;
		selectedPosition = position;
		if (position != 0) {
			if (appliedPositions.contains(position)) {
				applyEffect(effectCodes[effectIndexes[position]]);
			} else {
				applyEffect(effectCodes[effectIndexes[position]]);
			}
		} else {
			// Shows bitmap 0 as it is and leaves sourceBitmap untouched.
			imageView.setImageBitmap(bitmapLoader.loadBitmap(0));
			imageView.invalidate();
		}
	}

	/**
	 * Effect codes: an optional leading 'G' selects the gauss variant, an
	 * optional 'T' followed by two digits selects a texture, and the digits
	 * from index 3 (4 with 'G') on give the effect number.
	 */
	private void applyEffect(final String effectCode) {
		progressDialog.show();
		// The effect runs on its own thread, so the progress dialog shows while it works; the
		// dialog is dismissed when the sketch is shown.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// gauss and tex are 0/1 flags passed on to the native effect. filterStartIndex
				// steps past an optional 'G', so the 'T' test and the texture digits are read from
				// the right place.
				int filterStartIndex = 0, gauss = 0, effectNo, textureNo = 0, tex = 0;
				if (effectCode.charAt(0) == 'G') {
					gauss = 1;
					filterStartIndex = 1;
				}
				// The effect number starts after the fixed-width prefix. "GT061" gives substring(3
				// + 1) = "1", "T0110" gives substring(3) = "10", and "GN/A14" gives 14.
				effectNo = Integer.parseInt(effectCode.substring(3 + gauss));
				if (effectCode.charAt(filterStartIndex) == 'T') {
					tex = 1;
					filterStartIndex++;
					// Reads the two digits after 'T': for "GT061", substring(2, 4) = "06" gives
					// texture 6, and for "T0110", "01" gives texture 1.
					textureNo = Integer.parseInt(effectCode.substring(filterStartIndex,
							filterStartIndex + 2));
				}
				if (tex == 1) {
					Bitmap decodedTexture = BitmapFactory.decodeResource(resources,
							textureIds[textureNo]);
					// Scaled to exactly the source bitmap's width and height, so the texture and
					// the source passed to the effect have the same size.
					textureBitmap = Bitmap.createScaledBitmap(decodedTexture,
							sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
					// Every effect input is brought to ARGB_8888, using a mutable copy when
					// needed. The source and bitmap 1 are handled the same way below.
					if (textureBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
						textureBitmap = textureBitmap.copy(Bitmap.Config.ARGB_8888, true);
						if (textureBitmap == null) {
							Log.i("check", "texture not configed right");
						}
					}
				}
				final Bitmap previousBitmap = sourceBitmap;
				// Every effect starts again from bitmapLoader's bitmap 0 rather than from the last
				// result, so effects do not stack.
				sourceBitmap = bitmapLoader.loadBitmap(0);
				if (sourceBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
					sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
				}
				// Without 'G', only the source and the optional texture go to the native effect.
				// With 'G', bitmap 1 is passed as well and recycled right after the call.
				if (gauss != 1) {
					sketchProcessor.applySketchEffect(sourceBitmap, textureBitmap,
							effectNo, tex);
				} else {
					Bitmap blurredBitmap = bitmapLoader.loadBitmap(1);
					if (blurredBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
						blurredBitmap = blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
					}
					Log.i("call", "right");
					Log.i("check", "effectno " + effectNo + " texon " + tex);
					sketchProcessor.applySketchEffectWithGauss(sourceBitmap,
							blurredBitmap, textureBitmap, effectNo, tex);
					blurredBitmap.recycle();
				}
				// The texture is only needed while an effect is applied, so it is released after
				// every effect.
				if (textureBitmap != null) {
					textureBitmap.recycle();
					textureBitmap = null;
				}
				filterActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The effect has been written into sourceBitmap in place, which is why it
						// is shown directly. The bitmap it replaces is recycled once it is no
						// longer shown.
						imageView.setImageBitmap(sourceBitmap);
						previousBitmap.recycle();
						progressDialog.dismiss();
					}
				});
			}
		}).start();
	}

}
