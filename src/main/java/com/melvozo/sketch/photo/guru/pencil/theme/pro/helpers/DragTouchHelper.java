/*
 * Lets the user drag a TextView with one finger while keeping it inside the area of a bitmap,
 * which starts topOffset pixels below the container's top. attachDragListener installs a touch
 * listener that passes every event to moveView and consumes it. On ACTION_DOWN, moveView records
 * the view's position and the finger's raw screen point. On ACTION_MOVE, it adds the finger's
 * travel to that start, clamps the result and applies the new margins.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.helpers;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DragTouchHelper {
	private final TextView targetView;
	private int downRawX = 0;
	private int downRawY = 0;
	private int deltaX;
	private int deltaY;
	private int topOffset;
	private final Bitmap containerBitmap;
	
	private int startLeftMargin = 0;
	private int startTopMargin = 0;

	public DragTouchHelper(TextView targetView,int topOffset,Bitmap bitmap) {
		this.targetView = targetView;
		this.topOffset = topOffset;
		containerBitmap = bitmap;
	}

	public void attachDragListener() {
		targetView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				moveView(motionEvent, view);
				return true;
			}
		});
	}

	/**
	 * Moves the view along with the finger, keeping it inside the bitmap area
	 */
	public void moveView(MotionEvent motionEvent, View view) {
		// Params are copied from the current ones on every event. Actions other than down and
		// move, such as ACTION_UP, leave the view as it is.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams());
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			params.topMargin = targetView.getTop();
			params.leftMargin = targetView.getLeft();
			params.rightMargin = targetView.getRight();
			startLeftMargin = params.leftMargin;
			startTopMargin = params.topMargin;
			view.setLayoutParams(params);
			// Raw coordinates are screen-based, so the delta stays correct even though the view
			// moves under the finger.
			downRawX = (int) motionEvent.getRawX();
			downRawY = (int) motionEvent.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			// calculates the distance traveled by finger on the screen
			int rawX = (int) motionEvent.getRawX();
			int rawY = (int) motionEvent.getRawY();

			deltaX = rawX - downRawX;
			deltaY = rawY - downRawY;

			// Example: with a start left margin of 40 and a finger travel of -60, the margin of
			// -20 is clamped to 0. With a bitmap width of 500 and a view width of 100, any margin
			// above 400 becomes 400. A view wider than the bitmap ends up with a negative margin,
			// because the right clamp runs last.
			params.leftMargin = startLeftMargin + deltaX;
			if (params.leftMargin < 0) {
				params.leftMargin = 0;
			}
			if (params.leftMargin + targetView.getWidth() > containerBitmap.getWidth())
				params.leftMargin = containerBitmap.getWidth()
						- targetView.getWidth();

			params.topMargin = startTopMargin + deltaY;
			// Vertical limits are shifted by topOffset. The bottom limit is checked first and the
			// top limit last, so a view taller than the bitmap is pinned at topOffset.
			if (params.topMargin + targetView.getHeight() > (containerBitmap
					.getHeight() + topOffset)) {
				params.topMargin = (containerBitmap.getHeight() + topOffset)
						- targetView.getHeight();
			}
			if (params.topMargin < topOffset) {
				params.topMargin = topOffset;
			}
			view.setLayoutParams(params);
			break;
		}
	}

}
