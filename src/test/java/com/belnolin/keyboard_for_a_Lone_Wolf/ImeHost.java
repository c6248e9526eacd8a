package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The host's part in tests: a text field of the preview screen bound to the keyboard service. */
class ImeHost {
	final EditText field;
	final InputMethodIME ime;
	View inputView;

	ImeHost(int inputType, int imeOptions) {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Belnolin_PreviewActivity activity = Robolectric.buildActivity(Belnolin_PreviewActivity.class).setup().get();
		field = activity.findViewById(R.id.soukao_editText1);
		field.setInputType(inputType);
		field.setImeOptions(imeOptions);
		EditorInfo info = new EditorInfo();
		InputConnection connection = field.onCreateInputConnection(info);
		ime = Robolectric.buildService(InputMethodIME.class).create().get();
		InputMethod method = ime.onCreateInputMethodInterface();
		method.bindInput(new InputBinding(connection, null, 0, 0));
		method.startInput(connection, info);
		// The host gives the field's window focus, so that key events the service sends reach it.
		field.requestFocus();
		field.getViewRootImpl().windowFocusChanged(true);
		ime.setInputView(ime.onCreateInputView());
		ime.onStartInputView(info, false);
		idle();
		// onStartInputView builds the input view afresh each time; this is the one shown.
		inputView = AppSettings.keyboardRootView;
	}

	ImeHost() {
		this(EditorInfo.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_UNSPECIFIED);
	}

	/** Presses and releases a key of the shown keyboard (letters or editor keys) as its view does. */
	void key(int code) {
		KeyboardView shown = AppSettings.keyboardRootView.findViewById(R.id.soukao_keyboard);
		if (shown.getVisibility() != View.VISIBLE) {
			shown = AppSettings.keyboardRootView.findViewById(R.id.soukao_keyboardEditor);
		}
		boolean held = false;
		for (Keyboard.Key k : shown.getKeyboard().getKeys()) {
			for (int c : k.codes) {
				held |= c == code;
			}
		}
		assertTrue("the shown keyboard has no key " + code, held);
		ime.onPress(code);
		ime.onKey(code, new int[]{code});
		ime.onRelease(code);
		idle();
	}

	void type(String text) {
		for (char c : text.toCharArray()) {
			key(c);
		}
	}

	String text() {
		return field.getText().toString();
	}

	/** Clicks a shown view of the service's current input view (each input start builds a new one). */
	static void click(int id) {
		shown(id).performClick();
		idle();
	}

	/** The view, asserted visible up to the input view's root: a click on a hidden view proves nothing. */
	static View shown(int id) {
		View view = AppSettings.keyboardRootView.findViewById(id);
		for (View v = view; v != AppSettings.keyboardRootView; v = (View) v.getParent()) {
			assertEquals(View.VISIBLE, v.getVisibility());
		}
		return view;
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}
}
