/*
 * Supplies effect thumbnails for a list or grid, where each position shows the drawable at that
 * index of thumbnailIds, center-cropped. getView builds a new ImageView on every call. The order
 * of the array, not the numeric suffix of each drawable name, decides what each position shows.
 * The remaining overrides defer to BaseAdapter.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvozo.sketch.photo.guru.pencil.theme.pro.R;

public class ThumbnailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The 24 entries are listed out of suffix order, so position 1 shows thumbnailunselect_8 and
	 * position 4 shows thumbnailunselect_21. getCount returns 24.
	 */
	private final int[] thumbnailIds={

            R.drawable.thumbnailunselect_0,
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
            R.drawable.thumbnailunselect_17
	};
	
	public ThumbnailAdapter(Context c)
	{
		context=c;
	}

	@Override
	public boolean isEnabled(int position) {
		Toast.makeText(context, "", Toast.LENGTH_LONG);
		// BaseAdapter reports every position as enabled, so every thumbnail stays selectable.
		return super.isEnabled(position);
	}

	@Override
	public int getCount() {
		return thumbnailIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call allocates a new ImageView.
		ImageView imageView=new ImageView(context);
		imageView.setImageResource(thumbnailIds[position]);
				
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	@Override
	public int getViewTypeCount() {
		// BaseAdapter reports a single view type, which matches the one ImageView layout that
		// getView returns.
		return super.getViewTypeCount();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}
}
