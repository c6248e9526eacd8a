package com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnolin.keyboard_for_a_Lone_Wolf.R;

import java.util.ArrayList;

/**
 * The chosen languages ("Name.index" entries) in the keyboard's language list; a row shows the
 * name, the item stays the whole entry.
 */
public class KeyboardAdapter extends ArrayAdapter<String> {

	public KeyboardAdapter(Context context, ArrayList<String> languages) {
		super(context, R.layout.pub_menu_list_item_view, R.id.textdata, languages);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		String entry = getItem(position);
		row.setText(entry.substring(0, entry.lastIndexOf('.')));
		return row;
	}
}
