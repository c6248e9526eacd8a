/*
 * Asks the user to make this app's keyboard the system default and shows a banner ad. The button
 * opens the system input method picker. Each time the window regains focus, a check runs 500 ms
 * later that reads the secure default input method setting and finishes the screen once it names
 * InputMethodIME. Back finishes the home activity through its static instance as well as this one.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Belnolin_SetInputMethodActivity extends Activity{
	ImageButton setInputMethodButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_act_set_input_method);
        AdView mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);	
		LinearLayout popUpLayout = (LinearLayout)findViewById(R.id.soukao_popuplayout);
		setInputMethodButton = (ImageButton)findViewById(R.id.soukao_setInputMethodButton);
		popUpLayout.setAnimation(animation);
		setInputMethodButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If the input method service is missing, a toast appears instead of the picker.
				InputMethodManager imeManager = 
						(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if( imeManager != null )
					imeManager.showInputMethodPicker();
				else
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Relies on the home activity having set its static instance; back closes both screens.
		Belnolin_HomeStartActivity.instance.finish();
		finish();
		super.onBackPressed();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			// Focus comes back when the picker closes; the delay gives the new default time to
			// reach the secure setting before it is read.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(isInputMethodSelected())
						finish();
				}
			}, 500);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	private boolean isInputMethodSelected(){
		// unflattenFromString turns the setting's package/class form into a ComponentName so it
		// can be compared with this app's input method service.
		if(new ComponentName(getApplicationContext(), InputMethodIME.class)
		.equals(ComponentName.unflattenFromString(
			    android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), 
			        android.provider.Settings.Secure.DEFAULT_INPUT_METHOD)))){
			return true;
		}
		return false;
	}
}
