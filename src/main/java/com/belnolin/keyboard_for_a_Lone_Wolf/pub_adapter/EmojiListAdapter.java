/*
 * Shows one emoji per grid cell and commits the tapped one through the running input method
 * service.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnolin.keyboard_for_a_Lone_Wolf.InputMethodIME;
import com.belnolin.keyboard_for_a_Lone_Wolf.R;

import java.util.ArrayList;

/**
 * Grid cells showing the category's emoji; a tap commits it through the service's commit method
 * for the category (0 people, 1 flower, 2 bell, 3 car, 4 symbol).
 */
public class EmojiListAdapter extends ArrayAdapter<String> {

	private final int category;
	private final String[] emojis;

	public EmojiListAdapter(Context context, ArrayList<String> keys, int category, String[] emojis) {
		// keys sets the cell count, while the shown text comes from emojis at the same position,
		// so emojis must be at least as long as keys.
		super(context, R.layout.pub_emoji_item_view, R.id.soukao_emoji, keys);
		this.category = category;
		this.emojis = emojis;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) super.getView(position, convertView, parent);
		cell.setText(emojis[position]);
		cell.setOnClickListener(v -> {
			// The cast happens at tap time, so by then inputService must hold an InputMethodIME.
			InputMethodIME ime = (InputMethodIME) InputMethodIME.inputService;
			switch (category) {
				case 0:
					ime.commitPeopleItem(position);
					break;
				case 1:
					ime.commitFlowerItem(position);
					break;
				case 2:
					ime.commitBellItem(position);
					break;
				case 3:
					ime.commitCarItem(position);
					break;
				// Any category other than 0 to 3 commits from the symbol set.
				default:
					ime.commitSymbolItem(position);
					break;
			}
		});
		return cell;
	}
}
