/*
 * Draws a soft keyboard with its own labels and small corner symbols, and shows a character
 * preview in a popup above a pressed or long-pressed key. onDraw walks the current keyboard's keys
 * on every frame and caches the key list and key sizes, which onLongPress, showPreviewForCode and
 * onTouchEvent read later. Layout mode, theme, font and case all come from static AppSettings
 * fields. The preview TextView and PopupWindow are also static AppSettings fields set up in
 * initPreviewWindow, so every instance shares one preview. Call applyTextStyles again after font
 * or theme settings change so the paints pick up the new values.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Pubg_MyKeyboardControlView extends KeyboardView{
	/**
	 * Y position of the Done key (code -4), as recorded by the last onDraw.
	 */
	int doneKeyY;
	boolean previewEnabled;
	private Paint strokePaint;
	/**
	 * Corner hints for the 33-key popup layouts. The n-th labelled key that onDraw overlays
	 * (counting from 0, with special keys skipped) gets entry n, so the first key gets "1" and the
	 * eleventh gets "@". Keys past the 26th get no hint.
	 */
	String[] numberSymbols = new String[] { "1", "2", "3", "4", "5", "6", "7","8", "9", "0", "@", "#", "$", "&", "*", "-", "+", "(",")", "!", "\"", "'", ":", ";", "/", "?" };
    /**
     * One preview layout per theme, picked by AppSettings.themeIndex in initPreviewWindow.
     */
    int []previewLayouts = new int[] { R.layout.pub_preview, R.layout.pub_preview1, R.layout.pub_preview2, R.layout.pub_preview3,
                                       R.layout.pub_preview4, R.layout.pub_preview5, R.layout.pub_preview6};
    ArrayList<Path> paths = new ArrayList<Path>();
    private final RectF rectBounds = new RectF();
    private float scale = 1f;
	/**
	 * Both lists come from the same getKeys() call in onDraw and stay null until the first draw.
	 * onLongPress reads shownKeys and showPreviewForCode reads keys.
	 */
	List<Keyboard.Key> shownKeys = null;
	List<Keyboard.Key> keys = null;
	/**
	 * Size of the last labelled key drawn. onTouchEvent uses it as the drag distance that
	 * dismisses the preview.
	 */
	int keyWidth = 0, keyHeight = 0;
	Paint symbolPaint = new Paint(), labelPaint = new Paint();
	Context context;
	/**
	 * Offset of this view inside its window. It is worked out on the first preview and then
	 * reused, so later moves of the view are not reflected.
	 */
	int[] windowLocation = null;
    Typeface typeface = null;
	int yOffset = 0, offsetX, offsetY, screenY, pressCount = 0, pendingIndex = 0,
	keyXs[] = null, keyYs[] = null;
	String[] labelBuffer = null;
	/**
	 * Long-pressed characters are appended here only while AppSettings.isMoving is set. At the
	 * start of each onLongPress, the buffer's length decides that flag: fewer than two characters
	 * means not moving.
	 */
	String popupBuffer = "";
    float offsetScale = 0f, baseScale = 0f;
    private int highlightColor = Color.BLUE;
    ArrayList<Object> pendingObjects = new ArrayList<Object>();
    /**
     * Where the current touch went down, plus the width and height of the last plain key that
     * onDraw recorded.
     */
    int touchDownX = 0, touchDownY = 0, lastKeyWidth  = 0, lastKeyHeight = 0;
    /**
     * Reads AppSettings.savedHeight, selectedFont, themeIndex and languageIndex, so those must be set
     * before the view is inflated.
     */
    public Pubg_MyKeyboardControlView(Context context, AttributeSet attribute){
		super(context, attribute);
		this.context = context; 
		applyTextStyles();
		initStrokePaint();
        keyXs = new int[126];
        keyYs = new int[126];
        labelBuffer = new String[1500];
        // Scale steps down on short screens: a height of 300 gives 0.25, 400 gives 0.5, and 490 or
        // more gives 1.
        if (AppSettings.savedHeight < 330) {
            scale = 0.25f;
        } else if (AppSettings.savedHeight < 490) {
            scale = 0.5f;
        } else {
            scale = 1f;
        }
		// Must run after applyTextStyles, because that method loads the typeface the preview text
		// is given here.
		initPreviewWindow();
	}

	/**
	 * Rebuilds both text paints from the current font, theme and layout mode, then requests a
	 * redraw. Call it again whenever those settings change.
	 */
	public void applyTextStyles() {
		// Font index 0 means the bold system font. Any other index loads fontPaths[selectedFont] from
		// the app assets and keeps that typeface for the preview text too.
		if (AppSettings.selectedFont == 0) {
			symbolPaint.setTypeface(Typeface.DEFAULT_BOLD);
			labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
            typeface = Typeface.createFromAsset(getContext().getAssets(), AppSettings.fontPaths[AppSettings.selectedFont]);
            labelPaint.setTypeface(typeface);
            symbolPaint.setTypeface(typeface);
		}
		symbolPaint.setTextAlign(Align.CENTER);
		symbolPaint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size));
        // Every theme except index 7 gets a 2-pixel glow in that theme's colour.
        if (hasGlow()) {
            symbolPaint.setShadowLayer(2, 0, 0, Color.parseColor(AppSettings.themeColors[AppSettings.themeIndex]));
        }
		symbolPaint.setAntiAlias(true);
		setKeyboardTextColor(symbolPaint);
		symbolPaint.setStrokeWidth(1.0f);
		symbolPaint.setStyle(Style.FILL);
		labelPaint.setTextAlign(Align.CENTER);
		setKeyboardTextColor(labelPaint);
		labelPaint.setStrokeWidth(1.0f);
		labelPaint.setStyle(Style.FILL);
        if (hasGlow()) {
            labelPaint.setShadowLayer(2, 0, 0, Color.parseColor(AppSettings.themeColors[AppSettings.themeIndex]));
        }
		labelPaint.setAntiAlias(true);
		// Only layout modes 0, 1 and 2 allow the preview. For every other mode the shared
		// previewSuppressed and isMoving flags are reset to false.
		if (AppSettings.languageIndex == 0 || AppSettings.languageIndex == 1 || AppSettings.languageIndex == 2) {
            previewEnabled = true;
        }else{
            AppSettings.previewSuppressed = false;
            AppSettings.isMoving = false;
            previewEnabled= false;
        }
		invalidate();
	}

    private boolean hasGlow() {
        return AppSettings.themeIndex != 7;
    }

	/**
	 * True for the layout modes whose labels follow AppSettings.shifted. In all other modes
	 * onDraw always draws labels in lower case.
	 */
	public boolean supportsCaps(){
		return (AppSettings.languageIndex == 0||AppSettings.languageIndex== 1||AppSettings.languageIndex== 2||AppSettings.languageIndex== 4||AppSettings.languageIndex== 5||AppSettings.languageIndex== 6||AppSettings.languageIndex== 7||
                AppSettings.languageIndex== 8||AppSettings.languageIndex== 9||AppSettings.languageIndex== 10||AppSettings.languageIndex== 11||AppSettings.languageIndex== 12||AppSettings.languageIndex== 14 ||
                AppSettings.languageIndex== 15||AppSettings.languageIndex== 18||AppSettings.languageIndex== 19||AppSettings.languageIndex== 20||AppSettings.languageIndex== 24||AppSettings.languageIndex== 25||AppSettings.languageIndex== 26||
                AppSettings.languageIndex== 28||AppSettings.languageIndex== 29||AppSettings.languageIndex== 30||AppSettings.languageIndex== 31||AppSettings.languageIndex== 32||AppSettings.languageIndex== 33 || AppSettings.languageIndex== 34 ||
                AppSettings.languageIndex== 35||AppSettings.languageIndex== 36||AppSettings.languageIndex== 38||AppSettings.languageIndex== 39||AppSettings.languageIndex== 40||
                AppSettings.languageIndex== 42);
	}
	
	private void initStrokePaint(){
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeJoin(Join.ROUND);
		strokePaint.setStrokeCap(Cap.ROUND);
		strokePaint.setStrokeMiter(40f);
		strokePaint.setColor(Color.TRANSPARENT);
	}
	
	/**
	 * Lets KeyboardView draw the keys first, then draws each labelled key's text over them with
	 * this class's paints and records key positions.
	 */
	@Override
	public void onDraw(Canvas canvas){
        super.onDraw(canvas);
    	int keyIndex = 0, keyXyIndex = 0;
        // The key list is refreshed on every draw, so the long-press and preview code always see
        // the keyboard currently shown.
        keys = getKeyboard().getKeys();
        shownKeys = getKeyboard().getKeys();
    	for(Keyboard.Key key : keys) {
    		// Keys without a label are skipped entirely and do not advance keyIndex.
    		if (key.label != null) {
    			// Shift, space, delete, -978903 and Done get no text overlay. Done only records
    			// its row position.
    			switch(key.codes[0]){
	    		case -1: //Shift key
	    		case 32: //Space key
	    		case -978903:
	    		case -5: //Delete key
	    			continue;
	    		case -4: //Done key
	    			doneKeyY = key.y;
	    			continue;		
	    		}

	    		keyWidth = key.width;
	    		keyHeight = key.height;
	    		// Corner symbols are drawn only on the 33-key keyboard in popup layout modes. Each
	    		// one sits at the key's top-right, inset by key_small_text_x and key_small_text_y.
	    		if (keys.size() == 33 && isPopupMode()) {
	    			if (keyIndex < numberSymbols.length) {
	    				canvas.drawText(numberSymbols[keyIndex],
	    						key.x+ key.width- (int)getResources().getDimension(R.dimen.key_small_text_x),
	    						key.y+ (int)getResources().getDimension(R.dimen.key_small_text_y), symbolPaint);
	    			}
	    		}
    			keyIndex++;
	    		// In these layout modes labelPaint keeps the typeface set by applyTextStyles. The
	    		// other branch switches it to bold, and it stays bold until applyTextStyles runs
	    		// again.
	    		if (usesBoldLabels()) {
					// Text size is chosen per label: "?123" and "sym" have their own sizes and
					// everything else uses key_text_size. The size is set on the shared paint
					// every time because the previous key may have changed it.
					if (key.label.toString().equals("?123")) {
						labelPaint.setTextSize((int)getResources().getDimension(R.dimen.key123_text_size));
					} else if (key.label.toString().equals("sym")) {
						labelPaint.setTextSize((int)getResources().getDimension(R.dimen.keysym_text_size));
					} else {
						labelPaint.setTextSize((int)getResources().getDimension(R.dimen.key_text_size));
					}
					// Text is centred horizontally, and its baseline is the key's vertical centre
					// plus text_top_margin. For example, a key at y 100 with height 60 and a
					// margin of 10 puts the baseline at 140.
					canvas.drawText((AppSettings.shifted && supportsCaps()) ? key.label.toString().toUpperCase()
							: key.label.toString().toLowerCase(), key.x + (key.width / 2),
							key.y + (key.height / 2) + (int)getResources().getDimension(R.dimen.text_top_margin), labelPaint);

				} else {
					if (key.label.toString().equals("?123")) {
						labelPaint.setTextSize((int)getResources().getDimension(R.dimen.key123_text_size));
					} else if (key.label.toString().equals("sym")) {
						labelPaint.setTextSize((int)getResources().getDimension(R.dimen.keysym_text_size));
					} else {
						labelPaint.setTextSize((int)getResources().getDimension(R.dimen.key_text_size));
					}
					labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
					canvas.drawText((AppSettings.shifted && supportsCaps()) ? key.label.toString().toUpperCase()
							: key.label.toString().toLowerCase(), key.x + (key.width / 2),
							key.y + (key.height / 2) + (int)getResources().getDimension(R.dimen.text_top_margin), labelPaint);
	    		}
	    		// Only keys outside isPlainKey's exclusion list are stored in keyXs and keyYs,
	    		// starting again from index 0 on each draw.
	    		if (isPlainKey(key)){
	    			keyXs[keyXyIndex] = key.x;
	    			keyYs[keyXyIndex] = key.y;
	    			lastKeyHeight = key.height;
	    			lastKeyWidth  = key.width;
	    			keyXyIndex++;
	    		}
    		}
    	}
    	try {
    		if(previewEnabled && keys.size() == 33){
    			AppSettings.previewSuppressed = false;
    		}else{
    			AppSettings.previewSuppressed = false;
    		}
    	} catch (Exception e) {
		}
    }
	
	/**
	 * Layout modes whose labels keep the font from applyTextStyles. onDraw forces bold in all
	 * other modes.
	 */
	private boolean usesBoldLabels() {
		return (AppSettings.languageIndex == 0 || AppSettings.languageIndex == 1 || AppSettings.languageIndex == 2 || AppSettings.languageIndex == 5 || AppSettings.languageIndex == 6
				|| AppSettings.languageIndex == 7 || AppSettings.languageIndex == 8 || AppSettings.languageIndex == 9 || AppSettings.languageIndex == 10 || AppSettings.languageIndex == 11
				|| AppSettings.languageIndex == 12 || AppSettings.languageIndex == 18 || AppSettings.languageIndex == 19 || AppSettings.languageIndex == 20 || AppSettings.languageIndex == 24
				|| AppSettings.languageIndex == 25 || AppSettings.languageIndex == 26 || AppSettings.languageIndex == 28 || AppSettings.languageIndex == 29 || AppSettings.languageIndex == 30
				||AppSettings.languageIndex == 33 || AppSettings.languageIndex == 34|| AppSettings.languageIndex == 35||AppSettings.languageIndex == 36
				||AppSettings.languageIndex == 42);
	}
	
	/**
	 * A long press types the key's first popup character on the 33-key popup layouts and re-sends
	 * the key's own code elsewhere. The listed special keys are skipped.
	 */
	@Override
	protected boolean onLongPress(Key key) {
		dismissPreview();
    	// isMoving is decided afresh on every long press from the buffer length: 0 or 1 characters
    	// means not moving.
    	if(popupBuffer.length()<2){
			AppSettings.isMoving = false;
		}else{
			AppSettings.isMoving = true;
		}
        // For these codes, only the preview dismissal above and the toggle below take effect.
        switch (key.codes[0]) {
            case -1: //Shift key
            case 62:
            case -5: //Delete key
            case -4: //Done key
            case -978903:
            case -2264:
            case -5242:
            case -2830:
            case -2831:
            case -6002:
            case -6003:
                break;
            default:
			    if (shownKeys.size() == 33) {
				    if (isPopupMode()) {
                        try {
                            if (!AppSettings.isMoving) { // normal state
                                // For popupCharacters "1", c is '1' and onKey receives 49, that
                                // character's code.
                                char c = key.popupCharacters.charAt(0);
                                dismissPreview();
                                // This preview shows the popup character, not the key's label.
                                if (AppSettings.keyPreviewEnabled) {
                                    showCharPreview(key, c);
                                }
                                getOnKeyboardActionListener().onKey(c, null);

                            } else { // moving state
                                Log.d("word", "isMoving");
                                popupBuffer += key.popupCharacters.charAt(0);
                            }
                        } catch (Exception e) {
                            getOnKeyboardActionListener().onKey(key.codes[0], null);
                        }
                    }else{
					    getOnKeyboardActionListener().onKey(key.codes[0], null);
                    }
				} else {
					getOnKeyboardActionListener().onKey(key.codes[0], null);
				}
				break;
		}
        // Flips AppSettings.touchToggle on each long press and returns true when the flag was set
        // and false when it was clear. A true return tells KeyboardView the long press was
        // handled.
        if (AppSettings.touchToggle) {
            AppSettings.touchToggle = false;
            return true;
        } else {
            AppSettings.touchToggle = true;
            return false;
        }
	}


	/**
	 * Layout modes where a long press types a popup character and onDraw adds corner symbols on
	 * the 33-key keyboard.
	 */
	private boolean isPopupMode() {
		return (AppSettings.languageIndex == 0 || AppSettings.languageIndex == 1 || AppSettings.languageIndex == 2 ||
                AppSettings.languageIndex == 5|| AppSettings.languageIndex == 6||AppSettings.languageIndex==7||AppSettings.languageIndex == 9||AppSettings.languageIndex == 13||
                AppSettings.languageIndex == 15 || AppSettings.languageIndex == 18 || AppSettings.languageIndex == 19 || AppSettings.languageIndex == 20 || AppSettings.languageIndex == 22 ||
                AppSettings.languageIndex == 24 || AppSettings.languageIndex == 25 || AppSettings.languageIndex == 28 || AppSettings.languageIndex == 29 || AppSettings.languageIndex == 30 ||
                AppSettings.languageIndex == 34 || AppSettings.languageIndex == 36 || AppSettings.languageIndex == 41 ||AppSettings.languageIndex == 42 || AppSettings.languageIndex == 43|| AppSettings.languageIndex == 45);
	}

	/**
	 * Preview for a key found by its code. It shows the key's label, lower-cased when caps are
	 * supported but turned off, and asks for more extra height in landscape (45) than in portrait
	 * (25).
	 */
	private void showCharPreview(Keyboard.Key key, int code) {
		if (!AppSettings.shifted && supportsCaps()) {
			AppSettings.previewText.setText(key.label.toString().toLowerCase());
		} else {
			AppSettings.previewText.setText(key.label.toString());
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			positionPreview(AppSettings.previewText, key, 25, 8);
		} else {
			positionPreview(AppSettings.previewText, key, 45, 4);
			
		}
	}
	
	/**
	 * Sizes and places the shared preview popup centred above the key. If that would go off the
	 * top of the screen, it moves the popup beside and below the key instead. Does nothing for a
	 * null key.
	 */
	private void positionPreview(TextView tv, Key key, int height, int xOffset) {
		if (key != null) {
			// Measuring with an exact width of 0 gives a measured width of 0, so the width below
			// comes from the key size and padding.
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Example: an 80-pixel key with 10 pixels of padding on each side and xOffset 8 gives
			// w = 108. With height 25 on a 120-pixel key, h = 145. popupX is then key.x - 14,
			// which centres the wider popup over the key.
			int w = Math.max(tv.getMeasuredWidth(), key.width + tv.getPaddingLeft() + tv.getPaddingRight()) + xOffset;
			int h = key.height + height;
			int popupX = key.x - (w- key.width) / 2;
			int popupY = key.y - h + yOffset;
			// Window and screen positions are read once and cached. screenY is the view's top on
			// screen and is used only in the off-screen test below.
			if (windowLocation == null) {
                windowLocation = new int[2];
                getLocationInWindow(windowLocation);
                windowLocation[0] += offsetX;
                windowLocation[1] += offsetY;
				int[] pos = new int[2];
				getLocationOnScreen(pos);
				screenY = pos[1];
			}
			int xPos = popupX + windowLocation[0];
			int yPos = popupY + windowLocation[1];
			// No room above the key: shift the preview sideways and below it
			if (screenY + yPos < 0) {
				// The fallback moves the popup 2.5 key widths toward the middle of the keyboard
				// (200 pixels for an 80-pixel key) and down by its own height h.
				if (key.x + key.width <= getWidth() / 2) {
					xPos += (int) (key.width * 2.5);
				} else {
					xPos -= (int) (key.width * 2.5);
				}
				yPos += h;
			}
			// A popup that is already showing is moved and resized in place; otherwise it is sized
			// and shown. The two paths use different vertical nudges (-20 and -18).
			if(AppSettings.previewWindow.isShowing()){
				AppSettings.previewWindow.update(xPos - 5, yPos - 20, w, h);
			}else{
				AppSettings.previewWindow.setWidth(w);
				AppSettings.previewWindow.setHeight(h);
				AppSettings.previewWindow.showAtLocation(this, Gravity.NO_GRAVITY, xPos, yPos - 18);
			}
		}
	}

    /**
     * Uses the theme's textColors entry when it matches fallbackTextColors ignoring case, and the
     * chosen textColors entry otherwise, so a colour set in the settings shows on the keys.
     */
    private void setKeyboardTextColor(Paint paint) {
        if (AppSettings.textColors[AppSettings.themeIndex]
                .equalsIgnoreCase(AppSettings.fallbackTextColors[AppSettings.themeIndex])) {
            paint.setColor(Color.parseColor(AppSettings.textColors[AppSettings.themeIndex]));
        } else {
            paint.setColor(Color.parseColor(AppSettings.textColors[AppSettings.themeIndex]));
        }
    }

    /**
     * Same rule as setKeyboardTextColor, applied to the preview text.
     */
    private void setPreviewTextColor(TextView textView) {
        if (AppSettings.previewTextColors[AppSettings.themeIndex]
                .equalsIgnoreCase(AppSettings.fallbackPreviewColors[AppSettings.themeIndex])) {
            textView.setTextColor(Color.parseColor(AppSettings.previewTextColors[AppSettings.themeIndex]));
        } else {
            textView.setTextColor(Color.parseColor(AppSettings.fallbackPreviewColors[AppSettings.themeIndex]));
        }
    }

	/**
	 * Preview for a long-pressed popup character. It shows the character itself and leaves more
	 * horizontal room than the code-based overload (15 in portrait, 10 in landscape).
	 */
	private void showCharPreview(Key key, char c) {
		AppSettings.previewText.setText(String.valueOf(c));
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		    positionPreview(AppSettings.previewText, key, 25, 15);
		} else {
            positionPreview(AppSettings.previewText, key, 45, 10);
		}
	}

	/**
	 * Shows the label preview for a key code. The special and function codes listed here never get
	 * a preview.
	 */
	public void showPreviewForCode(int code) {
        switch (code){
            case -1762 :
            case -1763 :
            case -1764 :
            case -1765 :
            case -2250 :
            case -2251 :
            case -2252 :
            case -2253 :
            case -2254 :
            case -2255 :
            case -2256 :
            case -2257 :
            case -2258 :
            case -2259 :
            case -2260 :
            case -2261 :
            case -2262 :
            case -2263 :
            case -2264 :
            case -4 :
            case -1 :
            case -99255 :
            case -97255 :
            case -97890 :
            case -972550 :
            case -978901 :
            case -978902 :
            case -9789001 :
            case -9789020 :
            case -978903 :
            case -5 :
            case 62:
            case -2830:
            case -5242 :
            case -2831 :
            case -6002 :
            case -6003 :
                break;
            default:
                // keys is null until the first onDraw, so nothing is shown before the keyboard has
                // been drawn. Every key with this primary code repositions the one shared popup,
                // so the last match wins. Errors are ignored.
                if (this.keys != null) {
                    try {
                        for (Keyboard.Key keyPreview : keys) {
                            if (keyPreview.codes[0] == code) {
                                showCharPreview(keyPreview, code);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
        }

	}

    /**
     * Watches drags to hide the preview, then always passes the event to KeyboardView so normal
     * key handling continues.
     */
    @SuppressLint("NewApi")
    public boolean onTouchEvent(MotionEvent m) {
        int action = m.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int xAxis = (int) m.getX();
                int yAxis = (int) m.getY();
                // The preview is dismissed only when the pointer is more than one key width to the
                // right of, and one key height below, the down point. With 80 by 120 keys, a move
                // from (10, 10) to (95, 135) dismisses it, and drags left or up never do.
                if (xAxis > touchDownX + keyWidth) {
                    if (yAxis > touchDownY + keyHeight) {
                        dismissPreview();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) m.getX();
                touchDownY = (int) m.getY();
                break;
                default:
        }
        return super.onTouchEvent(m);
    }


    /**
     * True unless the primary code is one of the listed special codes, which include shift,
     * delete, Done and space.
     */
    private boolean isPlainKey(Key key) {
        return !((key.codes[0] == -2830)| (key.codes[0] == -2831)| (key.codes[0] == -5000)| (key.codes[0] == -6002)| (key.codes[0] == -6003)|
                (key.codes[0] == -1762) | (key.codes[0] == -1763) | (key.codes[0] == -1764)| (key.codes[0] == -1765) | (key.codes[0] == 978907)|
                (key.codes[0] == -97890)| (key.codes[0] == -9789001)| (key.codes[0] == -972550)| (key.codes[0] == -978903)|
                        (key.codes[0] == -99255) | (key.codes[0] == -97255)| (key.codes[0] == -978901)| (key.codes[0] == -978902)| (key.codes[0] == -9789020)| (key.codes[0] == -5) | (key.codes[0] == -1) | (key.codes[0] == -4) | (key.codes[0] == 32));
    }

	/**
	 * Hides the shared popup if it is showing, ignoring errors such as the window not yet
	 * existing, and always redraws all keys.
	 */
	public void dismissPreview(){
		try {
			if(AppSettings.previewWindow.isShowing()){
				AppSettings.previewWindow.dismiss();
			}
		} catch (Exception e) {
		}
        invalidateAllKeys();
	}

    /**
     * Builds the shared preview from a themed TextView, inflated fresh on every call. The TextView
     * is placed into a PopupWindow that is created only once and reused by later instances.
     */
    @SuppressLint("NewApi") private void initPreviewWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AppSettings.previewText = (TextView) layoutInflater.inflate(previewLayouts[AppSettings.themeIndex], null, false);
		setPreviewTextColor(AppSettings.previewText);
        if (AppSettings.languageIndex == 0 || AppSettings.languageIndex == 1 || AppSettings.languageIndex == 2 ||
                AppSettings.languageIndex == 5 || AppSettings.languageIndex == 6 || AppSettings.languageIndex == 7 ||
                AppSettings.languageIndex == 8 || AppSettings.languageIndex == 9 || AppSettings.languageIndex == 10 ||
                AppSettings.languageIndex == 11 || AppSettings.languageIndex == 12 || AppSettings.languageIndex == 18 ||
                AppSettings.languageIndex == 19 || AppSettings.languageIndex == 20 ||  AppSettings.languageIndex == 24 ||
                AppSettings.languageIndex == 25 ||  AppSettings.languageIndex == 26 ||  AppSettings.languageIndex == 28 ||
                 AppSettings.languageIndex == 29 || AppSettings.languageIndex == 30 || AppSettings.languageIndex == 33||
                 AppSettings.languageIndex == 34 || AppSettings.languageIndex == 35 || AppSettings.languageIndex == 36 ||
                        AppSettings.languageIndex == 42) {
           // In these layout modes the preview uses the typeface loaded by applyTextStyles; other
           // modes use bold.
           AppSettings.previewText.setTypeface(typeface);
        } else {
        	AppSettings.previewText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (AppSettings.previewWindow == null) {
            AppSettings.previewWindow = new PopupWindow(context);
        }
		AppSettings.previewWindow.setContentView(AppSettings.previewText);
        // The popup takes no touches, has no background of its own and animates with
        // PreviewPopupAnimation.
        AppSettings.previewWindow.setTouchable(false);
        AppSettings.previewWindow.setBackgroundDrawable(null);
		AppSettings.previewWindow.setOutsideTouchable(true);
		AppSettings.previewWindow.setAnimationStyle(R.style.PreviewPopupAnimation);
    }
}
