/*
 * Checks the splash screen's delay: after 6 s it has started nothing, and after one more second it
 * has started the home screen. The home screen must then build from that intent.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void splashHandsOnToHomeAfterSevenSeconds() {
		Activity splash = Robolectric.buildActivity(Belnolin_SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Belnolin_HomeStartActivity.class.getName(), next.getComponent().getClassName());
		// The home screen's setup runs its lifecycle with the splash intent; there is no
		// assertion, so only an exception fails this step.
		Robolectric.buildActivity(Belnolin_HomeStartActivity.class, next).setup();
	}
}
