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
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.EmojiListAdapter;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.TemplateListAdapter;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Acts as the KeyboardView action listener and as an AccelerometerListener. Most fields are view
 * references and mode flags that the methods below switch together, so changing one visibility
 * usually needs the matching flag change as well.
 */
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, AccelerometerListener
{
	EmojiListAdapter adapter = null;
	GridView candidateGrid = null;
	ListView candidateList, candidateList2;
	boolean predictionEnabled = false;
	private boolean shiftOnPending = false;
	boolean autoShiftPending = false;
	Drawable iconDefault, doneIcon, backIcon, deleteIcon, spaceIcon, editSpaceIcon;
	Drawable arrowBackIcon, arrowDownIcon, arrowUpIcon, downDrawable, arrowNextIcon;
	boolean menuOpen;
	/**
	 * Static, so every instance shares it. showKeyboard makes it visible, commitWord hides it, and
	 * hideWordList only acts while it is visible.
	 */
	static FrameLayout candidateFrame;
	TemplateListAdapter candidateAdapter;
	View inputView, candidateFooter;
	c_2 adRequest;
	/**
	 * Static; commitWord clears it together with AppSettings.composingWord after each committed
	 * word.
	 */
	static String composingText2 = "";
	LinearLayout hintLayout, candidateBar, emojiPanel, addWordPanel;
	HorizontalListView suggestionList;
	private RelativeLayout candidatePanel, customMenuLayout, extraPanel;
	ListView languageList;
	RelativeLayout bottomContainer;
	/**
	 * Static; commitWord sets it back to true after every commit.
	 */
	static boolean firstStart = true;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Main typing keyboard. editorKeyboardView is the separate editor keyboard that menu button 4
	 * shows inside bottomContainer.
	 */
	private Pubg_MyKeyboardControlView keyboardView;
	private EditorViewKeyboard editorKeyboardView;

	/**
	 * The most recently built layout. Every builder replaces it and then rewrites the special-key
	 * icons on its keys.
	 */
	private KeyboardLayout currentKeyboard;
	/**
	 * Static service reference that commitWord uses to reach the current input connection.
	 */
	public static InputMethodService inputService;

	private com.google.android.voiceime.e voiceIme;

	boolean composing2, composing, keyboardShown, gridVisible;
	/**
	 * True while the editor keyboard from menu button 4 is showing. showKeyboard and every reset
	 * method set it back to false.
	 */
	boolean candidateModeActive = false;
	/**
	 * When true, the rebuild methods take their layout from the AlternateLayouts arrays indexed by
	 * layoutMode instead of the per-language arrays.
	 */
	private boolean alternateLayout = false;
	boolean capsLocked = false;
	boolean adEnabled = false;
	static boolean clearFilterPending = false;
	/**
	 * keyPadding goes to every KeyboardLayout constructor. suggestionIndex goes to
	 * AppSettings.buildSuggestionAdapter.
	 */
	int keyPadding = 0, suggestionIndex;
	ArrayList<String> suggestions = null;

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
		// Hands the adRequest field to adView.a.
		adView.a(adRequest);
		View mainLl = myView
				.findViewById(R.id.soukao_menus);
		// The inner menu is 30 units shorter than the keyboard after AppSettings.toPixels
		// conversion. For example, with a 600 px keyboard and toPixels returning 60, it is 540 px
		// tall.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				keyboardView.getHeight() - AppSettings.toPixels(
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
					suggestionList.setAdapter(AppSettings.buildSuggestionAdapter(getApplicationContext(), suggestions, suggestionIndex, suggestionList.getWidth()));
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

		// When adEnabled is false, button 6 (the voiceIme button) is removed from the menu.
		if (!adEnabled)
			myView.findViewById(R.id.soukao_imageButton6).setVisibility(View.GONE);

		customMenuLayout.addView(myView);
		// Set only after the menu view has been added; button 1 and button 4 clear it.
		menuOpen = true;
	}

	// Orders strings by length, then alphabetically.
	public class LengthComparator implements Comparator<Object>
	{
		/**
		 * Both arguments are cast to String, so any other element type throws ClassCastException.
		 */
		public int compare(Object o1, Object o2)
		{
			String t1 = (String) o1;
			String t2 = (String) o2;
			return compareByLength(t1, t2);
		}

		/**
		 * Shorter strings sort first; equal lengths fall back to String.compareTo. For example,
		 * "b" vs "ab" gives -1 (1 < 2), and "ab" vs "ac" gives a negative compareTo result.
		 */
		public int compareByLength(String arg0, String arg1)
		{
			if (arg0.length() > arg1.length())
			{
				return (1);
			}
			if (arg0.length() < arg1.length())
			{
				return (-1);
			}
			return (arg0.compareTo(arg1));
		}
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
		candidateAdapter = new TemplateListAdapter(getApplicationContext(), AppSettings.templateItems);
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
			suggestionList.setAdapter(AppSettings.buildSuggestionAdapter(getApplicationContext(), suggestions, suggestionIndex, suggestionList.getWidth()));
			candidateBar.setVisibility(View.VISIBLE);
		}

		InputMethodIME.firstStart = true;
		// The delete must run before the commit so that it removes the typed fragment and not the
		// new word. For example, with composingWord "hel" and word "hello", 3 characters are
		// deleted and "hello " is committed.
		InputMethodIME.inputService.getCurrentInputConnection().deleteSurroundingText((AppSettings.composingWord.length()), 0);
		InputMethodIME.inputService.getCurrentInputConnection().commitText(word + " ", 0);
		AppSettings.composingWord = "";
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
			if (AppSettings.autoCapitalize)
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
	 * Shows the candidate bar, hides the add-word panel and resets keyboardView. It then does the
	 * same mode-0 reset and auto-shift as resetLayoutDefault.
	 */
	public void resetLayoutFromPrefs()
	{
		candidateBar.setVisibility(View.VISIBLE);
		addWordPanel.setVisibility(View.GONE);
		composing2 = false;

		keyboardView.reset();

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
		AppSettings.layoutMode = 0;
		prefsEditor.putInt("layout", AppSettings.layoutMode);
		prefsEditor.commit();

		if (!composing)
		{
			if (AppSettings.autoCapitalize)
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
        // 8 is View.GONE and 0 is View.VISIBLE.
        hintLayout.setVisibility(8);
        keyboardView.setVisibility(0);
        candidateModeActive = false;
        candidatePanel.removeView(candidateGrid);
        emojiPanel.setVisibility(8);
        prefsEditor = prefs.edit();
        AppSettings.layoutMode = 1;
        prefsEditor.putInt("layout", AppSettings.layoutMode);
        prefsEditor.commit();
        if (!composing && AppSettings.autoCapitalize) {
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
				if (Character.isLetter(c) && Character.isUpperCase(c) && AppSettings.autoCapitalize)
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

}
