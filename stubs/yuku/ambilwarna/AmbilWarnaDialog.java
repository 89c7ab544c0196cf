/* Stand-in for the AmbilWarna colour picker (yuku.ambilwarna), which no registry here serves: a small working picker with a preview and red, green and blue SeekBars, built in code. */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/** A dialog to pick an opaque colour with three SeekBars. */
public class AmbilWarnaDialog {

	private final AlertDialog dialog;
	private final View preview;
	private final SeekBar red;
	private final SeekBar green;
	private final SeekBar blue;
	private int currentColor;

	/** Receives the choice. */
	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		currentColor = color | 0xFF000000;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		preview = new View(context);
		preview.setBackgroundColor(currentColor);
		int height = Math.round(48 * context.getResources().getDisplayMetrics().density);
		layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		// This stub picks the colour with red, green and blue SeekBars, unlike the AmbilWarna
		// library, which picks the hue on a bar and the saturation and value on a square.
		red = addBar(context, layout, Color.red(currentColor));
		green = addBar(context, layout, Color.green(currentColor));
		blue = addBar(context, layout, Color.blue(currentColor));
		dialog = new AlertDialog.Builder(context)
				.setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onOk(AmbilWarnaDialog.this, currentColor);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.create();
	}

	private SeekBar addBar(Context context, LinearLayout layout, int value) {
		SeekBar bar = new SeekBar(context);
		bar.setMax(255);
		bar.setProgress(value);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateColor();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return bar;
	}

	private void updateColor() {
		if (red == null || green == null || blue == null) {
			return;
		}
		currentColor = Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
		preview.setBackgroundColor(currentColor);
	}

	public void show() {
		dialog.show();
	}

	public AlertDialog getDialog() {
		return dialog;
	}
}
