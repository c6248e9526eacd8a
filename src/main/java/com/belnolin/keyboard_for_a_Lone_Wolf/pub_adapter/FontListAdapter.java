package com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnolin.keyboard_for_a_Lone_Wolf.AppSettings;
import com.belnolin.keyboard_for_a_Lone_Wolf.R;

import java.util.ArrayList;

/**
 * A row per font name drawn in that font (index 0 the bold system font, others
 * AppSettings.fontPaths from assets), the chosen one marked; a tap makes that font the chosen one
 * and saves its index as "fontstyle".
 */
public class FontListAdapter extends ArrayAdapter<String> {

	private final Typeface[] faces;

	public FontListAdapter(Context context, ArrayList<String> fonts) {
		super(context, R.layout.pub_font_item_view, R.id.soukao_fontname, fonts);
		faces = new Typeface[fonts.size()];
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		if (faces[position] == null) {
			faces[position] = position == 0 ? Typeface.DEFAULT_BOLD
					: Typeface.createFromAsset(getContext().getAssets(), AppSettings.fontPaths[position]);
		}
		((TextView) row.findViewById(R.id.soukao_fontname)).setTypeface(faces[position]);
		row.findViewById(R.id.soukao_fontcheck)
				.setVisibility(position == AppSettings.selectedFont ? View.VISIBLE : View.INVISIBLE);
		row.setOnClickListener(v -> {
			AppSettings.selectedFont = position;
			PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("fontstyle", position).apply();
			notifyDataSetChanged();
		});
		return row;
	}
}
