/*
 * Drives the keyboard service's emoji panel through ImeHost and checks the text that lands in the
 * preview field. Opening the panel with the emoji button and laying out the current input view
 * gives the candidate grid its cells, which the tests then click. The first test also holds the
 * panel's delete key and advances the main looper to see how often deletion repeats. The second
 * walks every category tab and finally toggles the panel shut again.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

	// Lays out the live input view (a new one is inflated on each input start) so grids get cells.
	private static View layout(ImeHost host) {
		// Reads the service's own inputView rather than AppSettings.keyboardRootView, so each call
		// lays out whichever view is live at that moment.
		View view = host.ime.inputView;
		// A fixed width of 1080 with a height capped at 2000 lets the grid size its cells to a
		// known width; until layout runs the grid has no children and getChildAt returns null.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, 1080, view.getMeasuredHeight());
		return view;
	}

	private static void touch(View view, int action) {
		// A single touch at (1,1), which falls inside the view's bounds; the down time is 0 and
		// the event time is now.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	@Test
	public void tapsEmojiAndHoldsDeleteToRepeat() {
		ImeHost host = new ImeHost();
		// The typed text gives the delete checks known characters to remove: "ab " then the emoji.
		host.type("ab ");
		View view = layout(host);
		ImeHost.shown(R.id.soukao_btn_emoji).performClick();
		assertEquals(View.VISIBLE, view.findViewById(R.id.soukao_rl_headertext).getVisibility());
		// Opening the panel changes what is visible, so the view is laid out again before the grid
		// is clicked.
		layout(host);
		// The cell at index 2 yields peopleEmojis[2], so the panel opens on the people category.
		host.ime.candidateGrid.getChildAt(2).performClick();
		assertEquals("ab " + EmojiSets.peopleEmojis[2], host.text());

		View delete = view.findViewById(R.id.soukao_emojis_tab_1_delete);
		// Pressing down deletes one character at once and removes the emoji.
		touch(delete, MotionEvent.ACTION_DOWN);
		assertEquals("ab ", host.text());
		// After 450 ms exactly one repeat has fired and taken the space, leaving "ab".
		ShadowLooper.idleMainLooper(450, TimeUnit.MILLISECONDS);
		assertEquals("ab", host.text());
		touch(delete, MotionEvent.ACTION_UP);
		// A further second after the release deletes nothing, so lifting the finger stops the
		// repeat.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals("ab", host.text());
	}

	@Test
	public void eachTabShowsItsOwnCategory() {
		ImeHost host = new ImeHost();
		View view = layout(host);
		ImeHost.shown(R.id.soukao_btn_emoji).performClick();
		int[] tabs = {R.id.soukao_emojis_tab_1_flower, R.id.soukao_emojis_tab_1_bell, R.id.soukao_emojis_tab_1_car,
				R.id.soukao_emojis_tab_1_symbol, R.id.soukao_emojis_tab_1_people};
		String[][] sets = {EmojiSets.flowerEmojis, EmojiSets.bellEmojis, EmojiSets.carEmojis,
				EmojiSets.symbolEmojis, EmojiSets.peopleEmojis};
		StringBuilder expected = new StringBuilder();
		// Each tab click is followed by a fresh layout so that the grid holds that tab's cells;
		// cell 1 of each tab appends sets[i][1], in tab order.
		for (int i = 0; i < tabs.length; i++) {
			ImeHost.shown(tabs[i]).performClick();
			layout(host);
			host.ime.candidateGrid.getChildAt(1).performClick();
			expected.append(sets[i][1]);
		}
		assertEquals(expected.toString(), host.text());
		// The same emoji button closes the panel: the header is hidden and the letter keyboard
		// shows again.
		ImeHost.shown(R.id.soukao_btn_emoji).performClick();
		assertEquals(View.GONE, view.findViewById(R.id.soukao_rl_headertext).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.soukao_keyboard).getVisibility());
	}
}
