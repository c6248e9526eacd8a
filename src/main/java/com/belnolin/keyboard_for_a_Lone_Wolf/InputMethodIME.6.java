/*
 * Runs the soft keyboard service: it builds a keyboard view for the saved theme, then fits the
 * layout and shift state to each editor it attaches to. onCreateInputView resets the composing and
 * shift flags, loads preferences and the dictionary, and tints the theme icons. It then inflates
 * one of seven theme layouts, sets icons on the special keys and stores the view in AppSettings.
 * onStartInputView runs on every editor focus: it rebuilds the view, picks a text or number layout
 * from the editor's input type and may press shift through onKey when the field is empty. Much of
 * the state is static or held in AppSettings, so it is shared across calls and instances.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.EmojiListAdapter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Serves as the action listener for both keyboardView and editorKeyboardView, and as the
 * AccelerometerListener passed to ShakeDetector.
 */
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements
         KeyboardView.OnKeyboardActionListener, AccelerometerListener {
	

	private com.google.android.voiceime.e voiceIme;
	public static InputMethodService inputService;
	Drawable backIcon, editSpaceIcon;
	static FrameLayout candidateFrame;
	EmojiListAdapter adapter = null;
	private boolean compactLayout = false;
	boolean gridVisible = false;
	Drawable iconDefault;
	Drawable downDrawable, spaceIcon, doneIcon, deleteIcon, arrowUpIcon,
	arrowDownIcon, arrowBackIcon, arrowNextIcon, emptyDrawable,
			emojiDrawable, altIcon, hintDrawable, highlightDrawable;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	LinearLayout emojiPanel, hintLayout;
	private RelativeLayout bottomPanel, textSuggestionPanel;

	View inputView;

	/**
	 * Static, so every instance sees it; onCreateInputView sets it back to true on each view
	 * build.
	 */
	static boolean firstStart = true;

	/**
	 * Static, and replaced by a new empty list on every onCreateInputView, so its contents do not
	 * outlive a rebuild of the view.
	 */
	static ArrayList<String> historyWords = null;

	boolean inputViewCreated;
	boolean menuOpen;
	boolean addingWord, composing, composing2, composing3;
	static String composingText2 = "";
	String composingText = "";
	boolean allowSuggestions = false;

	private KeyboardLayout currentKeyboard;
	private EditorViewKeyboard editorKeyboardView;
	private Pubg_MyKeyboardControlView keyboardView;
	/**
	 * Raw map, created again on every view build, so nothing cached in it survives a rebuild.
	 */
	private HashMap keyCache;
	boolean autoCapOn = false;
	boolean autoShiftPending = false;
	boolean candidateModeActive = false;
	private boolean alternateLayout = false;
	boolean autoCapitalize = false;
	boolean adEnabled = false;
	/**
	 * suggestionIndex is given the same value as the "theme_no" preference when the view is built.
	 */
	int keyPadding = 0, suggestionIndex = 0;
	private boolean fullscreenMode;
	static boolean clearFilterPending = false;
	/**
	 * Gates the automatic shift when an empty field is focused; password, email, URI, filter,
	 * no-suggestion, auto-complete, number, phone and date fields all clear it.
	 */
	public boolean capsOnStartAllowed = true;

	// Orders words by length, then alphabetically.
	public class LengthComparator implements Comparator {
		@Override
		public int compare(Object first, Object second) {
			return compareByLength((String) first, (String) second);
		}

		/**
		 * Shorter strings sort first. For example, "cat" against "apple" gives -1 (3 < 5), while
		 * "dog" against "cat" has equal lengths and falls through to compareTo, which is positive.
		 */
		public int compareByLength(String first, String second) {
			if (first.length() > second.length()) {
				return 1;
			}
			if (first.length() < second.length()) {
				return -1;
			}
			return first.compareTo(second);
		}
	}

	@Override
	public View onCreateInputView() {

		// A new list every time, so word history starts empty whenever the view is rebuilt.
		historyWords = null;
		historyWords = new ArrayList<String>();
		firstStart = true;

		autoCapOn = false;
		clearFilterPending = false;

		alternateLayout = false;
		composing = false;
		updateKeyboardHeight();

		candidateModeActive = false;
		menuOpen = false;
		autoCapitalize = false;
		addingWord = false;
		composing3 = false;
		composingText = "";
		AppSettings.inputViewReset = true;
		composing2 = false;
		composingText2 = "";

		// Preferences and their editor are fetched once per service instance and then reused.
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			prefsEditor = prefs.edit();
		}

		// The dictionary is loaded only while AppSettings holds no words, so later rebuilds do not
		// load it again.
		if (AppSettings.dictionaryWords.size() <= 0) {

			loadDictionaryAsync();
		}
		// The key-icon loop further down reads currentKeyboard, and nothing else in this method
		// assigns it.
		createKeyboard();

		// The theme number, default 0, indexes the per-theme icon arrays and
		// AppSettings.themeColors, and selects a case of the layout switch below; a value with no
		// case inflates nothing new.
		int mode = prefs.getInt("theme_no", 0);
		AppSettings.loadSettings(getApplicationContext());
		suggestionIndex = mode;
		AppSettings.themeIndex = mode;

		backIcon = getResources().getDrawable(R.drawable.emo_edit_btn_back);
		editSpaceIcon = getResources()
				.getDrawable(R.drawable.emo_edit_btn_space);

		iconDefault = getResources().getDrawable(shiftOffIcons[mode]);
		arrowUpIcon = getResources().getDrawable(R.drawable.emo_arrow_up);
		arrowDownIcon = getResources().getDrawable(R.drawable.emo_arrow_down);
		arrowBackIcon = getResources().getDrawable(R.drawable.emo_arrow_back);
		arrowNextIcon = getResources().getDrawable(R.drawable.emo_arrow_next);
		downDrawable = getResources().getDrawable(shiftOnIcons[mode]);
		spaceIcon = getResources().getDrawable(spaceIcons[mode]);
		doneIcon = getResources().getDrawable(enterButtonIcons[mode]);
		deleteIcon = getResources().getDrawable(backButtonIcons[mode]);
		emojiDrawable = getResources().getDrawable(
				R.drawable.emojipressxml);
		emptyDrawable = getResources().getDrawable(
				R.drawable.emo_btntemplatepressxml);
		hintDrawable = getResources().getDrawable(
				R.drawable.ptisearchpressxml);
		highlightDrawable = getResources().getDrawable(
				R.drawable.ptithemepressxml);
		altIcon = getResources().getDrawable(
				R.drawable.emo_closepressxml);
		// SRC_IN keeps each icon's shape and alpha but fills it with the theme colour; only these
		// five theme icons are tinted, and Color.parseColor throws on a colour string it cannot
		// parse.
		downDrawable.setColorFilter(new PorterDuffColorFilter(Color
				.parseColor(AppSettings.themeColors[mode]), PorterDuff.Mode.SRC_IN));
		iconDefault.setColorFilter(new PorterDuffColorFilter(Color
				.parseColor(AppSettings.themeColors[mode]), PorterDuff.Mode.SRC_IN));
		spaceIcon.setColorFilter(new PorterDuffColorFilter(Color
				.parseColor(AppSettings.themeColors[mode]), PorterDuff.Mode.SRC_IN));
		doneIcon.setColorFilter(new PorterDuffColorFilter(Color
				.parseColor(AppSettings.themeColors[mode]), PorterDuff.Mode.SRC_IN));
		deleteIcon.setColorFilter(new PorterDuffColorFilter(Color
				.parseColor(AppSettings.themeColors[mode]), PorterDuff.Mode.SRC_IN));

		keyCache = new HashMap();
		allowSuggestions = false;

		AppSettings.attachService(this);

		gridVisible = false;

		// Every case looks up the same view ids in its own layout resource, so code after the
		// switch does not depend on which theme was chosen.
		switch (mode) {

		case 0:
			compactLayout = false;
			inputView = getLayoutInflater().inflate(R.layout.pub_keyboard_view,
					null);
			emojiPanel = (LinearLayout) inputView
					.findViewById(R.id.soukao_rl_headertext);
			bottomPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents);
			textSuggestionPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents1);
			keyboardView = (Pubg_MyKeyboardControlView) inputView
					.findViewById(R.id.soukao_keyboard);
			hintLayout = (LinearLayout) inputView
					.findViewById(R.id.soukao_keyboardly);
			setupInputView(inputView);

			setupEmojiButtons(0);
			break;
		case 1:
			compactLayout = false;
			inputView = getLayoutInflater().inflate(
					R.layout.pub_keyboard1_view, null);
			emojiPanel = (LinearLayout) inputView
					.findViewById(R.id.soukao_rl_headertext);
			bottomPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents);
			textSuggestionPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents1);
			keyboardView = (Pubg_MyKeyboardControlView) inputView
					.findViewById(R.id.soukao_keyboard);
			hintLayout = (LinearLayout) inputView
					.findViewById(R.id.soukao_keyboardly);
			setupInputView(inputView);

			setupEmojiButtons(1);

			break;
		case 2:
			compactLayout = false;
			inputView = getLayoutInflater().inflate(
					R.layout.pub_keyboard2_view, null);
			emojiPanel = (LinearLayout) inputView
					.findViewById(R.id.soukao_rl_headertext);
			bottomPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents);
			textSuggestionPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents1);
			hintLayout = (LinearLayout) inputView
					.findViewById(R.id.soukao_keyboardly);
			keyboardView = (Pubg_MyKeyboardControlView) inputView
					.findViewById(R.id.soukao_keyboard);
			setupInputView(inputView);

			setupEmojiButtons(2);

			break;
		case 3:
			compactLayout = false;
			inputView = getLayoutInflater().inflate(
					R.layout.pub_keyboard3_view, null);
			emojiPanel = (LinearLayout) inputView
					.findViewById(R.id.soukao_rl_headertext);
			bottomPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents);
			textSuggestionPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents1);
			hintLayout = (LinearLayout) inputView
					.findViewById(R.id.soukao_keyboardly);
			keyboardView = (Pubg_MyKeyboardControlView) inputView
					.findViewById(R.id.soukao_keyboard);
			setupInputView(inputView);
			setupEmojiButtons(3);

			break;

		case 4:
			compactLayout = false;
			inputView = getLayoutInflater().inflate(
					R.layout.pub_keyboard4_view, null);
			emojiPanel = (LinearLayout) inputView
					.findViewById(R.id.soukao_rl_headertext);
			bottomPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents);
			textSuggestionPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents1);
			hintLayout = (LinearLayout) inputView
					.findViewById(R.id.soukao_keyboardly);
			keyboardView = (Pubg_MyKeyboardControlView) inputView
					.findViewById(R.id.soukao_keyboard);
			setupInputView(inputView);
			setupEmojiButtons(4);

			break;

		case 5:
			compactLayout = false;
			inputView = getLayoutInflater().inflate(
					R.layout.pub_keyboard5_view, null);
			emojiPanel = (LinearLayout) inputView
					.findViewById(R.id.soukao_rl_headertext);
			bottomPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents);
			textSuggestionPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents1);
			hintLayout = (LinearLayout) inputView
					.findViewById(R.id.soukao_keyboardly);
			keyboardView = (Pubg_MyKeyboardControlView) inputView
					.findViewById(R.id.soukao_keyboard);
			setupInputView(inputView);

			setupEmojiButtons(5);

			break;

		case 6:
			compactLayout = false;
			inputView = getLayoutInflater().inflate(
					R.layout.pub_keyboard6_view, null);
			emojiPanel = (LinearLayout) inputView
					.findViewById(R.id.soukao_rl_headertext);
			bottomPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents);
			textSuggestionPanel = (RelativeLayout) inputView
					.findViewById(R.id.soukao_contents1);
			hintLayout = (LinearLayout) inputView
					.findViewById(R.id.soukao_keyboardly);
			keyboardView = (Pubg_MyKeyboardControlView) inputView
					.findViewById(R.id.soukao_keyboard);
			setupInputView(inputView);
			setupEmojiButtons(6);

			break;

		}
		// A custom background image is read from the app's files directory, with one file per
		// orientation; if the file is missing, decodeFile returns null and the layout's own
		// background stays.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Bitmap b = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()
					+ "/keyboard_image.png");

			if (b != null)
				bottomPanel.setBackgroundDrawable(new BitmapDrawable(b));

		} else {
			Bitmap b = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()
					+ "/keyboard_image_land.png");

			if (b != null)
				bottomPanel.setBackgroundDrawable(new BitmapDrawable(b));

		}
		// Looked up after the switch, from whichever layout was inflated.
		editorKeyboardView = (EditorViewKeyboard) inputView
				.findViewById(R.id.soukao_keyboardEditor);
		// Icons are chosen by each key's first code. Delete, done and shift get the theme icons,
		// 32 (space) gets the space icon, and the codes -978903 and -2264 reuse the shift-off and
		// delete icons.
		for (Keyboard.Key key : currentKeyboard.getKeys()) {
			switch (key.codes[0]) {
			case Keyboard.KEYCODE_DELETE:
				key.icon = deleteIcon;
				break;
			case Keyboard.KEYCODE_DONE:
				key.icon = doneIcon;
				break;
			case -978903:
				key.icon = iconDefault;
				break;
			case Keyboard.KEYCODE_SHIFT:
				key.icon = iconDefault;
				break;
			case -2264:
				key.icon = deleteIcon;
				break;
			case 32:
				key.icon = spaceIcon;
				break;
			}
		}
		// The keyboard view's own background is replaced with an empty drawable.
		keyboardView.setBackgroundDrawable(new BitmapDrawable());
		keyboardView.setKeyboard(currentKeyboard);

		// Key previews are turned off on both views.
		editorKeyboardView.setPreviewEnabled(false);
		keyboardView.setPreviewEnabled(false);

		keyboardView.setOnKeyboardActionListener(this);
		this.editorKeyboardView.setOnKeyboardActionListener(this);

		editorKeyboardView.invalidate();
		keyboardView.invalidate();

		// The same view is kept in AppSettings.keyboardRootView and returned to the framework.
		return AppSettings.keyboardRootView = inputView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);

		candidateModeActive = false;
		
		if (voiceIme != null) voiceIme.c();
		// Shake listening starts again on every input start, with this service as the callback.
		if (ShakeDetector.isSupported(this)) ShakeDetector
				.startListening(this);
		Log.d("main", "start inpitview");
		// Nothing here sets the flag to true, and it is set back to false right away, so every
		// start runs onCreateInputView again, which re-reads the theme and background image.
		if (!inputViewCreated) {
			setInputView(onCreateInputView());
			inputViewCreated = false;
		}
		composing = false;
		alternateLayout = false;

		updateVoiceState();
		// The input type is split into its class bits and variation bits. For example, an email
		// field has inputType 0x21 (TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS), which
		// gives class 0x1 and variation 0x20.
		final int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
		final int inputType = attribute.inputType & InputType.TYPE_MASK_CLASS;
		switch (inputType) {

		case InputType.TYPE_CLASS_TEXT: {
			if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
					|| variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				capsOnStartAllowed = false;
				adEnabled = false;
				alternateLayout = false;
			}
			// Only for language index 0 do email fields swap in the layout from
			// EmojiSets.layoutResIds with mode 1, and set composing and alternateLayout; the
			// password check above is a separate if, not part of this chain.
			if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
				capsOnStartAllowed = false;
				adEnabled = false;
				if (AppSettings.languageIndex == 0) {
					alternateLayout = true;
					composing = true;
					currentKeyboard = new KeyboardLayout(
							getApplicationContext(),
							EmojiSets.layoutResIds[AppSettings.layoutIndex], keyPadding, 1);
					keyboardView.setKeyboard(currentKeyboard);
				}

			} else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
				capsOnStartAllowed = false;
				alternateLayout = false;
			} else if (variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) {

			} else if (variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
				capsOnStartAllowed = false;
				alternateLayout = false;
			} else if (variation == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {

			}

			// The no-suggestions and auto-complete flags both cancel caps on start; auto-complete
			// also records whether the service is in fullscreen mode.
			if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
				capsOnStartAllowed = false;
				alternateLayout = false;
			}
			if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_CORRECT) == 0) {

			}
			if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
				capsOnStartAllowed = false;
				alternateLayout = false;
				fullscreenMode = isFullscreenMode();
			}

			// Outside email fields, adEnabled is cleared when the editor's private options include
			// "noMicrophoneKey" with this package's prefix, or a bare "nm".
			if (variation != InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
					&& (AppSettings.hasPrivateImeOption(getApplicationContext()
							.getPackageName(), "noMicrophoneKey", attribute)
							|| AppSettings.hasPrivateImeOption(null, "nm", attribute)))
				adEnabled = false;

			break;
		}

		// Number, phone and date fields all use the numpass_querty resource, with mode 0 for
		// number and phone and mode 1 for date/time.
		case InputType.TYPE_CLASS_NUMBER:
			currentKeyboard = new KeyboardLayout(getApplicationContext(),
					R.xml.numpass_querty, keyPadding, 0);
			keyboardView.setKeyboard(currentKeyboard);
			capsOnStartAllowed = false;
			adEnabled = false;
			break;
		case InputType.TYPE_CLASS_PHONE:
			currentKeyboard = new KeyboardLayout(getApplicationContext(),
					R.xml.numpass_querty, keyPadding, 0);
			keyboardView.setKeyboard(currentKeyboard);
			capsOnStartAllowed = false;
			alternateLayout = false;
			adEnabled = false;
			break;
		case InputType.TYPE_CLASS_DATETIME:
			currentKeyboard = new KeyboardLayout(getApplicationContext(),
					R.xml.numpass_querty, keyPadding, 1);
			keyboardView.setKeyboard(currentKeyboard);
			capsOnStartAllowed = false;
			alternateLayout = false;
			adEnabled = false;
			break;
		default:
			break;
		}
		// altModeEnabled is cleared only for the language indices that isKeyboardModeSupported
		// lists.
		if (isKeyboardModeSupported())
			AppSettings.altModeEnabled = false;

		// The no-enter flag is masked in with the action, so a flag-carrying value takes the
		// default branch. For example, IME_ACTION_DONE (6) with IME_FLAG_NO_ENTER_ACTION
		// (0x40000000) matches no case; IME_ACTION_UNSPECIFIED (0) also falls through to the
		// probe.
		switch (getCurrentInputEditorInfo().imeOptions
				& (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
		case EditorInfo.IME_ACTION_NONE:
		case EditorInfo.IME_ACTION_GO:
		case EditorInfo.IME_ACTION_SEARCH:
		case EditorInfo.IME_ACTION_SEND:
		case EditorInfo.IME_ACTION_NEXT:
		case EditorInfo.IME_ACTION_DONE:
			break;
		default:
			// The probe throws when there is no text before the cursor: an empty result fails in
			// charAt(0), and a null connection or null result fails with a NullPointerException.
			// When a character exists, nothing happens.
			try {
				getCurrentInputConnection().getTextBeforeCursor(1, 0)
						.charAt(0);

			} catch (Exception e) {
				// Nothing before the cursor: start with shift on
				if (AppSettings.autoCapsEnabled && capsOnStartAllowed) {
					autoShiftPending = false;
					compactLayout = false;
					// The shift goes through onKey, the same path as a real shift press, with
					// twelve -1 codes; autoShiftPending and compactLayout are cleared first.
					onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1, -1 });
				}
				break;
			}
		}
		// This assigns rather than ORs, so any other option bits in attribute are replaced; the
		// action switch above has already read the options.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			attribute.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		}
		// Runs last, so the key icons match whichever layout the input-type switch set.
		updateKeyIcons();
	}

	/**
	 * Each time the framework asks whether to show the view, the orientation's background image is
	 * read again, once the view exists; the answer itself is left to the superclass.
	 */
	@Override
	public boolean onEvaluateInputViewShown() {
		if (inputView != null) {

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				Bitmap b = BitmapFactory.decodeFile(getFilesDir()
						.getAbsolutePath() + "/keyboard_image.png");

				if (b != null)
					bottomPanel.setBackgroundDrawable(new BitmapDrawable(b));

			} else {
				Bitmap b = BitmapFactory.decodeFile(getFilesDir()
						.getAbsolutePath() + "/keyboard_image_land.png");

				if (b != null)
					bottomPanel.setBackgroundDrawable(new BitmapDrawable(b));

			}

		}
		return super.onEvaluateInputViewShown();

	}

	/**
	 * True only for the listed language indices. For example, 4 gives true, while 3 and anything
	 * above 42 give false, since they are not in the list.
	 */
	public boolean isKeyboardModeSupported() {
		return AppSettings.languageIndex == 0 || AppSettings.languageIndex == 1
				|| AppSettings.languageIndex == 2 || AppSettings.languageIndex == 4
				|| AppSettings.languageIndex == 5 || AppSettings.languageIndex == 6
				|| AppSettings.languageIndex == 7 || AppSettings.languageIndex == 8
				|| AppSettings.languageIndex == 9 || AppSettings.languageIndex == 10
				|| AppSettings.languageIndex == 11 || AppSettings.languageIndex == 12
				|| AppSettings.languageIndex == 14 || AppSettings.languageIndex == 15
				|| AppSettings.languageIndex == 18 || AppSettings.languageIndex == 19
				|| AppSettings.languageIndex == 20 || AppSettings.languageIndex == 24
				|| AppSettings.languageIndex == 25 || AppSettings.languageIndex == 26
				|| AppSettings.languageIndex == 28 || AppSettings.languageIndex == 29
				|| AppSettings.languageIndex == 30 || AppSettings.languageIndex == 31
				|| AppSettings.languageIndex == 32 || AppSettings.languageIndex == 33
				|| AppSettings.languageIndex == 34 || AppSettings.languageIndex == 35
				|| AppSettings.languageIndex == 36 || AppSettings.languageIndex == 38
				|| AppSettings.languageIndex == 39 || AppSettings.languageIndex == 40
				|| AppSettings.languageIndex == 42;
	}

}
