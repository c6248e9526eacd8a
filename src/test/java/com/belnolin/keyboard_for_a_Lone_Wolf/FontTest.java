/*
 * Checks that a font picked on the font screen becomes the typeface of the keyboard's key labels,
 * both on the next input view and after the selection field is cleared. labelFont reads the label
 * paint of the most recently built input view.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class FontTest {

	/** The asset the key labels of the service's current input view are drawn with. */
	static String labelFont() {
		// AppSettings.keyboardRootView is the view the latest ImeHost showed.
		Pubg_MyKeyboardControlView keys = AppSettings.keyboardRootView.findViewById(R.id.soukao_keyboard);
		Typeface face = keys.labelPaint.getTypeface();
		// Robolectric's legacy typeface shadow records the name the Typeface was created from,
		// which here is the asset path.
		return ((ShadowLegacyTypeface) Shadow.extract(face)).getFontDescription().getFamilyName();
	}

	@Test
	public void serifBoldLabelsOnTheNextInputViewAndAfterRestart() {
		// Starting from font 0 makes the click on row 2 a real change.
		AppSettings.selectedFont = 0;
		ListView list = Robolectric.buildActivity(Belnolin_SelectFontActivity.class,
				new Intent().putExtra("fontflg", false)).setup().get().findViewById(R.id.soukao_fontlist);
		assertEquals("Serif-Bold", list.getAdapter().getItem(2));
		list.getAdapter().getView(2, null, list).performClick();

		new ImeHost();
		assertEquals("fonts/Serif-Bold.ttf", labelFont());
		// Clearing the field stands in for a restart; the second host still draws Serif-Bold, so
		// the choice is kept outside this field.
		AppSettings.selectedFont = 0;
		new ImeHost();
		assertEquals("fonts/Serif-Bold.ttf", labelFont());
	}
}
