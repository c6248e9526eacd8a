/*
 * An input method service that draws its own keyboard panel, emoji tabs and a horizontal
 * suggestion strip. A DictionaryLoadTask fills the shared AppSettings.wordList in the background
 * from a bundled asset, the device contacts and the user dictionary, then removes duplicates and
 * records in preferences that loading finished. While typing, a SuggestionTask queries AppSettings
 * for matches of currentWord off the main thread and then builds an adapter for suggestionList on
 * the main thread. Theme tinting uses suggestionIndex to pick from AppSettings.themeColors, and a
 * shake commits composingText into the field.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.c_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, AccelerometerListener {

	@SuppressWarnings("unchecked")
	private class DictionaryLoadTask extends AsyncTask {

		/**
		 * Returned as the task result and handed to finishLoad, which does not read it.
		 */
		private String taskName = "load";

		@SuppressWarnings("rawtypes")
		@Override
		protected Object doInBackground(Object[] params) {
			// The cast succeeds because loadDictionaryAsync passes a String[], which execute
			// forwards unchanged as the varargs array.
			return loadDictionary((String[]) params);
		}

		@SuppressWarnings("rawtypes")
		@Override
		protected void onPostExecute(Object result) {
			finishLoad((String) result);
		}

		@SuppressWarnings("rawtypes")
		@Override
		protected void onProgressUpdate(Object[] values) {
			onLoadProgress((String[]) values);
		}

		protected String loadDictionary(String... arg0) {
			// Assets load first; loadContactWords checks wordList.contains, so contact words
			// already in the asset list are not added a second time.
			loadWordListFromAssets();
			loadContactWords();
			return taskName;
		}

		protected void onLoadProgress(String... arg0) {
		}

		protected void finishLoad(String results) {
			// The flag is set and committed before the dedupe below; commit writes the preference
			// synchronously on the main thread.
			AppSettings.dictionaryLoaded = true;
			prefsEditor.putBoolean("dictionaryisLoad",
					AppSettings.dictionaryLoaded);
			prefsEditor.commit();

			// remove duplicate words
			Set<String> wordListSet = new HashSet<String>();
			wordListSet.addAll(AppSettings.wordList);
			AppSettings.wordList.clear();
			AppSettings.wordList.addAll(wordListSet);
		}

		@Override
		protected void onPreExecute() {
		}
	}

	static FrameLayout candidateFrame;
	public static InputMethodService inputService;
	static boolean firstStart = true;
	SharedPreferences.Editor prefsEditor;
	RelativeLayout mainLayout;
	c_2 adHolder;

	/**
	 * Holds the keyboard height in pixels computed by updateKeyboardHeight.
	 */
	int keyPadding = 0;
	/**
	 * Set by updateKeyboardHeight to AppSettings.dpToPx(context, 40).
	 */
	int cursorPosition;
	public boolean allowSuggestions = true;

	Drawable altIcon;
	Drawable emptyDrawable;
	Drawable highlightDrawable;
	Drawable hintDrawable;
	Drawable arrowNextIcon;
	Drawable arrowBackIcon;
	Drawable arrowUpIcon;
	Drawable arrowDownIcon;
	Drawable emojiDrawable;

	private RelativeLayout customMenuLayout;
	private RelativeLayout candidatePanel;
	View inputView;

	private Pubg_MyKeyboardControlView keyboardView;
	private com.google.android.voiceime.e voiceIme;

	LinearLayout hintLayout;
	LinearLayout emojiPanel;
	LinearLayout candidateBar;
	LinearLayout addWordPanel;
	HorizontalListView suggestionList;
	GridView candidateGrid = null;
	ArrayList<String> candidates = new ArrayList<String>();
	boolean keyboardShown = false;
	private boolean compactLayout = false;

	/**
	 * Needs inputView to be inflated already; it wires the strip to itemClickListener so
	 * suggestion taps go through that listener.
	 */
	private void setupSuggestionViews() {
		addWordPanel = (LinearLayout) inputView
				.findViewById(R.id.soukao_hintword);
		suggestionList = (HorizontalListView) inputView
				.findViewById(R.id.soukao_horizontalListView1);
		suggestionList.setVisibility(View.VISIBLE);
		suggestionList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * The custom menu is closed in every layout mode, but only layoutMode 0 switches back to the
	 * fading-in hint layout, hides the keyboard view and emoji panel, and detaches candidateGrid
	 * from candidatePanel.
	 */
	private void hideEmojiPanel() {
		updateLayoutButtonVisibility();
		initLanguageList(inputView);
		if (customMenuLayout.getVisibility() == View.VISIBLE) {
			customMenuLayout.setVisibility(View.GONE);
		}
		if (AppSettings.layoutMode == 0) {
			hintLayout.setVisibility(View.VISIBLE);
			hintLayout.setAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fadein));

			keyboardView.setVisibility(View.GONE);
			candidatePanel.removeView(candidateGrid);
			emojiPanel.setVisibility(View.GONE);
			compactLayout = false;
		}
	}

	/**
	 * index is passed unchanged to every updateTabBackgrounds call along with the tapped tab
	 * number, which is read from the view's tag; a tag that is not a numeric string makes
	 * Integer.parseInt throw inside the click handler.
	 */
	private void setupEmojiButtons(final int index) {
		inputView.findViewById(R.id.soukao_btn_emoji).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						updateTabBackgrounds(0, index);
						// Sends key code -5000 through this class's own onKey, the same path
						// keyboard presses take, with twelve -1 entries as the key codes array.
						onKey(-5000, new int[] { -1, -1, -1, -1, -1, -1, -1,
								-1, -1, -1, -1, -1 });
						compactLayout = false;
					}

				});
		// repeats the delete while the key is held
		inputView.findViewById(R.id.soukao_emojis_tab_1_delete)
				.setOnTouchListener(
						new RepeatListener(400, 100, new OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteLastCharacter();
							}
						}));
		inputView.findViewById(R.id.soukao_emojis_tab_1_flower)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showFlowerGrid();
						updateTabBackgrounds(Integer.parseInt((String) v.getTag()), index);
					}
				});
		inputView.findViewById(R.id.soukao_emojis_tab_1_car).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						showCarGrid();
						updateTabBackgrounds(
								Integer.parseInt((String) v.getTag()), index);
					}
				});
		inputView.findViewById(R.id.soukao_emojis_tab_1_symbol)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showSymbolGrid();
						updateTabBackgrounds(
								Integer.parseInt((String) v.getTag()), index);
					}
				});
		inputView.findViewById(R.id.soukao_emojis_tab_1_bell)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showBellGrid();
						updateTabBackgrounds(
								Integer.parseInt((String) v.getTag()), index);
					}
				});
		inputView.findViewById(R.id.soukao_emojis_tab_1_people)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// candidateGrid is removed before being added back because addView throws
						// if the child still has a parent; candidates is replaced with a fresh
						// empty list before showPeopleGrid runs.
						candidates = null;
						candidates = new ArrayList<String>();
						candidatePanel.removeView(candidateGrid);
						updateTabBackgrounds(
								Integer.parseInt((String) v.getTag()), index);
						showPeopleGrid();
						candidatePanel.addView(candidateGrid);
					}
				});

		// SRC_IN keeps each drawable's shape and alpha but replaces its colour with the theme
		// colour; suggestionIndex must be a valid index into themeColors, and each entry must be a
		// string Color.parseColor accepts, or this throws.
		emojiDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppSettings.themeColors[suggestionIndex]),
				PorterDuff.Mode.SRC_IN));

		emptyDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppSettings.themeColors[suggestionIndex]),
				PorterDuff.Mode.SRC_IN));

		hintDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppSettings.themeColors[suggestionIndex]),
				PorterDuff.Mode.SRC_IN));

		highlightDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppSettings.themeColors[suggestionIndex]),
				PorterDuff.Mode.SRC_IN));

		arrowNextIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppSettings.themeColors[suggestionIndex]),
				PorterDuff.Mode.SRC_IN));

		// View.setBackground exists only from API 16, so older devices fall back to the deprecated
		// setBackgroundDrawable with the same drawables.
		if (Build.VERSION.SDK_INT >= 16) {
			inputView.findViewById(R.id.soukao_btnTheme).setBackground(
					highlightDrawable);
			inputView.findViewById(R.id.soukao_btn_emoji).setBackground(
					emojiDrawable);
			inputView.findViewById(R.id.soukao_btn_template).setBackground(
					emptyDrawable);
			inputView.findViewById(R.id.soukao_btn_Search).setBackground(
					hintDrawable);

			inputView.findViewById(R.id.soukao_closeImeButton).setBackground(
					arrowNextIcon);
		} else {
			inputView.findViewById(R.id.soukao_btnTheme).setBackgroundDrawable(
					highlightDrawable);
			inputView.findViewById(R.id.soukao_btn_emoji).setBackgroundDrawable(
					emojiDrawable);
			inputView.findViewById(R.id.soukao_btn_template)
					.setBackgroundDrawable(emptyDrawable);
			inputView.findViewById(R.id.soukao_btn_Search).setBackgroundDrawable(
					hintDrawable);
			inputView.findViewById(R.id.soukao_closeImeButton)
					.setBackgroundDrawable(arrowNextIcon);
		}
	}

	/**
	 * The second layout button is hidden for the fourteen listed layoutType values and shown for
	 * every other value.
	 */
	public void updateLayoutButtonVisibility() {
		if (!(AppSettings.layoutType == 3 || AppSettings.layoutType == 13
				|| AppSettings.layoutType == 17
				|| AppSettings.layoutType == 21
				|| AppSettings.layoutType == 22
				|| AppSettings.layoutType == 23
				|| AppSettings.layoutType == 27
				|| AppSettings.layoutType == 32
				|| AppSettings.layoutType == 37
				|| AppSettings.layoutType == 41
				|| AppSettings.layoutType == 42
				|| AppSettings.layoutType == 43
				|| AppSettings.layoutType == 44 || AppSettings.layoutType == 45)) {
			if (inputView.findViewById(R.id.soukao_setKeyboardLay2Btn)
					.getVisibility() == View.GONE) {
				inputView.findViewById(R.id.soukao_setKeyboardLay2Btn)
						.setVisibility(View.VISIBLE);
			}
		} else {

			inputView.findViewById(R.id.soukao_setKeyboardLay2Btn)
					.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	private void updateKeyboardHeight() {
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			keyPadding = AppSettings.portraitHeight == -1
					? dm.heightPixels / 3 : AppSettings.portraitHeight;
		} else {
			keyPadding = AppSettings.landscapeHeight == -1
					? AppSettings.keyboardHeight = dm.heightPixels / 2
					: AppSettings.landscapeHeight;
		}

		cursorPosition = AppSettings.dpToPx(getApplicationContext(), 40);
		allowSuggestions = true;
	}

	boolean autoShiftPending = false;

	/**
	 * Turns on shift only when preText is empty and isKeyboardModeSupported allows it; it sets
	 * compactLayout, clears autoShiftPending and redraws the keyboard so the shifted keys appear
	 * at once.
	 */
	private void enableAutoShift(String preText, char previousKey) {
		if (preText.length() <= 0) {
			if (this.isKeyboardModeSupported()) {
				compactLayout = true;
				autoShiftPending = false;
				AppSettings.autoShiftEnabled = true;
				keyboardView.setShifted(true);
				keyboardView.invalidate();
			}
		}

	}

	boolean addingWord = false;

	// replaces the last typed word in the field with the composed text
	@Override
	public void onShake(float force) {
		// Does nothing while nothing is being composed.
		if (!composingText.equals("")) {

			try {
				// Any exception in this block, such as a null extracted text, is caught and
				// ignored, so addingWord, composingText and composing3 are reset only when the
				// commit got through.
				CharSequence fullText = getCurrentInputConnection()
						.getExtractedText(new ExtractedTextRequest(), 0).text;
				String inputStringFull = "";
				// The text before the cursor is needed only when the field holds a space, because
				// only then is a leading part kept.
				if (fullText.toString().contains(" ")) {
					inputStringFull = getCurrentInputConnection()
							.getTextBeforeCursor(Integer.MAX_VALUE, 0)
							.toString();
				}

				// Removes as many characters before the cursor as the whole field holds.
				getCurrentInputConnection().deleteSurroundingText(
						fullText.toString().length(), 0);
				// With field "hello wrld", cursor at the end and composingText "world", the kept
				// prefix is "hello" and the commit is "hello world"; with no space, or while
				// addingWord is set, the whole field becomes composingText.
				String replacement = addingWord ? composingText
						: inputStringFull.contains(" ") ? inputStringFull
								.substring(0,
										inputStringFull.lastIndexOf(" "))
								+ " " + composingText
								: composingText;

				getCurrentInputConnection().commitText(replacement, 0);
				addingWord = false;
				composingText = "";
				composing3 = false;
			} catch (Exception e) {
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		// Stops the shake detector only if it is registered, and clears composingText so a later
		// shake has nothing to commit.
		super.onDestroy();

		if (voiceIme != null)
			voiceIme.a(this);
		if (ShakeDetector.isRegistered()) {
			ShakeDetector.stopListening();
		}
		composingText = "";
	}

	private void loadDictionaryAsync() {
		// On current platforms AsyncTask.execute runs tasks one after another on a single
		// background thread.
		new DictionaryLoadTask().execute(new String[] { "load" });
	}

	/**
	 * Each source has its own try block, so a failure reading contacts, such as a
	 * SecurityException without the contacts permission, still lets the user dictionary load.
	 * Entries with spaces are split into single words, so "ab cd" adds "ab" and "cd"; each
	 * contains check scans the whole list.
	 */
	public void loadContactWords() {
		try {
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String name = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if (name.contains(" ")) {
						String space[] = name.split(" ");
						for (int s = 0; s < space.length; s++) {
							if (!AppSettings.wordList.contains(space[s]))
								AppSettings.wordList.add(space[s]);
						}
					} else {
						if (!AppSettings.wordList.contains(name))
							AppSettings.wordList.add(name);
					}
				}
			}
		} catch (Exception e) {
		}
		try {
			ContentResolver uf = getContentResolver();
			Cursor cur2 = uf.query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
			// moveToNext returns false on an empty cursor, so no count check is needed before this
			// loop.
			while (cur2.moveToNext()) {
				String name = cur2.getString(cur2
						.getColumnIndex(UserDictionary.Words.WORD));
				if (name.contains(" ")) {
					String space[] = name.split(" ");
					for (int s = 0; s < space.length; s++) {
						if (!AppSettings.wordList.contains(space[s]))
							AppSettings.wordList.add(space[s]);
					}
				} else {
					if (!AppSettings.wordList.contains(name))
						AppSettings.wordList.add(name);
				}
			}
		} catch (Exception w) {
		}
	}

	/**
	 * Appends each line of the asset as one word with no duplicate check; finishLoad removes
	 * duplicates later. If reading fails part-way, the lines already read stay in the list.
	 */
	public void loadWordListFromAssets() {

		BufferedReader in;
		String filename = "wordlist.txt";
		try {
			in = new BufferedReader(
					new InputStreamReader(getAssets().open(filename)));

			String line;
			while ((line = in.readLine()) != null)
				AppSettings.wordList.add(line);
			in.close();
		} catch (IOException e) {
		}
	}

	private String getLocaleTag() {
		return "en-US";
	}

	/**
	 * These callbacks required by the implemented interfaces are left empty, so acceleration, text
	 * bursts and swipes from the keyboard view have no effect.
	 */
	@Override
	public void onAccelerationChanged(float x, float y, float z) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}

	/**
	 * onPreExecute runs on the main thread and shows a single empty entry, so stale suggestions
	 * disappear while the query runs in the background.
	 */
	private class SuggestionTask extends AsyncTask {

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected Object doInBackground(Object[] params) {
			return loadSuggestions((Void[]) params);
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		protected void onPostExecute(Object result) {
			showSuggestions((Void) result);
		}

		@SuppressWarnings("rawtypes")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ArrayList<String> emoji = new ArrayList<String>();
			emoji.add("");
			suggestionList.setAdapter(AppSettings
					.createSuggestionAdapter(getApplicationContext(), emoji,
							suggestionIndex,
							suggestionList.getWidth()));
		}

		protected Void loadSuggestions(Void... voids) {
			try {

				// An empty currentWord skips the query, and a failed query is ignored; in both
				// cases suggestions keeps its previous value.
				if (!currentWord.equals("")) {
					suggestions = AppSettings.queryWordSuggestions(currentWord);
				}
			} catch (Exception e) {
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		protected void showSuggestions(Void result) {
			try {
				if (currentWord.equals("")) {
					ArrayList<String> emoji = new ArrayList<String>();
					emoji.add("");
					suggestionList
							.setAdapter(AppSettings.createSuggestionAdapter(
									getApplicationContext(), emoji,
									suggestionIndex,
									suggestionList.getWidth()));
				} else if (suggestions.size() >= 1) {
					try {
						// When the lowercased word is itself a match, no quoted entry is added;
						// otherwise the typed word is put first in quotes, so "helo" with matches
						// "help" and "hello" gives "\"helo\"", "help", "hello".
						if (suggestions.contains(currentWord.toLowerCase())) {
							Set<String> wordListSet = new HashSet<String>();
							wordListSet.addAll(suggestions);
							suggestions.clear();
							suggestions.addAll(wordListSet);
							Collections.sort(suggestions,
									new LengthComparator());
						} else {
							Set<String> wordListSet = new HashSet<String>();
							wordListSet.addAll(suggestions);

							suggestions.clear();
							suggestions.addAll(wordListSet);

							Collections.sort(suggestions, new LengthComparator());
							suggestions.add(0, "\"" + currentWord + "\"");
							suggestionList.setAdapter(AppSettings
									.createSuggestionAdapter(
											getApplicationContext(),
											suggestions, suggestionIndex,
											suggestionList.getWidth()));
						}
					} catch (Exception nullPointer) {
						suggestions = null;
					}
					if (suggestions != null)
						suggestionList.setAdapter(AppSettings
								.createSuggestionAdapter(
										getApplicationContext(), suggestions,
										suggestionIndex,
										suggestionList.getWidth()));
				} else if (suggestions.size() <= 0) {
					suggestions = null;
					suggestions = new ArrayList<String>();
					suggestions.add(currentWord);
					suggestions.add("Touch to add");
					suggestionList.setAdapter(AppSettings
							.createSuggestionAdapter(getApplicationContext(),
									suggestions, suggestionIndex,
									suggestionList.getWidth()));

				}
			} catch (Exception fail) {
				currentWord = "";
				addWordPanel.setVisibility(View.GONE);
				candidateBar.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}

	// orders words by length, then alphabetically
	public class LengthComparator implements Comparator<String> {
		@Override
		public int compare(String a, String b) {
			return compareByLength((String) a, (String) b);
		}

		/**
		 * Returns -1 or 1 by length alone, so "cat" sorts before "bird"; equal lengths fall back
		 * to String.compareTo, which compares UTF-16 values, so "Bat" sorts before "bat".
		 */
		public int compareByLength(String a, String b) {
			if (a.length() > b.length())
				return 1;
			else if (a.length() < b.length())
				return -1;
			return a.compareTo(b);
		}
	}

	/**
	 * Stays null until the first query; written by the background step and read on the main thread
	 * in showSuggestions.
	 */
	ArrayList<String> suggestions = null;
	/**
	 * Selects the theme colour from AppSettings.themeColors and is passed to every suggestion
	 * adapter.
	 */
	int suggestionIndex = 0;
	/**
	 * Committed and cleared by onShake; onDestroy also clears it.
	 */
	String composingText = "";
	boolean composing3 = false;
	/**
	 * The word SuggestionTask looks up; showSuggestions resets it to empty when building the strip
	 * fails.
	 */
	String currentWord = "";
}
