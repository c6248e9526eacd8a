/*
 * Declares an input method service that takes keyboard action and accelerometer callbacks and
 * keeps four tables of XML keyboard resource ids, one id per keyboard variant. The four tables
 * list their entries in the same order, so one index names the same row in each. The tables differ
 * at index 0 and, in the caps table, use the caps_ form of every entry. A nested comparator sorts
 * strings shortest first and breaks ties alphabetically. The tables and the comparator share no
 * state, and nothing here requires a call order.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import java.util.Comparator;

/**
 * Tells Android lint not to flag calls to APIs newer than the app's minimum SDK anywhere in this
 * class. It only silences the check; it adds no version guard at runtime.
 */
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, AccelerometerListener
{

    /**
     * Being static, one value is shared by every instance and can be read without holding one. It
     * stays null until some code assigns it, so readers should check for null first.
     */
    public static InputMethodService inputService;

    /**
     * Holds 46 ids. Index 0 is the "gap" English variant, and indexes 1 onward match rightLayouts2
     * and leftLayouts2 entry for entry. Adding or removing a row here without doing the same in
     * the other three tables would shift every later index out of line with them.
     */
    int defaultLayouts[] = {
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

    /**
     * Being an inner (non-static) class, it can only be built through an existing InputMethodIME
     * instance. It implements the raw Comparator type, so the compiler does not check element
     * types, and any non-String passed in fails at the cast at runtime.
     */
    public class LengthComparator implements Comparator {
        /**
         * Casts both arguments to String and hands them to compareByLength. A non-String argument
         * throws ClassCastException. A null argument passes the cast, then throws
         * NullPointerException when its length is read.
         */
        @Override
        public int compare(Object obj, Object obj1) {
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
         * Length decides the order first, so "zebra" (5) comes before "apple pie" (9) even though
         * 'a' < 'z'. Only strings of equal length fall through to String.compareTo. Zero therefore
         * comes back only for strings with the same content, so the ordering is consistent with
         * equals and suits sorted sets without dropping distinct entries.
         */
        public int compareByLength(String str1, String str2) {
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
                //finally compare alphabetically when length of both strings are same
                return str1.compareTo(str2);
            }
        }
    }

}
