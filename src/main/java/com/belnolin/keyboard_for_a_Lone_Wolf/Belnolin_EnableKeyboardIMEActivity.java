/*
 * Screen that asks the user to enable the keyboard. It shows ads, animates a popup layout, and has
 * a button that opens the system input method settings. Every time it resumes, including on return
 * from those settings, it checks again. If the keyboard is now enabled but not yet the default, it
 * moves on to Belnolin_SetInputMethodActivity and closes itself.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.List;

@SuppressLint("NewApi")
public class Belnolin_EnableKeyboardIMEActivity extends Activity {
	ImageButton enableButton;
	int requestCode = 56;
	private StartAppAd startAppAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_act_enable_keyboard);
		// The ad SDKs are initialised and the StartApp splash is turned off before the banner
		// request is made.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID",false);
		StartAppAd.disableSplash();
		startAppAd = new StartAppAd(this);
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder.build();
		adView.loadAd(adRequest);

		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.buttonanimation);
		LinearLayout ll = (LinearLayout) findViewById(R.id.soukao_popuplayout);

		enableButton = (ImageButton) findViewById(R.id.soukao_enableKeyboardButton);
		ll.setAnimation(animation);
		enableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// requestCode is passed along, but the next step is driven by the check in
				// onResume rather than by a result.
				startActivityForResult(new Intent(
						android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS),
						requestCode);
			}
		});
	}

	@Override
	protected void onResume() {
		// If the keyboard is not yet enabled, or is already the default, the screen simply stays
		// open.
		if (isKeyboardEnabled() && !isDefaultKeyboard()) {
			startActivity(new Intent(getApplicationContext(),
					Belnolin_SetInputMethodActivity.class));
			finish();
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Also closes the home activity through its static instance, so pressing back leaves both
		// screens. That instance must already be set.
		Belnolin_HomeStartActivity.instance.finish();
		finish();
		super.onBackPressed();
	}

	/**
	 * Same check as in ShowSendNotification: a package-name search of the enabled input method
	 * list's text.
	 */
	private boolean isKeyboardEnabled() {
		InputMethodManager manager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		List<InputMethodInfo> list = manager.getEnabledInputMethodList();
		if (list.toString()
				.contains(getApplicationContext().getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * Same check as in ShowSendNotification: an exact match between this app's InputMethodIME
	 * component and the system's default input method setting.
	 */
	private boolean isDefaultKeyboard() {
		ComponentName cnThisKeyboard = new ComponentName(getApplicationContext(),
				InputMethodIME.class);
		ComponentName cnDefaultKeyboard = ComponentName
				.unflattenFromString(Settings.Secure.getString(
						getApplicationContext().getContentResolver(),
						Settings.Secure.DEFAULT_INPUT_METHOD));
		return cnThisKeyboard.equals(cnDefaultKeyboard);
	}

}
