package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.Switch;

import com.belnolin.keyboard_for_a_Lone_Wolf.colorPicker.ColorPickerDialog;

/**
 * Keyboard settings: key sound (and its volume), vibration, key preview, auto-capitalisation and
 * word suggestions, each saved to the default preferences, and the key text colour of the current
 * theme.
 */
public class Belnolin_KeyboardIMESettingActivity extends Activity {

	static final int[] switchIds = {R.id.soukao_sw_sound, R.id.soukao_sw_vibrate, R.id.soukao_sw_preview,
			R.id.soukao_sw_autocaps, R.id.soukao_sw_suggestions};
	static final String[] switchKeys = {"keySound", "vibrate", "keyPreview", "autoCaps", "suggestions"};

	/** Set by the colour listener before applyColor runs. */
	int selectedColor;
	/** The "backflg" extra: true when opened from the keyboard's menu; back then opens home. */
	boolean openHomeOnBack = false;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_act_keyboard_setting);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		openHomeOnBack = getIntent().getBooleanExtra("backflg", false);
		selectedColor = Color.parseColor(AppSettings.textColors[AppSettings.themeIndex]);

		boolean[] values = {AppSettings.keySoundEnabled, AppSettings.vibrateOnKeyPress,
				AppSettings.keyPreviewEnabled, AppSettings.autoCapsEnabled, AppSettings.suggestionsEnabled};
		for (int i = 0; i < switchIds.length; i++) {
			final int index = i;
			Switch sw = (Switch) findViewById(switchIds[i]);
			sw.setChecked(prefs.getBoolean(switchKeys[i], values[i]));
			sw.setOnCheckedChangeListener((button, on) -> saveSwitch(index, on));
		}

		SeekBar volume = (SeekBar) findViewById(R.id.soukao_sb_volume);
		volume.setMax(100);
		volume.setProgress(Math.round(prefs.getFloat("keySoundVolume", AppSettings.keySoundVolume) * 100));
		volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AppSettings.keySoundVolume = progress / 100f;
				prefs.edit().putFloat("keySoundVolume", AppSettings.keySoundVolume).apply();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		findViewById(R.id.soukao_btn_textcolor).setOnClickListener(v -> new ColorPickerDialog(this, selectedColor,
				new TextColorListener(this, true)).show());
		findViewById(R.id.soukao_BackButton).setOnClickListener(v -> onBackPressed());
	}

	void saveSwitch(int index, boolean on) {
		switch (index) {
			case 0:
				AppSettings.keySoundEnabled = on;
				break;
			case 1:
				AppSettings.vibrateOnKeyPress = on;
				break;
			case 2:
				AppSettings.keyPreviewEnabled = on;
				break;
			case 3:
				AppSettings.autoCapsEnabled = on;
				break;
			default:
				AppSettings.suggestionsEnabled = on;
				break;
		}
		prefs.edit().putBoolean(switchKeys[index], on).apply();
	}

	/**
	 * Stores selectedColor as the current theme's key text colour ("#RRGGBB") and saves the colours
	 * ("textcolor") with isTextColorSet set to the given flag.
	 */
	void applyColor(boolean isSet) {
		AppSettings.textColors[AppSettings.themeIndex] = String.format("#%06X", 0xFFFFFF & selectedColor);
		AppSettings.isTextColorSet = isSet;
		AppSettings.saveDefaults(this);
	}

	@Override
	public void onBackPressed() {
		// Opened from the keyboard (a new task of its own), back leads to the home screen.
		if (openHomeOnBack) {
			Intent homeIntent = new Intent(getApplicationContext(), Belnolin_HomeStartActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(homeIntent);
		}
		super.onBackPressed();
	}
}
