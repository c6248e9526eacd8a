/*
 * Tests of the photo background path, run with real native graphics so saved and drawn pixels can
 * be compared. The main test goes from the home screen through the image chooser and gallery pick
 * to the crop screen. It saves, then checks the PNG in the files directory, the chooser's preview
 * and the keyboard background, and finally that picking a theme with Yes drops the photo. Other
 * tests check that saving a portrait image leaves the landscape file alone, and that a pinch then
 * a one-finger drag sets the crop screen's matrix. The tests share state through AppSettings
 * statics, the default SharedPreferences and Belnolin_SelectImageActivity.tempPhotoFile.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode lets Bitmap.getPixel and View.draw return real pixel values, which the
 * screenshot comparisons depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoTest.PlatformMedia.class)
public class PhotoTest {

	/** Robolectric's MediaStore shadow hands out a blank bitmap; this empty one lets the platform decode the picked file. */
	@Implements(MediaStore.Images.Media.class)
	public static class PlatformMedia {
	}

	/**
	 * Depth-first search that returns the first ListView in the view tree, or null when there is
	 * none.
	 */
	private static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		// The instanceof check sits in the loop condition, so a leaf view runs no iterations and
		// falls through to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = list(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void galleryPhotoCroppedToTheBandBecomesTheKeyboardBackground() throws Exception {
		// The flag is static and outlives earlier tests, so it is reset before the flow that sets
		// it.
		AppSettings.isPhotoSet = false;
		Activity home = Robolectric.buildActivity(Belnolin_HomeStartActivity.class).setup().get();
		home.findViewById(R.id.soukao_ImageClick).performClick();
		Activity screen = Robolectric.buildActivity(Belnolin_SelectImageActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		screen.findViewById(R.id.soukao_choose_image).performClick();
		// The dialog's list has no id, so it is found by searching the decor view; clicking its
		// second item must start the pick request checked next.
		list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(98, pick.requestCode);

		File photo = new File(screen.getCacheDir(), "photo.jpg");
		// rows coloured by height: red stays full, green and blue count the row
		Bitmap image = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 600; y++) {
			for (int x = 0; x < 400; x++) {
				// Every row gets its own colour: two rows with the same green are 256 apart, so
				// their blue values differ by 64. For example, y = 300 gives rgb(255, 44, 75).
				image.setPixel(x, y, Color.rgb(255, y % 256, y / 4));
			}
		}
		try (FileOutputStream out = new FileOutputStream(photo)) {
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Handing the file's Uri back as the pick result must make the chooser start the crop
		// screen with request code 7.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(7, crop.requestCode);
		Belnolin_PhotoActivity photoScreen = Robolectric.buildActivity(Belnolin_PhotoActivity.class, crop.intent).setup().get();
		View window = photoScreen.getWindow().getDecorView();
		// The screenshot is taken before saving, so the saved rows can be compared with the band
		// exactly as drawn.
		Bitmap screenShot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screenShot));
		clickSave(photoScreen);
		assertEquals(Activity.RESULT_OK, shadowOf(photoScreen).getResultCode());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("isPhotoSet", false));
		Bitmap saved = BitmapFactory.decodeFile(screen.getFilesDir() + "/keyboard_image.png");
		assertEquals((int) photoScreen.cropRect.width(), saved.getWidth());
		// The saved image is the crop width but 18 dp shorter than the crop; at density 2, for
		// example, it is 36 px shorter.
		assertEquals((int) photoScreen.cropRect.height() - AppSettings.dpToPx(screen, 18), saved.getHeight());
		// the saved rows are the framed band's rows as drawn on screen, from its first clear row
		// (below the 3 px frame) to 18 dp above its bottom
		int top = (int) photoScreen.cropRect.top;
		assertEquals(screenShot.getPixel(100, top + 2), saved.getPixel(100, 2));
		// The last saved row, index height - 1, must match the screen row that lies the same
		// distance below the crop top.
		assertEquals(screenShot.getPixel(100, top + saved.getHeight() - 1), saved.getPixel(100, saved.getHeight() - 1));
		// This pixel is kept to check that the keyboard background uses the same saved file.
		int pixel = saved.getPixel(10, 10);

		// Finishing the crop request with no data must make the chooser load the saved image into
		// its preview at full size.
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
		Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.soukao_iv_image)).getDrawable()).getBitmap();
		assertEquals(saved.getWidth(), preview.getWidth());
		assertEquals(saved.getHeight(), preview.getHeight());

		// A new input view reads the saved image as its background, so pixel (10, 10) must match
		// the saved file.
		ImeHost host = new ImeHost();
		Bitmap background = ((BitmapDrawable) host.inputView.findViewById(R.id.soukao_contents).getBackground()).getBitmap();
		assertEquals(saved.getWidth(), background.getWidth());
		assertEquals(pixel, background.getPixel(10, 10));

		// back home, the theme screen now asks before replacing the photo; Yes replaces it even
		// with the current theme
		Activity themes = Robolectric.buildActivity(Belnolin_SelectThemeActivity.class,
				new Intent().putExtra("flgbool", false)).setup().get();
		((ListView) themes.findViewById(R.id.soukao_listView1)).performItemClick(null, AppSettings.themeIndex, AppSettings.themeIndex);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the dialog posts before both the static flag and the stored
		// preference are checked.
		ImeHost.idle();
		assertFalse(AppSettings.isPhotoSet);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("isPhotoSet", true));
	}

	/** Saves a photo of one colour from the crop screen in the given orientation. */
	private static void save(boolean landscape, int color) throws Exception {
		// The crop screen below gets only the orientation flag, so the image reaches it through
		// this static file field.
		Belnolin_SelectImageActivity.tempPhotoFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Bitmap image = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
		// A single colour means any crop region has the same pixel, whatever part of the image the
		// crop screen frames.
		image.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(Belnolin_SelectImageActivity.tempPhotoFile)) {
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		clickSave(Robolectric.buildActivity(Belnolin_PhotoActivity.class,
				new Intent().putExtra("flg", landscape)).setup().get());
	}

	/** Clicks save on the crop screen and waits until the screen closes. */
	private static void clickSave(Belnolin_PhotoActivity screen) throws InterruptedException {
		screen.findViewById(R.id.soukao_save_btn).performClick();
		// This waits at most 250 × 20 ms = 5 s and stops as soon as the screen is finishing.
		for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
			Thread.sleep(20); // the save task may run on the thread pool
			ImeHost.idle();
		}
	}

	@Test
	public void aLandscapeImageStaysWhenAPortraitOneIsSavedLater() throws Exception {
		// The static is reset so that the landscape save actually writes its file in this process.
		AppSettings.landscapeImageSet = false;
		String land = RuntimeEnvironment.getApplication().getFilesDir() + "/keyboard_image_land.png";
		save(true, Color.BLUE);
		// The expected colour is read back from the file rather than taken as Color.BLUE, because
		// the JPEG round trip can shift the colour.
		int blue = BitmapFactory.decodeFile(land).getPixel(5, 5);
		save(false, Color.RED);
		// After the red portrait save, the landscape file must still hold the first save's colour.
		assertEquals(blue, BitmapFactory.decodeFile(land).getPixel(5, 5));
	}

	/**
	 * Takes x, y pairs and gives pointer i the id i; an odd trailing value is dropped by the
	 * integer division.
	 */
	private static void touch(View view, int action, float... xy) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0, and precision is 1 in both axes; only the action, pointers
		// and coordinates matter to the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void afterAPinchTheFingerLeftDragsTheZoomedImage() {
		// This points at a file the test never writes, because only the touch handling is under
		// test.
		Belnolin_SelectImageActivity.tempPhotoFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg");
		Belnolin_PhotoActivity screen = Robolectric.buildActivity(Belnolin_PhotoActivity.class,
				new Intent().putExtra("flg", false)).setup().get();
		View image = screen.findViewById(R.id.soukao_imageView1);
		// This puts pointer index 1 into the action bits, so the pointer-down and pointer-up
		// events refer to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		touch(image, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 200, 100);
		// The finger distance goes from 100 to 200, which gives a scale of 2.
		touch(image, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);	// twice as far apart
		touch(image, MotionEvent.ACTION_POINTER_UP | second, 100, 100, 300, 100);
		// After the second finger lifts, only pointer 0 is left; it moves from x 100 to 110, a 10
		// px drag.
		touch(image, MotionEvent.ACTION_MOVE, 110, 100);
		float[] values = new float[9];
		screen.imageMatrix.getValues(values);
		assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
		// Scaling by 2 about x 150 maps x to 2x - 150, so the translation is -150 plus the 10 px
		// drag, that is -140; this assumes the matrix starts at identity.
		assertEquals(2 * 0 - 150 + 10, values[Matrix.MTRANS_X], 0.01f);	// scaled about the midpoint x 150, moved 10
	}
}
