/*
 * Supplies frame icons for a list or grid, where each position shows the drawable at that index of
 * frameIds, center-cropped. getView builds a fresh ImageView on every call and ignores
 * convertView, so no view is recycled.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvozo.sketch.photo.guru.pencil.theme.pro.R;

public class FrameAdapter extends BaseAdapter {

	Context context;
	
	/**
	 * Position 0 is the no-frame choice and positions 1 onward are frame icons, so a selected
	 * position maps straight to this order. There are 31 entries, which is the value getCount
	 * returns.
	 */
	private final int[] frameIds={
			R.drawable.no_frame,
		R.drawable.frameicon_1,
		R.drawable.frameicon_3,
		R.drawable.frameicon_4,
		R.drawable.frameicon_5,
		R.drawable.frameicon_6,
		R.drawable.frameicon_7,
		R.drawable.frameicon_8, 
		R.drawable.frameicon_9,
		R.drawable.frameicon_10,
		R.drawable.frameicon_11,
		R.drawable.frameicon_12, 
		R.drawable.frameicon_13,
		R.drawable.frameicon_14,
		R.drawable.frameicon_15,
		R.drawable.frameicon_16,
		R.drawable.frameicon_17, 
		R.drawable.frameicon_18, 
		R.drawable.frameicon_19,
		R.drawable.frameicon_20,
		R.drawable.frameicon_21, 
		R.drawable.frameicon_22,
		R.drawable.frameicon_23,
		R.drawable.frameicon_24,
		R.drawable.frameicon_25,
		R.drawable.frameicon_26,
		R.drawable.frameicon_27,
		R.drawable.frameicon_28,
		R.drawable.frameicon_29,
		R.drawable.frameicon_30,
		R.drawable.frameicon_31
	};
	
	public FrameAdapter(Context c)
	{
		context=c;
	}
	
	@Override
	public int getCount() {
		return frameIds.length;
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
		ImageView imageView=new ImageView(context);
		
		imageView.setImageResource(frameIds[position]);
				
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

}
