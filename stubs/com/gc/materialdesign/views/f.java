// Stand-in for the material-design list dialog (under the name its caller uses): a plain dialog
// with a title, the items as a list and the two labels; tapping an item calls the item listener
// and dismisses.
package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.a.c;

public class f extends Dialog {
	private final String[] items;
	private String title, labelA, labelB;
	private int color;
	private c listener;

	public f(Context context, String[] items) {
		super(context);
		this.items = items;
	}

	/** Title. */
	public f c(String title) {
		this.title = title;
		return this;
	}

	/** Title colour. */
	public f a(int color) {
		this.color = color;
		return this;
	}

	/** First label. */
	public f a(String label) {
		labelA = label;
		return this;
	}

	/** Second label. */
	public f b(String label) {
		labelB = label;
		return this;
	}

	/** Item listener. */
	public void a(c listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(color);
		titleView.setTextSize(20);
		layout.addView(titleView);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
				if (listener != null)
					listener.a(parent, view, position, id);
				dismiss();
			}
		});
		layout.addView(list);
		TextView labels = new TextView(context);
		labels.setText(labelA + "  " + labelB);
		layout.addView(labels);
		setContentView(layout);
	}
}
