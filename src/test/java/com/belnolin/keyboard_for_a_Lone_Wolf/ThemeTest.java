/*
 * Tests the theme screen's list and how the chosen theme reaches the keyboard. The pick helper
 * opens the screen, checks the 7 rows and the mark on the current row, then clicks a row. One test
 * resets AppSettings.themeIndex after the pick so the new ImeHost must read the theme from
 * preferences. The other sets a photo and answers No, which must store the theme but keep the
 * photo.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {

	private Activity pick(int position) {
		Activity screen = Robolectric.buildActivity(Belnolin_SelectThemeActivity.class,
				new Intent().putExtra("flgbool", false)).setup().get();
		ListView list = screen.findViewById(R.id.soukao_listView1);
		assertEquals(7, list.getAdapter().getCount());
		// the current theme's row carries the dark overlay and the mark
		ViewGroup row = (ViewGroup) ((ViewGroup) list.getAdapter().getView(AppSettings.themeIndex, null, list)).getChildAt(0);
		assertEquals(3, row.getChildCount());
		list.performItemClick(null, position, position);
		// Idling runs the work posted by the click before the caller checks the result.
		ImeHost.idle();
		return screen;
	}

	@Test
	public void pickedThemeShapesTheNextInputViewAfterRestart() {
		AppSettings.isPhotoSet = false;
		AppSettings.themeIndex = 0;
		Activity screen = pick(3);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("selected", -1));
		assertTrue(screen.isFinishing());
		// Only the preferences still hold 3, so the input view below must read them.
		AppSettings.themeIndex = 0; // restart: only the preferences remain
		ImeHost host = new ImeHost();
		assertEquals(R.drawable.emo_kbd_trans3, shadowOf(host.inputView.getBackground()).getCreatedFromResId());
		Pubg_MyKeyboardControlView keys = host.inputView.findViewById(R.id.soukao_keyboard);
		// Theme 3 sets the label colour from fallbackTextColors[3] and its shadow from
		// themeColors[3].
		assertEquals(Color.parseColor(AppSettings.fallbackTextColors[3]), keys.labelPaint.getColor());
		assertEquals(Color.parseColor(AppSettings.themeColors[3]), keys.labelPaint.getShadowLayerColor());
	}

	@Test
	public void withPhotoSetNoKeepsThePhoto() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putBoolean("isPhotoSet", true).commit();
		// Both the preference and the static say a photo is set, so picking a theme brings up the
		// question.
		AppSettings.isPhotoSet = true;
		AppSettings.themeIndex = 0;
		Activity screen = pick(5);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// No still applies the theme, stored as theme_no 5, but leaves the photo flag true in both
		// places.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ImeHost.idle();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(5, prefs.getInt("theme_no", 0));
		assertTrue(prefs.getBoolean("isPhotoSet", false));
		assertTrue(AppSettings.isPhotoSet);
	}
}
