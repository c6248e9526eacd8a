/*
 * Defines the keyboard input method service, which also receives key events from a keyboard view
 * and events from an accelerometer listener. It holds four parallel tables of XML keyboard layout
 * resource IDs, 45 entries each, with one caps-on table and three caps tables. Only the first
 * entry differs among the three caps tables, as the gap, right and left English variants. A nested
 * comparator orders strings by length and then alphabetically. A public static field exposes an
 * input method service reference to other code.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import java.util.Comparator;

/**
 * Lint's NewApi check is turned off for the whole class, so calls to APIs newer than the minimum
 * SDK are not flagged here and need their own version checks.
 */
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, AccelerometerListener{		

	// Orders strings by length first, then lexicographically.
	public class LengthComparator implements Comparator{
		/**
		 * The comparator is raw, so elements are cast to String here. A non-String element throws
		 * ClassCastException, and a null element throws NullPointerException once its length is
		 * read.
		 */
		@Override
		public int compare(Object o1, Object o2) {
			return compareByLength((String) o1, (String) o2);
		}

		/**
		 * Length decides first, and alphabetical order only breaks ties. For example, "cat"
		 * against "apple" returns -1 because 3 < 5, even though "apple" comes first
		 * alphabetically. "cat" against "dog" has equal lengths, so it falls through to compareTo
		 * and comes out negative.
		 */
		public int compareByLength(String o1, String o2) {
			// Returning a fixed 1 or -1, rather than the length difference, keeps the sign as the
			// only thing callers can rely on.
			if (o1.length() > o2.length()) {
				return 1;
	        } else if (o1.length() < o2.length()) {
	            return -1;
	        }		
			// This is reached only when both lengths are equal. compareTo returns 0 only for
			// identical strings, so the ordering agrees with String.equals, and sorted sets will
			// not merge distinct words of the same length.
			return o1.compareTo(o2);
		}
	}
	
	/**
	 * The field is static, so every instance and any other class share one value. It stays null
	 * until some code assigns it, so readers must allow for null.
	 */
	public static InputMethodService inputService;
	
	/**
	 * Caps-on layouts, one per position. The numeric suffixes in the resource names do not follow
	 * array order. For example, index 3 holds ..._querty7 and index 4 holds ..._querty4, so a
	 * position cannot be worked out from a suffix.
	 */
	int[] capsOnLayouts = new int[]{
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
	

}
