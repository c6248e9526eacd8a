package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * A Keyboard loaded from an xml layout for the given keyboard mode, its rows stretched or shrunk so
 * that together they fill keyboardHeight, the keyboard height in pixels the service computes
 * (updateKeyboardHeight). A keyboardHeight of 0 or less keeps the xml's own heights.
 */
public class KeyboardLayout extends Keyboard {

	private int height;

	public KeyboardLayout(Context context, int xml, int keyboardHeight, int mode) {
		super(context, xml, mode);
		height = super.getHeight();
		if (keyboardHeight > 0 && height > 0) {
			float scale = (float) keyboardHeight / height;
			for (Key key : getKeys()) {
				int top = Math.round(key.y * scale);
				key.height = Math.round((key.y + key.height) * scale) - top;
				key.y = top;
			}
			height = keyboardHeight;
		}
	}

	@Override
	public int getHeight() {
		return height;
	}
}
