/*
 * Splash screen that starts loading an interstitial ad and, after seven seconds, opens the home
 * activity, finishes itself and shows the ad if it has loaded by then. Pressing back first sets a
 * flag so the delayed launch does nothing, then ends the process.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Belnolin_SplashActivity extends Activity{
	boolean backPressed;
    private InterstitialAd interstitialAd;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_act_spash);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inters));
        Log.d("===df","kjhdjf");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // The 7000 ms delay is also the time the interstitial has to finish loading before the
        // isLoaded check.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(!backPressed){
                    startActivity(new Intent(getApplicationContext(), Belnolin_HomeStartActivity.class));
					finish();
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
				}
				
			}
		}, 7000);												 
	}
	@Override
	public void onBackPressed() {
		// Set before finishing so the pending delayed task skips the launch; System.exit then ends
		// the whole app process.
		backPressed = true;
		super.onBackPressed();
		finish();
		System.exit(0);
	}
}
