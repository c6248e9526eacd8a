/*
 * Checks the settings screen opened from the keyboard menu: the suggestion and vibration switches,
 * and the text colour picker. strip() lists the suggestion bar's items, and tap() presses space
 * and reads the last haptic constant recorded on the keys view. restart() resets the settings
 * statics, so anything still in effect afterwards must have been loaded again by the new ImeHost.
 * The two shadows route haptic feedback into a form Robolectric records.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {KeyboardSettingsTest.KeyTapShadow.class, KeyboardSettingsTest.KeyboardTapShadow.class})
public class KeyboardSettingsTest {

	/**
	 * The keyboard vibrates through its view's haptic feedback (the IME's hapticDelay is -1); the
	 * platform turns that into a vibration, which Robolectric records only for the one-argument form.
	 */
	@Implements(View.class)
	public static class KeyTapShadow extends ShadowView {
		/**
		 * Forwarding to the one-argument form lets ShadowView record the constant; with nothing
		 * recorded the test reads -1.
		 */
		@Implementation
		protected boolean performHapticFeedback(int feedbackConstant, int flags) {
			return performHapticFeedback(feedbackConstant);
		}
	}

	/** Robolectric keeps an earlier sandbox's shadow for subclasses; naming the keyboard view renews it. */
	@Implements(Pubg_MyKeyboardControlView.class)
	public static class KeyboardTapShadow extends KeyTapShadow {
	}

	final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	static View view(int id) {
		return AppSettings.keyboardRootView.findViewById(id);
	}

	static ArrayList<Object> strip() {
		// The adapter is null while no suggestions are shown; the loop guard then returns an empty
		// list.
		ListAdapter adapter = ((HorizontalListView) view(R.id.soukao_horizontalListView1)).getAdapter();
		ArrayList<Object> items = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	static int tap(ImeHost host) {
		host.key(' ');
		return shadowOf(view(R.id.soukao_keyboard)).lastHapticFeedbackPerformed();
	}

	/** What a restart clears: the settings go back to their defaults until loaded again. */
	static void restart() {
		// Suggestions on and vibration off are the defaults. The colours are cloned so that
		// changes never alter fallbackTextColors.
		AppSettings.suggestionsEnabled = true;
		AppSettings.vibrateOnKeyPress = false;
		AppSettings.textColors = AppSettings.fallbackTextColors.clone();
		AppSettings.isTextColorSet = false;
	}

	@After
	public void cleanUp() {
		restart();
		// Removes the user word the first test adds, since the set outlives tests.
		AppSettings.userWords.remove("wolfish");
	}

	Belnolin_KeyboardIMESettingActivity openFromKeyboard() {
		// Menu, then settings: imageButton5 starts the settings screen, which is built from that
		// intent and carries backflg true.
		ImeHost.shown(R.id.soukao_btnTheme).performClick();
		ImeHost.shown(R.id.soukao_imageButton5).performClick();
		return Robolectric.buildActivity(Belnolin_KeyboardIMESettingActivity.class, app.getNextStartedActivity())
				.setup().get();
	}

	/** Opens the text colour picker and picks its red swatch; the dialog stays open. */
	static AlertDialog pickRed(Belnolin_KeyboardIMESettingActivity settings) {
		settings.findViewById(R.id.soukao_btn_textcolor).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ArrayList<View> red = new ArrayList<>();
		// Finds the swatch whose content description is "#FF0000" and clicks the first match.
		picker.getWindow().getDecorView().findViewsWithText(red, "#FF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		red.get(0).performClick();
		return picker;
	}

	@Test
	public void suggestionsOffVibrationOnAndRedTextSurviveRestart() {
		AppSettings.userWords.add("wolfish");
		ImeHost host = new ImeHost();
		host.type("wolfi");
		assertTrue(strip().contains("wolfish"));
		// Before any change, vibration is off, so no haptic feedback is recorded.
		assertEquals(-1, tap(host));

		Belnolin_KeyboardIMESettingActivity settings = openFromKeyboard();
		settings.findViewById(R.id.soukao_sw_suggestions).performClick();
		settings.findViewById(R.id.soukao_sw_vibrate).performClick();
		AlertDialog picker = pickRed(settings);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the confirm click posted before the restart.
		ImeHost.idle();

		restart();
		host = new ImeHost();
		host.type("wolfi");
		// After the restart the user word no longer appears, the tap vibrates, and labels are red,
		// so all three settings were reloaded.
		assertFalse(strip().contains("wolfish"));
		assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, tap(host));
		assertEquals(Color.RED, ((Pubg_MyKeyboardControlView) view(R.id.soukao_keyboard)).labelPaint.getColor());
	}

	@Test
	public void pickerCancelKeepsColourAndBackOpensHomeOnlyFromKeyboard() {
		new ImeHost();
		Belnolin_KeyboardIMESettingActivity settings = openFromKeyboard();
		AlertDialog picker = pickRed(settings);
		picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Cancel leaves the current theme's colour at its fallback and isTextColorSet false.
		assertEquals(AppSettings.fallbackTextColors[AppSettings.themeIndex], AppSettings.textColors[AppSettings.themeIndex]);
		assertFalse(AppSettings.isTextColorSet);

		settings.onBackPressed();
		// Opened from the keyboard (backflg true), back starts the home screen; with backflg false
		// it only finishes.
		assertEquals(Belnolin_HomeStartActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
		settings = Robolectric.buildActivity(Belnolin_KeyboardIMESettingActivity.class,
				new Intent().putExtra("backflg", false)).setup().get();
		settings.onBackPressed();
		assertNull(app.getNextStartedActivity());
		assertTrue(settings.isFinishing());
	}
}
