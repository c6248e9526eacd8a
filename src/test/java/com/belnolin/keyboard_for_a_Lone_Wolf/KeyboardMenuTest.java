/*
 * Exercises the keyboard's menu panel: the theme button switches between the menu and the keys,
 * and the menu's buttons start screens carrying boolean extras. The voice button shows only when
 * some activity answers the speech action. Editor keys move text and the cursor, and a floating
 * search bar opens and closes. clickStarts clicks a shown view of the current input view and pops
 * the next intent the application recorded, while reset() puts back the search statics the tests
 * change.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class KeyboardMenuTest {

	/**
	 * The application shadow records activities started by the service and by its views.
	 */
	final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	/** The service rebuilds its view on input start; clicks go to the view it shows now. */
	static View view(int id) {
		return AppSettings.keyboardRootView.findViewById(id);
	}

	Intent clickStarts(int id) {
		ImeHost.click(id);
		// Returns null if the click started nothing.
		return app.getNextStartedActivity();
	}

	@After
	public void reset() {
		// Statics outlive tests; these values are the defaults the other tests expect.
		AppSettings.googleSearchEnabled = true;
		AppSettings.isSearchShowing = false;
	}

	@Test
	public void menuOpensClosesAndItsButtonsWork() {
		// Registering an activity for RECOGNIZE_SPEECH makes the voice button appear. The second
		// test leaves it out and sees the button hidden.
		ComponentName recogniser = new ComponentName("org.example.voice", "org.example.voice.Listen");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(recogniser);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(recogniser, new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
		ImeHost host = new ImeHost();
		// "hello world " is 12 characters; the selection checks below rely on that length.
		host.type("hello world ");

		ImeHost.click(R.id.soukao_btnTheme);
		assertEquals(View.VISIBLE, view(R.id.soukao_customMenulay).getVisibility());
		assertEquals(View.GONE, view(R.id.soukao_keyboard).getVisibility());
		ImeHost.click(R.id.soukao_btnTheme);
		assertEquals(View.GONE, view(R.id.soukao_customMenulay).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.soukao_keyboard).getVisibility());
		// The third click leaves the menu open for the buttons that follow.
		ImeHost.click(R.id.soukao_btnTheme);

		Intent theme = clickStarts(R.id.soukao_imageButton2);
		assertEquals(Belnolin_SelectThemeActivity.class.getName(), theme.getComponent().getClassName());
		assertTrue(theme.getBooleanExtra("flgbool", false));
		assertTrue(clickStarts(R.id.soukao_imageButton3).getBooleanExtra("fontflg", false));
		Intent settings = clickStarts(R.id.soukao_imageButton5);
		assertEquals(Belnolin_KeyboardIMESettingActivity.class.getName(), settings.getComponent().getClassName());
		assertTrue(settings.getBooleanExtra("backflg", false));
		assertEquals(View.VISIBLE, view(R.id.soukao_imageButton6).getVisibility());
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, clickStarts(R.id.soukao_imageButton6).getAction());

		// With the letter keys hidden, host.key falls back to the editor keyboard, so the codes
		// below must exist there.
		ImeHost.click(R.id.soukao_imageButton4);
		assertEquals(View.VISIBLE, view(R.id.soukao_keyboardEditor).getVisibility());
		// After these two keys the field is empty; the next key brings back all 12 characters.
		host.key(-2250);
		host.key(-2261);
		assertEquals("", host.text());
		host.key(-2262);
		assertEquals("hello world ", host.text());
		host.key(-2263);	// near the end of the text it selects from 0 to the end
		// The selection may be anchored at either end, so min and max are compared.
		assertEquals(0, Math.min(host.field.getSelectionStart(), host.field.getSelectionEnd()));
		assertEquals(12, Math.max(host.field.getSelectionStart(), host.field.getSelectionEnd()));
		host.field.setSelection(5);
		host.key(-2259);	// two characters on
		assertEquals(7, host.field.getSelectionStart());
		host.field.setSelection(11);
		// The cursor stops at the length, 12, rather than moving past it.
		host.key(-2259);	// with one character left, to the end
		assertEquals(12, host.field.getSelectionStart());

		assertEquals(Belnolin_GoogleFActivity.class.getName(),
				clickStarts(R.id.soukao_btn_Search).getComponent().getClassName());
	}

	@Test
	public void withoutRecogniserVoiceIsHiddenAndSearchBarClosesFromDoneAndKeyboard() {
		new ImeHost();
		// In a new host without the recogniser, the voice button is gone; imageButton1 then closes
		// the menu and shows keyboardly.
		ImeHost.click(R.id.soukao_btnTheme);
		assertEquals(View.GONE, view(R.id.soukao_imageButton6).getVisibility());
		ImeHost.click(R.id.soukao_imageButton1);
		assertEquals(View.GONE, view(R.id.soukao_customMenulay).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.soukao_keyboardly).getVisibility());

		Intent search = clickStarts(R.id.soukao_btn_Search);
		// The bar is built from the very intent the search button started.
		Activity bar = Robolectric.buildActivity(Belnolin_GoogleFActivity.class, search).setup().get();
		assertTrue(AppSettings.isSearchShowing);
		// a floating bar: the window is as tall as the bar (with its frame), full width, at the top
		View window = bar.getWindow().getDecorView();
		View searchBar = (View) bar.findViewById(R.id.soukao_editText1).getParent();
		// The window's height is the bar's parent height plus the decor's top and bottom padding.
		assertEquals(searchBar.getHeight() + window.getPaddingTop() + window.getPaddingBottom(), window.getHeight());
		assertEquals(bar.getResources().getDisplayMetrics().widthPixels, window.getWidth());
		assertEquals(Gravity.TOP, bar.getWindow().getAttributes().gravity);
		// While the bar is showing, a second search click starts nothing.
		assertNull(clickStarts(R.id.soukao_btn_Search));
		ImeHost.click(R.id.soukao_closeImeButton);
		assertTrue(bar.isFinishing());

		// A second bar built from the same intent checks the Done path, which also clears
		// isSearchShowing.
		bar = Robolectric.buildActivity(Belnolin_GoogleFActivity.class, search).setup().get();
		bar.findViewById(R.id.soukao_DoneBtn).performClick();
		assertFalse(AppSettings.isSearchShowing);
		assertTrue(bar.isFinishing());
	}

	@Test
	public void enterInGoFieldSearchesTheWebOnlyWhenSearchIsOn() {
		ImeHost host = new ImeHost(EditorInfo.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
		// A one-element array lets the lambda record its value; 0 means no editor action reached
		// the field.
		int[] action = {0};
		host.field.setOnEditorActionListener((v, actionId, event) -> {
			action[0] = actionId;
			return true;
		});
		host.type("wolf den");
		// With search on, the key opens a web query whose "q" parameter is the typed text, and the
		// field gets no editor action.
		host.key(-4);
		Intent web = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("wolf den", web.getData().getQueryParameter("q"));
		assertEquals(0, action[0]);

		AppSettings.googleSearchEnabled = false;
		// With search off, nothing starts and the field receives IME_ACTION_GO instead.
		host.key(-4);
		assertNull(app.getNextStartedActivity());
		assertEquals(EditorInfo.IME_ACTION_GO, action[0]);
	}
}
