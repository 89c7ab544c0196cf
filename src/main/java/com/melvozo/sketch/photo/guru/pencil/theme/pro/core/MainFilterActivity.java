package com.melvozo.sketch.photo.guru.pencil.theme.pro.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelio.cache.ImageCache;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.R;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.adapter.FontAdapter;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.adapter.FrameAdapter;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.adapter.ThumbnailAdapter;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.helpers.DragTouchHelper;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.helpers.SketchFilterHandler;
import com.melvozo.sketch.photo.guru.pencil.theme.pro.helpers.TextColorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The start: gets a photo from the user, keeps it in ImageCache (slot 0, and a blurred copy in
 * slot 1), and lets the user sketch it, frame it, write on it and save it for sharing.
 */
public class MainFilterActivity extends Activity implements View.OnClickListener {

	private static final int PICK_PHOTO = 1;

	private ImageView photoView;
	private ImageView frameView;
	private TextView textView;
	private ListView fontList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filters);
		photoView = (ImageView) findViewById(R.id.user_img);
		frameView = (ImageView) findViewById(R.id.frame_img);
		textView = (TextView) findViewById(R.id.text_view);

		Gallery frames = (Gallery) findViewById(R.id.frame_gallery);
		frames.setAdapter(new FrameAdapter(this));
		frames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is "no frame". For example, position 1 shows frame_1, 2 shows frame_3
				// and 5 shows frame_6.
				if (position == 0) {
					frameView.setImageDrawable(null);
				} else {
					// frameicon_2 is not listed, so from position 2 on the frame is frame_(position + 1).
					frameView.setImageResource(getResources().getIdentifier(
							"frame_" + (position < 2 ? position : position + 1), "drawable",
							getPackageName()));
				}
			}
		});

		fontList = (ListView) findViewById(R.id.id_list_view);
		fontList.setAdapter(new FontAdapter(this));
		fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row is drawn in its own font, so the text takes the tapped row's typeface.
				textView.setTypeface(((TextView) view.findViewById(R.id.fontTextType)).getTypeface());
				fontList.setVisibility(View.GONE);
			}
		});

		findViewById(R.id.text_text_btn).setOnClickListener(this);
		findViewById(R.id.font).setOnClickListener(this);
		findViewById(R.id.color).setOnClickListener(this);
		findViewById(R.id.savepicture).setOnClickListener(this);

		// Only a fresh start asks for a photo. After recreation the photo comes back from cache
		// slot 0 instead.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_PHOTO);
		} else {
			showPhoto(new ImageCache().loadBitmap(0));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap picked = null;
		// A cancelled pick, missing data or an unreadable stream leaves picked null, and the
		// screen closes.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				picked = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				picked = null;
			}
		}
		if (picked == null) {
			finish();
			return;
		}
		// The working size fits the screen's width and half its height.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The smaller ratio wins, so the photo fits both limits and small photos are enlarged. For
		// example, 200x150 on a 320x470 screen gives min(1.6, 235/150) ≈ 1.567, which makes
		// 313x235.
		float scale = Math.min((float) metrics.widthPixels / picked.getWidth(),
				metrics.heightPixels / 2f / picked.getHeight());
		// Math.max keeps a very thin photo from scaling to a zero-pixel side.
		int width = Math.max(1, Math.round(picked.getWidth() * scale));
		int height = Math.max(1, Math.round(picked.getHeight() * scale));
		Bitmap photo = Bitmap.createScaledBitmap(picked, width, height, true);
		// Halving it three times and doubling it back, with filtering, blurs the photo for the
		// gauss effects.
		Bitmap blurred = photo;
		// For 313x235 the steps are 156x117, 78x58, 39x29, then back up, and the last shift of 0
		// makes the blur exactly the photo's size.
		for (int shift : new int[] { 1, 2, 3, 2, 1, 0 }) {
			blurred = Bitmap.createScaledBitmap(blurred, Math.max(1, width >> shift),
					Math.max(1, height >> shift), true);
		}
		// Both slots are written before showPhoto, so an effect tapped there finds its sources.
		ImageCache cache = new ImageCache();
		cache.saveBitmap(photo, 0);
		cache.saveBitmap(blurred, 1);
		showPhoto(photo);
	}

	/**
	 * This is called after a pick and after recreation, and binds the effect strip and the text
	 * drag to this bitmap.
	 */
	private void showPhoto(Bitmap photo) {
		photoView.setImageBitmap(photo);
		Gallery effects = (Gallery) findViewById(R.id.filter_gallary);
		effects.setAdapter(new ThumbnailAdapter(this));
		effects.setOnItemClickListener(new SketchFilterHandler(photo, getResources(), photoView,
				this));
		// The effects recycle the shown bitmap, so the drag keeps its own copy of the picture.
		new DragTouchHelper(textView, photoView.getTop(), photo.copy(photo.getConfig(), false))
				.attachDragListener();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.text_text_btn) {
			// The text is copied when the button is tapped, so later typing changes nothing until
			// the next tap.
			textView.setText(((EditText) findViewById(R.id.edit_text)).getText());
			textView.setVisibility(View.VISIBLE);
		} else if (id == R.id.font) {
			fontList.setVisibility(View.VISIBLE);
		} else if (id == R.id.color) {
			new AmbilWarnaDialog(this, textView.getCurrentTextColor(), new TextColorListener(
					textView)).show();
		} else if (id == R.id.savepicture) {
			savePicture();
		}
	}

	/**
	 * Draws the picture as shown (sketch, frame and text) into a JPEG and hands it to the share
	 * screen. The file is kept outside ImageCache's folder, which the share screen clears.
	 */
	private void savePicture() {
		// The picture has photoView's size, so with a 313x235 photo the JPEG is 313x235, and
		// whatever lies outside it is cut off.
		Bitmap picture = Bitmap.createBitmap(photoView.getWidth(), photoView.getHeight(),
				Bitmap.Config.ARGB_8888);
		findViewById(R.id.user_layout).draw(new Canvas(picture));
		// The millisecond timestamp gives each save a new file.
		File file = new File(Environment.getExternalStorageDirectory(), "SketchPhotos"
				+ File.separator + "sketch_" + System.currentTimeMillis() + ".jpg");
		// If the folder cannot be made, opening the stream throws and the toast shows.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean written = picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
			// compress answers false, not an exception, when the file cannot be written.
			if (!written) {
				throw new IOException("The JPEG was not written");
			}
		} catch (IOException e) {
			Toast.makeText(this, "The picture could not be saved", Toast.LENGTH_SHORT).show();
			return;
		}
		startActivity(new Intent(this, FinalShareActivity.class).putExtra("file_path",
				file.getAbsolutePath()));
		// The share screen clears the cache that the effects start from, so editing ends here.
		finish();
	}
}
