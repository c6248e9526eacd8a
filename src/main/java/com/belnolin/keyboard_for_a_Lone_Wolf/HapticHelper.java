package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates for key presses through the Vibrator service.
 */
public class HapticHelper {

	private final Vibrator vibrator;

	private HapticHelper(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/** A helper over the given context's Vibrator. */
	public static HapticHelper getInstance(Context context) {
		return new HapticHelper(context);
	}

	public void vibrate(long millis) {
		if (vibrator != null) {
			vibrator.vibrate(millis);
		}
	}
}
