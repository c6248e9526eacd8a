package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.inputmethod.EditorInfo;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {

	/** Statics outlive tests: the language state goes back to what a new process starts with. */
	@Before
	@After
	public void restart() {
		new LanguageTest().restart();
		AppSettings.autoCapsEnabled = true;
	}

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
		host.key(-1);
		host.key(-978903);
		host.type("ab");
		host.ime.getCurrentInputConnection().commitText("\uD83D\uDE00", 1);
		host.key(-5);
		assertEquals("AB", host.text());
	}

	/**
	 * Shift, shift, three letters, space, shift, a letter, shift, two letters. Once shifted, the
	 * layout's shift key is caps lock (-978903); the shift after the space releases the lock and the
	 * last shift gives one capital.
	 */
	static String lockTypeRelease(ImeHost host, String letters) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);	// three-letter layouts release shift after 800 ms
		host.key(-1);
		host.key(-978903);
		host.type(letters.substring(0, 3) + " ");
		host.key(-1);
		host.key(letters.charAt(3));
		host.key(-1);
		host.key(letters.charAt(4));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		host.key(letters.charAt(5));
		return host.text();
	}

	@Test
	public void shiftTwiceLocksCapitalsUntilShiftIsPressedAgain() {
		LanguageTest.tick(31, 15);
		assertEquals("XYZ wVu", lockTypeRelease(new ImeHost(), "xyzwvu"));
		ImeHost host = new ImeHost();
		LanguageTest.languages();
		ImeHost.click(R.id.soukao_setKeyboardLay2Btn);
		assertEquals("XYZ wVu", lockTypeRelease(host, "xyzwvu"));
		// The saved three-letter mode stays; picking Russian shifts the empty field for one letter.
		host = new ImeHost();
		LanguageTest.pick("Russian.31");
		host.key('й');
		assertEquals("ЙЦУК еНг", lockTypeRelease(host, "цукенг"));
	}

	@Test
	public void withoutAutoCapitalisationShiftTogglesCapsLock() {
		AppSettings.autoCapsEnabled = false;
		ImeHost host = new ImeHost();
		host.key(-6003);
		host.key(-2831);	// back from symbols to an empty field, which shows the shifted layout
		host.key(-978903);
		host.type("ab");
		host.key(-1);
		host.type("c");
		assertEquals("ABc", host.text());
	}

	@Test
	public void enterInAMultiLineFieldStartsALineWithACapital() {
		ImeHost host = new ImeHost(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE,
				EditorInfo.IME_ACTION_UNSPECIFIED);
		host.type("ab");
		host.key(-4);
		host.type("c");
		assertEquals("Ab\nC", host.text());
	}

	@Test
	public void anEmptyMultiLineFieldAfterAPasswordFieldStartsWithACapital() {
		ImeHost host = new ImeHost(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD,
				EditorInfo.IME_ACTION_UNSPECIFIED);
		host.field.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
		EditorInfo info = new EditorInfo();
		host.ime.onCreateInputMethodInterface().startInput(host.field.onCreateInputConnection(info), info);
		host.ime.onStartInputView(info, false);
		ImeHost.idle();
		host.type("ab");
		assertEquals("Ab", host.text());
	}

	@Test
	public void numberFieldGetsTheNumberPad() {
		ImeHost host = new ImeHost(EditorInfo.TYPE_CLASS_NUMBER, EditorInfo.IME_ACTION_DONE);
		Keyboard keyboard = ((KeyboardView) host.inputView.findViewById(R.id.soukao_keyboard)).getKeyboard();
		assertEquals('1', keyboard.getKeys().get(0).codes[0]);
	}
}
