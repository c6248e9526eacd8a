package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingsTest {

	static String strip() {
		HorizontalListView list = AppSettings.keyboardRootView.findViewById(R.id.soukao_horizontalListView1);
		ListAdapter a = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		if (a != null) for (int i = 0; i < a.getCount(); i++) sb.append(a.getItem(i)).append('|');
		return sb.toString() + " bar=" + AppSettings.keyboardRootView.findViewById(R.id.soukao_mainMenuLay).getVisibility()
				+ " hint=" + AppSettings.keyboardRootView.findViewById(R.id.soukao_hintword).getVisibility();
	}

	@Test
	public void explore() {
		AppSettings.userWords.add("hello");
		ImeHost host = new ImeHost();
		host.type("hel");
		System.out.println("ON strip=" + strip());
		host.key('p');
		Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
		System.out.println("vib before=" + shadowOf(v).isVibrating() + " " + shadowOf(v).getMilliseconds());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Belnolin_KeyboardIMESettingActivity.class).putExtra("backflg", true);
		Belnolin_KeyboardIMESettingActivity act = Robolectric.buildActivity(Belnolin_KeyboardIMESettingActivity.class, intent).setup().get();
		act.findViewById(R.id.soukao_sw_suggestions).performClick();
		act.findViewById(R.id.soukao_sw_vibrate).performClick();
		act.findViewById(R.id.soukao_btn_textcolor).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ArrayList<View> found = new ArrayList<>();
		d.getWindow().getDecorView().findViewsWithText(found, "#FF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		System.out.println("found=" + found.size());
		found.get(0).performClick();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ImeHost.idle();
		System.out.println("textColors=" + AppSettings.textColors[AppSettings.themeIndex] + " sugg=" + AppSettings.suggestionsEnabled + " vib=" + AppSettings.vibrateOnKeyPress);
		AppSettings.suggestionsEnabled = true;
		AppSettings.vibrateOnKeyPress = false;
		AppSettings.textColors = AppSettings.fallbackTextColors.clone();
		AppSettings.isTextColorSet = false;

		ImeHost h2 = new ImeHost();
		h2.type("hel");
		System.out.println("OFF strip=" + strip());
		System.out.println("sugg=" + AppSettings.suggestionsEnabled + " vib=" + AppSettings.vibrateOnKeyPress);
		System.out.println("vib after=" + shadowOf(v).isVibrating() + " " + shadowOf(v).getMilliseconds());
		Pubg_MyKeyboardControlView kv = AppSettings.keyboardRootView.findViewById(R.id.soukao_keyboard);
		System.out.println("haptic=" + shadowOf(kv).lastHapticFeedbackPerformed());
		System.out.println("label=" + Integer.toHexString(kv.labelPaint.getColor()));
	}
}
