package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

	static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	@Test
	public void galleryPhotoCroppedToTheBandBecomesTheKeyboardBackground() throws Exception {
		Activity screen = Robolectric.buildActivity(Belnolin_SelectImageActivity.class,
				new Intent().putExtra("NotificationFlg", false)).setup().get();
		screen.findViewById(R.id.soukao_choose_image).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView options = findList(dialog.getWindow().getDecorView());
		options.performItemClick(null, 1, 1);
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(98, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		File photo = new File(screen.getCacheDir(), "photo.jpg");
		Bitmap image = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(7, crop.requestCode);
		assertEquals(Belnolin_PhotoActivity.class.getName(), crop.intent.getComponent().getClassName());

		Belnolin_PhotoActivity photoScreen = Robolectric.buildActivity(Belnolin_PhotoActivity.class, crop.intent).setup().get();
		System.out.println("DBG0 " + Belnolin_SelectImageActivity.tempPhotoFile + " " + Belnolin_SelectImageActivity.tempPhotoFile.length() + " " + photoScreen.imageView.getDrawable() + " " + photoScreen.imageView.getWidth() + "x" + photoScreen.imageView.getHeight());
		if (photoScreen.imageView.getDrawable() != null) System.out.println("DBG1 " + photoScreen.imageView.getDrawable().getIntrinsicWidth() + " " + Integer.toHexString(((BitmapDrawable) photoScreen.imageView.getDrawable()).getBitmap().getPixel(5,5)));
		photoScreen.imageView.setDrawingCacheEnabled(true);
		Bitmap dc = photoScreen.imageView.getDrawingCache();
		System.out.println("DBG2 " + dc + " " + (dc == null ? "" : Integer.toHexString(dc.getPixel(10, 150))));
		photoScreen.imageView.setDrawingCacheEnabled(false);
		photoScreen.findViewById(R.id.soukao_save_btn).performClick();
		for (int i = 0; i < 100 && !photoScreen.isFinishing(); i++) {
			Thread.sleep(20);
			ImeHost.idle();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(photoScreen).getResultCode());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("isPhotoSet", false));
		Bitmap saved = BitmapFactory.decodeFile(screen.getFilesDir() + "/keyboard_image.png");
		assertEquals((int) photoScreen.cropRect.width(), saved.getWidth());
		assertEquals((int) photoScreen.cropRect.height() - AppSettings.dpToPx(screen, 18), saved.getHeight());
		System.out.println("DBG " + photoScreen.cropRect + " " + saved.getWidth() + "x" + saved.getHeight() + " px=" + Integer.toHexString(saved.getPixel(10, 10)) + " " + AppSettings.savedWidth + " " + AppSettings.useApply);

		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
		Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.soukao_iv_image)).getDrawable()).getBitmap();
		assertEquals(saved.getWidth(), preview.getWidth());

		ImeHost host = new ImeHost();
		Bitmap background = ((BitmapDrawable) host.inputView.findViewById(R.id.soukao_contents).getBackground()).getBitmap();
		assertEquals(saved.getWidth(), background.getWidth());
		assertEquals(saved.getHeight(), background.getHeight());
	}
}
