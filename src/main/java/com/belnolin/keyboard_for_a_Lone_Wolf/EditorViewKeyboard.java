/*
 * Keyboard view that, after the stock drawing, paints its own bold, centred white labels in the
 * default font or an asset font chosen in AppSettings, but only when the current keyboard has
 * exactly 16 keys. Each draw re-reads the key list and skips keys with no label, delete, shift,
 * done, space and the custom code -978903.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.util.List;

public class EditorViewKeyboard extends KeyboardView {

	public EditorViewKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The paint is set up once here, so a later change to AppSettings.selectedFont only shows
		// in newly built views.
		initPaint();
	}

	Context context;

	String[] symbols = {"1","2","3","4","5","6","7","8","9","0","@", "#", "$", "&","*", "-", "+", "(",
			")", "!", "\"", "'", ":", ";", "/","?"};
	
	int[] previewLayouts = { R.layout.pub_preview, R.layout.pub_preview1, R.layout.pub_preview2,
			R.layout.pub_preview3, R.layout.pub_preview4, R.layout.pub_preview5,
			R.layout.pub_preview6 };

	List<Keyboard.Key> keys = null;
	List<Keyboard.Key> drawnKeys = null;

	int keyWidth = 0;
	int keyHeight = 0;
	int rowY;

	Paint textPaint = new Paint();
	Typeface customTypeface = null;

	//sets the paint for text over keys
	public void initPaint() {
		if (AppSettings.selectedFont == 0) {
			textPaint.setTypeface(Typeface.create(Typeface.DEFAULT,
					Typeface.BOLD));
		} else {
			// Any index other than 0 loads the font file at that position in
			// AppSettings.fontPaths.
			customTypeface = Typeface.createFromAsset(getContext().getAssets(),
					AppSettings.fontPaths[AppSettings.selectedFont]);

			textPaint.setTypeface(Typeface.create(customTypeface, Typeface.BOLD));
		}
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(1);
		textPaint.setStyle(Paint.Style.FILL);

		textPaint.setAntiAlias(true);

	}

	//draws the key labels, only on the 16-key layout
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The keys are fetched on every draw, so a switch of keyboard is picked up on the next
		// pass.
		drawnKeys = getKeyboard().getKeys();
		keys = getKeyboard().getKeys();

		for (Keyboard.Key k : drawnKeys) {
			if (k.label == null)
				;
			else if (k.codes[0] == -978903)
			;
			else if (k.codes[0] == Keyboard.KEYCODE_DELETE) // delete key
			;
			else if (k.codes[0] == Keyboard.KEYCODE_SHIFT) // shift key
			;
			else if (k.codes[0] == Keyboard.KEYCODE_DONE) // done key
			{
				// Done draws no label; only its row's y is kept.
				rowY = k.y;
			} else if (k.codes[0] == 32) // space key
			{
			} else {

				keyWidth = k.width;
				keyHeight = k.height;

				if (drawnKeys.size() == 16) // numpad
				{
					textPaint.setTextSize((int) getResources().getDimension(
							R.dimen.key_text_size_editor));
					// CENTER align centres only horizontally, so x is the key's middle (a key at
					// x=0 with width 100 gives 50). The baseline is the key's vertical middle
					// moved down by the text_top_margin1 dimension.
					canvas.drawText(k.label.toString(), k.x + k.width / 2,
							k.y + k.height / 2
									+ (int) getResources().getDimension(
											R.dimen.text_top_margin1),
							textPaint);
				}

			}
		}

	}

}
