/*
 * Lets the user take or pick a photo for the keyboard background, and previews it over the
 * selected theme at portrait or landscape size. onCreate sets up ads, preferences and the shared
 * temp file path. It then shows the saved portrait image over the theme drawable chosen by the
 * theme_no preference. The choose button opens a picker; the camera or gallery result is written
 * to tempPhotoFile, and Belnolin_PhotoActivity is then started with the current orientation. Its
 * OK result reloads the preview. When the activity was opened with NotificationFlg, onDestroy
 * reschedules a daily repeating notification alarm.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

@SuppressWarnings("deprecation")
public class Belnolin_SelectImageActivity extends Activity implements View.OnClickListener
{
	/**
	 * Starts false and is flipped only by the orientation buttons. It picks which saved image and
	 * height the preview uses, and is passed on as the flg extra.
	 */
	boolean landscapeMode = false;
	ImageButton settingsButton;
	ImageView previewImage,keyboardBackground;
	RelativeLayout previewLayout;
	RelativeLayout.LayoutParams layoutParams;
	/**
	 * Read for theme_no. Written in onDestroy through prefsEditor, which is created once in
	 * onCreate.
	 */
	SharedPreferences prefs= null;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Static, so the camera target path set in onCreate is the same file that onActivityResult
	 * decodes, rotates and overwrites.
	 */
	public static File tempPhotoFile;
	/**
	 * Indexed by the theme_no preference, which defaults to 0. With nine entries, only values 0 to
	 * 8 are valid lookups.
	 */
	int[] themeDrawables = new int[]{R.drawable.emo_kbd_trans,R.drawable.emo_kbd_trans1,R.drawable.emo_kbd_trans2,R.drawable.emo_kbd_trans3,R.drawable.emo_kbd_trans4,
			R.drawable.emo_kbd_trans5,R.drawable.emo_kbd_trans6,R.drawable.emo_kbd_trans7,R.drawable.emo_kbd_trans8};
	/**
	 * Notification Flag
	 */
	@SuppressWarnings("unused")
	boolean  notificationFlag,background_set;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;

	/**
	 * Refers to the most recently created instance. onDestroy clears it only if it still refers to
	 * the instance being destroyed.
	 */
	public static Activity activeInstance;

	private com.startapp.android.publish.adsCommon.StartAppAd startAppAd;
	/**
	 * Requests a StartApp ad and shows it as soon as it arrives. Load failures and every display
	 * callback are ignored, so nothing else depends on whether the ad appeared.
	 */
	public void showStartAppAd(){
		startAppAd.loadAd(new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				startAppAd.showAd(new AdDisplayListener() {
					@Override
					public void adHidden(Ad ad) {

					}

					@Override
					public void adDisplayed(Ad ad) {

					}

					@Override
					public void adClicked(Ad ad) {

					}

					@Override
					public void adNotDisplayed(Ad ad) {

					}
				});
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {

			}
		});
	}
	String[] menuItems = {"Tell Your Friend","Rate Us"};

	@Override
	protected void onPause() {
		super.onPause();
		// Detaches the interstitial's listener while paused so no ad callback reaches the
		// activity.
		if(interstitialAd!=null)
			interstitialAd.setAdListener(null);
	}
	@Override
	public void onBackPressed() {
		// Back shows the interstitial only if it has already loaded, then finishes the activity at
		// once.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		super.onBackPressed();
	}
	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activeInstance = Belnolin_SelectImageActivity.this;
		// Keeps the screen on while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.pub_act_choose_image);

		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_inters));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		StartAppSDK.init(Belnolin_SelectImageActivity.this, "YOUR_STARTAPP_APP_ID", false);
		// The StartApp splash ad is turned off before the StartAppAd used by showStartAppAd is
		// created.
		StartAppAd.disableSplash();
		startAppAd = new StartAppAd(Belnolin_SelectImageActivity.this);

		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(adRequest);

		prefs = PreferenceManager.getDefaultSharedPreferences(Belnolin_SelectImageActivity.this);
		prefsEditor = prefs.edit();
		// If the intent has no extras, getExtras returns null and the call throws. The catch
		// treats that like an absent key, leaving notificationFlag false.
		try {
			notificationFlag = getIntent().getExtras().getBoolean("NotificationFlg");
		} catch (Exception e1) {
			notificationFlag = false;
		}

		// The camera writes into this file through a file Uri, so external storage is used when it
		// is mounted. Otherwise the app's private files directory is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
		}
		else {
			tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
		}

		previewLayout = (RelativeLayout)findViewById(R.id.soukao_keyboardPreview);
		// The preview starts at the portrait keyboard_height. applyOrientation swaps this for
		// land_keyboard_height.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.keyboard_height));
		previewLayout.setLayoutParams(layoutParams);
		previewImage = (ImageView)findViewById(R.id.soukao_iv_image);
		// landscapeMode is always false at this point, so the portrait image is shown first.
		// decodeFile returns null for a missing or unreadable file, which leaves the view empty.
		if(landscapeMode)
		{
			previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() +"/keyboard_image_land.png"));
		}
		else
		{
			previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() +"/keyboard_image.png"));
		}

		keyboardBackground = (ImageView)findViewById(R.id.soukao_iv_keyboard);
		// Draws the theme selected by theme_no under the photo preview.
		keyboardBackground.setBackgroundResource(themeDrawables[prefs.getInt("theme_no", 0)]);
		final ImageButton portraitButton = (ImageButton)findViewById(R.id.soukao_potraitButton);
		final ImageButton landscapeButton = (ImageButton)findViewById(R.id.soukao_landscapeButton);
		ImageButton backButton = (ImageButton)findViewById(R.id.soukao_BackButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The pressed button is made unclickable and the other one re-enabled, so each button acts
		// only when switching away from the current mode. Only the portrait button also triggers a
		// StartApp ad.
		portraitButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				showStartAppAd();
				landscapeMode = false;
				applyOrientation(landscapeMode);
				portraitButton.setBackgroundResource(R.drawable.ptiport_presed);
				landscapeButton.setBackgroundResource(R.drawable.emo_landscape_unpresed);
				portraitButton.setClickable(false);
				landscapeButton.setClickable(true);               
			}
		});

		landscapeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				landscapeMode = true;
				applyOrientation(landscapeMode);
				portraitButton.setBackgroundResource(R.drawable.ptiport_unpresed);
				landscapeButton.setBackgroundResource(R.drawable.emo_landscape_presed);
				portraitButton.setClickable(true);
				landscapeButton.setClickable(false);
			}
		});

		// Both the choose and settings buttons go through this activity's onClick, which
		// dispatches on the view id.
		ImageButton choose = (ImageButton)findViewById(R.id.soukao_choose_image);
		choose.setOnClickListener(this);
		settingsButton = (ImageButton)findViewById(R.id.soukao_btnkeyboardSetting);
		settingsButton.setOnClickListener(this);
	}

	private void showImagePickerDialog() {
		// The callback below matches choices by these exact strings, so renaming a label needs its
		// equals check changed to match.
		final String[] option = {"Take Photo", "Choose from Gallery", "Cancel"};
		final com.gc.materialdesign.views.f dialog = new com.gc.materialdesign.views.f(Belnolin_SelectImageActivity.this, option);
		dialog.c("Select Photo!")
				.a(getResources().getColor(R.color.primary_progress_color))
				.a("a")
				.b("b")
				.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
		dialog.a(new com.gc.materialdesign.a.c() {
			@Override
			public void a(AdapterView<?> parent, View v, int position, long id) {
				try {
					// Camera results come back with request code 99 and gallery results with 98 in
					// onActivityResult. The camera is told to write the full image into
					// tempPhotoFile.
					if (option[position].equals("Take Photo")) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
						startActivityForResult(intent, 99);
						dialog.dismiss();
					} else if (option[position].equals("Choose from Gallery")) {
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(intent, 98);
						dialog.dismiss();
					} else if (option[position].equals("Cancel")) {
						dialog.dismiss();
					}
				} catch (Exception exception) {
					Toast.makeText(getApplicationContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
				}
			}
		});
		// The interstitial, if it has loaded, is shown right after the picker is set up.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	/**
	 * Changes only the preview height and which saved image file is shown. The callers update the
	 * button states.
	 */
	private void applyOrientation(boolean isLandscape) 
	{
		if(isLandscape){

			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.land_keyboard_height));
			previewLayout.setLayoutParams(layoutParams);
			previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()  +"/keyboard_image_land.png"));
		}
		else{

			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.keyboard_height));
			previewLayout.setLayoutParams(layoutParams);
			previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()  +"/keyboard_image.png"));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, leaving the preview as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				case 99: //camera
					try {
					 	// The captured photo is decoded in two passes. The first pass only reads
					 	// its size into bounds. The second decodes it downsampled by the factor
					 	// AppSettings.calculateInSampleSize gives for the target width and a
					 	// height 100 pixels below the target height. The result is then turned
					 	// upright from its EXIF data and written back over tempPhotoFile as JPEG
					 	// at quality 100.
					 	final BitmapFactory.Options bounds = new BitmapFactory.Options();
						bounds.inJustDecodeBounds = true;
						Bitmap bitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), bounds);
						bounds.inSampleSize = AppSettings.calculateInSampleSize(bounds, AppSettings.targetImageWidth, (AppSettings.targetImageHeight - 100));
						bounds.inJustDecodeBounds = false;
						bitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), bounds);
						bitmap = rotateBitmap(tempPhotoFile, bitmap);
						// rotateBitmap returns null on an EXIF read error, so compress would throw
						// and be caught; the stream is closed either way.
						try (FileOutputStream outputStream = new FileOutputStream(tempPhotoFile)) {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
							outputStream.flush();
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}

					// Reached even when the re-encode above failed, in which case
					// Belnolin_PhotoActivity gets whatever tempPhotoFile holds. Its result returns
					// with request code 7.
					Intent i = new Intent(Belnolin_SelectImageActivity.this, Belnolin_PhotoActivity.class);
					i.putExtra("flg", landscapeMode);
					startActivityForResult(i, 7);
					break;

				case 98://gallery
					// data carries the content Uri of the picked image.
					Uri selectedImage = data.getData();

					try {
						BitmapFactory.Options bounds = new BitmapFactory.Options();
						bounds.inJustDecodeBounds = true;
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
						bounds.inSampleSize = AppSettings.calculateInSampleSize(bounds, AppSettings.targetImageWidth, (AppSettings.targetImageHeight - 100));
						bounds.inJustDecodeBounds = false;
						bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
						// Re-encodes the picked image as JPEG into tempPhotoFile, so
						// Belnolin_PhotoActivity reads the same file as after a camera capture. No
						// EXIF rotation is applied on this path.
						FileOutputStream out = new FileOutputStream(tempPhotoFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
						// Without a saved photo there is nothing to crop.
						break;
					}

					Intent intentUpdateImage = new Intent(Belnolin_SelectImageActivity.this, Belnolin_PhotoActivity.class);
					intentUpdateImage.putExtra("flg", landscapeMode);
					startActivityForResult(intentUpdateImage, 7);
					break;

				default:
				{				
					// Handles request 7 from Belnolin_PhotoActivity and any other OK result. It
					// reloads the saved image for the current orientation and redraws the theme
					// background, since either may have changed.
					if(landscapeMode)
					{
						previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() +"/keyboard_image_land.png"));
					}
					else
					{
						previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() +"/keyboard_image.png"));
					}
					keyboardBackground.setBackgroundResource(themeDrawables[prefs.getInt("theme_no", 0)]);
				}
				break;

			}

		}
	}

	/**
	 * Maps the EXIF orientation of photoFile onto a rotation of 90, 180 or 270 degrees. Normal,
	 * undefined and mirrored values give 0 and leave the pixels unrotated; for example, a
	 * 4000x3000 bitmap tagged ROTATE_90 comes back 3000x4000. Every successful path returns a
	 * mutable ARGB_8888 copy. An IOException while reading the EXIF data returns null.
	 */
	public static Bitmap rotateBitmap(File photoFile, Bitmap bitmap) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation){
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}
			if (rotate != 0) {
				// Getting width & height of the given image.
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				// Setting pre rotate
				Matrix mtx = new Matrix();
				// createBitmap applies the matrix and sizes the result to the rotated bounds, so
				// width and height swap for 90 and 270 degrees.
				mtx.preRotate(rotate);
				// Rotating Bitmap
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
			}
			// Convert to a mutable ARGB_8888 copy
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		} catch (IOException e) {
			return null;
		}
		return bitmap;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Dispatches by view id. Clicks from any other view are ignored.
		int i = v.getId();
		if (i == R.id.soukao_choose_image) {
			showImagePickerDialog();

		} else if(i ==R.id.soukao_btnkeyboardSetting){
				showMenuPopup(getApplicationContext(), settingsButton);
		}
	}
	@SuppressLint("NewApi")
	public void showMenuPopup(final Context context, ImageButton imgshowpop) {


		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View popUpView = layoutInflater.inflate(R.layout.pub_popup_item_view, null);
		final ListView listView = (ListView) popUpView.findViewById(R.id.soukao_listView1);
		listView.setAdapter(new ArrayAdapter<String>(getApplicationContext(),R.layout.pub_menu_list_item_view,R.id.textdata,menuItems));

		final PopupWindow popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);

		popupWindow.showAsDropDown(imgshowpop, (int)getResources().getDimension(R.dimen.popup_x), (int)getResources().getDimension(R.dimen.popup_y));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Position 0 shares a store link. Position 1 opens the store through the market
				// scheme and falls back to the web page when no app handles it. Any other position
				// leaves the popup open.
				switch (position) {
					case 0://tell friend
						try{
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
							sharingIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName()+" \n\n");
							startActivity(Intent.createChooser(sharingIntent, "Choose one"));
						}
						catch (Exception e) {

						}
						popupWindow.dismiss();
						break;
					case 1://rate us
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
						}
						popupWindow.dismiss();
						break;

					default:
						break;
				}
			}
		});
	}
	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		// Runs only when this screen was opened with NotificationFlg set to true.
		if(notificationFlag)
		{
			prefsEditor.putBoolean("fiveMinNoti", false);
			Intent notificationService = new Intent(getApplicationContext(),ShowSendNotification.class);
			// Request code 0 with FLAG_UPDATE_CURRENT matches any earlier PendingIntent for
			// ShowSendNotification, so cancel removes that earlier alarm before the new one is
			// set.
			PendingIntent notificationMessageIntent = PendingIntent.getService(getApplicationContext(), 0, notificationService, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager notificationTimerManager = (AlarmManager)getSystemService(ALARM_SERVICE);
			notificationTimerManager.cancel(notificationMessageIntent);
			Calendar calendar = Calendar.getInstance();
			// The delay only decides which calendar day the alarm falls on, because the hour,
			// minute and second are overwritten below. For example, at 23:30 a one-hour delay
			// moves the alarm to tomorrow.
			calendar.setTimeInMillis(System.currentTimeMillis()+AppSettings.alarmDelayMillis);
			prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			// This single apply or commit saves both the fiveMinNoti flag and the
			// CurrentMiliSeconds timestamp.
			if(AppSettings.useApply)
				prefsEditor.apply();
			else
				prefsEditor.commit();
			// Calendar.HOUR_OF_DAY is the 24-hour field, so alarmHour is the hour of the day.
			calendar.set(Calendar.HOUR_OF_DAY, AppSettings.alarmHour);
			calendar.set(Calendar.MINUTE, AppSettings.alarmMinute);
			calendar.set(Calendar.SECOND, AppSettings.alarmSecond);
			// Repeats daily at that time. If the computed time has already passed, AlarmManager
			// fires the first alarm right away.
			notificationTimerManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,notificationMessageIntent);
		}
		// Clears the static reference only if it still refers to this instance, so destroying an
		// older instance does not unset a newer one.
		if (activeInstance == this)
			activeInstance = null;
		super.onDestroy();
	}
}
