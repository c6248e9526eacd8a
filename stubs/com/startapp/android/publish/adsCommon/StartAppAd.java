// Stand-in for a StartApp ad: loads nothing, every load reports failure to its listener.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

	public StartAppAd(Context context) {
	}

	public static void disableSplash() {
	}

	public void loadAd(AdEventListener listener) {
		listener.onFailedToReceiveAd(this);
	}

	public boolean showAd(AdDisplayListener listener) {
		return false;
	}
}
