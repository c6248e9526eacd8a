/*
 * An Android input method service that receives key events as a KeyboardView action listener and
 * also accepts accelerometer callbacks. The shown state is mostly lookup tables and flags:
 * parallel arrays of keyboard XML resource ids, arrays of drawable ids for the enter and back
 * keys, and booleans tracking shift, caps lock, composing, candidate display and word-adding
 * state. Candidate words are kept as strings alongside a list of image buttons and a grid view. A
 * nested comparator orders strings by length and then by text, for sorting word lists.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.widget.GridView;
import android.widget.ImageButton;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * The annotation only silences lint warnings about calls above the minimum API level; it changes
 * nothing at run time, so any newer API used here still needs its own version check to avoid
 * failing on older devices.
 */
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, AccelerometerListener {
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
            R.xml.german_default_querty3key14,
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
    /**
     * Static, so it outlives any single instance and is shared by every caller that reads it; it
     * holds whatever service was last assigned and is null until then.
     */
    public static InputMethodService inputService;
    boolean autoCapOn = false;
    GridView candidateGrid = null;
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
    private boolean compactLayout = false;
    boolean autoShiftPending = false;
    boolean gridVisible = false;
    boolean candidateModeActive = false;
    private boolean alternateLayout = false;
    boolean composing = false;
    boolean autoCapitalize = false;
    boolean capsLocked = false;
    /**
     * Separate from capsLocked, so a double tap on shift can be told apart from a lock that is
     * already set.
     */
    boolean shiftDoubleTap = false;
    boolean adEnabled = false;
    boolean addingWord = false;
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

    // Orders strings by length first, then alphabetically.
    public class LengthComparator implements Comparator {
        /**
         * The raw Comparator type means the arguments arrive as Object; anything that is not a
         * String throws ClassCastException here.
         */
        @Override
        public int compare(Object o1, Object o2) {
            return compareByLength((String) o1, (String) o2);
        }
        /**
         * A null argument throws NullPointerException at the length call, so lists sorted with
         * this must not contain nulls.
         */
        public int compareByLength(String a, String b) {
            // Shorter strings always sort first whatever their letters: "zz" against "abc" returns
            // -1 because 2 is less than 3.
            if (a.length() > b.length()) return 1;
            if (a.length() < b.length()) return -1;
            // Only reached for equal lengths; compareTo orders by UTF-16 code unit, so "Zebra"
            // sorts before "apple" because 'Z' (90) is below 'a' (97), and equal strings return 0.
            return a.compareTo(b);
        }
    }
}
