/*
 * Keeps the given template list as the filter's source and shows a separate copy, so filtering
 * replaces only what is displayed. Row taps go through the running input method service.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.belnolin.keyboard_for_a_Lone_Wolf.InputMethodIME;
import com.belnolin.keyboard_for_a_Lone_Wolf.R;

import java.util.ArrayList;

/**
 * Rows of template text; a tap types the template through the service (commitWord). Its filter keeps the templates that start with the typed text (case and
 * surrounding spaces ignored); when none does, the service swaps in its add-template panel
 * (hideWordList).
 */
public class TemplateListAdapter extends ArrayAdapter<String> {

	private final ArrayList<String> templates;
	private Filter filter;

	public TemplateListAdapter(Context context, ArrayList<String> templates) {
		// The adapter gets its own copy, so clear and addAll in publishResults never change the
		// caller's templates list.
		super(context, R.layout.pub_menu_list_item_view, R.id.textdata, new ArrayList<String>(templates));
		this.templates = templates;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		final String template = getItem(position);
		// The full template text is committed, whatever prefix was typed.
		row.setOnClickListener(v -> ((InputMethodIME) InputMethodIME.inputService).commitWord(template));
		return row;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence typed) {
					// Only the typed text is trimmed and lowered, so "  HeLLo " becomes "hello"
					// and matches "Hello there". Null or blank text matches every template.
					String prefix = typed == null ? "" : typed.toString().trim().toLowerCase();
					ArrayList<String> found = new ArrayList<String>();
					// performFiltering runs on a worker thread, so the loop goes over a copy of
					// templates.
					for (String template : new ArrayList<String>(templates)) {
						if (template.toLowerCase().startsWith(prefix)) {
							found.add(template);
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence typed, FilterResults results) {
					// Notifications are held off during clear and addAll, and a single
					// notifyDataSetChanged follows.
					setNotifyOnChange(false);
					clear();
					addAll((ArrayList<String>) results.values);
					notifyDataSetChanged();
					if (results.count == 0) {
						((InputMethodIME) InputMethodIME.inputService).hideWordList();
					}
				}
			};
		}
		return filter;
	}
}
