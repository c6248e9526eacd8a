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
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.google.android.gms.ads.c_2;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.EmojiListAdapter;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.TemplateListAdapter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Turns off lint's API-level checks for the whole class.
 */
@SuppressLint({"NewApi"})
public class InputMethodIME extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener,
        AccelerometerListener{

    // Static, so every instance shares it; the toggle listener resets it to false on each click.
    static boolean clearFilterPending;
    static FrameLayout candidateFrame;
    static ArrayList<String> historyWords;
    public static InputMethodService inputService;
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
    int cursorPosition;
    View inputView;
    LinearLayout candidateBar;
    HorizontalListView suggestionList;
    ListView languageList;
    ListView candidateList2;
    View candidateFooter;
    TemplateListAdapter candidateAdapter;
    boolean autoCapitalize = false;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ListView candidateList;
    GridView candidateGrid = null;
    // Holds the single character before the cursor, read only when the editor text contains a
    // space.
    CharSequence lastCommittedText;
    // Starts null; after a handled pick it becomes a fresh empty list that backs the suggestion
    // adapter.
    ArrayList<String> suggestions = null;
    // Passed to AppSettings.createSuggestionAdapter each time the suggestion bar is rebuilt.
    int suggestionIndex = 0;
    boolean inSuggestionMode;
    // Set to currentWord when a suggestion is picked, before currentWord is cleared.
    String composingText = "";
    private boolean fullscreenMode;
    private Pubg_MyKeyboardControlView keyboardView;
    private EditorViewKeyboard editorKeyboardView;
    private KeyboardLayout currentKeyboard;
    private HapticHelper hapticHelper;
    private AudioManager audioManager;
    private HashMap keyCache;
    private RelativeLayout candidatePanel;
    private RelativeLayout bottomPanel;
    private RelativeLayout extraPanel;
    private com.google.android.voiceime.e voiceIme;
    // The word being typed; while it is empty, suggestion picks do nothing, and every handled pick
    // resets it to empty.
    String currentWord = "";
    private RelativeLayout customMenuLayout;
    boolean pendingSwitch = false;
    // True while the menu is showing; the toggle listener reads it to decide whether to open or
    // close.
    boolean composing2 = false;
    // When still true as the menu closes, the keyboard is rebuilt before it is shown again.
    boolean candidateModeActive = false;
    boolean adLoaded = false;

    // Orders strings by length first, then alphabetically.
    public class LengthComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Both arguments are cast to String, so any other element type throws
            // ClassCastException.
            return compareByLength((String)o1,(String)o2);
        }

        public int compareByLength(String s1,String s2) {
            // The shorter string sorts first, e.g. "cat" against "apple" gives 3 < 5 and returns
            // -1; only equal lengths fall through to compareTo, so "bat" sorts before "cat".
            if (s1.length() > s2.length())
                return 1;
            if (s1.length() < s2.length())
                return -1;
            else
                return s1.compareTo(s2);
        }
    }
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
    c_2 adRequest;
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
            R.xml.caps_german_default_querty3key14,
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
    int[] capsOnLayoutIds = {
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
            R.xml.capson_german_default_querty3key14,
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
                    getCurrentInputConnection().commitText(" ", 0);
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
                        getCurrentInputConnection().commitText(" ", 0);
                        currentWord = "";
                    } else {
                        // getExtractedText returns the field's text, and its length sets how many
                        // characters are deleted below.
                        CharSequence textSequence = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                        CharSequence trimmed = "";
                        if (textSequence.toString().contains(" ")) {
                            trimmed = getCurrentInputConnection().getTextBeforeCursor(1, 0);
                            lastCommittedText = trimmed;
                        }
                        // Deletes as many characters before the cursor as the field holds, e.g. 9
                        // for "hello wor" with the cursor at the end.
                        getCurrentInputConnection().deleteSurroundingText(textSequence.toString().length(), 0);
                        String printString = suggestionText;
                        // trimmed is at most one character, so this holds only when that character
                        // is a space; substring then yields "" and the committed text becomes " "
                        // plus the suggestion, e.g. " world". Any other character leaves
                        // printString as the bare suggestion.
                        if (trimmed.toString().contains(" ")) {
                            trimmed = trimmed.toString().substring(0, trimmed.toString().lastIndexOf(" ")) + " " + suggestionText;
                            printString = (String) trimmed;
                        }
                        getCurrentInputConnection().commitText(printString, 0);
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



}
