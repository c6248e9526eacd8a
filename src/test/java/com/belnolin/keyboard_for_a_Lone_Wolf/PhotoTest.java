package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoTest.PlatformMedia.class)
public class PhotoTest {

	/** Robolectric's MediaStore shadow hands out a blank bitmap; this empty one lets the platform decode the picked file. */
	@Implements(MediaStore.Images.Media.class)
	public static class PlatformMedia {
	}

	private static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = list(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void galleryPhotoCroppedToTheBandBecomesTheKeyboardBackground() throws Exception {
		AppSettings.isPhotoSet = false;
		Activity home = Robolectric.buildActivity(Belnolin_HomeStartActivity.class).setup().get();
		home.findViewById(R.id.soukao_ImageClick).performClick();
		Activity screen = Robolectric.buildActivity(Belnolin_SelectImageActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		screen.findViewById(R.id.soukao_choose_image).performClick();
		list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(98, pick.requestCode);

		File photo = new File(screen.getCacheDir(), "photo.jpg");
		// rows coloured by height: red stays full, green and blue count the row
		Bitmap image = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 600; y++) {
			for (int x = 0; x < 400; x++) {
				image.setPixel(x, y, Color.rgb(255, y % 256, y / 4));
			}
		}
		try (FileOutputStream out = new FileOutputStream(photo)) {
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(7, crop.requestCode);
		Belnolin_PhotoActivity photoScreen = Robolectric.buildActivity(Belnolin_PhotoActivity.class, crop.intent).setup().get();
		View window = photoScreen.getWindow().getDecorView();
		Bitmap screenShot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screenShot));
		photoScreen.findViewById(R.id.soukao_save_btn).performClick();
		for (int i = 0; i < 250 && !photoScreen.isFinishing(); i++) {
			Thread.sleep(20); // the save task may run on the thread pool
			ImeHost.idle();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(photoScreen).getResultCode());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("isPhotoSet", false));
		Bitmap saved = BitmapFactory.decodeFile(screen.getFilesDir() + "/keyboard_image.png");
		assertEquals((int) photoScreen.cropRect.width(), saved.getWidth());
		assertEquals((int) photoScreen.cropRect.height() - AppSettings.dpToPx(screen, 18), saved.getHeight());
		// the saved rows are the framed band's rows as drawn on screen, from its first clear row
		// (below the 3 px frame) to 18 dp above its bottom
		int top = (int) photoScreen.cropRect.top;
		assertEquals(screenShot.getPixel(100, top + 2), saved.getPixel(100, 2));
		assertEquals(screenShot.getPixel(100, top + saved.getHeight() - 1), saved.getPixel(100, saved.getHeight() - 1));
		int pixel = saved.getPixel(10, 10);

		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
		Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.soukao_iv_image)).getDrawable()).getBitmap();
		assertEquals(saved.getWidth(), preview.getWidth());
		assertEquals(saved.getHeight(), preview.getHeight());

		// back home, the theme screen now asks before replacing the photo
		Activity themes = Robolectric.buildActivity(Belnolin_SelectThemeActivity.class,
				new Intent().putExtra("flgbool", false)).setup().get();
		((ListView) themes.findViewById(R.id.soukao_listView1)).performItemClick(null, 2, 2);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

		ImeHost host = new ImeHost();
		Bitmap background = ((BitmapDrawable) host.inputView.findViewById(R.id.soukao_contents).getBackground()).getBitmap();
		assertEquals(saved.getWidth(), background.getWidth());
		assertEquals(pixel, background.getPixel(10, 10));
	}
}
