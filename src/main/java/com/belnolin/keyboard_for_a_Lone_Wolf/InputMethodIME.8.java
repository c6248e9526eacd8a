/*
 * Handles the keyboard service's key events, emoji category grids, key icons and the template and
 * suggestion controls. Key presses go through onPress for sound, preview and haptics, then
 * onRelease, which dismisses the preview after a short delay. collectWordBeforeCursor reads the
 * text before the cursor to switch between the add-word panel and the suggestion bar, and starts a
 * SuggestionTask. The emoji grids rebuild candidateGrid inside candidatePanel, and
 * initInputViewControls wires the close, layout, search, add-template and template buttons. Much
 * of the state is static or lives in AppSettings, so it outlives a single view.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.EmojiListAdapter;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.TemplateListAdapter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

// This file is an excerpt of one long class: it holds the emoji grids, key handling, icon setup
// and the template and suggestion views. Members it uses that are declared elsewhere in the class:
//   View.OnClickListener toggleClickListener
//   private int[] emojiPressedIcons
//   private int[] emojiUnpressedIcons
//   private void showKeyboard()
//   public void resetLayoutDefault()
//   public void setLayoutOne()
//   private void setupSuggestionViews()
//   public void loadContactWords()
//   public void loadWordListFromAssets()
//   private class SuggestionTask extends AsyncTask
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, AccelerometerListener {

    LinearLayout candidateBar,emojiPanel,addWordPanel;
    LinearLayout hintLayout;
    /**
     * Static, so the history survives a rebuilt input view; the template button replaces it with a
     * fresh empty list.
     */
    static ArrayList<String> historyWords;
    /**
     * Set true after a template is added and false by the close and template buttons.
     */
    static boolean clearFilterPending;
    public static InputMethodService inputService;
    private EditorViewKeyboard editorKeyboardView;
    View candidateFooter;
    /**
     * Static, so the search button's listener and other instances reach the same frame.
     */
    static FrameLayout candidateFrame;
    ListView candidateList, candidateList2;
    TemplateListAdapter candidateAdapter;
    SharedPreferences prefs;

    RelativeLayout bottomContainer;
    /**
     * Text collected for a new template; the add-template handler strips one leading space, stores
     * it, then resets it to "".
     */
    static String composingText2 = "";
    SharedPreferences.Editor prefsEditor;
    Drawable iconDefault, deleteIcon, spaceIcon, doneIcon, arrowUpIcon, arrowDownIcon, arrowNextIcon, arrowBackIcon;
    GridView candidateGrid = null;
    EmojiListAdapter adapter = null;
    ArrayList<ImageButton> buttons = new ArrayList<>();
    ArrayList<String> candidates = new ArrayList<>();
    int cursorPosition;
    boolean selectionPending = false;
    HorizontalListView suggestionList;
    /**
     * A negative value makes performKeyHaptic use the view's built-in keyboard tap; zero or more
     * is passed to hapticHelper.vibrate instead.
     */
    private long hapticDelay = -1L;
    private Pubg_MyKeyboardControlView keyboardView;

    private HapticHelper hapticHelper;
    private AudioManager audioManager;
    private KeyboardLayout currentKeyboard;

    /**
     * Rebuilt as a new empty list whenever a word boundary or the add-template button resets the
     * suggestion bar.
     */
    ArrayList<String> suggestions = null;
    int suggestionIndex = 0;
    boolean composing2 = false;
    String composingText = "";
    String currentWord = "";

    boolean inSuggestionMode, menuOpen;

    private RelativeLayout extraPanel, candidatePanel, customMenuLayout;
    /**
     * Static flag that gates the key preview in playKeyFeedback: the search and add-template
     * buttons set it true, the template button sets it false.
     */
    static boolean firstStart = true;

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
        // Asks for at most one character; an empty result leaves i at 0, so the method does
        // nothing more and currentWord stays "".
        CharSequence charSequence = connection.getTextBeforeCursor(1, 0);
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
                    if (inSuggestionMode) {
                        // Runs only in suggestion mode; the task reads currentWord after it has
                        // been reversed into reading order.
                        new SuggestionTask().execute();
                    }
                    return;
                } else if (ch == 62) {
                    AppSettings.wordBoundaryReached = true;
                    if (AppSettings.suggestionsEnabled && !isTemplate) {
                        addWordPanel.setVisibility(View.GONE);
                        suggestions = null;
                        suggestions = new ArrayList<String>();
                        suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, suggestionIndex, suggestionList.getWidth()));
                        candidateBar.setVisibility(View.VISIBLE);
                    }
                    currentWord = new StringBuilder(currentWord).reverse().toString();
                    if (inSuggestionMode) {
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
            if (inSuggestionMode) {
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
                && event.getAction() == KeyEvent.ACTION_UP && AppSettings.searchScreenOpen) {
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
     * Orders strings by length, shortest first, and breaks ties alphabetically: "cat" comes before
     * "apple", and "ant" before "cat".
     */
    public class LengthComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return compareByLength((String) o1, (String) o2);
        }

        public int compareByLength(String s1, String s2) {
            if (s1.length() > s2.length())
                return 1;
            if (s1.length() < s2.length())
                return -1;
            return s1.compareTo(s2);
        }
    }

    /**
     * Each commit method indexes its EmojiSets array directly, so the index must be within that
     * array's bounds; cursor position 1 leaves the cursor after the inserted emoji.
     */
    public void commitBellItem(int i) {
        String sfsf = EmojiSets.bellEmojis[i];
        getCurrentInputConnection().commitText(sfsf, 1);
    }

    public void commitPeopleItem(int i) {
        String sfsf = EmojiSets.peopleEmojis[i];
        getCurrentInputConnection().commitText(sfsf, 1);
    }

    public void commitFlowerItem(int i) {
        String sfsf = EmojiSets.flowerEmojis[i];
        getCurrentInputConnection().commitText(sfsf, 1);
    }

    public void commitCarItem(int i) {
        String sfsf = EmojiSets.carEmojis[i];
        getCurrentInputConnection().commitText(sfsf, 1);
    }

    public void commitSymbolItem(int i) {
        String sfsf = EmojiSets.symbolEmojis[i];
        getCurrentInputConnection().commitText(sfsf, 1);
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

    View inputView;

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
                if (!AppSettings.searchScreenOpen) {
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

    /**
     * Loads the asset word list and the contact words on a background thread; finishLoad then runs
     * on the UI thread through onPostExecute.
     */
    private class DictionaryLoadTask extends AsyncTask<String, String, String> {
        private String taskName = "load";

        protected String loadDictionary(String... o) {
            loadWordListFromAssets();
            loadContactWords();
            return taskName;
        }

        protected void finishLoad(String s) {
            // prefsEditor must already be assigned when the task finishes; commit writes the flag
            // synchronously.
            AppSettings.dictionaryLoaded = true;
            prefsEditor.putBoolean("dictionaryisLoad", true);
            prefsEditor.commit();
            // drop duplicate words
            Set<String> list = new HashSet<String>();
            // Going through a HashSet keeps dictionaryWords' contents but not their order.
            list.addAll(AppSettings.dictionaryWords);
            AppSettings.dictionaryWords.clear();
            AppSettings.dictionaryWords.addAll(list);
        }

        protected void onPreExecute() {
        }

        protected void onLoadProgress(String... s) {
        }

        protected void onPostExecute(String s) {
            finishLoad(s);
        }

        @Override
        protected String doInBackground(String[] params) {
            return loadDictionary(params);
        }

        @Override
        protected void onProgressUpdate(String[] values) {
            onLoadProgress(values);
        }
    }

}
