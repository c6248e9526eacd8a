package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.speech.RecognizerIntent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class KeyboardMenuTest {

	static void click(int id) {
		AppSettings.keyboardRootView.findViewById(id).performClick();
		ImeHost.idle();
	}

	@Test
	public void explore() {
		ImeHost host = new ImeHost();
		host.type("hello world");
		System.out.println("TEXT=" + host.text());
		View menu = AppSettings.keyboardRootView.findViewById(R.id.soukao_customMenulay);
		System.out.println("menu vis=" + menu.getVisibility());
		click(R.id.soukao_btnTheme);
		System.out.println("menu vis after=" + menu.getVisibility() + " btn4=" + AppSettings.keyboardRootView.findViewById(R.id.soukao_imageButton4));
		System.out.println("btn6 vis=" + AppSettings.keyboardRootView.findViewById(R.id.soukao_imageButton6).getVisibility());
		click(R.id.soukao_imageButton2);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent i = app.getNextStartedActivity();
		System.out.println("started=" + i + " " + (i == null ? "" : i.getExtras()));
		click(R.id.soukao_imageButton6);
		i = app.getNextStartedActivity();
		System.out.println("voice started=" + i);
		click(R.id.soukao_imageButton4);
		View ed = AppSettings.keyboardRootView.findViewById(R.id.soukao_keyboardEditor);
		System.out.println("editor vis=" + ed.getVisibility() + " keys=" + ((android.inputmethodservice.KeyboardView) ed).getKeyboard().getKeys().size());
		System.out.println("menu vis after 4=" + menu.getVisibility()+" kb="+AppSettings.keyboardRootView.findViewById(R.id.soukao_keyboard).getVisibility());
		host.key(-2250);
		System.out.println("sel=" + host.field.getSelectionStart() + "," + host.field.getSelectionEnd());
		host.key(-2261);
		System.out.println("after cut TEXT=[" + host.text() + "]");
		host.key(-2262);
		System.out.println("after paste TEXT=[" + host.text() + "]");
		System.out.println("menu vis before toggle=" + menu.getVisibility()+" kb="+AppSettings.keyboardRootView.findViewById(R.id.soukao_keyboard).getVisibility());
		click(R.id.soukao_btnTheme);
		System.out.println("kb="+AppSettings.keyboardRootView.findViewById(R.id.soukao_keyboard).getVisibility()+" ed="+AppSettings.keyboardRootView.findViewById(R.id.soukao_customText_option_pad).getVisibility());
		click(R.id.soukao_btnTheme);
		System.out.println("menu vis toggled=" + menu.getVisibility());
		click(R.id.soukao_btn_Search);
		i = app.getNextStartedActivity();
		System.out.println("search started=" + i);
		click(R.id.soukao_closeImeButton);
	}
}
