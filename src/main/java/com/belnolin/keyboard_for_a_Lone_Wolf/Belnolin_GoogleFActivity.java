/*
 * Shows a search screen as a full-width window at the top of the display, with the soft keyboard
 * forced visible. It keeps the static AppSettings.isSearchShowing flag and the static
 * activeActivity reference in step with its lifecycle. onCreate sets the flag and stores the
 * instance. The Done button, back press, pause and destroy each clear the flag, and back press and
 * destroy also drop the reference. Losing window focus finishes the screen.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

public class Belnolin_GoogleFActivity extends Activity {
	EditText searchEditText;
	public static Activity activeActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pub_google_search_activity);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.TOP;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		AppSettings.isSearchShowing = true;

		// Static reference to the live instance; onBackPressed and onDestroy clear it.
		activeActivity = Belnolin_GoogleFActivity.this;

		searchEditText = (EditText) findViewById(R.id.soukao_editText1);
		final ImageButton btnDone=(ImageButton)findViewById(R.id.soukao_DoneBtn);
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppSettings.isSearchShowing = false;
				finish();
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		AppSettings.isSearchShowing = false;
		// The identity check leaves the reference alone when a newer instance has already replaced
		// it.
		if (activeActivity == this)
			activeActivity = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		AppSettings.isSearchShowing = false;
		activeActivity = null;
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				searchEditText.getWindowToken(), 0);
		finish();
		moveTaskToBack(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		Log.d("FINISH", "FOCUS = " + hasFocus);
		// Focus moving elsewhere ends the screen rather than leaving it open behind another
		// window.
		if (hasFocus == false) {
			finish();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		AppSettings.isSearchShowing = false;
		super.onPause();
	}
}
