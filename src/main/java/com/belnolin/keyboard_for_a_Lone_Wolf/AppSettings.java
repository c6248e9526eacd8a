/*
 * Keeps settings and live keyboard state in static fields, so every screen, adapter and the input
 * method service in the process share the same values. loadSettings and initialize fill them from
 * the default SharedPreferences, and saveDefaults and persistState write parts of them back under
 * the same keys. A change to a field outlives the process only once one of the save methods runs.
 * applyTheme resets the colour arrays and renders the theme background to a PNG file. The other
 * helpers match private IME options, gather prefix suggestions, choose a bitmap sample size,
 * convert dp and build the suggestion adapter.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.KeyboardAdapter;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Set;

/**
 * State shared by the screens, the input method and its views, with the preferences it is loaded
 * from and saved to.
 */
public class AppSettings {

	// Language index into the layout tables (populateLanguages order) and layout mode 0-4.
	public static int languageIndex = 0, layoutMode = 0, themeIndex = 0, selectedFont = 0;
	/**
	 * Dictionary words. queryWordSuggestions scans them after userWords, so a user word always
	 * comes ahead of a dictionary word in its result.
	 */
	public static ArrayList<String> wordList = new ArrayList<String>();
	public static ArrayList<String> userWords = new ArrayList<String>();
	/**
	 * loadSettings fills this from a saved string set, so after loading the order follows the
	 * set's iteration and need not match the order the templates were added in.
	 */
	public static ArrayList<String> templates = new ArrayList<String>();
	/**
	 * Entries are "Name.index" strings. saveDefaults writes them as a JSON array, and loadSettings
	 * replaces them only when that array is non-empty, so a saved empty list leaves the entries
	 * already in memory.
	 */
	public static ArrayList<String> selectedLanguages = new ArrayList<String>();
	/**
	 * Every loadSettings call rebuilds this over the selectedLanguages list object itself, so
	 * LanguageListAdapter only needs notifyDataSetChanged after editing that list.
	 */
	public static KeyboardAdapter languageAdapter;
	/**
	 * In a declaration list each initialiser binds only to its own name, so here only
	 * googleSearchEnabled starts true and the rest start false.
	 */
	public static boolean dictionaryLoaded, useApply, isEmojiSupported, isSearchShowing, isPhotoSet,
			landscapeImageSet, isTextColorSet, shifted, googleSearchEnabled = true;
	/**
	 * keySoundEnabled and vibrateOnKeyPress start false and the other three start true.
	 * loadSettings uses these current values as defaults for keys never saved.
	 */
	public static boolean keySoundEnabled, vibrateOnKeyPress, keyPreviewEnabled = true,
			autoCapsEnabled = true, suggestionsEnabled = true;
	/**
	 * Volume runs from 0 to 1. The settings screen stores its seek bar progress divided by 100, so
	 * progress 50 gives 0.5.
	 */
	public static float keySoundVolume = 0.5f;

	// Font asset per font screen entry; entry 0 is the bold system font.
	public static final String[] fontPaths = {"", "fonts/Serif-Regular.ttf", "fonts/Serif-Bold.ttf",
			"fonts/Serif-Italic.ttf", "fonts/Serif-Bolditalic.ttf", "fonts/Pinyon Font.ttf",
			"fonts/Riesling Font.ttf", "fonts/Charming Font.ttf", "fonts/Gentle Touch Font.ttf",
			"fonts/Typewritter Font.ttf", "fonts/AYearWithoutRain Font.ttf", "fonts/AA TypeWritter Font.ttf",
			"fonts/Abricos Font.ttf", "fonts/Caesar Font.ttf", "fonts/King Richard Font.ttf",
			"fonts/Alienoid Flux Font.ttf", "fonts/Concrete Shoes Font.ttf", "fonts/Maiden Orange Font.ttf",
			"fonts/Marketing Script Font.ttf", "fonts/Rechtman Script Font.ttf", "fonts/Podkova Font.ttf",
			"fonts/Play Font.ttf", "fonts/KG Only Font.ttf", "fonts/Monitorica-Rg Font.ttf",
			"fonts/Johanna Italic Font.ttf", "fonts/London Font.ttf", "fonts/Calligraphia Font.ttf",
			"fonts/SloppyJoes Font.ttf", "fonts/MyHandwriting Font.ttf", "fonts/rousseau Font.ttf",
			"fonts/Twilight Font.ttf", "fonts/Kenny Font.ttf", "fonts/Redressed Font.ttf"};

	// Per theme (theme_no 0-6): icon tint and glow, key label and key preview colours.
	public static String[] themeColors = {"#FFFFFF", "#00E5FF", "#FF4081", "#76FF03", "#FFD600", "#FF6D00", "#E040FB"};
	public static final String[] fallbackTextColors = {"#FFFFFF", "#E0F7FA", "#FCE4EC", "#F1F8E9", "#FFFDE7", "#FFF3E0", "#F3E5F5"};
	public static final String[] fallbackPreviewColors = {"#FFFFFF", "#84FFFF", "#F8BBD0", "#CCFF90", "#FFFF8D", "#FFD180", "#E1BEE7"};
	/**
	 * These are working copies indexed by theme, and the settings activity overwrites
	 * textColors[themeIndex]. They start as clones so such writes never reach the fallback arrays,
	 * whose final keyword fixes only the reference.
	 */
	public static String[] textColors = fallbackTextColors.clone();
	public static String[] previewTextColors = fallbackPreviewColors.clone();
	/**
	 * Indexed by the same theme number as themeColors, so createKeyboardImage throws on a theme
	 * outside 0 to 6.
	 */
	static final int[] themeBackgrounds = {R.drawable.emo_kbd_trans, R.drawable.emo_kbd_trans1, R.drawable.emo_kbd_trans2,
			R.drawable.emo_kbd_trans3, R.drawable.emo_kbd_trans4, R.drawable.emo_kbd_trans5, R.drawable.emo_kbd_trans6};

	// Screen size recorded by the home screen; keyboard heights in pixels, -1 for the default.
	public static int savedWidth, savedHeight, keyboardHeight, portraitHeight = -1, landscapeHeight = -1;
	public static int targetImageWidth = 720, targetImageHeight = 1280;

	// Reminder: the next alarm time ("tomorrowMili"), the daily clock time, delays and flags.
	public static long nextAlarmTime, timeZoneOffsetMillis, alarmDelayMillis = 24 * 60 * 60 * 1000L,
			reminderInterval = 24 * 60 * 60 * 1000L, repeatIntervalMillis = 5 * 60 * 1000L;
	public static int alarmHour = 8, alarmMinute = 0, alarmSecond = 0, notificationId = 1;
	public static boolean notificationsEnabled = true, repeatEveryInterval, alarmPending;

	// Key view and input state shared between the service and its views.
	public static PopupWindow previewWindow;
	public static TextView previewText;
	public static View keyboardRootView;
	public static boolean isMoving, previewSuppressed, touchToggle, keyPressed, skipNextKey, suppressCommit,
			keyHeld, menuToggled, inputViewReset, autoShiftEnabled, altModeEnabled, wordBoundaryReached;
	public static int emojiPage, lastKeyCode, lastPressedKeyCode;

	static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Adapters cast InputMethodIME.inputService to InputMethodIME on each tap. The service passed
	 * here must be that class and must be attached before any emoji or template row is tapped.
	 */
	public static void attachService(InputMethodService service) {
		InputMethodIME.inputService = service;
	}

	/** Reads what the screens save: language, layout, theme, colours, font, switches, lists. */
	public static void loadSettings(Context context) {
		SharedPreferences p = prefs(context);
		languageIndex = p.getInt("CurrLang", 0);
		layoutMode = p.getInt("layout", 0);
		themeIndex = p.getInt("theme_no", 0);
		selectedFont = p.getInt("fontstyle", 0);
		isPhotoSet = p.getBoolean("isPhotoSet", false);
		isTextColorSet = p.getBoolean("isTextColorSet", false);
		// Saved colours are read only when a custom colour was stored; otherwise the arrays
		// already in memory stay.
		if (isTextColorSet) {
			// saveDefaults ends each string with a comma, and split drops trailing empty pieces.
			// Seven colours saved as "#FFFFFF,...,#F3E5F5," therefore load back as exactly seven
			// entries.
			textColors = p.getString("textcolor", "").split(",");
			previewTextColors = p.getString("previewtextcolor", "").split(",");
		}
		isEmojiSupported = p.getBoolean("emojisupport", true);
		// Each default is the field's current value, so a switch that was never saved keeps
		// whatever is in memory.
		keySoundEnabled = p.getBoolean("keySound", keySoundEnabled);
		keySoundVolume = p.getFloat("keySoundVolume", keySoundVolume);
		vibrateOnKeyPress = p.getBoolean("vibrate", vibrateOnKeyPress);
		keyPreviewEnabled = p.getBoolean("keyPreview", keyPreviewEnabled);
		autoCapsEnabled = p.getBoolean("autoCaps", autoCapsEnabled);
		suggestionsEnabled = p.getBoolean("suggestions", suggestionsEnabled);
		Set<String> savedTemplates = p.getStringSet("templates", null);
		// When no set is saved, templates keeps its entries. Otherwise the list is cleared first
		// so that reloading does not duplicate them.
		if (savedTemplates != null) {
			templates.clear();
			templates.addAll(savedTemplates);
		}
		// If the saved text is not a valid JSON array, the exception is swallowed and
		// selectedLanguages keeps its current entries.
		try {
			JSONArray langs = new JSONArray(p.getString("SelectedLanguages", "[]"));
			if (langs.length() > 0) {
				selectedLanguages.clear();
				for (int i = 0; i < langs.length(); i++) {
					selectedLanguages.add(langs.getString(i));
				}
			}
		} catch (Exception e) {
		}
		languageAdapter = new KeyboardAdapter(context, selectedLanguages);
	}

	/** Saves the chosen languages and the key text colours. */
	public static void saveDefaults(Context context) {
		prefs(context).edit()
				.putString("SelectedLanguages", new JSONArray(selectedLanguages).toString())
				.putString("textcolor", String.join(",", textColors) + ",")
				.putString("previewtextcolor", String.join(",", previewTextColors) + ",")
				.putBoolean("isTextColorSet", isTextColorSet)
				.apply();
	}

	/** Reads what the reminder alarm needs. */
	public static void initialize(Context context) {
		SharedPreferences p = prefs(context);
		// With nothing saved, nextAlarmTime falls back to the current time and the five-minute
		// flag to false.
		repeatEveryInterval = p.getBoolean("fiveMinNoti", false);
		nextAlarmTime = p.getLong("tomorrowMili", System.currentTimeMillis());
		notificationsEnabled = p.getBoolean("notificationsEnabled", notificationsEnabled);
	}

	/** Saves what initialize reads; "fiveMinNoti" is saved by the screens and the service. */
	public static void persistState(Context context) {
		prefs(context).edit().putLong("tomorrowMili", nextAlarmTime)
				.putBoolean("notificationsEnabled", notificationsEnabled).apply();
	}

	/** Makes the theme current, with its own colours and its own keyboard background. */
	public static void applyTheme(Context context, int theme) {
		// Replaces the colours of every theme with fresh fallback copies, which drops any custom
		// text colour. Nothing is saved here, so saveDefaults must run to persist the reset.
		themeIndex = theme;
		textColors = fallbackTextColors.clone();
		previewTextColors = fallbackPreviewColors.clone();
		createKeyboardImage(context, theme);
	}

	/** Writes the theme's background as keyboard_image.png in the files dir. */
	public static void createKeyboardImage(Context context, int theme) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), themeBackgrounds[theme]);
		// Try-with-resources closes the stream even when compress fails. Any error is swallowed,
		// so callers get no sign that the image was not written.
		try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "keyboard_image.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
		}
	}

	/**
	 * Matches one option among the comma-separated privateImeOptions, with spaces trimmed. The
	 * expected entry is packageName + "." + option, or option alone when packageName is null. With
	 * packageName "com.x" and option "noMic", the options "a, com.x.noMic" match on the second
	 * entry.
	 */
	public static boolean hasPrivateImeOption(String packageName, String option, EditorInfo info) {
		if (info == null || info.privateImeOptions == null) {
			return false;
		}
		String name = packageName == null ? option : packageName + "." + option;
		for (String o : info.privateImeOptions.split(",")) {
			if (o.trim().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** The dictionary and user words starting with the typed word, ignoring case. */
	public static ArrayList<String> queryWordSuggestions(String typed) {
		// Matching ignores case, but the duplicate check uses exact equals, so "Hello" and "hello"
		// can both appear. An empty typed string matches every word.
		String prefix = typed.toLowerCase();
		ArrayList<String> found = new ArrayList<String>();
		for (ArrayList<String> words : new ArrayList[]{userWords, wordList}) {
			for (String word : words) {
				if (word.toLowerCase().startsWith(prefix) && !found.contains(word)) {
					found.add(word);
				}
			}
		}
		return found;
	}

	/**
	 * Expects options that already hold the image's outWidth and outHeight. The factor doubles
	 * while halving the image once more still meets both requested sides. For 4000x3000 with
	 * 720x1280 requested, 3000/2=1500 and 4000/2=2000 pass, then 3000/4=750 fails, giving 2. An
	 * image smaller than requested gives 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public static int dpToPx(Context context, int dp) {
		// The float result is truncated, not rounded: 10 dp at density 2.625 is 26.25 px and gives
		// 26.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** Shows each word as a tappable item in the theme's colour. */
	public static ListAdapter createSuggestionAdapter(Context context, ArrayList<String> words, int theme, int width) {
		// Every row drawn, reused or new, gets the theme's colour parsed again from themeColors.
		return new ArrayAdapter<String>(context, R.layout.pub_hint_item_view, R.id.soukao_hintText, words) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(android.graphics.Color.parseColor(themeColors[theme]));
				return view;
			}
		};
	}
}
