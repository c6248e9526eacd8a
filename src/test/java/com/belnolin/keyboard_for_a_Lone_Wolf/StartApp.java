package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: runs the app in Robolectric (the host here). Launches the splash screen, lets
 * its 7 s pass, follows it to the home screen the screen the home screen opens and the preview screen
 * with the keyboard bound to its text field, and writes a
 * PNG of each screen under target/screens with a line naming it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(Belnolin_SplashActivity.class).setup().get();
		show(splash);
		ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(Belnolin_HomeStartActivity.class, next).setup().get();
		show(home);
		Intent setup = shadowOf(home).getNextStartedActivity();
		if (setup != null) {
			show(Robolectric.buildActivity(Class.forName(setup.getComponent().getClassName()).asSubclass(Activity.class), setup).setup().get());
		}
		home.findViewById(R.id.soukao_previewClick).performClick();
		Intent preview = shadowOf(home).getNextStartedActivity();
		show(Robolectric.buildActivity(Belnolin_PreviewActivity.class, preview).setup().get());
		ImeHost host = new ImeHost();
		host.type("hello");
		System.out.println("Keyboard typed \"" + host.text() + "\" -> " + snapshot(host.inputView, "InputMethodIME"));
	}

	static File show(Activity activity) throws Exception {
		View view = activity.getWindow().getDecorView();
		File file = snapshot(view, activity.getClass().getSimpleName());
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " -> " + file);
		return file;
	}

	static File snapshot(View view, String name) throws Exception {
		if (view.getWidth() == 0) {
			int width = view.getResources().getDisplayMetrics().widthPixels;
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
