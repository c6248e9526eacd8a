/*
 * Runs a keyboard input method service that also takes key actions and accelerometer callbacks,
 * and publishes its instance through a static field when it is constructed. onCreate builds
 * voiceIme and registers a callback on it, and each time that callback fires updateVoiceState
 * recomputes adEnabled. DictionaryLoadTask loads word lists on a background thread, then on the
 * main thread marks the dictionary loaded, persists that flag and removes duplicate words. The
 * layout and icon tables are parallel arrays: an index picks the matching entry in each table of
 * the same group.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.google.android.gms.ads.c_2;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, AccelerometerListener {

    static FrameLayout keyboardFrame;
    /**
     * Set in the constructor, so it holds whichever instance was constructed last and is readable
     * from anywhere without a reference to the service.
     */
    public static InputMethodService inputService;

    private com.google.android.voiceime.e voiceIme;

    c_2 adRequest;
    /**
     * Starts false; only updateVoiceState changes adEnabled in the code shown.
     */
    boolean adLoaded = false;
    boolean adEnabled = false;

    /**
     * Publishing the instance here makes it visible before onCreate runs, so readers of
     * inputService may see a service that is not yet set up.
     */
    public InputMethodIME() {
        inputService = this;
    }

    /**
     * Orders strings shorter first and breaks length ties lexicographically; for example "cat" vs
     * "house" gives -1, and "cat" vs "bat" falls through to compareTo, which is positive.
     */
    public class LengthComparator implements Comparator {
        public int compareByLength(String a, String b) {
            if (a.length() > b.length())
                return 1;
            else if (a.length() < b.length())
                return -1;
            else
                return a.compareTo(b);
        }

        // This method required by Comparator interface//
        @Override
        public int compare(Object op1, Object op2) {
            // As a raw Comparator it accepts any Object, and a non-String argument fails here with
            // ClassCastException.
            return compareByLength((String) op1, (String) op2);
        }
    }

    /**
     * All three AsyncTask type slots are String; the result handed to onPostExecute is always
     * taskName, "load".
     */
    private class DictionaryLoadTask extends AsyncTask<String, String, String> {
        private String taskName = "load";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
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
            // Asset words are loaded before contact words, so both end up in the list before
            // finishLoad removes duplicates.
            loadWordListFromAssets();
            loadContactWords();
        }

        protected void finishLoad(String result) {
            // The flag is set in memory and in preferences before deduplication, so a reader
            // checking it at that moment can still see duplicates.
            AppSettings.dictionaryLoaded = true;
            prefsEditor.putBoolean("dictionaryisLoad", true);
            // commit writes the preference synchronously on the main thread.
            prefsEditor.commit();

            // check for duplicates and remove them, to save space
            final Set<String> entries = new HashSet<String>();
            // A HashSet keeps one copy of each word, so ["a","b","a"] becomes two entries; the
            // original order is lost and comes back arbitrary.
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
    private long hapticDelay = -1;
    /**
     * Five pressed icons, each matching by index the unpressed icon in emojiUnpressedIcons.
     */
    private int[] emojiPressedIcons = {
        R.drawable.emoji_presedtheme0, R.drawable.emo_flower_presed0, R.drawable.emo_bell_presed0, R.drawable.emo_car_presed0, R.drawable.ptisign_presed0};

    /**
     * Stays null until it is assigned, so readers must check for null before using it.
     */
    ArrayList<String> suggestions = null;
    int suggestionIndex = 0;

    private int[] emojiUnpressedIcons = {
        R.drawable.emoji_unpresedtheme0, R.drawable.emo_flower_unpresed0, R.drawable.emo_bell_unpresed0, R.drawable.emo_car_unpresed0, R.drawable.ptisign_unpresed0};

    boolean composing2 = false;
    String composingText = "";
    boolean composing3 = false;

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

    public boolean allowSuggestions = true;

    LinearLayout candidateView = null;

    ArrayList<String> suggestionList2 = new ArrayList<String>();
    String currentWord = "";

    ArrayList<String> typedWords = new ArrayList<String>();

    @Override
    @SuppressLint("LongLogTag")
    public void onCreate() {
        // Service setup must run before voiceIme is created with this service.
        super.onCreate();
        Log.i("InputMethodServiceSimpleIME", "#onCreate");

        voiceIme = new com.google.android.voiceime.e(this);

        // The callback calls updateVoiceState, so adEnabled is recomputed every time voiceIme
        // fires it.
        voiceIme.a(new com.google.android.voiceime.e.a_2() {
            @Override
            public void a() {
                updateVoiceState();
            }
        });
        // adRequest is assigned once here and is not changed anywhere else in the code shown.
        adRequest = new c_2.a_2().a();
    }

    /**
     * adEnabled follows the boolean result of voiceIme.a(): when it is true, adEnabled becomes
     * true and voiceIme.b() is called; otherwise adEnabled becomes false and nothing else happens.
     */
    private void updateVoiceState() {
        if (voiceIme.a()) {
            adEnabled = true;
            voiceIme.b();
        } else {
            adEnabled = false;
        }
    }

}
