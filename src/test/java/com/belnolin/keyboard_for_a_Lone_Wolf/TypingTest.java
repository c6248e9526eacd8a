package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {

	@Test
	public void typesWordsCapitalsDeleteDotComNumbersAndEnter() {
		ImeHost host = new ImeHost(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				EditorInfo.IME_ACTION_SEND);
		int[] action = {0};
		host.field.setOnEditorActionListener((v, actionId, event) -> {
			action[0] = actionId;
			return true;
		});
		host.key(-1);
		host.type("hi there");
		host.key(-5);
		host.key(-5242);
		host.key(-6003);
		host.key('7');
		assertEquals("Hi ther.com7", host.text());
		host.key(-4);
		assertEquals(EditorInfo.IME_ACTION_SEND, action[0]);
		assertEquals("Hi ther.com7", host.text());
	}

	@Test
	public void capsLockHoldsAndDeleteRemovesAWholeEmoji() {
		ImeHost host = new ImeHost();
		host.key(-978903);
		host.type("ab");
		host.ime.getCurrentInputConnection().commitText("\uD83D\uDE00", 1);
		host.key(-5);
		assertEquals("AB", host.text());
	}

	@Test
	public void numberFieldGetsTheNumberPad() {
		ImeHost host = new ImeHost(EditorInfo.TYPE_CLASS_NUMBER, EditorInfo.IME_ACTION_DONE);
		Keyboard keyboard = ((KeyboardView) host.inputView.findViewById(R.id.soukao_keyboard)).getKeyboard();
		assertEquals('1', keyboard.getKeys().get(0).codes[0]);
	}
}
