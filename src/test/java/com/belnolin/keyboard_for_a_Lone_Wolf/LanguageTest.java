/*
 * Covers the language screen and the keyboard menu's language panel. tick() checks rows on a new
 * language screen, which fills AppSettings.selectedLanguages; pick() opens the panel and clicks
 * the list entry with the given label. The layout buttons set layoutMode: 1 gives keys whose
 * labels are three letters long, 0 gives one-letter labels. restart() runs before and after each
 * test, because the statics outlive tests.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	/** Sets the language state back to what a new process starts with (statics outlive tests). */
	@Before
	@After
	public void restart() {
		AppSettings.languageIndex = 0;
		AppSettings.layoutMode = 0;
		AppSettings.selectedLanguages = new ArrayList<String>();
		// Clearing the adapter makes the next screen or panel build a new one from the reset list.
		AppSettings.languageAdapter = null;
	}

	/** Ticks rows of the language screen as a user would. */
	static void tick(int... rows) {
		// Each tick builds a fresh screen; entries are labelled with their row index, as in
		// "Russian.31".
		ListView list = Robolectric.buildActivity(Belnolin_LanguageSelectActivity.class).setup().get()
				.findViewById(R.id.soukao_listlang);
		for (int row : rows) {
			list.getAdapter().getView(row, null, list).performClick();
		}
	}

	/** Opens the keyboard menu's language panel (the list and the layout buttons). */
	static ListView languages() {
		ImeHost.click(R.id.soukao_btnTheme);
		ImeHost.click(R.id.soukao_imageButton1);
		return (ListView) ImeHost.shown(R.id.soukao_keyboardlang);
	}

	/** Opens the keyboard menu's language list and taps the entry. */
	static void pick(String entry) {
		ListView list = languages();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).equals(entry)) {
				// Only an entry whose label equals the given one is clicked; with no match nothing
				// happens.
				list.performItemClick(adapter.getView(i, null, list), i, i);
			}
		}
		ImeHost.idle();
	}

	static Keyboard keyboard() {
		return ((Pubg_MyKeyboardControlView) AppSettings.keyboardRootView.findViewById(R.id.soukao_keyboard)).getKeyboard();
	}

	static int firstLetter() {
		for (Keyboard.Key key : keyboard().getKeys()) {
			// Returns the first key whose first code is a letter, or 0 if none is.
			if (Character.isLetter(key.codes[0])) {
				return key.codes[0];
			}
		}
		return 0;
	}

	static boolean cyrillic(int code) {
		return Character.UnicodeBlock.of(code) == Character.UnicodeBlock.CYRILLIC;
	}

	@Test
	public void russianFromTheThreeLetterLayoutsLanguageListThenStandardLayoutTypesCyrillic() {
		tick(31);
		ImeHost host = new ImeHost();
		languages();
		ImeHost.click(R.id.soukao_setKeyboardLay2Btn);
		pick("Russian.31");
		assertEquals(1, AppSettings.layoutMode);
		// Layout 2 is mode 1: the first key's label has three letters, and its letters are
		// Cyrillic.
		assertEquals(3, keyboard().getKeys().get(0).label.length());
		assertTrue(cyrillic(firstLetter()));

		languages();
		ImeHost.click(R.id.soukao_setKeyboardLay1Btn);
		assertEquals(0, AppSettings.layoutMode);
		assertEquals(1, keyboard().getKeys().get(0).label.length());
		// In mode 0, typing the first letter key inserts a Cyrillic character.
		host.key(firstLetter());
		assertTrue(host.text(), cyrillic(host.text().codePointAt(0)));
	}

	@Test
	public void georgianInTheThreeLetterModeShowsGeorgianKeys() {
		tick(13);
		new ImeHost();
		languages();
		ImeHost.click(R.id.soukao_setKeyboardLay2Btn);
		pick("Georgian.13");
		assertEquals(Character.UnicodeBlock.GEORGIAN, Character.UnicodeBlock.of(firstLetter()));
	}

	@Test
	public void chosenLanguagesLanguageAndLayoutComeBackAfterRestart() {
		// Row 15 ticked twice ends up absent, so a second tick unticks it; the three English
		// entries appear although none was ticked here.
		tick(31, 15, 15);
		new ImeHost();
		pick("Russian.31");
		languages();
		ImeHost.click(R.id.soukao_setKeyboardLay2Btn);
		restart();
		new ImeHost();
		assertEquals("[English.0, English(AZERTY).1, English(QWERTZ).2, Russian.31]", AppSettings.selectedLanguages.toString());
		// The chosen language and mode 1 survive the restart: the first key reads "йцу".
		assertEquals("йцу", keyboard().getKeys().get(0).label.toString().toLowerCase());
		// The panel lists one entry for each of the four selected languages.
		assertEquals(4, languages().getAdapter().getCount());
	}
}
