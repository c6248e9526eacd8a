package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {

	@Test
	public void typesWordsCapitalsDeleteDotComNumbersAndEnter() {
		ImeHost host = new ImeHost(EditorInfo.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEND);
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
}
