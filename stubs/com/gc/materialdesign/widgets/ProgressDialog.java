// Stand-in for the material-design ProgressDialog: a plain dialog showing a spinner and the title
// in the given colour.
package com.gc.materialdesign.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context, String title, int color) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(title);
		text.setTextColor(color);
		text.setPadding(32, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
	}
}
