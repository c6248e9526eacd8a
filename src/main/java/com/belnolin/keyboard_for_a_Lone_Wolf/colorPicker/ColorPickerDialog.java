/*
 * Builds the dialog's whole view in code: a preview strip, then the swatches in rows of four, all
 * sized from 48 dp. The color field holds the current pick. Swatch taps update it and the strip,
 * and the buttons read it when pressed.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf.colorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog of colour swatches with OK and Cancel. The strip at the top shows the colour picked so
 * far (the initial one until a swatch is tapped); OK hands it to the listener.
 */
public class ColorPickerDialog {

	public interface ColorPickerListener {
		void onColorSelected(ColorPickerDialog dialog, int color);

		void onCancel(ColorPickerDialog dialog);
	}

	/**
	 * Twelve opaque colours, which the four-per-row rule lays out as three rows.
	 */
	static final int[] COLORS = {0xFFFF0000, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3,
			0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63, 0xFFFFFFFF, 0xFF9E9E9E, 0xFF000000};

	final AlertDialog dialog;
	int color;

	public ColorPickerDialog(Context context, int initialColor, final ColorPickerListener listener) {
		color = initialColor;
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(size / 4, size / 4, size / 4, size / 4);
		final View chosen = new View(context);
		chosen.setBackgroundColor(color);
		root.addView(chosen, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
		LinearLayout row = null;
		for (int i = 0; i < COLORS.length; i++) {
			// i is 0 on the first pass, so row is set before any swatch is added to it.
			if (i % 4 == 0) {
				row = new LinearLayout(context);
				root.addView(row);
			}
			final int swatchColor = COLORS[i];
			View swatch = new View(context);
			swatch.setBackgroundColor(swatchColor);
			// The description is the colour in hex without its alpha byte, so 0xFF4CAF50 gives
			// #4CAF50.
			swatch.setContentDescription(String.format("#%06X", 0xFFFFFF & swatchColor));
			swatch.setOnClickListener(v -> {
				color = swatchColor;
				chosen.setBackgroundColor(color);
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
			params.setMargins(4, 4, 4, 4);
			row.addView(swatch, params);
		}
		// OK passes the pick as it stands when pressed. Closing the dialog another way, such as
		// with back, reaches neither listener method, since no cancel listener is set.
		dialog = new AlertDialog.Builder(context).setView(root)
				.setPositiveButton(android.R.string.ok, (d, which) -> listener.onColorSelected(this, color))
				.setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel(this))
				.create();
	}

	public void show() {
		dialog.show();
	}
}
