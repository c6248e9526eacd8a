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
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.CandidateAdapter;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.KeyboardAdapter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Acts as the KeyboardView listener. onKey dereferences candidatePanel, keyboardView, emojiPanel,
 * candidateBar and other panel fields without null checks, so all of them must be assigned before
 * the first key arrives.
 */
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, AccelerometerListener {

    /**
     * Static, so the visibility check made before filtering composingText2 sees the same frame
     * from every path that uses it.
     */
    static FrameLayout candidateFrame;
    public static InputMethodService inputService;
    /**
     * When true, the next character key empties composingText2 before appending to it, so the
     * candidate filter restarts; the key handler clears it after that use and whenever the emoji
     * key is pressed.
     */
    static boolean clearFilterPending;

    Drawable altIcon;
    /**
     * Icons reassigned by key code when the emoji panel closes in candidate mode: deleteIcon goes
     * to -5 and -2264, doneIcon to -4 and spaceIcon to 32.
     */
    Drawable deleteIcon;
    Drawable doneIcon;
    Drawable spaceIcon;
    /**
     * Icon given to both the shift key (-1) and the caps-lock key (-978903) when the keyboard is
     * rebuilt after the emoji panel closes.
     */
    Drawable iconDefault;
    Drawable arrowUpIcon;
    /**
     * Text of the last suggestion committed; in suggestion mode, delete removes its length plus
     * one more character.
     */
    CharSequence lastCommittedText;
    CandidateAdapter candidateAdapter;
    LinearLayout emojiPanel;
    LinearLayout addWordPanel;
    HorizontalListView suggestionList;
    boolean menuOpen;
    /**
     * When true, delete undoes the last committed suggestion as a whole instead of removing a
     * single character.
     */
    boolean inSuggestionMode;
    LinearLayout hintLayout;
    ListView candidateList2;
    LinearLayout candidateBar;
    RelativeLayout bottomContainer;
    Drawable arrowDownIcon;
    /**
     * Used by onKey as a text-selection flag: -2254 sets it while sending a shift-down event,
     * -2259 and -2257 read it, and several edit commands such as paste, cut, copy, clear and the
     * panel close reset it to false.
     */
    boolean adLoaded = false;
    KeyboardAdapter keyboardAdapter = null;
    boolean editPanelOpen = false;
    GridView candidateGrid = null;
    public ArrayList<String> wordList = null;
    boolean initialized = false;
    boolean capsLocked = false;
    /**
     * Passed to every KeyboardLayout constructor together with the layout resource.
     */
    int keyPadding = 0;
    /**
     * Together with AppSettings.suggestionsEnabled, gates word collection after each character; it
     * also gates re-enabling shift on code 158.
     */
    public boolean allowSuggestions = true;

    /**
     * The on-screen keyboard view.
     */
    private Pubg_MyKeyboardControlView keyboardView;
    /**
     * The currently active keyboard.
     */
    private KeyboardLayout currentKeyboard;
    /**
     * Raw map cleared whenever -2263, -2259, -2257 or -2254 moves the cursor or ends selection;
     * onKey never reads its entries.
     */
    private HashMap keyCache;
    private RelativeLayout customMenuLayout;
    private RelativeLayout candidatePanel;
    private RelativeLayout extraPanel;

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
     * When true, character keys hide the keyboard view, and closing the emoji panel rebuilds the
     * keyboard through createKeyboard with fresh special-key icons.
     */
    boolean candidateModeActive = false;
    /**
     * Tracks whether the emoji panel is open: -5000 reads it to choose between closing and opening
     * the panel, then flips it.
     */
    boolean autoCapitalize = false;
    /**
     * Used only when auto-caps is disabled: successive shift presses alternate between locking
     * caps and releasing them.
     */
    boolean shiftDoubleTap = false;
    boolean addingWord = false;
    /**
     * Static flag set back to true whenever the emoji key is pressed.
     */
    static boolean firstStart = true;
    /**
     * Replaced with a fresh empty list whenever delete, enter or the emoji key reveals a hidden
     * candidate bar, so the bar shows no stale entries.
     */
    ArrayList<String> suggestions = null;
    int suggestionIndex = 0;
    /**
     * Cleared at the start of every key; set only while the emoji panel is being opened.
     */
    boolean composing2 = false;
    String composingText = "";
    /**
     * Set true on the first delete after typing, when composingText captures all text before the
     * cursor once; any character key clears it, so the next run of deletes captures again.
     */
    boolean composing3 = false;
    /**
     * Static filter string fed to candidateAdapter: typed characters are appended to it and
     * deletes trim it, but only while candidateFrame is visible.
     */
    static String composingText2 = "";
    String currentWord = "";

    /**
     * Orders strings by length, shortest first, and breaks ties with String.compareTo; for example
     * "cat" sorts before "bird", and "ant" before "bee". Arguments that are not Strings make
     * compare throw ClassCastException.
     */
    public class LengthComparator implements Comparator {

        @Override
        public int compare(Object o, Object o1) {
            return compareByLength((String) o, (String) o1);

        }

        public int compareByLength(String f1, String f2) {

            if (f1.length() > f2.length()) {
                return 1;
            } else if (f1.length() < f2.length()) {
                return -1;
            } else {
                // Equal lengths fall back to lexicographic order, so distinct strings of the same
                // length never compare as 0 and both survive in a sorted set.
                return f1.compareTo(f2);
            }
        }
    }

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
                    currentKeyboard = new KeyboardLayout(this, keyboardLayouts[AppSettings.layoutIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 1) {
                    currentKeyboard = new KeyboardLayout(this, keyboard3KeyLayouts[AppSettings.layoutIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 2) {
                    currentKeyboard = new KeyboardLayout(this, layoutXmlsWithGap[AppSettings.layoutIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 3) {
                    currentKeyboard = new KeyboardLayout(this, rightLayouts[AppSettings.layoutIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 4) {
                    currentKeyboard = new KeyboardLayout(this, leftLayouts[AppSettings.layoutIndex], keyPadding, 0);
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
                    currentKeyboard = new KeyboardLayout(this, keyboardLayouts[AppSettings.layoutIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 1) {
                    currentKeyboard = new KeyboardLayout(this, keyboard3KeyLayouts[AppSettings.layoutIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 2) {
                    currentKeyboard = new KeyboardLayout(this, layoutXmlsWithGap[AppSettings.layoutIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 3) {
                    currentKeyboard = new KeyboardLayout(this, rightLayouts[AppSettings.layoutIndex], keyPadding, 0);
                } else if (AppSettings.layoutMode == 4) {
                    currentKeyboard = new KeyboardLayout(this, leftLayouts[AppSettings.layoutIndex], keyPadding, 0);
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
                    adLoaded = false;
                    // Shift and sym meta states are cleared first, so a shift left down by -2254
                    // does not modify the delete event that follows.
                    inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                } catch (Exception e) {
                }
                break;

            // Reads the current selection from the extracted text and sets a new selection from
            // its start index.
            case -2263:
                try {
                    keyboardView.setVisibility(View.GONE);
                    adLoaded = false;
                    inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    ExtractedText txtExtract = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
                    int cursorPosStart = txtExtract.selectionStart;
                    int cursorPosEnd = txtExtract.selectionEnd;
                    inputConnection.setSelection(cursorPosStart + 5, 0);
                    keyCache.clear();
                } catch (Exception e) {
                }
                break;

            // Paste, cut and copy all go through performContextMenuAction with the framework menu
            // ids, after the selection flag and the meta states are cleared.
            case -2262:
                try {
                    keyboardView.setVisibility(View.GONE);
                    adLoaded = false;
                    inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    inputConnection.performContextMenuAction(android.R.id.paste);
                } catch (Exception e) {
                }
                break;

            case -2261:
                try {
                    keyboardView.setVisibility(View.GONE);
                    adLoaded = false;
                    inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    inputConnection.performContextMenuAction(android.R.id.cut);
                } catch (Exception e) {
                }
                break;

            case -2260:
                try {
                    keyboardView.setVisibility(View.GONE);
                    adLoaded = false;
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
                    if (adLoaded) {
                        adLoaded = true;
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

                    // setSelection takes absolute indices, and end is always 1 here: seq is
                    // non-empty at this point, and the isEmpty branch only adds a length of 0.
                    if (atBottom) {
                        int end = 1;
                        if (1 > seq.length()) {
                            end = seq.length();
                        }

                        try {
                            seq = inputConnection.getTextBeforeCursor(1, 0);

                            if (TextUtils.isEmpty(seq)) {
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

                        seq = inputConnection.getTextBeforeCursor(1, 0);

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
                    if (adLoaded) {
                        adLoaded = true;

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
                    adLoaded = false;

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
                    if (!adLoaded) {
                        adLoaded = true;
                        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
                        return;
                    }
                    if (!adLoaded)
                        return;

                    adLoaded = false;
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
                    adLoaded = false;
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
                        if (!composing3) {
                            addingWord = true;

                            composingText = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                            composing3 = true;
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
                composing3 = false;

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

}
