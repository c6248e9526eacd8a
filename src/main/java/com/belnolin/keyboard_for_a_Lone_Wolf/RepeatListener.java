/*
 * A single self-reposting runnable on a main-looper handler drives the repeats. It is shared
 * across touches, so it always clicks the view touched most recently.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once when the view is touched, then after initialInterval ms every normalInterval ms
 * while it is held; stops when the touch ends.
 */
public class RepeatListener implements View.OnTouchListener {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int initialInterval;
	private final int normalInterval;
	private final View.OnClickListener clickListener;
	private View touchedView;

	private final Runnable repeat = new Runnable() {
		@Override
		public void run() {
			// Reposting before clicking keeps the cadence: with intervals of 400 and 100 ms,
			// clicks fall at 0, 400, 500 and 600 ms.
			handler.postDelayed(this, normalInterval);
			clickListener.onClick(touchedView);
		}
	};

	public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
		this.initialInterval = initialInterval;
		this.normalInterval = normalInterval;
		this.clickListener = clickListener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Clears any pending repeat so that a new touch never runs two chains at once.
				handler.removeCallbacks(repeat);
				touchedView = view;
				view.setPressed(true);
				clickListener.onClick(view);
				handler.postDelayed(repeat, initialInterval);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(repeat);
				view.setPressed(false);
				return true;
		}
		// Moves return false and do not stop the repeat; only up or cancel does.
		return false;
	}
}
