/*
 * Tests the keyboard's template panel. Templates are seeded in SharedPreferences, filtered by
 * typing, inserted by tapping a row, and a new one is added from typed text. Clearing the static
 * AppSettings.templates and starting a new ImeHost proves that the added template was saved to
 * preferences.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

	// Opens the templates on the live input view (a new one is inflated on each input start), laid out.
	private static ListView openTemplates(ImeHost host) {
		// The view is taken before the click, and the list is looked up in that view.
		View view = host.ime.inputView;
		ImeHost.shown(R.id.soukao_btn_template).performClick();
		ImeHost.idle();
		return view.findViewById(R.id.soukao_list_view);
	}

	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, 1080, view.getMeasuredHeight());
	}

	@Test
	public void filtersAndInsertsTemplateAndSavesTypedTextAcrossRestart() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putStringSet("templates", Set.of("Thank you", "Hello there")).commit();
		ImeHost host = new ImeHost();
		ListView list = openTemplates(host);
		host.key(-1);
		host.type("thank");
		// Typing "thank" leaves only "Thank you" of the two seeded templates.
		assertEquals(1, list.getAdapter().getCount());
		// The list has no children until it is laid out, and getChildAt below needs one.
		layout(host.ime.inputView);
		list.getChildAt(0).performClick();
		assertEquals("Thank you ", host.text());
		// "Thank you " is 10 characters long, so the cursor sits after the trailing space.
		assertEquals(10, host.field.getSelectionStart());

		host.field.setText("");
		openTemplates(host);
		host.key(-1);
		host.type("see you");
		assertEquals(View.VISIBLE, host.ime.inputView.findViewById(R.id.soukao_templateLayout).getVisibility());
		ImeHost.shown(R.id.soukao_addTemplate).performClick();

		// With the static list cleared, the count below can come only from the preferences.
		AppSettings.templates.clear();
		ImeHost restarted = new ImeHost();
		list = openTemplates(restarted);
		// Two seeded templates plus the added "See you" make 3.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(true, AppSettings.templates.contains("See you"));
	}
}
