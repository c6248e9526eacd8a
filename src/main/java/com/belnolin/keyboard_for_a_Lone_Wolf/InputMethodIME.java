/*
 * An input-method service keeps the soft keyboard's view state here: flags, panels, icon drawables
 * and two parallel arrays of layout resources, plain and caps-on, one entry per language. A click
 * listener uses composing2 as a two-state switch, opening the menu on one click and restoring the
 * keyboard view, hiding the menu, hint and emoji panels and dropping the candidate grid on the
 * next. An item-click listener handles a tapped suggestion: it either saves currentWord,
 * lowercased, into AppSettings.userWords and types a space, or rewrites the editor text with the
 * chosen word. After any handled pick it empties the suggestion bar and shows it again, so both
 * listeners share currentWord, suggestions and the panel fields.
 */
/*
 * Defines the keyboard input method service, which also receives key events from a keyboard view
 * and events from an accelerometer listener. It holds four parallel tables of XML keyboard layout
 * resource IDs, 45 entries each, with one caps-on table and three caps tables. Only the first
 * entry differs among the three caps tables, as the gap, right and left English variants. A nested
 * comparator orders strings by length and then alphabetically. A public static field exposes an
 * input method service reference to other code.
 */
/*
 * Declares an input method service that takes keyboard action and accelerometer callbacks and
 * keeps four tables of XML keyboard resource ids, one id per keyboard variant. The four tables
 * list their entries in the same order, so one index names the same row in each. The tables differ
 * at index 0 and, in the caps table, use the caps_ form of every entry. A nested comparator sorts
 * strings shortest first and breaks ties alphabetically. The tables and the comparator share no
 * state, and nothing here requires a call order.
 */
/*
 * An Android input method service that receives key events as a KeyboardView action listener and
 * also accepts accelerometer callbacks. The shown state is mostly lookup tables and flags:
 * parallel arrays of keyboard XML resource ids, arrays of drawable ids for the enter and back
 * keys, and booleans tracking shift, caps lock, composing, candidate display and word-adding
 * state. Candidate words are kept as strings alongside a list of image buttons and a grid view. A
 * nested comparator orders strings by length and then by text, for sorting word lists.
 */
/*
 * Runs a keyboard input method service that also takes key actions and accelerometer callbacks,
 * and publishes its instance through a static field when it is constructed. onCreate builds
 * voiceIme and registers a callback on it, and each time that callback fires updateVoiceState
 * recomputes voiceInputAvailable. DictionaryLoadTask loads word lists on a background thread, then on the
 * main thread marks the dictionary loaded, persists that flag and removes duplicate words. The
 * layout and icon tables are parallel arrays: an index picks the matching entry in each table of
 * the same group.
 */
/*
 * Runs the soft keyboard service: it builds a keyboard view for the saved theme, then fits the
 * layout and shift state to each editor it attaches to. onCreateInputView resets the composing and
 * shift flags, loads preferences and the dictionary, and tints the theme icons. It then inflates
 * one of seven theme layouts, sets icons on the special keys and stores the view in AppSettings.
 * onStartInputView runs on every editor focus: it rebuilds the view, picks a text or number layout
 * from the editor's input type and may press shift through onKey when the field is empty. Much of
 * the state is static or held in AppSettings, so it is shared across calls and instances.
 */
/*
 * Implements a soft keyboard input method service whose key handler, onKey, receives every key
 * code from the keyboard view. Each code either swaps the displayed layout, edits the bound text
 * field through the current InputConnection, or commits a character. Shift state lives in three
 * flags that must stay consistent: compactLayout means letters are committed uppercase,
 * autoShiftPending false marks a one-shot shift that is released after the next letter, and
 * capsLocked holds shift on. Static fields and AppSettings values are shared with the candidate
 * and suggestion panels, so the filter text in composingText2 and the panel visibility checks
 * change together. Several paths call onKey(-1, ...) recursively to toggle shift.
 */
/*
 * Handles the keyboard service's key events, emoji category grids, key icons and the template and
 * suggestion controls. Key presses go through onPress for sound, preview and haptics, then
 * onRelease, which dismisses the preview after a short delay. collectWordBeforeCursor reads the
 * text before the cursor to switch between the add-word panel and the suggestion bar, and starts a
 * SuggestionTask. The emoji grids rebuild candidateGrid inside candidatePanel, and
 * initInputViewControls wires the close, layout, search, add-template and template buttons. Much
 * of the state is static or lives in AppSettings, so it outlives a single view.
 */
/*
 * Runs the soft-keyboard input method. It picks a key layout from resource arrays using
 * AppSettings.layoutMode and AppSettings.languageIndex, sets icons on the special keys by key
 * code, and shows it in keyboardView. A popup menu can replace the keyboard area; its buttons
 * launch settings activities, call voiceIme, or switch to the editor keyboard inside
 * bottomContainer. The reset methods restore the main keyboard, save layoutMode to prefs under
 * "layout", and, when AppSettings.autoCapitalize is set, send a shift press through onKey.
 * Word-commit state is shared through static fields and AppSettings.composingWord, and text is
 * committed through the static inputService.
 */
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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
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
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.EmojiListAdapter;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.KeyboardAdapter;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.TemplateListAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Turns off lint's API-level checks for the whole class.
 */
/**
 * Lint's NewApi check is turned off for the whole class, so calls to APIs newer than the minimum
 * SDK are not flagged here and need their own version checks.
 */
/**
 * Tells Android lint not to flag calls to APIs newer than the app's minimum SDK anywhere in this
 * class. It only silences the check; it adds no version guard at runtime.
 */
/**
 * The annotation only silences lint warnings about calls above the minimum API level; it changes
 * nothing at run time, so any newer API used here still needs its own version check to avoid
 * failing on older devices.
 */
/**
 * Serves as the action listener for both keyboardView and editorKeyboardView, and as the
 * AccelerometerListener passed to ShakeDetector.
 */
/**
 * Acts as the KeyboardView listener. onKey dereferences candidatePanel, keyboardView, emojiPanel,
 * candidateBar and other panel fields without null checks, so all of them must be assigned before
 * the first key arrives.
 */
/**
 * Acts as the KeyboardView action listener and as an AccelerometerListener. Most fields are view
 * references and mode flags that the methods below switch together, so changing one visibility
 * usually needs the matching flag change as well.
 */
@SuppressWarnings("deprecation")
@SuppressLint({"NewApi"})
public class InputMethodIME extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener,
        AccelerometerListener{

    /**
     * When true, the next character key empties composingText2 before appending to it, so the
     * candidate filter restarts; the key handler clears it after that use and whenever the emoji
     * key is pressed.
     */
    /**
     * Set true after a template is added and false by the close and template buttons.
     */
    // Static, so every instance shares it; the toggle listener resets it to false on each click.
    static boolean clearFilterPending;
    /**
     * Static, so the visibility check made before filtering composingText2 sees the same frame
     * from every path that uses it.
     */
    /**
     * Static, so the search button's listener and other instances reach the same frame.
     */
    /**
     * Static, so every instance shares it. showKeyboard makes it visible, commitWord hides it, and
     * hideWordList only acts while it is visible.
     */
    static FrameLayout candidateFrame;
    /**
     * Static, and replaced by a new empty list on every onCreateInputView, so its contents do not
     * outlive a rebuild of the view.
     */
    /**
     * Static, so the history survives a rebuilt input view; the template button replaces it with a
     * fresh empty list.
     */
    static ArrayList<String> historyWords;
    /**
     * The field is static, so every instance and any other class share one value. It stays null
     * until some code assigns it, so readers must allow for null.
     */
    /**
     * Being static, one value is shared by every instance and can be read without holding one. It
     * stays null until some code assigns it, so readers should check for null first.
     */
    /**
     * Static, so it outlives any single instance and is shared by every caller that reads it; it
     * holds whatever service was last assigned and is null until then.
     */
    /**
     * Set in the constructor, so it holds whichever instance was constructed last and is readable
     * from anywhere without a reference to the service.
     */
    /**
     * Static service reference that commitWord uses to reach the current input connection.
     */
    public static InputMethodService inputService;
    /**
     * Static, so every instance sees it; onCreateInputView sets it back to true on each view
     * build.
     */
    /**
     * Static flag set back to true whenever the emoji key is pressed.
     */
    /**
     * Static flag that gates the key preview in playKeyFeedback: the search and add-template
     * buttons set it true, the template button sets it false.
     */
    /**
     * Static; commitWord sets it back to true after every commit.
     */
    static boolean firstStart = true;
    static String text = "";
    boolean inputViewCreated;
    boolean keyboardShown;
    boolean menuOpen;
    RelativeLayout bottomContainer;
    boolean addingWord = false;
    LinearLayout addWordPanel;
    LinearLayout emojiPanel;
    LinearLayout hintLayout;
    /**
     * Set by updateKeyboardHeight to AppSettings.dpToPx(context, 40).
     */
    int cursorPosition;
    View inputView;
    LinearLayout candidateBar;
    HorizontalListView suggestionList;
    ListView languageList;
    ListView candidateList2;
    View candidateFooter;
    TemplateListAdapter candidateAdapter;
    /**
     * Tracks whether the emoji panel is open: -5000 reads it to choose between closing and opening
     * the panel, then flips it.
     */
    boolean autoCapitalize = false;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ListView candidateList;
    GridView candidateGrid = null;
    /**
     * Text of the last suggestion committed; in suggestion mode, delete removes its length plus
     * one more character.
     */
    // Holds the single character before the cursor, read only when the editor text contains a
    // space.
    CharSequence lastCommittedText;
    /**
     * Stays null until it is assigned, so readers must check for null before using it.
     */
    /**
     * Replaced with a fresh empty list whenever delete, enter or the emoji key reveals a hidden
     * candidate bar, so the bar shows no stale entries.
     */
    /**
     * Rebuilt as a new empty list whenever a word boundary or the add-template button resets the
     * suggestion bar.
     */
    /**
     * Starts empty until the first query; written by the background step and read on the main
     * thread in showSuggestions.
     */
    // After a handled pick it becomes a fresh empty list that backs the suggestion adapter.
    ArrayList<String> suggestions = new ArrayList<String>();
    /**
     * suggestionIndex is given the same value as the "theme_no" preference when the view is built.
     */
    /**
     * Selects the theme colour from AppSettings.themeColors and is passed to every suggestion
     * adapter.
     */
    // Passed to AppSettings.createSuggestionAdapter each time the suggestion bar is rebuilt.
    int suggestionIndex = 0;
    /**
     * When true, delete undoes the last committed suggestion as a whole instead of removing a
     * single character.
     */
    boolean inSuggestionMode;
    /**
     * Committed and cleared by onShake; onDestroy also clears it.
     */
    // Set to currentWord when a suggestion is picked, before currentWord is cleared.
    String composingText = "";
    private boolean fullscreenMode;
    /**
     * The on-screen keyboard view.
     */
    /**
     * Main typing keyboard. editorKeyboardView is the separate editor keyboard that menu button 4
     * shows inside bottomContainer.
     */
    private Pubg_MyKeyboardControlView keyboardView;
    private EditorViewKeyboard editorKeyboardView;
    /**
     * The currently active keyboard.
     */
    /**
     * The most recently built layout. Every builder replaces it and then rewrites the special-key
     * icons on its keys.
     */
    private KeyboardLayout currentKeyboard;
    private HapticHelper hapticHelper;
    private AudioManager audioManager;
    /**
     * Raw map, created again on every view build, so nothing cached in it survives a rebuild.
     */
    /**
     * Raw map cleared whenever -2263, -2259, -2257 or -2254 moves the cursor or ends selection;
     * onKey never reads its entries.
     */
    private HashMap keyCache;
    private RelativeLayout candidatePanel;
    private RelativeLayout bottomPanel;
    private RelativeLayout extraPanel;
    private com.google.android.voiceime.e voiceIme;
    /**
     * The word SuggestionTask looks up; showSuggestions resets it to empty when building the strip
     * fails.
     */
    // The word being typed; while it is empty, suggestion picks do nothing, and every handled pick
    // resets it to empty.
    String currentWord = "";
    private RelativeLayout customMenuLayout;
    boolean pendingSwitch = false;
    /**
     * Cleared at the start of every key; set only while the emoji panel is being opened.
     */
    // True while the menu is showing; the toggle listener reads it to decide whether to open or
    // close.
    boolean composing2 = false;
    /**
     * When true, character keys hide the keyboard view, and closing the emoji panel rebuilds the
     * keyboard through createKeyboard with fresh special-key icons.
     */
    /**
     * True while the editor keyboard from menu button 4 is showing. showKeyboard and every reset
     * method set it back to false.
     */
    // When still true as the menu closes, the keyboard is rebuilt before it is shown again.
    boolean candidateModeActive = false;
    /**
     * Used by onKey as a text-selection flag: -2254 sets it while sending a shift-down event,
     * -2259 and -2257 read it, and several edit commands such as paste, cut, copy, clear and the
     * panel close reset it to false.
     */
    boolean selectingText = false;

    EmojiListAdapter adapter = null;
    Drawable emjDrawable;
    Drawable emptyDrawable;
    Drawable exitDrawable;
    Drawable altDrawable;
    Drawable altDrawable2;
    Drawable spaceDrawable;
    Drawable spaceDrawable1;
    Drawable spaceDrawable2;
    Drawable menuIcon;
    Drawable arrowUpIcon;
    Drawable arrowDownIcon;
    Drawable arrowBackIcon;
    Drawable arrowNextIcon;
    Drawable downDrawable;
    Drawable backDrawable;
    Drawable closebtn;
    AdRequest adRequest;
    // Keyboard layouts per language; capsOnLayoutIds holds the matching caps-on variants.
    int[] capsLayoutIds = {
            R.xml.caps_eng_default_querty3key0,
            R.xml.caps_eng_default_querty3key1,
            R.xml.caps_eng_default_querty3key2,

            R.xml.caps_arabic_default_querty3key7,
            R.xml.caps_bulgarian_default_querty3key4,
            R.xml.caps_catalan_default_querty3key12,
            R.xml.caps_croatian_default_querty3key17,
            R.xml.caps_czech_default_querty3key41,
            R.xml.caps_danish_default_querty3key13,
            R.xml.caps_dutch_default_querty3key23,
            R.xml.caps_dutch1_default_querty3key43,
            R.xml.caps_french_default_querty3key16,
            R.xml.caps_finnish_default_querty3key29,
            R.xml.caps_georgian_default_querty10,
            R.xml.caps_german_default_querty3key14,


            R.xml.caps_greek_default_querty3key3,
            R.xml.caps_hebrew_default_querty3key9,
            R.xml.caps_hindi_default_querty3key8,
            R.xml.caps_hun_default_querty3key21,
            R.xml.caps_indonesian_default_querty3key18,
            R.xml.caps_italian_default_querty3key19,
            R.xml.caps_japanese_default_querty3key39,
            R.xml.caps_korean_default_querty3key11,
            R.xml.caps_korean1_default_querty3key45,
            R.xml.caps_lithu_default_querty3key20,
            R.xml.caps_malay_default_querty3key22,
            R.xml.caps_norwe_default_querty3key24,
            R.xml.caps_persian_default_querty3key34,
            R.xml.caps_polish_default_querty3key25,
            R.xml.caps_portug_default_querty3key26,
            R.xml.caps_roman_default_querty3key27,
            R.xml.caps_russian_default_querty3key5,
            R.xml.caps_serbian_default_querty3key33,
            R.xml.caps_spanish_default_querty3key15,
            R.xml.caps_slovak_default_querty3key28,
            R.xml.caps_swedish_default_querty3key30,
            R.xml.caps_tagalog_default_querty3key31,
            R.xml.caps_thai_default_querty3key35,
            R.xml.caps_turkish_default_querty3key37,
            R.xml.caps_turkishfkey_default_querty3key42,
            R.xml.caps_ukrai_default_querty3key32,
            R.xml.caps_urdu_default_querty3key6,
            R.xml.caps_viet_default_querty3key40,
            R.xml.caps_chai1_default_querty3key36,
            R.xml.caps_chai2_default_querty3key38,
            R.xml.caps_chai3_default_querty3key44
    };

    // Entries line up position by position with capsLayoutIds, e.g. index 3 is the Arabic layout
    // in both, so one index picks the same language in either caps state; adding a language means
    // inserting it at the same position in both arrays.
    int[] default3KeyLayouts = {
            R.xml.capson_eng_default_querty3key0,
            R.xml.capson_eng_default_querty3key1,
            R.xml.capson_eng_default_querty3key2,

            R.xml.capson_arabic_default_querty3key7,
            R.xml.capson_bulgarian_default_querty3key4,
            R.xml.capson_catalan_default_querty3key12,
            R.xml.capson_croatian_default_querty3key17,
            R.xml.capson_czech_default_querty3key41,
            R.xml.capson_danish_default_querty3key13,
            R.xml.capson_dutch_default_querty3key23,
            R.xml.capson_dutch1_default_querty3key43,
            R.xml.capson_french_default_querty3key16,
            R.xml.capson_finnish_default_querty3key29,
            R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty3key14,


            R.xml.capson_greek_default_querty3key3,
            R.xml.capson_hebrew_default_querty3key9,
            R.xml.capson_hindi_default_querty3key8,
            R.xml.capson_hun_default_querty3key21,
            R.xml.capson_indonesian_default_querty3key18,
            R.xml.capson_italian_default_querty3key19,
            R.xml.capson_japanese_default_querty3key39,
            R.xml.capson_korean_default_querty3key11,
            R.xml.capson_korean1_default_querty3key45,
            R.xml.capson_lithu_default_querty3key20,
            R.xml.capson_malay_default_querty3key22,
            R.xml.capson_norwe_default_querty3key24,
            R.xml.capson_persian_default_querty3key34,
            R.xml.capson_polish_default_querty3key25,
            R.xml.capson_portug_default_querty3key26,
            R.xml.capson_roman_default_querty3key27,
            R.xml.capson_russian_default_querty3key5,
            R.xml.capson_serbian_default_querty3key33,
            R.xml.capson_spanish_default_querty3key15,
            R.xml.capson_slovak_default_querty3key28,
            R.xml.capson_swedish_default_querty3key30,
            R.xml.capson_tagalog_default_querty3key31,
            R.xml.capson_thai_default_querty3key35,
            R.xml.capson_turkish_default_querty3key37,
            R.xml.capson_turkishfkey_default_querty3key42,
            R.xml.capson_ukrai_default_querty3key32,
            R.xml.capson_urdu_default_querty3key6,
            R.xml.capson_viet_default_querty3key40,
            R.xml.capson_chai1_default_querty3key36,
            R.xml.capson_chai2_default_querty3key38,
            R.xml.capson_chai3_default_querty3key44
    };


    // Toggles between the keyboard and the menu panel.
    View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // These resets run before either branch, so they apply when the menu opens and when it
            // closes.
            clearFilterPending = false;
            autoCapitalize = false;
            AppSettings.menuToggled = true;
            // 0 is View.VISIBLE, so the bottom container is hidden whenever it is showing.
            if (bottomContainer.getVisibility() == 0) {
                bottomContainer.setVisibility(View.GONE);
            }
            // composing2 true means the menu is open, so this branch closes it and brings back the
            // keyboard.
            if(composing2) {
                if(candidateModeActive) {
                    // createKeyboard runs first so that setKeyboard receives the newly built
                    // currentKeyboard.
                    createKeyboard();
                    keyboardView.setKeyboard(currentKeyboard);
                    keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                }
                composing2 = false;
                customMenuLayout.setVisibility(View.GONE);
                // Drops the menu's child views as well as hiding it, so none are left attached
                // once the keyboard is back.
                customMenuLayout.removeAllViews();
                hintLayout.setVisibility(View.GONE);
                keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                keyboardView.setVisibility(View.VISIBLE);
                candidateModeActive=false;
                candidatePanel.removeView(candidateGrid);
                emojiPanel.setVisibility(View.GONE);
                // Returning here keeps the closing click from falling through and reopening the
                // menu.
                return;
            }
            // Reached only when the menu was closed; composing2 is set after showMenu, so the next
            // click takes the closing branch.
            showMenu();
            composing2 = true;
            menuOpen = true;
        }
    };

    // Commits the picked suggestion, or adds the current word to the user dictionary.
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            inSuggestionMode = false;
            addingWord = false;
            // The adapter is expected to hold Strings; the tapped item is read back by position.
            String suggestionText = (String) adapterView.getItemAtPosition(i);
            if (!currentWord.equals("")) {
                composingText = currentWord;
                // The "Touch to add" entry, or any entry wrapped in double quotes such as
                // "\"wolfy\"", means the user chose to save the typed word rather than replace it.
                if (suggestionText.equals("Touch to add") || (suggestionText.startsWith("\"") && suggestionText.endsWith("\""))) {
                    // Words are stored lowercased and only when absent, so "Wolf" and "wolf" end
                    // up as a single "wolf" entry.
                    if(!AppSettings.userWords.contains(currentWord.toLowerCase())) {
                        AppSettings.userWords.add(currentWord.toLowerCase());
                    }
                    Toast.makeText(getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG).show();
                    getCurrentInputConnection().commitText(" ", 1);
                    currentWord = "";
                } else {
                    // A normal suggestion was tapped, but while the list still offers "Touch to
                    // add" the typed word is saved exactly as in the branch above instead of being
                    // replaced.
                    if(suggestions.contains("Touch to add")) {
                        if(!AppSettings.userWords.contains(currentWord.toLowerCase())) {
                            AppSettings.userWords.add(currentWord.toLowerCase());
                        }
                        Toast.makeText(getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG).show();
                        getCurrentInputConnection().commitText(" ", 1);
                        currentWord = "";
                    } else {
                        // getExtractedText returns the field's text, and its length sets how many
                        // characters are deleted below.
                        CharSequence textSequence = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                        CharSequence trimmed = "";
                        if (textSequence.toString().contains(" ")) {
                            trimmed = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                            lastCommittedText = trimmed;
                        }
                        // Deletes as many characters before the cursor as the field holds, e.g. 9
                        // for "hello wor" with the cursor at the end.
                        getCurrentInputConnection().deleteSurroundingText(textSequence.toString().length(), 0);
                        String printString = suggestionText;
                        // trimmed is the whole text before the cursor: the words before its last
                        // space are kept and the typed word is replaced, e.g. "hello wor" becomes
                        // "hello world". Without a space printString is the bare suggestion.
                        if (trimmed.toString().contains(" ")) {
                            trimmed = trimmed.toString().substring(0, trimmed.toString().lastIndexOf(" ")) + " " + suggestionText;
                            printString = (String) trimmed;
                        }
                        getCurrentInputConnection().commitText(printString, 1);
                        currentWord = "";
                    }
                }
                addWordPanel.setVisibility(View.GONE);
                // Replacing the list with an empty one clears the suggestion bar after every
                // handled pick.
                suggestions = null;
                suggestions = new ArrayList<>();
                // The adapter is rebuilt with the list view's current width and suggestionIndex.
                suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, suggestionIndex, suggestionList.getWidth()));
                // The suggestion bar is shown again while the add-word panel stays hidden.
                candidateBar.setVisibility(View.VISIBLE);

            }
        }
    };



	/**
	 * Caps-on layouts, one per position. The numeric suffixes in the resource names do not follow
	 * array order. For example, index 3 holds ..._querty7 and index 4 holds ..._querty4, so a
	 * position cannot be worked out from a suffix.
	 */
	int[] defaultLayouts = new int[]{
			R.xml.capson_eng_default_querty0, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty7, R.xml.capson_bulgarian_default_querty4, R.xml.capson_catalan_default_querty12, 
			R.xml.capson_croatian_default_querty17, R.xml.capson_czech_default_querty41, R.xml.capson_danish_default_querty13, 
			R.xml.capson_dutch_default_querty23, R.xml.capson_dutch1_default_querty43, R.xml.capson_french_default_querty16,
			R.xml.capson_finnish_default_querty29, R.xml.capson_georgian_default_querty10, R.xml.capson_german_default_querty14, 
			R.xml.capson_greek_default_querty3, R.xml.capson_hebrew_default_querty9, R.xml.capson_hindi_default_querty8, 
			R.xml.capson_hun_default_querty21, R.xml.capson_indonesian_default_querty18, R.xml.capson_italian_default_querty19, 
			R.xml.capson_japanese_default_querty39, R.xml.capson_korean_default_querty11, R.xml.capson_korean1_default_querty45,
			R.xml.capson_lithu_default_querty20, R.xml.capson_malay_default_querty22, R.xml.capson_norwe_default_querty24, 			
			R.xml.capson_persian_default_querty34, R.xml.capson_polish_default_querty25, R.xml.capson_portug_default_querty26,
			R.xml.capson_roman_default_querty27, R.xml.capson_russian_default_querty5, R.xml.capson_serbian_default_querty33, 		
			R.xml.capson_spanish_default_querty15, R.xml.capson_slovak_default_querty28, R.xml.capson_swedish_default_querty30, 	
			R.xml.capson_tagalog_default_querty31, R.xml.capson_thai_default_querty35, R.xml.capson_turkish_default_querty37,																		
			R.xml.capson_turkishfkey_default_querty42, R.xml.capson_ukrai_default_querty32, R.xml.capson_urdu_default_querty6, 			
			R.xml.capson_viet_default_querty40, R.xml.capson_chai1_default_querty36, R.xml.capson_chai2_default_querty38,
			R.xml.capson_chai3_default_querty44};
	
	/**
	 * Positions line up across all four tables, and entries 1 to 44 here are the same IDs as in
	 * the right and left tables. Adding or removing a layout means changing the same position in
	 * every table so the entries stay aligned.
	 */
	int[] capsGapLayouts = new int[]{
			R.xml.caps_eng_gap_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2,
			R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4, R.xml.caps_catalan_default_querty12, 
			R.xml.caps_croatian_default_querty17, R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, 
			R.xml.caps_dutch_default_querty23, R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16,
			R.xml.caps_finnish_default_querty29, R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, 
			R.xml.caps_greek_default_querty3, R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, 
			R.xml.caps_hun_default_querty21, R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19, 
			R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11, R.xml.caps_korean1_default_querty45,
			R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22, R.xml.caps_norwe_default_querty24, 			
			R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25, R.xml.caps_portug_default_querty26,
			R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5, R.xml.caps_serbian_default_querty33, 		
			R.xml.caps_spanish_default_querty15, R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30, 	
			R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37,																		
			R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6, 			
			R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38,
			R.xml.caps_chai3_default_querty44};
	
	/**
	 * Same as the gap table except entry 0, which holds the right-hand English variant.
	 */
	int[] capsRightLayouts = new int[]{
			R.xml.caps_eng_right_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2,
			R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4, R.xml.caps_catalan_default_querty12, 
			R.xml.caps_croatian_default_querty17, R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, 
			R.xml.caps_dutch_default_querty23, R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16,
			R.xml.caps_finnish_default_querty29, R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, 
			R.xml.caps_greek_default_querty3, R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, 
			R.xml.caps_hun_default_querty21, R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19, 
			R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11, R.xml.caps_korean1_default_querty45,
			R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22, R.xml.caps_norwe_default_querty24, 			
			R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25, R.xml.caps_portug_default_querty26,
			R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5, R.xml.caps_serbian_default_querty33, 		
			R.xml.caps_spanish_default_querty15, R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30, 	
			R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37,																		
			R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6, 			
			R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38,
			R.xml.caps_chai3_default_querty44};
	
	/**
	 * Same as the gap table except entry 0, which holds the left-hand English variant. Entries 1
	 * to 44 are identical to the other two caps tables.
	 */
	int[] capsLeftLayouts = new int[]{
			R.xml.caps_eng_left_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2,
			R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4, R.xml.caps_catalan_default_querty12, 
			R.xml.caps_croatian_default_querty17, R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, 
			R.xml.caps_dutch_default_querty23, R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16,
			R.xml.caps_finnish_default_querty29, R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, 
			R.xml.caps_greek_default_querty3, R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, 
			R.xml.caps_hun_default_querty21, R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19, 
			R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11, R.xml.caps_korean1_default_querty45,
			R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22, R.xml.caps_norwe_default_querty24, 			
			R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25, R.xml.caps_portug_default_querty26,
			R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5, R.xml.caps_serbian_default_querty33, 		
			R.xml.caps_spanish_default_querty15, R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30, 	
			R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37,																		
			R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6, 			
			R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38,
			R.xml.caps_chai3_default_querty44};
	

    /**
     * Holds 46 ids. Index 0 is the "gap" English variant, and indexes 1 onward match rightLayouts2
     * and leftLayouts2 entry for entry. Adding or removing a row here without doing the same in
     * the other three tables would shift every later index out of line with them.
     */
    int defaultGapLayouts[] = {
            R.xml.capson_eng_gap_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,
            R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4,
            R.xml.capson_catalan_default_querty12,
            R.xml.capson_croatian_default_querty17,
            R.xml.capson_czech_default_querty41,
            R.xml.capson_danish_default_querty13,
            R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43,
            R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29,
            R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty14,
            R.xml.capson_greek_default_querty3,
            R.xml.capson_hebrew_default_querty9,
            R.xml.capson_hindi_default_querty8,
            R.xml.capson_hun_default_querty21,
            R.xml.capson_indonesian_default_querty18,
            R.xml.capson_italian_default_querty19,
            R.xml.capson_japanese_default_querty39,
            R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45,
            R.xml.capson_lithu_default_querty20,
            R.xml.capson_malay_default_querty22,
            R.xml.capson_norwe_default_querty24,
            R.xml.capson_persian_default_querty34,
            R.xml.capson_polish_default_querty25,
            R.xml.capson_portug_default_querty26,
            R.xml.capson_roman_default_querty27,
            R.xml.capson_russian_default_querty5,
            R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15,
            R.xml.capson_slovak_default_querty28,
            R.xml.capson_swedish_default_querty30,
            R.xml.capson_tagalog_default_querty31,
            R.xml.capson_thai_default_querty35,
            R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42,
            R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6,
            R.xml.capson_viet_default_querty40,
            R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38,
            R.xml.capson_chai3_default_querty44
    };

    /**
     * Matches defaultLayouts except at index 0, which holds the "right" English variant. With 46
     * entries, index 45 is the last valid one; 46 or above throws ArrayIndexOutOfBoundsException.
     */
    int rightLayouts2[] = {
            R.xml.capson_eng_right_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,
            R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4,
            R.xml.capson_catalan_default_querty12,
            R.xml.capson_croatian_default_querty17,
            R.xml.capson_czech_default_querty41,
            R.xml.capson_danish_default_querty13,
            R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43,
            R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29,
            R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty14,
            R.xml.capson_greek_default_querty3,
            R.xml.capson_hebrew_default_querty9,
            R.xml.capson_hindi_default_querty8,
            R.xml.capson_hun_default_querty21,
            R.xml.capson_indonesian_default_querty18,
            R.xml.capson_italian_default_querty19,
            R.xml.capson_japanese_default_querty39,
            R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45,
            R.xml.capson_lithu_default_querty20,
            R.xml.capson_malay_default_querty22,
            R.xml.capson_norwe_default_querty24,
            R.xml.capson_persian_default_querty34,
            R.xml.capson_polish_default_querty25,
            R.xml.capson_portug_default_querty26,
            R.xml.capson_roman_default_querty27,
            R.xml.capson_russian_default_querty5,
            R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15,
            R.xml.capson_slovak_default_querty28,
            R.xml.capson_swedish_default_querty30,
            R.xml.capson_tagalog_default_querty31,
            R.xml.capson_thai_default_querty35,
            R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42,
            R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6,
            R.xml.capson_viet_default_querty40,
            R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38,
            R.xml.capson_chai3_default_querty44
    };
    /**
     * Matches defaultLayouts except at index 0, which holds the "left" English variant. Rows 1 to
     * 45 are the very same resource ids as in the two tables above, not copies of them.
     */
    int leftLayouts2[] = {
            R.xml.capson_eng_left_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,
            R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4,
            R.xml.capson_catalan_default_querty12,
            R.xml.capson_croatian_default_querty17,
            R.xml.capson_czech_default_querty41,
            R.xml.capson_danish_default_querty13,
            R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43,
            R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29,
            R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty14,
            R.xml.capson_greek_default_querty3,
            R.xml.capson_hebrew_default_querty9,
            R.xml.capson_hindi_default_querty8,
            R.xml.capson_hun_default_querty21,
            R.xml.capson_indonesian_default_querty18,
            R.xml.capson_italian_default_querty19,
            R.xml.capson_japanese_default_querty39,
            R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45,
            R.xml.capson_lithu_default_querty20,
            R.xml.capson_malay_default_querty22,
            R.xml.capson_norwe_default_querty24,
            R.xml.capson_persian_default_querty34,
            R.xml.capson_polish_default_querty25,
            R.xml.capson_portug_default_querty26,
            R.xml.capson_roman_default_querty27,
            R.xml.capson_russian_default_querty5,
            R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15,
            R.xml.capson_slovak_default_querty28,
            R.xml.capson_swedish_default_querty30,
            R.xml.capson_tagalog_default_querty31,
            R.xml.capson_thai_default_querty35,
            R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42,
            R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6,
            R.xml.capson_viet_default_querty40,
            R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38,
            R.xml.capson_chai3_default_querty44
    };

    /**
     * Pairs each row of the other tables with its caps_ resource. For example, index 3 is
     * caps_arabic_default_querty7 here and capson_arabic_default_querty7 in the others. It also
     * has 46 entries, so one index is valid in all four tables.
     */
    int capsLayouts[] = {
            R.xml.caps_eng_default_querty0,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
            R.xml.caps_arabic_default_querty7,
            R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12,
            R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41,
            R.xml.caps_danish_default_querty13,
            R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43,
            R.xml.caps_french_default_querty16,
            R.xml.caps_finnish_default_querty29,
            R.xml.caps_georgian_default_querty10,
            R.xml.caps_german_default_querty14,
            R.xml.caps_greek_default_querty3,
            R.xml.caps_hebrew_default_querty9,
            R.xml.caps_hindi_default_querty8,
            R.xml.caps_hun_default_querty21,
            R.xml.caps_indonesian_default_querty18,
            R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39,
            R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45,
            R.xml.caps_lithu_default_querty20,
            R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24,
            R.xml.caps_persian_default_querty34,
            R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26,
            R.xml.caps_roman_default_querty27,
            R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33,
            R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28,
            R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31,
            R.xml.caps_thai_default_querty35,
            R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42,
            R.xml.caps_ukrai_default_querty32,
            R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40,
            R.xml.caps_chai1_default_querty36,
            R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44
    };

    // Orders strings by length first, then alphabetically.
    // Orders strings by length first, then lexicographically.
    /**
     * Orders strings shorter first and breaks length ties lexicographically; for example "cat" vs
     * "house" gives -1, and "cat" vs "bat" falls through to compareTo, which is positive.
     */
    // Orders words by length, then alphabetically.
    /**
     * Orders strings by length, shortest first, and breaks ties with String.compareTo; for example
     * "cat" sorts before "bird", and "ant" before "bee". Arguments that are not Strings make
     * compare throw ClassCastException.
     */
    /**
     * Orders strings by length, shortest first, and breaks ties alphabetically: "cat" comes before
     * "apple", and "ant" before "cat".
     */
    // Orders strings by length, then alphabetically.
    // orders words by length, then alphabetically
    /**
     * Being an inner (non-static) class, it can only be built through an existing InputMethodIME
     * instance. It implements the raw Comparator type, so the compiler does not check element
     * types, and any non-String passed in fails at the cast at runtime.
     */
    public class LengthComparator implements Comparator {
        /**
         * The comparator is raw, so elements are cast to String here. A non-String element throws
         * ClassCastException, and a null element throws NullPointerException once its length is
         * read.
         */
        /**
         * The raw Comparator type means the arguments arrive as Object; anything that is not a
         * String throws ClassCastException here.
         */
        /**
         * Both arguments are cast to String, so any other element type throws ClassCastException.
         */
        // This method required by Comparator interface//
        /**
         * Casts both arguments to String and hands them to compareByLength. A non-String argument
         * throws ClassCastException. A null argument passes the cast, then throws
         * NullPointerException when its length is read.
         */
        @Override
        public int compare(Object obj, Object obj1) {
            // Both arguments are cast to String, so any other element type throws
            // ClassCastException.
            // As a raw Comparator it accepts any Object, and a non-String argument fails here with
            // ClassCastException.
            //casting the objects to Strings
            String string1 = (String) obj;
            // Both casts happen before any comparison, so a bad second argument fails even when
            // the first one is valid.
            String string2 = (String) obj1;

            // The result's sign follows the Comparator contract: negative puts obj first, positive
            // puts obj1 first, and zero means equal.
            return compareByLength(string1, string2);
        }

        /**
         * Length decides first, and alphabetical order only breaks ties. For example, "cat"
         * against "apple" returns -1 because 3 < 5, even though "apple" comes first
         * alphabetically. "cat" against "dog" has equal lengths, so it falls through to compareTo
         * and comes out negative.
         */
        /**
         * A null argument throws NullPointerException at the length call, so lists sorted with
         * this must not contain nulls.
         */
        /**
         * Shorter strings sort first. For example, "cat" against "apple" gives -1 (3 < 5), while
         * "dog" against "cat" has equal lengths and falls through to compareTo, which is positive.
         */
        /**
         * Shorter strings sort first; equal lengths fall back to String.compareTo. For example,
         * "b" vs "ab" gives -1 (1 < 2), and "ab" vs "ac" gives a negative compareTo result.
         */
        /**
         * Returns -1 or 1 by length alone, so "cat" sorts before "bird"; equal lengths fall back
         * to String.compareTo, which compares UTF-16 values, so "Bat" sorts before "bat".
         */
        /**
         * Length decides the order first, so "zebra" (5) comes before "apple pie" (9) even though
         * 'a' < 'z'. Only strings of equal length fall through to String.compareTo. Zero therefore
         * comes back only for strings with the same content, so the ordering is consistent with
         * equals and suits sorted sets without dropping distinct entries.
         */
        public int compareByLength(String str1, String str2) {
            // The shorter string sorts first, e.g. "cat" against "apple" gives 3 < 5 and returns
            // -1; only equal lengths fall through to compareTo, so "bat" sorts before "cat".
            // Returning a fixed 1 or -1, rather than the length difference, keeps the sign as the
            // only thing callers can rely on.
            // Shorter strings always sort first whatever their letters: "zz" against "abc" returns
            // -1 because 2 is less than 3.
            // Returns exactly 1 or -1 for different lengths, not the difference in length, so
            // callers should test only the sign. Example: "abc" against "ab" gives 3 > 2, which
            // returns 1.
            if (str1.length() > str2.length()) {
                return 1;
            } else if (str1.length() < str2.length()) {
                // Example: "ab" against "abc" gives 2 < 3, which returns -1, so the shorter string
                // sorts first. For the equal lengths "cat" and "bat", the tie goes to compareTo,
                // which compares UTF-16 code units and returns 'c' - 'b' = 1, so "bat" sorts
                // first. The tie-break is case-sensitive: "B" sorts before "a".
                return -1;
            } else {
                // This is reached only when both lengths are equal. compareTo returns 0 only for
                // identical strings, so the ordering agrees with String.equals, and sorted sets will
                // not merge distinct words of the same length.
                // Only reached for equal lengths; compareTo orders by UTF-16 code unit, so "Zebra"
                // sorts before "apple" because 'Z' (90) is below 'a' (97), and equal strings return 0.
                // Equal lengths fall back to lexicographic order, so distinct strings of the same
                // length never compare as 0 and both survive in a sorted set.
                //finally compare alphabetically when length of both strings are same
                return str1.compareTo(str2);
            }
        }
    }

    /**
     * Every entry is the same enter drawable, so whichever index in the range 0 to 6 is used, the
     * enter key shows the same icon; an index of 7 or more throws ArrayIndexOutOfBoundsException.
     */
    private int[] enterButtonIcons = {
            R.drawable.emo_btn_enter,
            R.drawable.emo_btn_enter,
            R.drawable.emo_btn_enter,
            R.drawable.emo_btn_enter,
            R.drawable.emo_btn_enter,
            R.drawable.emo_btn_enter,
            R.drawable.emo_btn_enter,
    };
    /**
     * Seven entries of the back drawable, with the same index range and behaviour as the enter
     * icon table.
     */
    private int[] backButtonIcons = {
            R.drawable.emo_btn_back,
            R.drawable.emo_btn_back,
            R.drawable.emo_btn_back,
            R.drawable.emo_btn_back,
            R.drawable.emo_btn_back,
            R.drawable.emo_btn_back,
            R.drawable.emo_btn_back,
    };
    /**
     * Resource ids of the full keyboard XML layouts; this table, the 3-key table and the gap table
     * each hold 46 entries, so an index in range for one is in range for all three.
     */
    int[] keyboardLayouts = {
            R.xml.eng_default_querty0,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,
            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,
            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,
            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,
            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,
            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,
            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,
            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,
            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,
            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44};
    /**
     * The 3-key variant of each layout, in the same order of resource names as the full table.
     */
    int[] keyboard3KeyLayouts = {
            R.xml.eng_default_querty3key0,
            R.xml.eng_default_querty3key1,
            R.xml.eng_default_querty3key2,
            R.xml.arabic_default_querty3key7,
            R.xml.bulgarian_default_querty3key4,
            R.xml.catalan_default_querty3key12,
            R.xml.croatian_default_querty3key17,
            R.xml.czech_default_querty3key41,
            R.xml.danish_default_querty3key13,
            R.xml.dutch_default_querty3key23,
            R.xml.dutch1_default_querty3key43,
            R.xml.french_default_querty3key16,
            R.xml.finnish_default_querty3key29,
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty3key14,
            R.xml.greek_default_querty3key3,
            R.xml.hebrew_default_querty3key9,
            R.xml.hindi_default_querty3key8,
            R.xml.hun_default_querty3key21,
            R.xml.indonesian_default_querty3key18,
            R.xml.italian_default_querty3key19,
            R.xml.japanese_default_querty3key39,
            R.xml.korean_default_querty3key11,
            R.xml.korean1_default_querty3key45,
            R.xml.lithu_default_querty3key20,
            R.xml.malay_default_querty3key22,
            R.xml.norwe_default_querty3key24,
            R.xml.persian_default_querty3key34,
            R.xml.polish_default_querty3key25,
            R.xml.portug_default_querty3key26,
            R.xml.roman_default_querty3key27,
            R.xml.russian_default_querty3key5,
            R.xml.serbian_default_querty3key33,
            R.xml.spanish_default_querty3key15,
            R.xml.slovak_default_querty3key28,
            R.xml.swedish_default_querty3key30,
            R.xml.tagalog_default_querty3key31,
            R.xml.thai_default_querty3key35,
            R.xml.turkish_default_querty3key37,
            R.xml.turkishfkey_default_querty3key42,
            R.xml.ukrai_default_querty3key32,
            R.xml.urdu_default_querty3key6,
            R.xml.viet_default_querty3key40,
            R.xml.chai1_default_querty3key36,
            R.xml.chai2_default_querty3key38,
            R.xml.chai3_default_querty3key44};
    boolean autoCapOn = false;
    /**
     * Starts null rather than empty, so code reading it must check for null before use.
     */
    public ArrayList<String> wordList = null;
    /**
     * Buttons and candidate strings are kept in separate lists; if they are paired by position,
     * both lists must be kept the same length.
     */
    ArrayList<ImageButton> buttons = new ArrayList<ImageButton>();
    ArrayList<String> candidates = new ArrayList<String>();
    boolean ready = false;
    /**
     * True while shift is engaged: the default branch uppercases letters before committing them.
     */
    private boolean compactLayout = false;
    /**
     * False marks a one-shot shift: after the next uppercase letter, the default branch sets it
     * true and schedules the shift to be released. True means no release is due, either because
     * shift is off or because caps lock holds it.
     */
    boolean autoShiftPending = false;
    /**
     * True while a numeric or symbol layout is shown; delete then skips the auto-capitalize check,
     * and the letter-layout keys set it back to false.
     */
    boolean gridVisible = false;
    /**
     * When true, the rebuild methods take their layout from the AlternateLayouts arrays indexed by
     * layoutMode instead of the per-language arrays.
     */
    private boolean alternateLayout = false;
    boolean composing = false;
    boolean capsLocked = false;
    /**
     * Used only when auto-caps is disabled: successive shift presses alternate between locking
     * caps and releasing them.
     */
    /**
     * Separate from capsLocked, so a double tap on shift can be told apart from a lock that is
     * already set.
     */
    boolean shiftDoubleTap = false;
    /**
     * Starts false; updateVoiceState sets it from voiceIme, and onStartInputView clears it for
     * fields that should not offer voice input.
     */
    boolean voiceInputAvailable = false;
    /**
     * Passed to every KeyboardLayout constructor together with the layout resource.
     */
    /**
     * keyPadding goes to every KeyboardLayout constructor. suggestionIndex goes to
     * AppSettings.buildSuggestionAdapter.
     */
    /**
     * Holds the keyboard height in pixels computed by updateKeyboardHeight.
     */
    /**
     * Starts at zero, meaning no extra padding until it is assigned.
     */
    int keyPadding = 0;
    /**
     * Same contents as keyboardLayouts except the first entry, which names a gap version of the
     * English layout instead of the plain one.
     */
    int[] layoutXmlsWithGap = {
            R.xml.eng_gap_default_querty,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,
            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,
            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,
            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,
            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,
            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,
            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,
            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,
            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,
            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44};

    static FrameLayout keyboardFrame;

    /**
     * Publishing the instance here makes it visible before onCreate runs, so readers of
     * inputService may see a service that is not yet set up.
     */
    public InputMethodIME() {
        inputService = this;
    }

    /**
     * Loads the asset word list and the contact words on a background thread; finishLoad then runs
     * on the UI thread through onPostExecute.
     */
    /**
     * All three AsyncTask type slots are String; the result handed to onPostExecute is always
     * taskName, "load".
     */
    private class DictionaryLoadTask extends AsyncTask<String, String, String> {
        /**
         * Returned as the task result and handed to finishLoad, which does not read it.
         */
        private String taskName = "load";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The cast succeeds because loadDictionaryAsync passes a String[], which execute
            // forwards unchanged as the varargs array.
            // Runs on the worker thread, so the loading here must not touch views.
            loadDictionary(params);
            return taskName;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            onLoadProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // AsyncTask calls onPostExecute on the main thread, after doInBackground returns.
            finishLoad(result);
        }

        protected void loadDictionary(String... params) {
            // Assets load first; loadContactWords checks wordList.contains, so contact words
            // already in the asset list are not added a second time.
            // Asset words are loaded before contact words, so both end up in the list before
            // finishLoad removes duplicates.
            loadWordListFromAssets();
            loadContactWords();
        }

        protected void finishLoad(String result) {
            // prefsEditor must already be assigned when the task finishes; commit writes the flag
            // synchronously.
            // The flag is set and committed before the dedupe below; commit writes the preference
            // synchronously on the main thread.
            // The flag is set in memory and in preferences before deduplication, so a reader
            // checking it at that moment can still see duplicates.
            AppSettings.dictionaryLoaded = true;
            prefsEditor.putBoolean("dictionaryisLoad", true);
            // commit writes the preference synchronously on the main thread.
            prefsEditor.commit();

            // drop duplicate words
            // remove duplicate words
            // check for duplicates and remove them, to save space
            final Set<String> entries = new LinkedHashSet<String>();
            // A LinkedHashSet keeps one copy of each word in first-seen order, so ["a","b","a"]
            // becomes ["a","b"].
            entries.addAll(AppSettings.wordList);
            AppSettings.wordList.clear();
            AppSettings.wordList.addAll(entries);
        }

        protected void onLoadProgress(String... params) {
        }
    }

    /**
     * 46 layouts, one per index. Only index 0 differs from leftLayouts, so switching hands changes
     * just the first layout.
     */
    int[] rightLayouts = {
        R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2, R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12, R.xml.croatian_default_querty17,
        R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29, R.xml.georgian_default_querty10,
        R.xml.german_default_querty14, R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21, R.xml.indonesian_default_querty18,
        R.xml.italian_default_querty19, R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45, R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24,
        R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26, R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33, R.xml.spanish_default_querty15,
        R.xml.slovak_default_querty28, R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37, R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32,
        R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38, R.xml.chai3_default_querty44};

    int[] leftLayouts = {
        R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2, R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12, R.xml.croatian_default_querty17,
        R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29, R.xml.georgian_default_querty10,
        R.xml.german_default_querty14, R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21, R.xml.indonesian_default_querty18,
        R.xml.italian_default_querty19, R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45, R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24,
        R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26, R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33, R.xml.spanish_default_querty15,
        R.xml.slovak_default_querty28, R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37, R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32,
        R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38, R.xml.chai3_default_querty44};

    ArrayList<Integer> layoutHistory = new ArrayList<Integer>();
    /**
     * A negative value makes performKeyHaptic use the view's built-in keyboard tap; zero or more
     * is passed to hapticHelper.vibrate instead.
     */
    private long hapticDelay = -1;
    /**
     * Five pressed icons, each matching by index the unpressed icon in emojiUnpressedIcons.
     */
    private int[] emojiPressedIcons = {
        R.drawable.emoji_presedtheme0, R.drawable.emo_flower_presed0, R.drawable.emo_bell_presed0, R.drawable.emo_car_presed0, R.drawable.ptisign_presed0};

    private int[] emojiUnpressedIcons = {
        R.drawable.emoji_unpresedtheme0, R.drawable.emo_flower_unpresed0, R.drawable.emo_bell_unpresed0, R.drawable.emo_car_unpresed0, R.drawable.ptisign_unpresed0};

    /**
     * Set true on the first delete after typing, when composingText captures all text before the
     * cursor once; any character key clears it, so the next run of deletes captures again.
     */
    boolean deleteTextCaptured = false;

    /**
     * Seven entries that all hold the same drawable, so any index from 0 to 6 gives the same icon;
     * the same holds for shiftOnIcons and spaceIcons.
     */
    private int[] shiftOffIcons = {
        R.drawable.emo_btn_shift_off, R.drawable.emo_btn_shift_off, R.drawable.emo_btn_shift_off, R.drawable.emo_btn_shift_off, R.drawable.emo_btn_shift_off, R.drawable.emo_btn_shift_off, R.drawable.emo_btn_shift_off};

    private int[] shiftOnIcons = {
        R.drawable.emo_btn_shift_on, R.drawable.emo_btn_shift_on, R.drawable.emo_btn_shift_on, R.drawable.emo_btn_shift_on, R.drawable.emo_btn_shift_on, R.drawable.emo_btn_shift_on, R.drawable.emo_btn_shift_on};

    int cursorStart = 0;
    int cursorEnd = 0;

    private int[] spaceIcons = {
        R.drawable.emo_btn_space, R.drawable.emo_btn_space, R.drawable.emo_btn_space, R.drawable.emo_btn_space, R.drawable.emo_btn_space, R.drawable.emo_btn_space, R.drawable.emo_btn_space};

    /**
     * Together with AppSettings.suggestionsEnabled, gates word collection after each character; it
     * also gates re-enabling shift on code 158.
     */
    public boolean allowSuggestions = true;

    LinearLayout candidateView = null;

    ArrayList<String> suggestionList2 = new ArrayList<String>();

    ArrayList<String> typedWords = new ArrayList<String>();

    @Override
    @SuppressLint("LongLogTag")
    public void onCreate() {
        // Service setup must run before voiceIme is created with this service.
        super.onCreate();
        Log.i("InputMethodServiceSimpleIME", "#onCreate");

        voiceIme = new com.google.android.voiceime.e(this);

        // The callback calls updateVoiceState, so voiceInputAvailable is recomputed every time voiceIme
        // fires it.
        voiceIme.a(new com.google.android.voiceime.e.a_2() {
            @Override
            public void a() {
                updateVoiceState();
            }
        });
        // adRequest is assigned once here and is not changed anywhere else.
        adRequest = new AdRequest.Builder().build();
    }

    /**
     * voiceInputAvailable follows the boolean result of voiceIme.a(): when it is true,
     * voiceInputAvailable becomes true and voiceIme.b() is called; otherwise voiceInputAvailable
     * becomes false and nothing else happens.
     */
    private void updateVoiceState() {
        if (voiceIme.a()) {
            voiceInputAvailable = true;
            voiceIme.b();
        } else {
            voiceInputAvailable = false;
        }
    }

	Drawable backIcon, editSpaceIcon;
	/**
	 * Icon given to both the shift key (-1) and the caps-lock key (-978903) when the keyboard is
	 * rebuilt after the emoji panel closes.
	 */
	Drawable iconDefault;
	/**
	 * Icons reassigned by key code when the emoji panel closes in candidate mode: deleteIcon goes
	 * to -5 and -2264, doneIcon to -4 and spaceIcon to 32.
	 */
	Drawable spaceIcon, doneIcon, deleteIcon,
			emojiDrawable, altIcon, hintDrawable, highlightDrawable;

	private RelativeLayout textSuggestionPanel;

	/**
	 * Static filter string fed to candidateAdapter: typed characters are appended to it and
	 * deletes trim it, but only while candidateFrame is visible.
	 */
	/**
	 * Text collected for a new template; the add-template handler strips one leading space, stores
	 * it, then resets it to "".
	 */
	/**
	 * Static; commitWord clears it together with AppSettings.composingWord after each committed
	 * word.
	 */
	static String composingText2 = "";

	/**
	 * Gates the automatic shift when an empty field is focused; password, email, URI, filter,
	 * no-suggestion, auto-complete, number, phone and date fields all clear it.
	 */
	public boolean capsOnStartAllowed = true;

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
		deleteTextCaptured = false;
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
		if (AppSettings.wordList.size() <= 0) {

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
			initInputViewControls(inputView);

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
			initInputViewControls(inputView);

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
			initInputViewControls(inputView);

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
			initInputViewControls(inputView);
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
			initInputViewControls(inputView);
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
			initInputViewControls(inputView);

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
			initInputViewControls(inputView);
			setupEmojiButtons(6);

			break;

		}
		candidatePanel = textSuggestionPanel;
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
		capsOnStartAllowed = true;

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
				voiceInputAvailable = false;
				alternateLayout = false;
			}
			// Only for language index 0 do email fields swap in the layout from
			// EmojiSets.layoutResIds with mode 1, and set composing and alternateLayout; the
			// password check above is a separate if, not part of this chain.
			if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
				capsOnStartAllowed = false;
				voiceInputAvailable = false;
				if (AppSettings.languageIndex == 0) {
					alternateLayout = true;
					composing = true;
					currentKeyboard = new KeyboardLayout(
							getApplicationContext(),
							EmojiSets.layoutResIds[AppSettings.languageIndex], keyPadding, 1);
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

			// Outside email fields, voiceInputAvailable is cleared when the editor's private options include
			// "noMicrophoneKey" with this package's prefix, or a bare "nm".
			if (variation != InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
					&& (AppSettings.hasPrivateImeOption(getApplicationContext()
							.getPackageName(), "noMicrophoneKey", attribute)
							|| AppSettings.hasPrivateImeOption(null, "nm", attribute)))
				voiceInputAvailable = false;

			break;
		}

		// Number, phone and date fields all use the numpass_querty resource, with mode 0 for
		// number and phone and mode 1 for date/time.
		case InputType.TYPE_CLASS_NUMBER:
			currentKeyboard = new KeyboardLayout(getApplicationContext(),
					R.xml.numpass_querty, keyPadding, 0);
			keyboardView.setKeyboard(currentKeyboard);
			capsOnStartAllowed = false;
			voiceInputAvailable = false;
			break;
		case InputType.TYPE_CLASS_PHONE:
			currentKeyboard = new KeyboardLayout(getApplicationContext(),
					R.xml.numpass_querty, keyPadding, 0);
			keyboardView.setKeyboard(currentKeyboard);
			capsOnStartAllowed = false;
			alternateLayout = false;
			voiceInputAvailable = false;
			break;
		case InputType.TYPE_CLASS_DATETIME:
			currentKeyboard = new KeyboardLayout(getApplicationContext(),
					R.xml.numpass_querty, keyPadding, 1);
			keyboardView.setKeyboard(currentKeyboard);
			capsOnStartAllowed = false;
			alternateLayout = false;
			voiceInputAvailable = false;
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

    KeyboardAdapter keyboardAdapter = null;
    boolean editPanelOpen = false;
    boolean initialized = false;

    /**
     * Dispatches one key code: a shared prelude resets panel state, then a switch handles layout
     * changes, edit-panel commands, delete, shift, enter and plain characters. keyCodes is never
     * read; recursive calls pass code -1, which is Keyboard.KEYCODE_SHIFT, with a dummy array of
     * twelve -1 entries to toggle shift from code.
     */
    @SuppressLint("NewApi")
    @Override
    public void onKey(int keyCode, int[] keyCodes) {
        // Recorded before anything else, so even a swallowed key updates the last code.
        AppSettings.lastKeyCode = keyCode;
        // Fetched once and reused by most cases; it can be null when no field is bound, and each
        // case copes through its own try/catch or exception path.
        InputConnection inputConnection = getCurrentInputConnection();
        composing2 = false;
        // candidateGrid is detached on every key so that the emoji key can add it again; addView
        // on a view that already has a parent throws IllegalStateException.
        candidatePanel.removeView(candidateGrid);
        // Every key first shows the keyboard and hides the emoji panel; the edit-panel cases
        // further down hide the keyboard again.
        keyboardView.setVisibility(View.VISIBLE);
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
        }

        // skipNextKey swallows exactly one key press: the flag is cleared and only a redraw
        // happens.
        if (AppSettings.skipNextKey) {
            keyboardView.invalidateAllKeys();
            AppSettings.skipNextKey = false;
            return;
        }

        // Negative codes are commands and other codes fall to the default branch as characters;
        // most layout cases also set AppSettings.keyPressed.
        switch (keyCode) {

            // back to the letter layout
            case -2831:
                // Rebuilds the letter layout chosen by layoutMode 0 to 4 and layoutIndex; any
                // other mode keeps the previous currentKeyboard and sets it on the view again.
                AppSettings.keyPressed = true;
                gridVisible = false;
                if (AppSettings.layoutMode == 0) {
                    currentKeyboard = new KeyboardLayout(this, keyboardLayouts[AppSettings.languageIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 1) {
                    currentKeyboard = new KeyboardLayout(this, keyboard3KeyLayouts[AppSettings.languageIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 2) {
                    currentKeyboard = new KeyboardLayout(this, layoutXmlsWithGap[AppSettings.languageIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 3) {
                    currentKeyboard = new KeyboardLayout(this, rightLayouts[AppSettings.languageIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 4) {
                    currentKeyboard = new KeyboardLayout(this, leftLayouts[AppSettings.languageIndex], keyPadding, 0);
                }
                // updateKeyIcons follows every setKeyboard, so the special keys of the new layout
                // get their icons before the redraw.
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();

                // The try also covers the empty-field case: with nothing before the cursor,
                // charAt(0) throws, and the catch engages a one-shot shift for the start of the
                // field unless caps lock is on; a null connection takes the same path.
                try {
                    // With caps lock on, the fresh layout is shifted again and the lock flags are
                    // restored.
                    if (capsLocked) {
                        refreshKeyboard();
                        autoShiftPending = true;
                        compactLayout = true;
                    }
                    InputConnection ic = getCurrentInputConnection();
                    CharSequence inputBeforeCursor = ic.getTextBeforeCursor(1, 0);
                    char chTemp = inputBeforeCursor.charAt(0);

                    // After an uppercase letter, auto-caps engages a one-shot shift: compactLayout
                    // is cleared first, so the recursive shift toggles it to true and leaves
                    // autoShiftPending false.
                    if (Character.isLetter(chTemp) && Character.isUpperCase(chTemp)) {
                        if (!capsLocked) {
                            if (AppSettings.autoCapsEnabled) {
                                autoShiftPending = false;
                                compactLayout = false;
                                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    if (!capsLocked) {
                        compactLayout = true;
                        autoShiftPending = false;
                        rebuildKeyboard();
                    }
                }

                return;
            // Same as -2831: rebuilds the letter layout and re-evaluates shift from the character
            // before the cursor.
            case -2830:
                AppSettings.keyPressed = true;
                gridVisible = false;
                if (AppSettings.layoutMode == 0) {
                    currentKeyboard = new KeyboardLayout(this, keyboardLayouts[AppSettings.languageIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 1) {
                    currentKeyboard = new KeyboardLayout(this, keyboard3KeyLayouts[AppSettings.languageIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 2) {
                    currentKeyboard = new KeyboardLayout(this, layoutXmlsWithGap[AppSettings.languageIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 3) {
                    currentKeyboard = new KeyboardLayout(this, rightLayouts[AppSettings.languageIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 4) {
                    currentKeyboard = new KeyboardLayout(this, leftLayouts[AppSettings.languageIndex], keyPadding, 0);
                }
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();

                try {
                    if (capsLocked) {
                        refreshKeyboard();
                        autoShiftPending = true;
                        compactLayout = true;
                    }
                    InputConnection ic = getCurrentInputConnection();
                    CharSequence inputBeforeCursor = ic.getTextBeforeCursor(1, 0);
                    char chTemp = inputBeforeCursor.charAt(0);

                    if (Character.isLetter(chTemp) && Character.isUpperCase(chTemp)) {
                        if (!capsLocked) {
                            if (AppSettings.autoCapsEnabled) {
                                autoShiftPending = false;
                                compactLayout = false;
                                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    if (!capsLocked) {
                        compactLayout = true;
                        autoShiftPending = false;
                        rebuildKeyboard();
                    }
                }

                return;
            // numeric layout, shifted
            case -1763:
                // Shifted numeric layout; layoutMode 1 has no variant here, so in that mode
                // currentKeyboard is left as it was and set on the view again unchanged.
                gridVisible = true;
                AppSettings.keyPressed = true;

                if (AppSettings.layoutMode == 0) {
                    currentKeyboard = new KeyboardLayout(this, R.xml.numeric_shift_querty, keyPadding, 1);
                } else if (AppSettings.layoutMode == 2) {
                    currentKeyboard = new KeyboardLayout(this, R.xml.layout3_numeric_shift_querty, keyPadding, 1);
                } else if (AppSettings.layoutMode == 3) {
                    currentKeyboard = new KeyboardLayout(this, R.xml.right_numeric_shift_querty, keyPadding, 1);
                } else if (AppSettings.layoutMode == 4) {
                    currentKeyboard = new KeyboardLayout(this, R.xml.left_numeric_shift_querty, keyPadding, 1);
                }
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();
                compactLayout = false;

                break;
            // Caps lock engages shift and keeps it on: capsLocked true with autoShiftPending true
            // means no release is scheduled after letters.
            case -978903:    // caps lock
                AppSettings.keyPressed = true;
                refreshKeyboard();
                if (isKeyboardModeSupported()) {
                    AppSettings.shifted = true;
                    keyboardView.setShifted(true);
                }
                keyboardView.invalidate();
                compactLayout = true;
                autoShiftPending = true;
                capsLocked = true;
                shiftDoubleTap = true;
                break;
            // Symbol pages: each of these codes loads one sym_querty resource with mode argument 1
            // and marks a non-letter layout as shown; among them only -1762 also clears
            // compactLayout.
            case -1762:
                AppSettings.keyPressed = true;
                gridVisible = true;
                currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty, keyPadding, 1);
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();
                compactLayout = false;
                break;
            case -978902:
                AppSettings.keyPressed = true;
                gridVisible = true;
                currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty1, keyPadding, 1);
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();
                break;
            case -978901:
                AppSettings.keyPressed = true;
                gridVisible = true;
                currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty, keyPadding, 1);
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();
                break;
            // numeric layout
            case -6003:
                // Unshifted numeric layout, chosen per layoutMode like the shifted one; again mode
                // 1 has no branch.
                gridVisible = true;
                AppSettings.keyPressed = true;
                if (AppSettings.layoutMode == 0) {
                    currentKeyboard = new KeyboardLayout(this, R.xml.numeric_querty, keyPadding, 1);
                } else if (AppSettings.layoutMode == 2) {
                    currentKeyboard = new KeyboardLayout(this, R.xml.layout3_numeric_querty, keyPadding, 1);
                } else if (AppSettings.layoutMode == 3) {
                    currentKeyboard = new KeyboardLayout(this, R.xml.right_numeric_querty, keyPadding, 1);
                } else if (AppSettings.layoutMode == 4) {
                    currentKeyboard = new KeyboardLayout(this, R.xml.left_numeric_querty, keyPadding, 1);
                }
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();
                compactLayout = false;
                break;
            case -6002:
                AppSettings.keyPressed = true;
                gridVisible = true;
                // Plain number pad, the same for every layoutMode.
                currentKeyboard = new KeyboardLayout(this, R.xml.num_querty, keyPadding, 1);
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();
                compactLayout = false;
                break;
            case -97255:
                AppSettings.keyPressed = true;
                gridVisible = true;
                currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty3, keyPadding, 1);
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();
                break;
            case -97890:
                AppSettings.keyPressed = true;
                gridVisible = true;
                currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty1, keyPadding, 1);
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();
                break;
            case -99255:
                AppSettings.keyPressed = true;
                gridVisible = true;
                currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty, keyPadding, 1);
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();
                break;

            case -972550:
                AppSettings.keyPressed = true;
                gridVisible = true;
                currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty3, keyPadding, 1);
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();
                break;

            case -9789001:
                AppSettings.keyPressed = true;
                gridVisible = true;
                currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty2, keyPadding, 1);
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();
                break;
            case -9789020:
                AppSettings.keyPressed = true;
                gridVisible = true;
                currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty2, keyPadding, 1);
                keyboardView.setKeyboard(currentKeyboard);
                updateKeyIcons();
                keyboardView.invalidateAllKeys();
                break;

            // autoCapitalize chooses the direction: true closes the panel and restores the
            // keyboard, false opens the panel.
            case -5000: // toggles the emoji panel
                clearFilterPending = false;
                firstStart = true;
                // The candidate frame is hidden in both directions, and clearFilterPending is
                // reset, so the next typed character does not wipe composingText2.
                candidateFrame.setVisibility(View.GONE);
                if (autoCapitalize) {

                    if (bottomContainer.getVisibility() == View.VISIBLE) {
                        bottomContainer.setVisibility(View.GONE);
                    }
                    if (customMenuLayout != null) {
                        customMenuLayout.setVisibility(View.GONE);
                    }

                    autoCapitalize = false;
                    composing2 = false;
                    // The keyboard fades back in once the panel closes.
                    keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    if (candidateModeActive) {

                        // With candidate mode active, the keyboard is rebuilt from scratch, so the
                        // special-key icons are reassigned, keyed on the first code of each key,
                        // before the view receives the new keyboard.
                        createKeyboard();
                        //set the icons of the special keys
                        for (Keyboard.Key key : currentKeyboard.getKeys()) {
                            switch (key.codes[0]) {
                                case -5: //Delete
                                    key.icon = deleteIcon;
                                    break;
                                case -4: //Done
                                    key.icon = doneIcon;
                                    break;
                                case 32: //Space
                                    key.icon = spaceIcon;
                                    break;
                                case -1: //Shift
                                    key.icon = iconDefault;
                                    break;
                                case -978903: //Caps lock
                                    key.icon = iconDefault;
                                    break;
                                case -2264:
                                    key.icon = deleteIcon;
                                    break;
                                default:
                                    break;
                            }
                        }

                        keyboardView.setKeyboard(currentKeyboard);

                    }


                } else {

                    // Opening: the candidate bar is shown empty and the hint, menu and bottom
                    // panels are hidden, so only the emoji panel takes the space; the grid starts
                    // on emoji page 0.
                    autoCapitalize = true;
                    composing2 = true;
                    AppSettings.keyPressed = true;

                    if (candidateBar.getVisibility() == View.GONE) {
                        addWordPanel.setVisibility(View.GONE);
                        suggestions = null;
                        suggestions = new ArrayList<String>();
                        suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, suggestionIndex, suggestionList.getWidth()));
                        candidateBar.setVisibility(View.VISIBLE);
                    }

                    if (hintLayout.getVisibility() == View.VISIBLE) {
                        hintLayout.setVisibility(View.GONE);
                    }
                    if (customMenuLayout.getVisibility() == View.VISIBLE) {
                        customMenuLayout.setVisibility(View.GONE);
                    }
                    if (bottomContainer.getVisibility() == View.VISIBLE) {
                        bottomContainer.setVisibility(View.GONE);
                    }

                    emojiPanel.setVisibility(View.VISIBLE);
                    AppSettings.emojiPage = 0;
                    showPeopleGrid();
                    keyboardView.setVisibility(View.GONE);
                    candidatePanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeinpopup));
                    // Pairs with the removal at the top of onKey, so the next key press of any
                    // kind detaches the grid again.
                    candidatePanel.addView(candidateGrid);

                }
                break;

            // Edit-panel commands -2264 to -2250 keep the keyboard hidden and act on the field
            // directly; each one catches every exception and ignores it, so a missing connection
            // or missing extracted text leaves the field unchanged.
            case -2264:
                try {
                    keyboardView.setVisibility(View.GONE);
                    if (candidateBar.getVisibility() == View.GONE) {
                        addWordPanel.setVisibility(View.GONE);
                        candidateBar.setVisibility(View.VISIBLE);
                    }
                    selectingText = false;
                    // Shift and sym meta states are cleared first, so a shift left down by -2254
                    // does not modify the delete event that follows.
                    inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                } catch (Exception e) {
                }
                break;

            // Reads the current selection from the extracted text and selects from index 0 to five
            // characters past its start, or to the end of the text when that is nearer.
            case -2263:
                try {
                    keyboardView.setVisibility(View.GONE);
                    selectingText = false;
                    inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    ExtractedText txtExtract = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
                    int cursorPosStart = txtExtract.selectionStart;
                    int cursorPosEnd = txtExtract.selectionEnd;
                    inputConnection.setSelection(Math.min(cursorPosStart + 5, txtExtract.text.length()), 0);
                    keyCache.clear();
                } catch (Exception e) {
                }
                break;

            // Paste, cut and copy all go through performContextMenuAction with the framework menu
            // ids, after the selection flag and the meta states are cleared.
            case -2262:
                try {
                    keyboardView.setVisibility(View.GONE);
                    selectingText = false;
                    inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    inputConnection.performContextMenuAction(android.R.id.paste);
                } catch (Exception e) {
                }
                break;

            case -2261:
                try {
                    keyboardView.setVisibility(View.GONE);
                    selectingText = false;
                    inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    inputConnection.performContextMenuAction(android.R.id.cut);
                } catch (Exception e) {
                }
                break;

            case -2260:
                try {
                    keyboardView.setVisibility(View.GONE);
                    selectingText = false;
                    inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    inputConnection.performContextMenuAction(android.R.id.copy);
                } catch (Exception e) {
                }
                break;

            // With the selection flag set, the selection is extended from its current start to the
            // end of the text; otherwise the cursor is moved using up to 1024 characters read
            // after it.
            case -2259:
                try {
                    keyboardView.setVisibility(View.GONE);
                    keyCache.clear();
                    if (selectingText) {
                        selectingText = true;
                        ExtractedText extractedText = inputConnection.getExtractedText(
                                new ExtractedTextRequest(), 1);
                        inputConnection.setSelection(extractedText.selectionStart, extractedText.text.length());

                        return;
                    }

                    if (null == inputConnection) {
                        return;
                    }

                    CharSequence seq = inputConnection.getTextAfterCursor(1024, 0);

                    if (TextUtils.isEmpty(seq)) {
                        return;
                    }

                    boolean atBottom = false;
                    int n = 2;

                    // n is 1 when the second character after the cursor is a line break and 2
                    // otherwise; a single remaining character takes the atBottom path.
                    if (1 < seq.length()) {
                        char ch = seq.charAt(1);

                        if (('\n') == ch || ('\r') == ch) {
                            n = 1;
                        }
                    } else {
                        atBottom = true;
                    }

                    if (n > seq.length()) {
                        n = seq.length();
                    }

                    // setSelection takes absolute indices, so the whole text before the cursor is
                    // added: the cursor moves past the last character.
                    if (atBottom) {
                        int end = 1;
                        if (1 > seq.length()) {
                            end = seq.length();
                        }

                        try {
                            seq = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);

                            if (!TextUtils.isEmpty(seq)) {
                                end += seq.length();
                            }
                            inputConnection.setSelection(end, end);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return;
                    } else {
                        // Example: with one character before the cursor and "a\nb" after it, n is
                        // 1, so start and end both become 1 + 1 = 2.
                        int start = n;
                        int end = n;

                        seq = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);

                        if (!TextUtils.isEmpty(seq)) {
                            start += seq.length();
                            end += seq.length();
                        }

                        inputConnection.setSelection(start, end);
                        return;
                    }
                } catch (Exception e) {
                }
                break;

            // Down arrow, sent to the field as a down/up key event pair.
            case -2258:
                try {
                    keyboardView.setVisibility(View.GONE);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
                } catch (Exception e) {
                }
                break;

            // Without the selection flag, the cursor jumps to index 0; with it, the selection is
            // set between index 0 and the length of at most one character before the cursor.
            case -2257:
                try {
                    keyboardView.setVisibility(View.GONE);
                    if (selectingText) {
                        selectingText = true;

                        String getTextFromPos = inputConnection
                                .getTextBeforeCursor(1, 0).toString();
                        if (getTextFromPos.length() > 0) {
                            inputConnection.setSelection(getTextFromPos.length(), 0);
                        }

                    } else {
                        inputConnection.setSelection(0, 0);
                    }
                    keyCache.clear();
                } catch (Exception e) {
                }
                break;

            // Closes the edit panel: the menu views are emptied, the keyboard is recreated and
            // shown with a fade, and the panel and composing flags are cleared.
            case -2256:
                try {
                    keyboardView.setVisibility(View.GONE);
                    selectingText = false;

                    inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);

                    customMenuLayout.setVisibility(View.GONE);
                    customMenuLayout.removeAllViews();
                    bottomContainer.setVisibility(View.GONE);
                    hintLayout.setVisibility(View.GONE);
                    keyboardView.setVisibility(View.VISIBLE);
                    candidateModeActive = false;
                    createKeyboard();
                    keyboardView.setKeyboard(currentKeyboard);
                    keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    editPanelOpen = false;
                    menuOpen = false;
                    composing2 = false;

                } catch (Exception e) {
                }
                break;

            // Right arrow with a guard: textLength is 0 or 1, so the arrow is skipped when the
            // whole field has that length, for example an empty field, or a single character with
            // the cursor after it.
            case -2255:
                try {
                    keyboardView.setVisibility(View.GONE);
                    InputConnection sourceTextFormate = inputConnection;
                    int textLength = sourceTextFormate.getTextBeforeCursor(1, 1).toString().length();
                    ExtractedText txtExtract = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
                    CharSequence text = txtExtract.text;
                    String str = text.toString();

                    if (textLength == str.length())
                        return;
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                } catch (Exception e) {
                }
                break;

            // Toggles selection: the first press sets the flag, sends only a shift-down event and
            // returns; the second press clears the flag, keyCache and the shift and sym meta
            // states.
            case -2254:
                try {
                    keyboardView.setVisibility(View.GONE);
                    if (!selectingText) {
                        selectingText = true;
                        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
                        return;
                    }
                    if (!selectingText)
                        return;

                    selectingText = false;
                    keyCache.clear();
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);

                } catch (Exception e) {
                }
                break;

            // Left arrow only when at least one character lies before the cursor; requesting
            // Integer.MAX_VALUE characters returns the whole prefix.
            case -2253:
                try {
                    keyboardView.setVisibility(View.GONE);
                    int rawCount = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().length();
                    if (rawCount <= 0)
                        return;
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                } catch (Exception e) {
                }
                break;

            // Selects everything, then commits an empty string over the selection, which clears
            // the field.
            case -2252:
                try {
                    keyboardView.setVisibility(View.GONE);
                    selectingText = false;
                    inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    inputConnection.performContextMenuAction(android.R.id.selectAll);
                    inputConnection.commitText("", 1);
                } catch (Exception ex) {
                }
                break;

            // Up arrow, sent as a down/up key event pair.
            case -2251:
                try {
                    keyboardView.setVisibility(View.GONE);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
                } catch (Exception e) {
                }
                break;

            // Selects from index 0 to the end of the extracted text.
            case -2250:
                try {
                    keyboardView.setVisibility(View.GONE);
                    inputConnection.setSelection(0, inputConnection.getExtractedText(new ExtractedTextRequest(), 1).text.length());
                } catch (Exception e) {
                }
                break;

            // Delete removes either the last committed suggestion, in suggestion mode, or one
            // character (two for a surrogate pair), then may engage shift again.
            case Keyboard.KEYCODE_DELETE:
                AppSettings.keyPressed = true;
                if (candidateBar.getVisibility() == View.GONE) {
                    addWordPanel.setVisibility(View.GONE);
                    suggestions = null;
                    suggestions = new ArrayList<String>();
                    suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, suggestionIndex, suggestionList.getWidth()));
                    candidateBar.setVisibility(View.VISIBLE);
                }

                // Removes lastCommittedText plus one more character: with "hello" committed, six
                // characters go, while composingText2 loses five.
                if (inSuggestionMode) {
                    try {
                        inputConnection.deleteSurroundingText(lastCommittedText.length() + 1, 0);
                        Log.d("tmpString", "tmpstting + " + composingText2);
                        if (candidateAdapter != null && candidateFrame.getVisibility() == View.VISIBLE && composingText2.length() > 0) {
                            candidateList2.setVisibility(View.VISIBLE);
                            extraPanel.setVisibility(View.GONE);
                            composingText2 = composingText2.substring(0, composingText2.length() - lastCommittedText.length());
                            candidateAdapter.getFilter().filter(composingText2);
                        }

                        // If nothing now precedes the cursor and a filter was active, a recursive
                        // shift key toggles shift and the filter resets to empty.
                        if (inputConnection.getTextBeforeCursor(1, 1).toString().length() == 0) {
                            if (composingText2.length() > 0 && candidateAdapter != null) {
                                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                composingText2 = "";
                                candidateAdapter.getFilter().filter(composingText2);
                            }
                        }

                        // At the start of the field, without caps lock, a one-shot shift is
                        // engaged.
                        if (inputConnection.getTextBeforeCursor(1, 1).toString().length() < 1) {
                            if (isKeyboardModeSupported() && !capsLocked) {
                                compactLayout = true;
                                autoShiftPending = false;
                                AppSettings.shifted = true;
                                keyboardView.setShifted(true);
                            }
                        }

                        // After a suggestion is undone, the suggestion row gets an empty adapter.
                        suggestionList.setAdapter(new ArrayAdapter(
                                getApplicationContext(),
                                R.layout.pub_hint_item_view));
                        return;
                    } catch (Exception e) {

                        return;
                    }
                }
                try {
                    // An empty field makes delete a no-op; if reading the extracted text throws,
                    // for example because it is null, the outer catch sends a raw KEYCODE_DEL
                    // instead.
                    CharSequence selectedText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text;
                    try {
                        if (selectedText.toString().length() < 1)
                            return;

                        // charAt(0) throws when nothing precedes the cursor; the inner catch then
                        // only clears skipNextKey and logs.
                        char ch = inputConnection.getTextBeforeCursor(1, 0).charAt(0);
                        if (!deleteTextCaptured) {
                            addingWord = true;

                            composingText = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                            deleteTextCaptured = true;
                        }

                        // The candidate filter is trimmed by one character to follow the deletion.
                        if (candidateAdapter != null && candidateFrame.getVisibility() == View.VISIBLE && composingText2.length() > 0) {
                            candidateList2.setVisibility(View.VISIBLE);
                            extraPanel.setVisibility(View.GONE);
                            composingText2 = composingText2.substring(0, composingText2.length() - 1);

                            candidateAdapter.getFilter().filter(composingText2);
                        }

                        // The classification chain only logs, except in one case: a defined
                        // character that is not a letter, control, digit or high surrogate (a low
                        // surrogate qualifies) and is preceded by a high surrogate is deleted
                        // together with it as one two-character delete.
                        if (Character.isLetter(ch)) {
                            Log.d("main", "isLetter");
                        } else if (Character.isISOControl(ch)) {
                            Log.d("main", "isIsoCHar");
                        } else if (Character.isDigit(ch)) {
                            Log.d("main", "isDigit");
                        } else if (Character.isHighSurrogate(ch)) {
                            Log.d("main", "isHigh Surrigate");
                        } else if (Character.isDefined(ch)) {
                            Log.d("main", "isDefined");
                            // an emoji is a surrogate pair, so both chars are deleted
                            if (Character.isHighSurrogate(inputConnection.getTextBeforeCursor(2, 0).charAt(0))) {
                                Log.d("main", "isEmoji");
                                inputConnection.deleteSurroundingText(2, 0);
                                return;
                            }
                        }

                        // Ordinary single-character delete.
                        inputConnection.deleteSurroundingText(1, 0);

                        EditorInfo currentEi = getCurrentInputEditorInfo();

                        // no shift functionality for special input field
                        switch (currentEi.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                            case EditorInfo.IME_ACTION_NONE:
                            case EditorInfo.IME_ACTION_GO:
                            case EditorInfo.IME_ACTION_SEARCH:
                            case EditorInfo.IME_ACTION_SEND:
                            case EditorInfo.IME_ACTION_NEXT:
                            case EditorInfo.IME_ACTION_DONE:
                                break;
                            // Reached for IME_ACTION_UNSPECIFIED, IME_ACTION_PREVIOUS, or any
                            // field carrying IME_FLAG_NO_ENTER_ACTION, since that flag is part of
                            // the mask; only here does enableAutoShift examine the remaining text
                            // and the deleted character.
                            default:
                                if (!capsLocked && !gridVisible) {
                                    if (AppSettings.autoCapsEnabled) {

                                        ExtractedText tempTxtFromPos = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
                                        selectedText = tempTxtFromPos.text;
                                        String tempTxt = selectedText.toString();
                                        enableAutoShift(tempTxt, ch);
                                    }
                                }
                        }
                    } catch (Exception e) {
                        AppSettings.skipNextKey = false;
                        Log.d("main", "Exception deleting no char " + e);
                    }
                } catch (Exception e) {
                    try {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                    } catch (Exception ex) {
                    }
                }
                break;
            // With auto-caps on, each press flips compactLayout and rebuilds the layout either
            // way; a shift engaged here is one-shot (autoShiftPending false), so the next letter
            // releases it.
            case Keyboard.KEYCODE_SHIFT:

                AppSettings.keyPressed = true;
                if (AppSettings.autoCapsEnabled) {
                    capsLocked = false;
                    compactLayout = !compactLayout;
                    if (compactLayout) {
                        rebuildKeyboard();
                        autoShiftPending = false;
                        keyboardView.invalidateAllKeys();
                    } else {
                        rebuildKeyboardWithMode();
                        autoShiftPending = true;
                        keyboardView.invalidateAllKeys();
                    }
                    // The view's shift state, and AppSettings.shifted with it, is updated only
                    // when the current keyboard mode supports it.
                    if (isKeyboardModeSupported()) {
                        if (compactLayout) {
                            AppSettings.shifted = true;
                            autoShiftPending = false;
                        } else {
                            AppSettings.shifted = false;
                            autoShiftPending = true;
                        }
                        keyboardView.setShifted(compactLayout);
                        keyboardView.invalidate();
                    }
                } else {

                    // Without auto-caps, presses alternate between caps lock on and fully off;
                    // there is no one-shot state on this path.
                    if (shiftDoubleTap) {
                        shiftDoubleTap = false;
                        rebuildKeyboardWithMode();
                        if (isKeyboardModeSupported()) {
                            AppSettings.shifted = false;
                            keyboardView.setShifted(false);
                        }
                        compactLayout = false;
                        autoShiftPending = true;
                        capsLocked = false;
                        keyboardView.invalidate();
                        keyboardView.invalidateAllKeys();
                    } else {
                        shiftDoubleTap = true;
                        refreshKeyboard();
                        if (isKeyboardModeSupported()) {
                            AppSettings.shifted = true;
                            keyboardView.setShifted(true);
                        }
                        compactLayout = true;
                        autoShiftPending = true;
                        capsLocked = true;
                        keyboardView.invalidate();
                    }
                }
                break;

            // Enter performs the editor action given by the field's imeOptions, masked together
            // with IME_FLAG_NO_ENTER_ACTION, so fields with that flag fall to the default newline
            // path.
            case -4:
                AppSettings.keyPressed = true;
                if (candidateBar.getVisibility() == View.GONE) {
                    addWordPanel.setVisibility(View.GONE);
                    suggestions = null;
                    suggestions = new ArrayList<String>();

                    suggestionList.setAdapter(AppSettings.createSuggestionAdapter(
                            getApplicationContext(), suggestions,
                            suggestionIndex, suggestionList.getWidth()));

                    candidateBar.setVisibility(View.VISIBLE);
                }
                EditorInfo currentEi = getCurrentInputEditorInfo();
                switch (currentEi.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                    case EditorInfo.IME_ACTION_GO:
                        // With the search option off, GO is passed to the field as its editor
                        // action.
                        if (!AppSettings.googleSearchEnabled) {
                            inputConnection.performEditorAction(EditorInfo.IME_ACTION_GO);
                            return;
                        }

                        // Any open Belnolin_GoogleFActivity is finished before a browser view opens
                        // a web search for the whole field text, URL-encoded with Uri.encode;
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a service context.
                        if (Belnolin_GoogleFActivity.activeActivity != null) {
                            Belnolin_GoogleFActivity.activeActivity.finish();
                        }
                        String temp = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q="
                                + Uri.encode(getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(temp));
                        startActivity(intent);
                        return;
                    case EditorInfo.IME_ACTION_SEARCH:
                        inputConnection.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                        return;
                    case EditorInfo.IME_ACTION_SEND:
                        inputConnection.performEditorAction(EditorInfo.IME_ACTION_SEND);
                        return;
                    case EditorInfo.IME_ACTION_NEXT:
                        inputConnection.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                        return;
                    case EditorInfo.IME_ACTION_DONE:
                        inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
                        return;

                    default:
                        // Only an ACTION_DOWN enter event is sent; afterwards auto-caps engages a
                        // one-shot shift for the new line and resets currentWord.
                        inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        if (!capsLocked)
                        {
                            if (AppSettings.autoCapsEnabled) {
                                autoShiftPending = false;
                                compactLayout = true;
                                currentWord = "";
                                rebuildKeyboard();
                            }
                        }
                        return;
                }

            // Code 66 does nothing beyond the shared prelude.
            case 66:
                return;

            // With shift off, ".com" is committed. With shift on, ".COM" is committed, and a
            // one-shot shift is released through a recursive shift key, because autoShiftPending
            // is set true first and the toggle turns compactLayout off.
            case -5242: // ".com" key
                if (!compactLayout) {
                    inputConnection.commitText(".com", 1);
                } else {
                    if (!autoShiftPending) {
                        autoShiftPending = true;
                        if (AppSettings.autoCapsEnabled) {
                            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                        }
                    }
                    inputConnection.commitText(".COM", 1);
                }
                return;

            // Plain characters: keyCode is cast to a char and committed, uppercased when shift is
            // on, unless AppSettings.suppressCommit holds the commit back.
            default:
                if (candidateModeActive)
                    keyboardView.setVisibility(View.GONE);
                if (clearFilterPending) {
                    composingText2 = "";
                    clearFilterPending = false;
                }
                // The cast keeps the low 16 bits, so each code is handled as a single UTF-16 unit;
                // for example, 97 commits 'a', or 'A' with shift on.
                char code = (char) keyCode;
                deleteTextCaptured = false;

                if (Character.isLetter(code) && compactLayout) {

                    code = Character.toUpperCase(code);
                    if (!AppSettings.suppressCommit) {
                        inputConnection.commitText(String.valueOf(code), 1);
                    }

                    if (!autoShiftPending) {	// release shift again after this letter
                        // In layout mode 1 without caps lock, the release waits 800 ms; in every
                        // other case it is posted with zero delay, so it still runs only after
                        // this call returns.
                        int delay = 0;
                        if (AppSettings.layoutMode == 1 && !capsLocked) {
                            delay = 800;
                        }

                        // Set before posting, so letters typed during the delay do not queue
                        // further releases.
                        autoShiftPending = true;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!AppSettings.autoCapsEnabled)
                                    return;
                                // Where the keyboard mode has no shift support, the release goes
                                // through a recursive shift key; otherwise the layout is rebuilt
                                // and the view unshifted directly.
                                if (!isKeyboardModeSupported()) {
                                    onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                } else {
                                    rebuildKeyboardWithMode();
                                    compactLayout = false;
                                    AppSettings.shifted = false;
                                    keyboardView.setShifted(false);
                                    keyboardView.invalidate();
                                }
                            }
                        }, delay);
                    }

                    // Word collection is called after the commit, with the raw key code and the
                    // current connection.
                    if (AppSettings.suggestionsEnabled && allowSuggestions)
                        collectWordBeforeCursor(keyCode, inputConnection);

                    // While the candidate frame shows, the committed letter extends the filter;
                    // suppressCommit skips both the commit and the filter update.
                    if (candidateAdapter != null && candidateFrame.getVisibility() == View.VISIBLE && !AppSettings.suppressCommit) {
                        composingText2 = composingText2 + code;
                        candidateAdapter.getFilter().filter(composingText2);
                    }
                } else {

                    // Non-letter or unshifted path: commit, then extend the filter, or reset it to
                    // empty when there is no adapter or the candidate frame is hidden.
                    if (!AppSettings.suppressCommit) {
                        inputConnection.commitText(String.valueOf((char) code), 1);

                        if (candidateAdapter != null && candidateFrame.getVisibility() == View.VISIBLE) {
                            composingText2 = composingText2 + (char) code;
                            candidateAdapter.getFilter().filter(composingText2);
                        } else {
                            composingText2 = "";
                        }
                    }

                    EditorInfo currentEi2 = getCurrentInputEditorInfo();

                    // no auto-shift for fields with an editor action
                    switch (currentEi2.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                        case EditorInfo.IME_ACTION_NONE:
                        case EditorInfo.IME_ACTION_GO:
                        case EditorInfo.IME_ACTION_SEARCH:
                        case EditorInfo.IME_ACTION_SEND:
                        case EditorInfo.IME_ACTION_NEXT:
                        case EditorInfo.IME_ACTION_DONE:
                            break;
                        default:
                            // Only code 158 engages shift here, and only in fields that reach the
                            // default of this switch.
                            if (keyCode == 158) {
                                if (AppSettings.autoCapsEnabled && allowSuggestions) {
                                    compactLayout = true;
                                    autoShiftPending = false;
                                    rebuildKeyboard();
                                    AppSettings.shifted = true;
                                    keyboardView.setShifted(true);
                                    keyboardView.invalidate();
                                }
                            }
                    }
                    if (AppSettings.suggestionsEnabled && allowSuggestions)
                        collectWordBeforeCursor(keyCode, inputConnection);
                    // Lowercase ASCII letters 'a' to 'z' (97 to 122) mark that no one-shot shift
                    // is pending.
                    if (keyCode >= 97 && keyCode <= 122) {
                        autoShiftPending = true;

                    }
                }
                break;
        }
    }

    boolean selectionPending = false;

    /**
     * Assigns icons by each key's primary code (codes[0]); keys whose codes match no case keep the
     * icon they already had, and the literal codes share icons with the named constants (the
     * second delete-style code also gets deleteIcon).
     */
    private void updateKeyIcons() {
        int size = currentKeyboard.getKeys().size();
        for (int i = 0; i < size; i++) {
            Keyboard.Key key = currentKeyboard.getKeys().get(i);
            switch (key.codes[0]) {
                case Keyboard.KEYCODE_DELETE:
                    key.icon = deleteIcon;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = doneIcon;
                    break;
                case -978903:
                case -1:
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
    }

    // Collects the word typed before the cursor and refreshes the suggestion bar for it.
    private void collectWordBeforeCursor(int keyCode, InputConnection connection) {
        // Characters are appended from the cursor backwards, so the word is built reversed and
        // flipped before use; for example "ab" would build "ba" and reverse to "ab".
        String word;
        boolean isTemplate;
        currentWord = "";
        // Asks for all the text before the cursor; an empty result leaves i at 0, so the method
        // does nothing more and currentWord stays "".
        CharSequence charSequence = connection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        int i = charSequence.toString().length();
        if (i >= 1) {
            isTemplate = false;
            while (i != 0) {
                char ch = charSequence.toString().charAt(i - 1);
                // A newline or either listed char code ends the word. The suggestion bar is reset
                // only when no word character was seen first, because isTemplate turns true once
                // addWordPanel has been shown.
                if (ch == '\n' || ch == 159 || ch == 158) {
                    AppSettings.wordBoundaryReached = true;
                    if (AppSettings.suggestionsEnabled && !isTemplate) {
                        addWordPanel.setVisibility(View.GONE);
                        suggestions = null;
                        suggestions = new ArrayList<String>();
                        suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, suggestionIndex, suggestionList.getWidth()));
                        candidateBar.setVisibility(View.VISIBLE);
                    }
                    currentWord = new StringBuilder(currentWord).reverse().toString();
                    if (!inSuggestionMode) {
                        // Runs unless a suggestion was just committed; the task reads currentWord
                        // after it has been reversed into reading order.
                        new SuggestionTask().execute();
                    }
                    return;
                } else if (ch == ' ') {
                    AppSettings.wordBoundaryReached = true;
                    if (AppSettings.suggestionsEnabled && !isTemplate) {
                        addWordPanel.setVisibility(View.GONE);
                        suggestions = null;
                        suggestions = new ArrayList<String>();
                        suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, suggestionIndex, suggestionList.getWidth()));
                        candidateBar.setVisibility(View.VISIBLE);
                    }
                    currentWord = new StringBuilder(currentWord).reverse().toString();
                    if (!inSuggestionMode) {
                        new SuggestionTask().execute();
                    }
                    return;
                } else {
                    // Any other character extends the word and, with suggestions on, swaps the
                    // suggestion bar for the add-word panel.
                    word = currentWord + charSequence.toString().charAt(i - 1);
                    currentWord = word;
                    if (AppSettings.suggestionsEnabled) {
                        addWordPanel.setVisibility(View.VISIBLE);
                        candidateBar.setVisibility(View.GONE);
                        isTemplate = true;
                    }
                    i--;
                }
            }
            currentWord = new StringBuilder(currentWord).reverse().toString();
            if (!inSuggestionMode) {
                new SuggestionTask().execute();
            }
        }
    }

    /**
     * The view's own popup preview is always switched off; an explicit preview for the code is
     * requested only when previews are enabled and firstStart is true.
     */
    private void playKeyFeedback(int keyCode) {
        if (AppSettings.keyPreviewEnabled && firstStart) {
            keyboardView.setPreviewEnabled(false);
            keyboardView.showPreviewForCode(keyCode);
        } else {
            keyboardView.setPreviewEnabled(false);
        }
        if (AppSettings.keySoundEnabled) {
            // The default effect for keys other than delete, done and space; the volume comes from
            // AppSettings.keySoundVolume.
            int fx_code = 5;
            switch (keyCode) {
                case Keyboard.KEYCODE_DELETE:
                    fx_code = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                case Keyboard.KEYCODE_DONE:
                    fx_code = AudioManager.FX_KEYPRESS_RETURN;
                    break;
                case 32:
                    fx_code = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
            }
            audioManager.playSoundEffect(fx_code, AppSettings.keySoundVolume);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Forwards Back to the search activity only on the key-up event and only while that screen
        // is open and registered in activeActivity; on ACTION_UP the middle clause always holds.
        if (Belnolin_GoogleFActivity.activeActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0)
                && event.getAction() == KeyEvent.ACTION_UP && AppSettings.isSearchShowing) {
            Belnolin_GoogleFActivity.activeActivity.onBackPressed();
        }
        // On every key-up the shake listener is stopped if registered and composingText is
        // cleared, before the framework's default handling runs.
        if (ShakeDetector.isRegistered()) {
            ShakeDetector.stopListening();
        }
        composingText = "";
        return super.onKeyUp(keyCode, event);
    }

    public void performKeyHaptic() {
        if (this.hapticDelay < 0) {
            if (keyboardView != null) {
                keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
        } else if (this.hapticHelper != null) {
            this.hapticHelper.vibrate(this.hapticDelay);
        }
    }

    @Override
    public void onFinishInput() {
        Log.d("main", "finish input");
        super.onFinishInput();
    }

    @Override
    public void onPress(int keyCode) {

        // The code is recorded before feedback runs, so AppSettings.lastPressedKeyCode already
        // holds this key when the sound and preview are played.
        AppSettings.lastPressedKeyCode = keyCode;
        playKeyFeedback(keyCode);
        if (AppSettings.vibrateOnKeyPress) {
            performKeyHaptic();
        }
        // The editor keyboard's preview is turned off as well, so only playKeyFeedback decides
        // what preview appears.
        editorKeyboardView.setPreviewEnabled(false);
    }

    @Override
    public void onRelease(int keyCode) {

        // Releasing any key clears the held flag right away.
        AppSettings.keyHeld = false;
        // The preview is dismissed and the view redrawn 22 ms later on the thread that created the
        // Handler, rather than inside the release callback.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                keyboardView.dismissPreview();
                keyboardView.invalidate();
            }
        }, 22L);
    }

    /**
     * Each commit method indexes its EmojiSets array directly, so the index must be within that
     * array's bounds; cursor position 1 leaves the cursor after the inserted emoji.
     */
    public void commitBellItem(int i) {
        String emoji = EmojiSets.bellEmojis[i];
        getCurrentInputConnection().commitText(emoji, 1);
    }

    public void commitPeopleItem(int i) {
        String emoji = EmojiSets.peopleEmojis[i];
        getCurrentInputConnection().commitText(emoji, 1);
    }

    public void commitFlowerItem(int i) {
        String emoji = EmojiSets.flowerEmojis[i];
        getCurrentInputConnection().commitText(emoji, 1);
    }

    public void commitCarItem(int i) {
        String emoji = EmojiSets.carEmojis[i];
        getCurrentInputConnection().commitText(emoji, 1);
    }

    public void commitSymbolItem(int i) {
        String emoji = EmojiSets.symbolEmojis[i];
        getCurrentInputConnection().commitText(emoji, 1);
    }

    private void showPeopleGrid() {
        // Grid keys are the category letter plus 1..189; with 8 columns the 189 cells fill 24
        // rows, the last row holding 5.
        candidates = null;
        candidates = new ArrayList<String>();
        for (int i = 1; i <= 189; i++) {
            candidates.add("p" + String.valueOf(i));
        }
        // The previous grid is removed before a new GridView replaces it; its height is
        // keyboardView's height minus cursorPosition, so it fits in the space of the keys.
        candidatePanel.removeView(candidateGrid);
        candidateGrid = null;
        candidateGrid = new GridView(this);
        candidateGrid.setNumColumns(8);
        candidateGrid.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams glayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - cursorPosition);
        candidateGrid.setLayoutParams(glayoutParam);
        // Category index 0 matches the first tab in buttons; the flower, bell, car and symbol
        // grids use 1 to 4 in the same order.
        adapter = new EmojiListAdapter(getApplicationContext(), candidates, 0, EmojiSets.peopleEmojis);
        candidateGrid.setAdapter(adapter);
    }

    /**
     * Same build as the people grid, with 116 "f" keys (15 rows of 8, the last holding 4), and the
     * new grid is added to candidatePanel.
     */
    private void showFlowerGrid() {
        candidates = null;
        candidates = new ArrayList<String>();
        candidatePanel.removeView(candidateGrid);
        for (int i = 1; i <= 116; i++) {
            candidates.add("f" + String.valueOf(i));
        }
        candidateGrid = null;
        candidateGrid = new GridView(this);
        candidateGrid.setNumColumns(8);
        RelativeLayout.LayoutParams glayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - cursorPosition);
        candidateGrid.setLayoutParams(glayoutParam);
        adapter = new EmojiListAdapter(getApplicationContext(), candidates, 1, EmojiSets.flowerEmojis);
        candidateGrid.setAdapter(adapter);
        candidatePanel.addView(candidateGrid);

    }

    /**
     * 229 "b" keys give 29 rows of 8, the last holding 5; otherwise built like the other grids.
     */
    private void showBellGrid() {
        candidates = null;
        candidates = new ArrayList<String>();
        candidatePanel.removeView(candidateGrid);
        for (int i = 1; i <= 229; i++) {
            candidates.add("b" + String.valueOf(i));
        }
        candidateGrid = null;
        candidateGrid = new GridView(this);
        candidateGrid.setNumColumns(8);
        RelativeLayout.LayoutParams glayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - cursorPosition);
        candidateGrid.setLayoutParams(glayoutParam);
        adapter = new EmojiListAdapter(getApplicationContext(), candidates, 2, EmojiSets.bellEmojis);
        candidateGrid.setAdapter(adapter);
        candidatePanel.addView(candidateGrid);
    }


    /**
     * 98 "c" keys give 13 rows of 8, the last holding 2.
     */
    private void showCarGrid() {
        candidates = null;
        candidates = new ArrayList<String>();
        candidatePanel.removeView(candidateGrid);

        for (int i = 1; i <= 98; i++) {
            candidates.add("c" + String.valueOf(i));
        }
        candidateGrid = null;
        candidateGrid = new GridView(this);
        candidateGrid.setNumColumns(8);
        RelativeLayout.LayoutParams glayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - cursorPosition);
        candidateGrid.setLayoutParams(glayoutParam);
        adapter = new EmojiListAdapter(getApplicationContext(), candidates, 3, EmojiSets.carEmojis);
        candidateGrid.setAdapter(adapter);
        candidatePanel.addView(candidateGrid);
    }

    /**
     * 206 "s" keys give 26 rows of 8, the last holding 6.
     */
    private void showSymbolGrid() {
        candidates = null;
        candidates = new ArrayList<String>();
        candidatePanel.removeView(candidateGrid);
        for (int i = 1; i <= 206; i++) {
            candidates.add("s" + String.valueOf(i));
        }
        candidateGrid = null;
        candidateGrid = new GridView(this);
        candidateGrid.setNumColumns(8);
        RelativeLayout.LayoutParams glayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - cursorPosition);
        candidateGrid.setLayoutParams(glayoutParam);
        adapter = new EmojiListAdapter(getApplicationContext(), candidates, 4, EmojiSets.symbolEmojis);
        candidateGrid.setAdapter(adapter);
        candidatePanel.addView(candidateGrid);
    }

    /**
     * Deletes one char, or two when the char before the cursor belongs to a surrogate pair.
     * Letters, controls, digits and high surrogates fall straight through to the single-char
     * delete.
     */
    private void deleteLastCharacter() {
        try {
            // With nothing before the cursor, charAt throws; the catch below logs it and nothing
            // is deleted.
            char lastDeleted = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
            if (Character.isLetter(lastDeleted)) {
                Log.d("main", "isLetter");
            } else if (Character.isISOControl(lastDeleted)) {
                Log.d("main", "isIsoCHar");
            } else if (Character.isDigit(lastDeleted)) {
                Log.d("main", "isDigit");
            } else if (Character.isHighSurrogate(lastDeleted)) {
                Log.d("main", "isHigh Surrigate");
            } else if (Character.isDefined(lastDeleted)) {
                Log.d("main", "isDefined");
                // charAt(0) of a two-char window is the character before the last one, so this
                // checks whether the last char is the second half of a pair.
                char lastDeleted2 = getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0);
                if (Character.isHighSurrogate(lastDeleted2)) {
                    Log.d("main", "isEmojiHigh");
                    // an emoji made of a surrogate pair takes two chars
                    getCurrentInputConnection().deleteSurroundingText(2, 0);
                    return;
                }
            }
            getCurrentInputConnection().deleteSurroundingText(1, 0);

        } catch (Exception ex) {
            Log.d("main", "Exception deleting no char " + ex);
        }
    }

    /**
     * Each tab's tag must be a numeric string, or parseInt throws. The tab whose tag equals
     * defaultTab gets the pressed icon, every other tab gets the unpressed icon at its own tag.
     */
    private void updateTabBackgrounds(int defaultTab, int selectedTab) {
        for (ImageButton be : buttons) {
            int tabTag = Integer.parseInt((String) be.getTag());
            if (tabTag == defaultTab) {
                be.setBackgroundResource(emojiPressedIcons[defaultTab]);
            } else {
                be.setBackgroundResource(emojiUnpressedIcons[tabTag]);
            }
        }
    }

    /**
     * Most views are found in the inputView field and only the tab buttons in the passed view, so
     * inputView must already be set; setupSuggestionViews runs first.
     */
    private void initInputViewControls(View view) {
        setupSuggestionViews();
        candidateFrame = (FrameLayout) inputView.findViewById(R.id.soukao_fl_template);
        extraPanel = (RelativeLayout) inputView.findViewById(R.id.soukao_templateLayout);
        customMenuLayout = (RelativeLayout) inputView.findViewById(R.id.soukao_customMenulay);
        bottomContainer = (RelativeLayout) inputView.findViewById(R.id.soukao_customText_option_pad);
        inputView.findViewById(R.id.soukao_closeImeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the keyboard, finishes the search activity if one is open, stops
                // the shake listener and clears the composing text.
                requestHideSelf(0);
                clearFilterPending = false;
                keyboardView.closing();
                if (Belnolin_GoogleFActivity.activeActivity != null) {
                    Belnolin_GoogleFActivity.activeActivity.finish();
                }
                if (ShakeDetector.isRegistered()) {
                    ShakeDetector.stopListening();
                }
                composingText = "";
            }
        });
        inputView.findViewById(R.id.soukao_setKeyboardLay1Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetLayoutDefault();
            }
        });
        inputView.findViewById(R.id.soukao_setKeyboardLay2Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLayoutOne();
            }
        });

        inputView.findViewById(R.id.soukao_btnTheme).setOnClickListener(toggleClickListener);

        // Tabs are added in people, flower, bell, car, symbol order, the same order as the
        // category indices 0 to 4 passed to EmojiListAdapter.
        buttons = null;
        buttons = new ArrayList<>();
        buttons.add((ImageButton) view.findViewById(R.id.soukao_emojis_tab_1_people));
        buttons.add((ImageButton) view.findViewById(R.id.soukao_emojis_tab_1_flower));
        buttons.add((ImageButton) view.findViewById(R.id.soukao_emojis_tab_1_bell));
        buttons.add((ImageButton) view.findViewById(R.id.soukao_emojis_tab_1_car));
        buttons.add((ImageButton) view.findViewById(R.id.soukao_emojis_tab_1_symbol));

        hapticHelper = HapticHelper.getInstance(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        candidateBar = (LinearLayout) inputView.findViewById(R.id.soukao_mainMenuLay);
        inputView.findViewById(R.id.soukao_btn_Search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search closes the template frame and starts the search activity only when it
                // isn't already open. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                // service context, and CLEAR_TASK clears any task it already had.
                firstStart = true;
                candidateFrame.setVisibility(View.GONE);
                menuOpen = false;
                if (!AppSettings.isSearchShowing) {
                    Intent intent = new Intent(getApplicationContext(), Belnolin_GoogleFActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fontflg", true);
                    startActivity(intent);
                }
            }
        });


        inputView.findViewById(R.id.soukao_addTemplate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // If the add-word panel is showing, it is swapped back to an emptied suggestion
                // bar first.
                if (candidateBar.getVisibility() == View.GONE) {
                    addWordPanel.setVisibility(View.GONE);
                    suggestions = null;
                    suggestions = new ArrayList<String>();
                    suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, suggestionIndex, suggestionList.getWidth()));
                    candidateBar.setVisibility(View.VISIBLE);
                }
                // Only one leading space is removed: "  hi" becomes " hi".
                if (composingText2.startsWith(" ")) {
                    composingText2 = composingText2.substring(1, composingText2.length());
                }
                prefsEditor = prefs.edit();
                Set<String> set = new HashSet<String>();
                AppSettings.templates.add(composingText2);
                composingText2 = "";
                clearFilterPending = true;
                firstStart = true;
                extraPanel.setVisibility(View.GONE);
                candidateFrame.setVisibility(View.GONE);
                candidateList2.setVisibility(View.VISIBLE);
                // The full template list is written as the "templates" string set, so the stored
                // copy holds no duplicates and no order.
                set.addAll(AppSettings.templates);
                prefsEditor.putStringSet("templates", set);
                prefsEditor.apply();
                candidateAdapter = new TemplateListAdapter(getApplicationContext(), AppSettings.templates);
                candidateList2.setAdapter(candidateAdapter);
                candidateList2.setTextFilterEnabled(true);

                // After saving, a space is committed to the editor and the template list is
                // rebuilt with filtering on.
                getCurrentInputConnection().commitText(" ", 1);
                Toast.makeText(getApplicationContext(), "Successfully Template Added", Toast.LENGTH_LONG).show();
            }
        });


        inputView.findViewById(R.id.soukao_btn_template).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returning to the keyboard clears the history and the flags, hides the editor
                // keyboard and hint, and removes the grid, footer and list from candidatePanel
                // before showKeyboard runs.
                historyWords = null;
                historyWords = new ArrayList<String>();
                firstStart = false;
                composing2 = false;
                menuOpen = false;
                clearFilterPending = false;
                if (editorKeyboardView.getVisibility() == View.VISIBLE) {
                    editorKeyboardView.setVisibility(View.GONE);
                }
                if (hintLayout.getVisibility() == View.VISIBLE) {
                    hintLayout.setVisibility(View.GONE);
                }

                candidatePanel.removeView(candidateGrid);
                candidatePanel.removeView(candidateFooter);
                candidatePanel.removeView(candidateList);
                emojiPanel.setVisibility(View.GONE);
                customMenuLayout.setVisibility(View.GONE);
                showKeyboard();


            }
        });

    }

	boolean predictionEnabled = false;
	private boolean shiftOnPending = false;

	/**
	 * Hides the keyboard, bottom container, hint and emoji views, then fills customMenuLayout with
	 * the inflated menu. getHeight still returns the last laid-out height right after the view is
	 * set to GONE, so the menu takes the keyboard's size.
	 */
	private void showMenu()
	{
		keyboardView.setVisibility(View.GONE);

		if (bottomContainer.getVisibility() == View.VISIBLE)
		{
			bottomContainer.setVisibility(View.GONE);
		}

		if (hintLayout.getVisibility() == View.VISIBLE)
			hintLayout.setVisibility(View.GONE);

		candidatePanel.removeView(candidateGrid);
		emojiPanel.setVisibility(View.GONE);
		customMenuLayout.setVisibility(View.VISIBLE);
		customMenuLayout.removeAllViews();

		// The same params object sizes both customMenuLayout and hintLayout to the keyboard's
		// height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, keyboardView.getHeight());
		customMenuLayout.setLayoutParams(params);
		hintLayout.setLayoutParams(params);
		customMenuLayout.setBackgroundColor(Color.TRANSPARENT);

		customMenuLayout.setGravity(Gravity.START | Gravity.TOP);
		LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
		// Inflated with a null parent, so its size comes only from the params set on it below and
		// on its inner view.
		View myView = inflater.inflate(R.layout.pub_keyboard_menu, null);

		AdView adView = (AdView) myView.findViewById(R.id.adView);
		adView.loadAd(adRequest);
		View mainLl = myView
				.findViewById(R.id.soukao_menus);
		// The inner menu is 30 units shorter than the keyboard after AppSettings.toPixels
		// conversion. For example, with a 600 px keyboard and toPixels returning 60, it is 540 px
		// tall.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				keyboardView.getHeight() - AppSettings.dpToPx(
						getApplicationContext(), 30));
		mainLl.setLayoutParams(lp);

		myView.findViewById(R.id.soukao_imageButton1).setOnClickListener(new View.OnClickListener()
		{
			// Closes the menu: clears menuOpen, calls hideEmojiPanel and empties the container.
			public void onClick(View v) {
				menuOpen = false;
				hideEmojiPanel();
				customMenuLayout.removeAllViews();
			}
		});

		myView.findViewById(R.id.soukao_imageButton2).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a service
				// context rather than an activity.
				Intent ia = new Intent(getApplicationContext(), Belnolin_SelectThemeActivity.class);
				ia.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ia.putExtra("flgbool", true);
				startActivity(ia);
			}
		});

		myView.findViewById(R.id.soukao_imageButton3).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent ia = new Intent(getApplicationContext(), Belnolin_SelectFontActivity.class);
				ia.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ia.putExtra("fontflg", true);
				startActivity(ia);
			}
		});

		myView.findViewById(R.id.soukao_imageButton4).setOnClickListener(new View.OnClickListener()
		{
			// Switches from the menu to the editor keyboard. It restores the candidate bar,
			// removes the candidate views, hides the main keyboard and shows editorKeyboardView
			// inside a bottomContainer sized to the keyboard height.
			public void onClick(View v)
			{
				menuOpen = false;

				// If the candidate bar is hidden, it comes back with a fresh empty suggestion
				// list, so no earlier suggestions show.
				if (candidateBar.getVisibility() == View.GONE)
				{
					addWordPanel.setVisibility(View.GONE);
					suggestions = null;
					suggestions = new ArrayList<String>();
					suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, suggestionIndex, suggestionList.getWidth()));
					candidateBar.setVisibility(View.VISIBLE);
				}

				if (hintLayout.getVisibility() == View.VISIBLE)
					hintLayout.setVisibility(View.GONE);
				candidatePanel.removeView(candidateGrid);
				candidatePanel.removeView(candidateFooter);
				candidatePanel.removeView(candidateList);
				emojiPanel.setVisibility(View.GONE);
				customMenuLayout.setVisibility(View.GONE);
				bottomContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, keyboardView.getHeight()));
				bottomContainer.setVisibility(View.VISIBLE);
				keyboardView.setVisibility(View.GONE);

				editorKeyboardView.setPreviewEnabled(false);
				editorKeyboardView.setVisibility(View.VISIBLE);
				// Unlike the other builders, which pass 0, this passes 1 as the last constructor
				// argument and loads R.xml.editor.
				currentKeyboard = new KeyboardLayout(getApplicationContext(), R.xml.editor, keyPadding, 1);

				// Editor key icons: backIcon for -5 and -2264, editSpaceIcon for space,
				// iconDefault for -1 and -978903. The four arrow icons go to -2255, -2253, -2251
				// and -2258.
				for (Keyboard.Key key : currentKeyboard.getKeys())
				{
					switch (key.codes[0])
					{
						case -4: //done
							key.icon = doneIcon;
							break;

						case -5: //backspace
							key.icon = backIcon;
							break;

						case -1: //shift
							key.icon = iconDefault;
							break;

						case -978903:
							key.icon = iconDefault;
							break;

						case 32: //space
							key.icon = editSpaceIcon;
							break;

						case -2255:
							key.icon = arrowUpIcon;
							break;

						case -2253:
							key.icon = arrowBackIcon;
							break;

						case -2251:
							key.icon = arrowNextIcon;
							break;

						case -2258:
							key.icon = arrowDownIcon;
							break;

						case -2264:
							key.icon = backIcon;
							break;
					}
				}

				editorKeyboardView.setKeyboard(currentKeyboard);
				// Both flags are set only after the editor keyboard is attached.
				candidateModeActive = true;
				composing2 = true;
				editorKeyboardView.setVisibility(View.VISIBLE);
				bottomContainer.setVisibility(View.VISIBLE);
			}
		});

		myView.findViewById(R.id.soukao_imageButton5).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent ia = new Intent(getApplicationContext(), Belnolin_KeyboardIMESettingActivity.class);
				ia.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ia.putExtra("backflg", true);
				startActivity(ia);
			}
		});

		myView.findViewById(R.id.soukao_imageButton6).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					// Passes getLocaleTag() to voiceIme.a. Any exception becomes a long toast with
					// "Error" and the message instead of stopping the service.
					voiceIme.a(getLocaleTag());
				}
				catch (Exception e)
				{
					Toast.makeText(getApplicationContext(), "Error" + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});

		// When voiceInputAvailable is false, button 6 (the voiceIme button) is removed from the menu.
		if (!voiceInputAvailable)
			myView.findViewById(R.id.soukao_imageButton6).setVisibility(View.GONE);

		customMenuLayout.addView(myView);
		// Set only after the menu view has been added; button 1 and button 4 clear it.
		menuOpen = true;
	}

	/**
	 * Shows candidateFrame, builds the layout with createKeyboard, attaches it to keyboardView and
	 * rebinds the template list.
	 */
	private void showKeyboard()
	{
		candidateFrame.setVisibility(View.VISIBLE);
		keyboardShown = true;
		createKeyboard();

		// Same code-to-icon mapping as createKeyboard: deleteIcon for -5 and -2264, spaceIcon for
		// 32, iconDefault for -1 and -978903, doneIcon for -4.
		for (Keyboard.Key key : currentKeyboard.getKeys())
		{
			switch (key.codes[0])
			{
				case -4: //done

					key.icon = doneIcon;
					break;

				case -5: //backspace

					key.icon = deleteIcon;
					break;

				case -1: //shift

					key.icon = iconDefault;
					break;

				case -978903:

					key.icon = iconDefault;
					break;

				case 32: //space

					key.icon = spaceIcon;
					break;

				case -2264:
					key.icon = deleteIcon;
					break;
			}
		}

		keyboardView.setKeyboard(currentKeyboard);
		keyboardView.setVisibility(View.VISIBLE);
		candidateModeActive = false;

		candidateList2 = (ListView) inputView.findViewById(R.id.soukao_list_view);
		// A new TemplateListAdapter over AppSettings.templateItems is created on every call, so
		// candidateAdapter always reflects the current list.
		candidateAdapter = new TemplateListAdapter(getApplicationContext(), AppSettings.templates);
		candidateList2.setAdapter(candidateAdapter);
		// Text filtering lets the list be narrowed by typed text; clearFilterPending tracks this
		// state and commitWord resets it.
		candidateList2.setTextFilterEnabled(true);
	}

	/**
	 * Acts only after showKeyboard has created candidateAdapter, while candidateFrame is visible
	 * and extraPanel is gone. It swaps the template list out for extraPanel.
	 */
	public void hideWordList()
	{
		if ((candidateAdapter != null) && (candidateFrame.getVisibility() == View.VISIBLE) && (extraPanel.getVisibility() == View.GONE))
		{
			extraPanel.setVisibility(View.VISIBLE);
			candidateList2.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the partly typed word with the chosen one. It first restores the candidate bar if
	 * hidden, then edits the text and clears the composing state.
	 */
	public void commitWord(String word)
	{
		if (candidateBar.getVisibility() == View.GONE)
		{
			addWordPanel.setVisibility(View.GONE);
			suggestions = null;
			suggestions = new ArrayList<String>();
			suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, suggestionIndex, suggestionList.getWidth()));
			candidateBar.setVisibility(View.VISIBLE);
		}

		InputMethodIME.firstStart = true;
		// The delete must run before the commit so that it removes the typed fragment and not the
		// new word. For example, with composingWord "hel" and word "hello", 3 characters are
		// deleted and "hello " is committed.
		InputMethodIME.inputService.getCurrentInputConnection().deleteSurroundingText((composingText2.length()), 0);
		InputMethodIME.inputService.getCurrentInputConnection().commitText(word + " ", 1);
		composingText2 = "";
		candidateFrame.setVisibility(View.GONE);
		clearFilterPending = false;
	}

	/**
	 * Returns to layout mode 0 with the main keyboard visible and the editor, hint and emoji views
	 * hidden, then fades the keyboard in.
	 */
	public void resetLayoutDefault()
	{
		composing2 = false;
		composing = false;
		hintLayout.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		candidateModeActive = false;
		candidatePanel.removeView(candidateGrid);
		emojiPanel.setVisibility(View.GONE);
		prefsEditor = prefs.edit();
		// The static AppSettings.layoutMode is updated before being saved, so the in-memory mode
		// and the stored "layout" value stay equal.
		AppSettings.layoutMode = 0;
		prefsEditor.putInt("layout", AppSettings.layoutMode);
		prefsEditor.commit();

		if (!composing)
		{
			if (AppSettings.autoCapsEnabled)
			{
				autoShiftPending = false;
				shiftOnPending = false;
				// Sends a shift press through this service's own onKey handler. The array fills
				// the keyCodes parameter with the same shift code.
				onKey(Keyboard.KEYCODE_SHIFT, new int[]
				{
						Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT,
						Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT,
						Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT,
						Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT
				});
			}
		}

		final Animation animation2 = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein);
		keyboardView.setAnimation(animation2);
	}

	/**
	 * Shows the candidate bar, hides the add-word panel and shows the current language's keyboard in
	 * the current layout mode. It then does the same auto-shift as resetLayoutDefault.
	 */
	public void resetLayoutFromPrefs()
	{
		candidateBar.setVisibility(View.VISIBLE);
		addWordPanel.setVisibility(View.GONE);
		composing2 = false;

		createKeyboard();
		keyboardView.setKeyboard(currentKeyboard);

		// For any language other than index 0, alternateLayout becomes false. For index 0 it
		// becomes true when capsLocked is set; otherwise it keeps its previous value.
		if (AppSettings.languageIndex != 0)
			alternateLayout = false;
		else if (AppSettings.languageIndex == 0)
		{
			if (capsLocked)
				alternateLayout = true;
		}

		composing = false;
		hintLayout.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		candidateModeActive = false;
		candidatePanel.removeView(candidateGrid);
		emojiPanel.setVisibility(View.GONE);
		prefsEditor = prefs.edit();
		prefsEditor.putInt("layout", AppSettings.layoutMode);
		prefsEditor.commit();

		if (!composing)
		{
			if (AppSettings.autoCapsEnabled)
			{
				autoShiftPending = false;
				shiftOnPending = false;
				onKey(Keyboard.KEYCODE_SHIFT, new int[]
				{
						Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT,
						Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT,
						Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT,
						Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT
				});
			}
		}

		final Animation animation2 = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein);
		keyboardView.setAnimation(animation2);
	}

	/**
	 * Sends key code -2830 through onKey, then switches to layout mode 1, saves it and applies the
	 * same auto-shift and fade-in as the other resets.
	 */
	public void setLayoutOne() {
		composing2 = false;
		composing = false;
		onKey(-2830, new int[]{Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, -1, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT});
        hintLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        candidateModeActive = false;
        candidatePanel.removeView(candidateGrid);
        emojiPanel.setVisibility(View.GONE);
        prefsEditor = prefs.edit();
        AppSettings.layoutMode = 1;
        prefsEditor.putInt("layout", AppSettings.layoutMode);
        prefsEditor.commit();
        if (!composing && AppSettings.autoCapsEnabled) {
            autoShiftPending = false;
            shiftOnPending = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT});
        }
        keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Binds the language list to AppSettings.languageAdapter when one exists, then decides the
     * shift state from what comes before the cursor.
     */
    private void initLanguageList(View rootView)
	{
		gridVisible = false;
		languageList = (ListView) rootView.findViewById(R.id.soukao_keyboardlang);

		if (AppSettings.languageAdapter != null)
		{
			languageList.setAdapter(AppSettings.languageAdapter);
			// A tap makes the language after the entry's last dot current and shows its keyboard.
			languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String lang = (String) parent.getItemAtPosition(position);
					AppSettings.languageIndex = Integer.parseInt(lang.substring(lang.lastIndexOf('.') + 1));
					prefsEditor.putInt("CurrLang", AppSettings.languageIndex).commit();
					resetLayoutFromPrefs();
				}
			});
		}

		try
		{
			// While composing, nothing is sent; both pending flags are set for later handling.
			if (composing)
			{
				shiftOnPending = true;
				autoShiftPending = true;
			}
			else
			{
				// An empty field returns an empty string, so charAt(0) throws and the catch block
				// handles the start-of-field case.
				char c = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);

				// If an uppercase letter comes before the cursor and autoCapitalize is on, a shift
				// press is sent through onKey.
				if (Character.isLetter(c) && Character.isUpperCase(c) && AppSettings.autoCapsEnabled)
				{
					autoShiftPending = false;
					shiftOnPending = false;
					onKey(Keyboard.KEYCODE_SHIFT, new int[]
					{
							Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT,
							Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT,
							Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT,
							Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT
					});
				}
			}
		}
		catch (Exception e)
		{
			// A missing connection, missing text or empty field all end up here. When not
			// composing, this marks shift pending and switches to the caps layouts via
			// rebuildKeyboard.
			if (!composing)
			{
				shiftOnPending = true;
				autoShiftPending = false;
				rebuildKeyboard();
			}
		}
	}

	/**
	 * Picks the layout array by layoutMode (0 standard, 1 keyboard3Key, 2 gap, 3 right, 4 left)
	 * and indexes it by languageIndex. For example, mode 3 with language 2 loads rightLayouts[2].
	 * Any other mode keeps the previous currentKeyboard. This method does not attach the layout to
	 * keyboardView; showKeyboard does.
	 */
	private void createKeyboard()
	{
		if (AppSettings.layoutMode == 0)
		{
			currentKeyboard = new KeyboardLayout(this, keyboardLayouts[AppSettings.languageIndex], keyPadding, 0);
		}
		else if (AppSettings.layoutMode == 1)
		{
			currentKeyboard = new KeyboardLayout(this, keyboard3KeyLayouts[AppSettings.languageIndex], keyPadding, 0);
		}
		else if (AppSettings.layoutMode == 2)
		{
			currentKeyboard = new KeyboardLayout(this, layoutXmlsWithGap[AppSettings.languageIndex], keyPadding, 0);
		}
		else if (AppSettings.layoutMode == 3)
		{
			currentKeyboard = new KeyboardLayout(this, rightLayouts[AppSettings.languageIndex], keyPadding, 0);
		}
		else if (AppSettings.layoutMode == 4)
		{
			currentKeyboard = new KeyboardLayout(this, leftLayouts[AppSettings.languageIndex], keyPadding, 0);
		}

		for (Keyboard.Key key : currentKeyboard.getKeys())
		{
			switch (key.codes[0])
			{
				case -4: //done

					key.icon = doneIcon;
					break;

				case -5: //backspace

					key.icon = deleteIcon;
					break;

				case -1: //shift

					key.icon = iconDefault;
					break;

				case -978903:

					key.icon = iconDefault;
					break;

				case 32: //space

					key.icon = spaceIcon;
					break;

				case -2264:
					key.icon = deleteIcon;
					break;
			}
		}
	}

	/**
	 * Loads the caps variant of the current mode and language, or
	 * AlternateLayouts.altLayoutsRebuild[layoutMode] when alternateLayout is set. Shift and
	 * -978903 get downDrawable instead of iconDefault.
	 */
	private void rebuildKeyboard()
	{
		if (alternateLayout)
		{
			currentKeyboard = new KeyboardLayout(this, AlternateLayouts.altLayoutsRebuild[AppSettings.layoutMode], keyPadding, 0);
			keyboardView.setKeyboard(currentKeyboard);
		}
		else
		{
			if (AppSettings.layoutMode == 0)
			{
				currentKeyboard = new KeyboardLayout(this, capsLayouts[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
			else if (AppSettings.layoutMode == 1)
			{
				currentKeyboard = new KeyboardLayout(this, capsLayoutIds[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
			else if (AppSettings.layoutMode == 2)
			{
				currentKeyboard = new KeyboardLayout(this, capsGapLayouts[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
			else if (AppSettings.layoutMode == 3)
			{
				currentKeyboard = new KeyboardLayout(this, capsRightLayouts[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
			else if (AppSettings.layoutMode == 4)
			{
				currentKeyboard = new KeyboardLayout(this, capsLeftLayouts[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
		}

		for (Keyboard.Key key : currentKeyboard.getKeys())
		{
			switch (key.codes[0])
			{
				case -4: //done

					key.icon = doneIcon;
					break;

				case -5: //backspace

					key.icon = deleteIcon;
					break;

				case -1: //shift

					key.icon = downDrawable;
					break;

				case -978903:

					key.icon = downDrawable;
					break;

				case 32: //space

					key.icon = spaceIcon;
					break;

				case -2264:
					key.icon = deleteIcon;
					break;
			}
		}

		// setKeyboard ran before the icons were changed, so all keys must be redrawn for the new
		// icons to show.
		keyboardView.invalidateAllKeys();
	}

	/**
	 * Uses the same arrays as createKeyboard, or AlternateLayouts.altLayoutsRebuildMode when
	 * alternateLayout is set, and hands icon assignment to updateKeyIcons.
	 */
	private void rebuildKeyboardWithMode()
	{
		if (alternateLayout)
		{
			currentKeyboard = new KeyboardLayout(this, AlternateLayouts.altLayoutsRebuildMode[AppSettings.layoutMode], keyPadding, 0);
			keyboardView.setKeyboard(currentKeyboard);
		}
		else
		{
			if (AppSettings.layoutMode == 0)
			{
				currentKeyboard = new KeyboardLayout(this, keyboardLayouts[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
			else if (AppSettings.layoutMode == 1)
			{
				currentKeyboard = new KeyboardLayout(this, keyboard3KeyLayouts[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
			else if (AppSettings.layoutMode == 2)
			{
				currentKeyboard = new KeyboardLayout(this, layoutXmlsWithGap[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
			else if (AppSettings.layoutMode == 3)
			{
				currentKeyboard = new KeyboardLayout(this, rightLayouts[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
			else if (AppSettings.layoutMode == 4)
			{
				currentKeyboard = new KeyboardLayout(this, leftLayouts[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
		}

		updateKeyIcons();
		keyboardView.invalidateAllKeys();
	}

	/**
	 * Clears shiftOnPending and loads the default arrays (defaultLayouts, default3KeyLayouts,
	 * defaultGapLayouts, rightLayouts2, leftLayouts2), or
	 * AlternateLayouts.altLayoutsDefault[layoutMode] when alternateLayout is set.
	 */
	public void refreshKeyboard()
	{
		shiftOnPending = false;

		if (alternateLayout)
		{
			currentKeyboard = new KeyboardLayout(this, AlternateLayouts.altLayoutsDefault[AppSettings.layoutMode], keyPadding, 0);
			keyboardView.setKeyboard(currentKeyboard);
		}
		else
		{
			if (AppSettings.layoutMode == 0)
			{
				currentKeyboard = new KeyboardLayout(this, defaultLayouts[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
			else if (AppSettings.layoutMode == 1)
			{
				currentKeyboard = new KeyboardLayout(this, default3KeyLayouts[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
			else if (AppSettings.layoutMode == 2)
			{
				currentKeyboard = new KeyboardLayout(this, defaultGapLayouts[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
			else if (AppSettings.layoutMode == 3)
			{
				currentKeyboard = new KeyboardLayout(this, rightLayouts2[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
			else if (AppSettings.layoutMode == 4)
			{
				currentKeyboard = new KeyboardLayout(this, leftLayouts2[AppSettings.languageIndex], keyPadding, 0);
				keyboardView.setKeyboard(currentKeyboard);
			}
		}

		// Same icon mapping as rebuildKeyboard, with downDrawable on shift and -978903.
		// invalidateAllKeys then redraws the keys because the icons changed after setKeyboard.
		for (Keyboard.Key key : currentKeyboard.getKeys())
		{
			switch (key.codes[0])
			{
				case -4: //done

					key.icon = doneIcon;
					break;

				case -5: //backspace

					key.icon = deleteIcon;
					break;

				case -1: //shift

					key.icon = downDrawable;
					break;

				case -978903:

					key.icon = downDrawable;
					break;

				case 32: //space

					key.icon = spaceIcon;
					break;

				case -2264:
					key.icon = deleteIcon;
					break;
			}
		}

		keyboardView.invalidateAllKeys();
	}

	RelativeLayout mainLayout;
	AdRequest adHolder;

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
	 * The custom menu is closed in every layout mode; layoutMode 0 and 1 (standard and three-letter)
	 * switch back to the fading-in hint layout, hide the keyboard view and emoji panel, and detach
	 * candidateGrid from candidatePanel.
	 */
	private void hideEmojiPanel() {
		updateLayoutButtonVisibility();
		initLanguageList(inputView);
		if (customMenuLayout.getVisibility() == View.VISIBLE) {
			customMenuLayout.setVisibility(View.GONE);
		}
		if (AppSettings.layoutMode <= 1) {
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
		if (!(AppSettings.languageIndex == 3 || AppSettings.languageIndex == 13
				|| AppSettings.languageIndex == 17
				|| AppSettings.languageIndex == 21
				|| AppSettings.languageIndex == 22
				|| AppSettings.languageIndex == 23
				|| AppSettings.languageIndex == 27
				|| AppSettings.languageIndex == 32
				|| AppSettings.languageIndex == 37
				|| AppSettings.languageIndex == 41
				|| AppSettings.languageIndex == 42
				|| AppSettings.languageIndex == 43
				|| AppSettings.languageIndex == 44 || AppSettings.languageIndex == 45)) {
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

	// replaces the last typed word in the field with the composed text
	@Override
	public void onShake(float force) {
		// Does nothing while nothing is being composed.
		if (!composingText.equals("")) {

			try {
				// Any exception in this block, such as a null extracted text, is caught and
				// ignored, so addingWord, composingText and deleteTextCaptured are reset only when the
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

				getCurrentInputConnection().commitText(replacement, 1);
				addingWord = false;
				composingText = "";
				deleteTextCaptured = false;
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
					if (name == null) {
						continue;
					}
					if (name.contains(" ")) {
						String space[] = name.split(" ");
						for (int s = 0; s < space.length; s++) {
							if (space[s].length() > 0 && !AppSettings.wordList.contains(space[s]))
								AppSettings.wordList.add(space[s]);
						}
					} else {
						if (!AppSettings.wordList.contains(name))
							AppSettings.wordList.add(name);
					}
				}
			}
			cur.close();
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
						if (space[s].length() > 0 && !AppSettings.wordList.contains(space[s]))
							AppSettings.wordList.add(space[s]);
					}
				} else {
					if (!AppSettings.wordList.contains(name))
						AppSettings.wordList.add(name);
				}
			}
			cur2.close();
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
	public void onAcceleration(float x, float y, float z) {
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
			return loadSuggestions();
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

}
