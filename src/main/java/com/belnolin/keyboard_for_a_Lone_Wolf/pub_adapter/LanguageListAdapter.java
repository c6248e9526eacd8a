/*
 * Keeps the check boxes in step with AppSettings.selectedLanguages, and saves and refreshes the
 * keyboard's language list on every change.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.belnolin.keyboard_for_a_Lone_Wolf.AppSettings;
import com.belnolin.keyboard_for_a_Lone_Wolf.R;

import java.util.ArrayList;

/**
 * A row per language with a check mark for the chosen ones; ticking or unticking adds or removes
 * "Name.index" (index = row position) in AppSettings.selectedLanguages and saves the list.
 */
public class LanguageListAdapter extends ArrayAdapter<String> {

	public LanguageListAdapter(Context context, ArrayList<String> languages) {
		super(context, R.layout.pub_language_item_view, R.id.soukao_langname, languages);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Language "French" at row 2 gives "French.2"; KeyboardAdapter later shows the part before
		// the last dot.
		final String entry = getItem(position) + "." + position;
		final CheckBox check = (CheckBox) row.findViewById(R.id.soukao_check);
		// Set from the list on every bind, since a recycled row may carry another language's
		// state.
		check.setChecked(AppSettings.selectedLanguages.contains(entry));
		check.setOnClickListener(v -> {
			// By the time the listener runs, the click has already toggled the box, so unchecked
			// means remove.
			if (!check.isChecked()) {
				AppSettings.selectedLanguages.remove(entry);
			} else if (!AppSettings.selectedLanguages.contains(entry)) {
				AppSettings.selectedLanguages.add(entry);
			}
			AppSettings.saveDefaults(getContext());
			if (AppSettings.languageAdapter != null) {
				AppSettings.languageAdapter.notifyDataSetChanged();
			}
		});
		// A tap anywhere on the row clicks the box, so it toggles and saves the same way.
		row.setOnClickListener(v -> check.performClick());
		return row;
	}
}
