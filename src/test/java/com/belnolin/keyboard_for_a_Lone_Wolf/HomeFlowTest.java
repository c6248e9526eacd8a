/*
 * Tests the home screen and the setup screens it routes to, along with the home tiles and menus.
 * keyboard() fakes the input-method state: the enabled list held by the InputMethodManager shadow,
 * and the default-method secure setting. started() drains the intents the application has
 * recorded, and homeOpens() uses it to report only what one fresh home screen starts. A further
 * test queues AsyncTask work without running it, to count how many dictionary loads a recreated
 * home begins.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {
	/**
	 * Flattened component form, package/.Class, as stored in DEFAULT_INPUT_METHOD when this
	 * keyboard is the default.
	 */
	static final String IME = "com.belnolin.keyboard_for_a_Lone_Wolf/.InputMethodIME";

	/** The host's input-method state: this keyboard enabled or not, and the default one. */
	static void keyboard(boolean enabled, String defaultIme) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		List<InputMethodInfo> list = new ArrayList<>();
		if (enabled) {
			// Takes the first service the package manager lists for the input-method action;
			// get(0) throws if the app declares none.
			list.add(new InputMethodInfo(c, c.getPackageManager().queryIntentServices(
					new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA).get(0)));
		}
		// An empty list means this keyboard counts as not enabled.
		shadowOf((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(list);
		Settings.Secure.putString(c.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, defaultIme);
	}

	/** Screens started since the last call (all activities share one list, newest first). */
	static List<String> started() {
		List<String> names = new ArrayList<>();
		// Each getNextStartedActivity call pops one intent and returns null once the list is
		// empty. Intents with a component are named by their short class name (".Class"); implicit
		// intents are named by their action.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName());
		}
		return names;
	}

	static List<String> homeOpens() {
		// Discards earlier starts so the returned list holds only this home screen's.
		started();
		Robolectric.buildActivity(Belnolin_HomeStartActivity.class).setup();
		return started();
	}

	@Test
	public void homeOpensEnableThenDefaultScreenUntilKeyboardIsReady() throws Exception {
		// Three states are covered in turn: not enabled opens the enable screen; enabled but
		// another default opens only the set-method screen; enabled and default opens neither.
		keyboard(false, "com.other/.Ime");
		assertTrue(homeOpens().contains(".Belnolin_EnableKeyboardIMEActivity"));
		keyboard(true, "com.other/.Ime");
		List<String> opened = homeOpens();
		assertTrue(opened.contains(".Belnolin_SetInputMethodActivity"));
		assertTrue(!opened.contains(".Belnolin_EnableKeyboardIMEActivity"));
		keyboard(true, IME);
		opened = homeOpens();
		assertTrue(!opened.contains(".Belnolin_SetInputMethodActivity") && !opened.contains(".Belnolin_EnableKeyboardIMEActivity"));
	}

	@Test
	public void aRecreatedHomeStartsNoSecondDictionaryLoad() {
		// Statics outlive tests, so both flags are reset; with loaded false the home screen wants
		// to start a load.
		AppSettings.dictionaryLoaded = false;
		Belnolin_HomeStartActivity.dictionaryLoading = false;
		List<Runnable> queued = new ArrayList<>();
		// Tasks are collected instead of run, so the first load never finishes, and the queue's
		// size counts the loads started.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		ActivityController<Belnolin_HomeStartActivity> home = Robolectric.buildActivity(Belnolin_HomeStartActivity.class).setup();
		int tasks = queued.size();
		home.recreate();	// e.g. a rotation before the first load has finished
		// An unchanged count means the recreated screen queued no new load.
		assertEquals(tasks, queued.size());
	}

	@Test
	public void setupScreensMoveOnOnceKeyboardIsEnabledThenDefault() throws Exception {
		keyboard(false, "com.other/.Ime");
		// Home is built first; the final back press on the enable screen is expected to finish it
		// too.
		Activity home = Robolectric.buildActivity(Belnolin_HomeStartActivity.class).setup().get();
		Activity enable = Robolectric.buildActivity(Belnolin_EnableKeyboardIMEActivity.class).setup().get();
		enable.findViewById(R.id.soukao_enableKeyboardButton).performClick();
		// The enable button opens the system input-method settings.
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(enable).getNextStartedActivity().getAction());
		keyboard(true, "com.other/.Ime");
		// Drained so the next assertion sees only what the second enable screen starts.
		started();
		// With the keyboard now enabled, a new enable screen finishes at once and starts only the
		// set-method screen.
		Activity enabled = Robolectric.buildActivity(Belnolin_EnableKeyboardIMEActivity.class).setup().get();
		assertTrue(enabled.isFinishing());
		assertEquals("[.Belnolin_SetInputMethodActivity]", started().toString());
		Activity set = Robolectric.buildActivity(Belnolin_SetInputMethodActivity.class).setup().get();
		set.findViewById(R.id.soukao_setInputMethodButton).performClick();
		// Regaining window focus stands in for returning from the system picker; one second of
		// looper time lets delayed checks run. The default is still another keyboard, so the
		// screen stays.
		set.onWindowFocusChanged(true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(!set.isFinishing());
		keyboard(true, IME);
		// Once this keyboard is the default, the same focus change finishes the screen.
		set.onWindowFocusChanged(true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(set.isFinishing());
		enable.onBackPressed();
		assertTrue(enable.isFinishing() && home.isFinishing());
	}

	@Test
	public void tilesStartTheirScreensAndMenusSendRateAndShare() throws Exception {
		keyboard(true, IME);
		Activity home = Robolectric.buildActivity(Belnolin_HomeStartActivity.class).setup().get();
		home.findViewById(R.id.soukao_themeClick).performClick();
		// The theme tile starts its screen for a result with request code 6; started() then clears
		// the application's list so the loop's starts are counted on their own.
		assertEquals(6, shadowOf(home).getNextStartedActivityForResult().requestCode);
		started();
		int[] tiles = {R.id.soukao_themeClick, R.id.soukao_ImageClick, R.id.soukao_fontCLick,
				R.id.soukao_languageClick, R.id.soukao_settingClick, R.id.soukao_previewClick};
		for (int tile : tiles) {
			home.findViewById(tile).performClick();
		}
		// The list is newest first, so it reads in the reverse of the tile order.
		assertEquals("[.Belnolin_PreviewActivity, .Belnolin_KeyboardIMESettingActivity, .Belnolin_LanguageSelectActivity, "
				+ ".Belnolin_SelectFontActivity, .Belnolin_SelectImageActivity, .Belnolin_SelectThemeActivity]",
				started().toString());

		home.findViewById(R.id.soukao_btnpreview).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's listener is called directly with each menu item; rating opens the store page
		// for this package.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_rateus));
		assertEquals("market://details?id=" + home.getPackageName(),
				shadowOf(home).getNextStartedActivity().getDataString());
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_tellfriend));
		// Sharing is wrapped in a chooser; the inner intent is read from EXTRA_INTENT, and its
		// text must contain the package name.
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getPackageName()));

		// The same two items in a screen's list popup: 0 Tell Your Friend, 1 Rate Us.
		home.findViewById(R.id.soukao_fontCLick).performClick();
		// The font screen is built from the very intent the font tile started.
		Activity font = Robolectric.buildActivity(Belnolin_SelectFontActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		List<String> sent = new ArrayList<>();
		for (int item = 0; item < 2; item++) {
			// The popup is reopened on every pass and read through getLatestPopupWindow, so each
			// item is clicked in a fresh list.
			font.findViewById(R.id.soukao_btnkeyboardSetting).performClick();
			ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.soukao_listView1);
			list.performItemClick(null, item, item);
			sent.add(shadowOf(font).getNextStartedActivity().getAction());
		}
		// Item 0 sends a chooser (share) and item 1 a view intent (rate).
		assertEquals("[" + Intent.ACTION_CHOOSER + ", " + Intent.ACTION_VIEW + "]", sent.toString());
	}
}
