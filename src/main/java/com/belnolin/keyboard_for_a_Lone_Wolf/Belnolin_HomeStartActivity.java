/*
 * Home screen of the keyboard app. On start it asks for permissions and opens the enable or
 * set-default screen when the keyboard is not ready. It sets up ads, the six tiles and the image
 * loader, loads settings and records the screen size. Once per process it starts a background task
 * that fills AppSettings.wordList from contacts, the user dictionary and an asset word list, then
 * removes duplicates on the main thread. It also seeds default languages when none are saved and
 * records emoji support. Tiles open other screens and may show an interstitial that onResume
 * reloads; touches swap each tile's icon and label colour, and a reset one second later restores
 * them.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.Contacts;
import android.provider.Settings;
import android.provider.UserDictionary.Words;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;

import com.gc.materialdesign.views.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;

public class Belnolin_HomeStartActivity extends Activity implements OnClickListener, OnTouchListener, PopupMenu.OnMenuItemClickListener {
/**
 * Created in onCreate; loadAndShowAd needs it, so that method must not run before onCreate.
 */
private StartAppAd startAppAd;
	Editor editor;
	File keyboardImageFile;
	/**
	 * pressedId holds the id of the tile that got the last ACTION_DOWN; the UP and MOVE branches
	 * and the delayed reset all go by it rather than the view they are given.
	 */
	int pressedId, touchX, touchY, downX, downY;

	RippleView previewClick, imageClick, themeClick, settingClick, fontClick, languageClick;
	ImageView previewIcon, imageIcon, themeIcon, settingIcon, fontIcon, languageIcon;
	TextView previewLabel, imageLabel, themeLabel, settingLabel, fontLabel, languageLabel;
	ImageButton previewButton;
	//----------------
	public static Belnolin_HomeStartActivity instance;
	// Set when this process starts the dictionary task, so a recreated screen starts no second one.
	static boolean dictionaryLoading;
	/**
	 * Set in onCreate to external storage when it is mounted, otherwise to the app's private files
	 * directory.
	 */
	public static File tempPhotoFile;	
	/**
	 * Replaced by a fresh ad in every onResume, which runs before any click can reach onClick.
	 */
	InterstitialAd admobInterstitial;
	
	@SuppressLint("NewApi")
	String menuItems[] = { "Tell Your Friend", "Rate Us" };
	SharedPreferences prefs = null;
	
	/**
	 * Loads a StartApp ad and shows it as soon as it arrives. The display callbacks and the
	 * failure callback do nothing, so a failed load just means no ad appears.
	 */
	public void loadAndShowAd() {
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
	/**
	 * Returns false at the first permission not granted. Below Android M, or with a null context
	 * or array, it returns true without checking, since runtime grants only exist from M on. For
	 * example, if only READ_EXTERNAL_STORAGE is denied, the loop stops there with false.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_BOOT_COMPLETED,
				Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.VIBRATE,
				Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};
		// The whole list is requested when any entry is missing. The request does not block, so
		// onCreate carries on while the system dialog is shown.
		if (!hasPermissions(this, permissions)) {
			ActivityCompat.requestPermissions(this, permissions,
					1); // your request code
		}
		// The enable check comes first, and the default check only runs once the keyboard is
		// enabled. Either screen is launched on top while this screen still builds behind it.
		if (isKeyboardEnabled() == false) {
			Intent intent1 = new Intent(getApplicationContext(), Belnolin_EnableKeyboardIMEActivity.class);
			startActivity(intent1);
		} else if (isKeyboardDefault() == false) {
			Intent intent2 = new Intent(getApplicationContext(), Belnolin_SetInputMethodActivity.class);
			startActivity(intent2);
		}
		
		setContentView(R.layout.pub_act_start);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.disableSplash();
		startAppAd = new StartAppAd(this);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);;
		instance = this;

		initViews();

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
		} else {
			tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
		}

		// On API 14 and above, the later saves choose apply over commit by this flag.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			AppSettings.useApply=true;
		}
		
		// Configures the shared ImageLoader singleton before any screen uses it.
		initImageLoader(getApplicationContext());

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		AppSettings.loadSettings(getApplicationContext());

		// Both sizes are stored in pixels for the orientation the display has right now.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppSettings.savedHeight = metrics.heightPixels;
		AppSettings.savedWidth = metrics.widthPixels;
		// The dictionary task creates this image when the file does not exist yet.
		keyboardImageFile = new File(getFilesDir().getAbsolutePath() + "/" + "keyboard_image.png");

		// The dictionary loads once per process. The dictionaryLoaded flag is set only after the
		// task's onPostExecute runs.
		if (!AppSettings.dictionaryLoaded && !dictionaryLoading) {
			// The flag is set before the task starts, so a screen recreated in the same process
			// before onPostExecute does not start a second load. From API 14 the task goes to the
			// thread pool executor; otherwise execute is used.
			dictionaryLoading = true;
			LoadDictionaryTask task = new LoadDictionaryTask();
			if (AppSettings.useApply == true) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
			} else {
				task.execute("load");
			}
		}

		// With no saved languages, three layouts are seeded, each as name, dot and index. The list
		// is stored as the JSON array ["English.0","English(AZERTY).1","English(QWERTZ).2"], and
		// CurrLang and SelectLang 0 point at the first entry.
		if (AppSettings.selectedLanguages.size() <= 0) {
			AppSettings.selectedLanguages.add("English." + 0);
			AppSettings.selectedLanguages.add("English(" + "AZERTY" + ")." + 1);
			AppSettings.selectedLanguages.add("English(" + "QWERTZ" + ")." + 2);
			editor.putString("SelectedLanguages", new JSONArray(AppSettings.selectedLanguages).toString());
			editor.putInt("CurrLang", 0);
			editor.putInt("SelectLang", 0);
			if (AppSettings.useApply == true) {
				editor.apply();
			} else {
				editor.apply();
			}
		}

		saveEmojiSupport();
	}

	/**
	 * Marks emoji as supported on KitKat (API 19) and later, and stores the result under
	 * "emojisupport" so other parts can read it from preferences.
	 */
	@SuppressLint("NewApi")
	private void saveEmojiSupport() {
		new TextView(getApplicationContext());
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				AppSettings.isEmojiSupported = true;
			} else {
				AppSettings.isEmojiSupported = false;
			}
		} catch (Exception e) {
			AppSettings.isEmojiSupported = false;
		}
		editor.putBoolean("emojisupport", AppSettings.isEmojiSupported);
		if (AppSettings.useApply == true) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * Each of the six tiles sends both clicks and touches to this activity. Icons and labels are
	 * matched to tiles only by these id assignments, which onTouch and the delayed reset rely on.
	 * The header preview button opens the menu popup, and the back button runs onBackPressed.
	 */
	private void initViews() {
		themeClick = (RippleView) findViewById(R.id.soukao_themeClick);
		imageClick = (RippleView) findViewById(R.id.soukao_ImageClick);
		previewClick = (RippleView) findViewById(R.id.soukao_previewClick);
		settingClick = (RippleView) findViewById(R.id.soukao_settingClick);
		fontClick = (RippleView) findViewById(R.id.soukao_fontCLick);
		languageClick = (RippleView) findViewById(R.id.soukao_languageClick);
		themeClick.setOnClickListener(this);
		imageClick.setOnClickListener(this);
		previewClick.setOnClickListener(this);
		settingClick.setOnClickListener(this);
		fontClick.setOnClickListener(this);
		languageClick.setOnClickListener(this);
		themeClick.setOnTouchListener(this);
		imageClick.setOnTouchListener(this);
		previewClick.setOnTouchListener(this);
		settingClick.setOnTouchListener(this);
		fontClick.setOnTouchListener(this);
		languageClick.setOnTouchListener(this);
		themeIcon = (ImageView) findViewById(R.id.soukao_imageView1);
		imageIcon = (ImageView) findViewById(R.id.soukao_imageView2);
		previewIcon = (ImageView) findViewById(R.id.soukao_imageView3);
		settingIcon = (ImageView) findViewById(R.id.soukao_imageView4);
		fontIcon = (ImageView) findViewById(R.id.soukao_imageView5);
		languageIcon = (ImageView) findViewById(R.id.soukao_imageView6);
		
		themeLabel = (TextView) findViewById(R.id.soukao_textView2);
		imageLabel = (TextView) findViewById(R.id.soukao_textView3);
		previewLabel = (TextView) findViewById(R.id.soukao_textView4);
		settingLabel = (TextView) findViewById(R.id.soukao_textView5);
		fontLabel = (TextView) findViewById(R.id.soukao_textView6);
		languageLabel = (TextView) findViewById(R.id.soukao_textView7);
		previewButton=(ImageButton)findViewById(R.id.soukao_btnpreview);
		previewButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			showPopup(v);
				
			}
		});
		ImageButton btnback=findViewById(R.id.soukao_btnback);
		btnback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Runs on the task's worker thread. It appends each line of the wordlist.txt asset without
	 * checking for duplicates, since saveDictionary removes them later. An IOException ends
	 * reading silently and keeps the lines already added.
	 */
	public void loadWordList() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("wordlist.txt")));
			String line = null;
			while ((line = reader.readLine()) != null) {
				AppSettings.wordList.add(line);
			}
			reader.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Contact display names and user-dictionary words are split on single spaces, and each
	 * non-empty part is added once; contacts without a name are skipped. A failure in either query
	 * stops only that source.
	 */
	public void loadContactWords() {
		try {
			Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
			// An empty contact list skips the loop, and the cursor is still closed.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String contactName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
					if (contactName == null) {
						continue;
					}
					if (contactName.contains(" ")) {
						// For example, "Mary Ann" adds "Mary" and "Ann". A double space yields an
						// empty part, which the length check skips.
						String split[] = contactName.split(" ");
						for (int i = 0; i < split.length; i++) {
							if (split[i].length() > 0 && !AppSettings.wordList.contains(split[i])) {
								AppSettings.wordList.add(split[i]);
							}
						}
					} else {
						if (!AppSettings.wordList.contains(contactName)) {
							AppSettings.wordList.add(contactName);
						}
					}
				}
			}
			cursor.close();
		} catch (Exception e) {
		}

		try {
			@SuppressWarnings("deprecation")
			Cursor cursor = getContentResolver().query(Words.CONTENT_URI, null, null, null, null);
			// Android normally runs with assertions off, so a null cursor fails at moveToNext
			// instead, and the catch ends only this source.
			assert cursor != null;
			while (cursor.moveToNext()) {
				String word = cursor.getString(cursor.getColumnIndex(Words.WORD));
				if (word.contains(" ")) {
					String split[] = word.split(" ");
					for (int i = 0; i < split.length; i++) {
						if (split[i].length() > 0 && !AppSettings.wordList.contains(split[i])) {
							AppSettings.wordList.add(split[i]);
						}
					}
				} else {
					if (!AppSettings.wordList.contains(word)) {
						AppSettings.wordList.add(word);
					}
				}
			}
			cursor.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Loader threads run two steps below normal priority. The memory cache keeps one size per
	 * image, disk cache files are named by an MD5 of the image URI, and the newest request is
	 * served first (LIFO).
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Matches the package name against the text form of the enabled list, so any enabled input
	 * method from this package counts.
	 */
	private boolean isKeyboardEnabled() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> inputMethodList = inputMethodManager.getEnabledInputMethodList();

		return (inputMethodList.toString().contains(getApplicationContext().getPackageName()));
	}

	/**
	 * The secure setting holds the default input method as a flattened "package/class" name. It is
	 * unflattened and compared with this app's InputMethodIME component.
	 */
	private boolean isKeyboardDefault() {
		ComponentName cnLatinKeyboard = new ComponentName(getApplicationContext(), InputMethodIME.class);
		String defaultCn = Settings.Secure.getString(getApplicationContext().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName defaultKeyboard = ComponentName.unflattenFromString(defaultCn);
		return cnLatinKeyboard.equals(defaultKeyboard);
	}
		/**
		 * Each tile starts its screen and then shows the AdMob interstitial on top, but only if
		 * that ad has finished loading. The settings tile uses the StartApp ad instead. The theme
		 * screen is started for a result with request code 6.
		 */
		@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.soukao_ImageClick:
			Intent intent = new Intent(getApplicationContext(), Belnolin_SelectImageActivity.class);
			intent.putExtra("NotificationFlg",false);
			startActivity(intent);
			if(admobInterstitial.isLoaded()){					
				admobInterstitial.show();					
			}
			break;
		case R.id.soukao_fontCLick:
			intent = new Intent(getApplicationContext(), Belnolin_SelectFontActivity.class);
			intent.putExtra("fontflg", false);
			startActivity(intent);
			if(admobInterstitial.isLoaded()){					
				admobInterstitial.show();					
			}
			break;
		case R.id.soukao_languageClick:
			intent = new Intent(this, Belnolin_LanguageSelectActivity.class);
			startActivity(intent);
			if(admobInterstitial.isLoaded()){					
				admobInterstitial.show();					
			}
			break;
		case R.id.soukao_previewClick:
			startActivity(new Intent(getApplicationContext(), Belnolin_PreviewActivity.class));
			if(admobInterstitial.isLoaded()){					
				admobInterstitial.show();					
			};
			
			break;
		case R.id.soukao_settingClick:
			intent = new Intent(getApplicationContext(), Belnolin_KeyboardIMESettingActivity.class);
			intent.putExtra("backflg", false);
			startActivity(intent);
			loadAndShowAd();

			break;
		case R.id.soukao_btnpreview:
			if(admobInterstitial.isLoaded()){					
				admobInterstitial.show();					
			};
			
			showPopup(v);
			break;
		case R.id.soukao_themeClick:
			intent = new Intent(getApplicationContext(), Belnolin_SelectThemeActivity.class);
			intent.putExtra("flgbool",false);
			startActivityForResult(intent, 6);
			if(admobInterstitial.isLoaded()){					
				admobInterstitial.show();					
			}
			break;
		}
	}

	/**
	 * ACTION_DOWN records the tile, shows its pressed look and schedules the one-second reset. UP
	 * restores the unpressed look, and MOVE reapplies the pressed look. Returning false in every
	 * case leaves the event to the view itself, so its click still fires and reaches onClick.
	 * Other actions, such as cancel, change nothing, and the delayed reset restores the tile.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			pressedId = v.getId();
			switch (v.getId()) {
			case R.id.soukao_ImageClick:
				imageLabel.setTextColor(getResources().getColor(R.color.primary_progress_color));
				imageIcon.setImageResource(R.drawable.emo_imagesview_presed);
				break;
			case R.id.soukao_fontCLick:
				fontLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color));
				fontIcon.setImageResource(R.drawable.ptisettingview_presed);
				break;
			case R.id.soukao_languageClick:
				languageLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color));
				languageIcon.setImageResource(R.drawable.ptisettingview_presed);
				break;
			case R.id.soukao_previewClick:
				previewLabel.setTextColor(getResources().getColor(R.color.primary_progress_color));
				previewIcon.setImageResource(R.drawable.ptipreviewview_presed);
				break;
			case R.id.soukao_settingClick:
				settingLabel.setTextColor(getResources().getColor(R.color.primary_progress_color));
				settingIcon.setImageResource(R.drawable.ptisettingview_presed);
				break;
			case R.id.soukao_themeClick:
				themeLabel.setTextColor(getResources().getColor(R.color.primary_progress_color));
				themeIcon.setImageResource(R.drawable.ptithemeview_presed);
				break;
			}
			resetColorsDelayed();
			break;
		case MotionEvent.ACTION_UP:
			switch (pressedId) {
			case R.id.soukao_ImageClick:
				imageLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				imageIcon.setImageResource(R.drawable.emo_imagesview_unpresed);
				break;
			case R.id.soukao_fontCLick:
				fontLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				fontIcon.setImageResource(R.drawable.ptisettingview_unpresed);
				break;
			case R.id.soukao_languageClick:
				languageLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				languageIcon.setImageResource(R.drawable.ptisettingview_unpresed);
				break;
			case R.id.soukao_previewClick:
				previewLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				previewIcon.setImageResource(R.drawable.ptipreviewview_unpresed);
				break;
			case R.id.soukao_settingClick:
				settingLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				settingIcon.setImageResource(R.drawable.ptisettingview_unpresed);
				break;
			case R.id.soukao_themeClick:
				themeLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				themeIcon.setImageResource(R.drawable.ptithemeview_unpresed);
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			switch (pressedId) {
			case R.id.soukao_ImageClick:
				imageLabel.setTextColor(getResources().getColor(R.color.primary_progress_color));
				imageIcon.setImageResource(R.drawable.emo_imagesview_presed);
				break;
			case R.id.soukao_fontCLick:
				fontLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color));
				fontIcon.setImageResource(R.drawable.ptisettingview_presed);
				break;
			case R.id.soukao_languageClick:
				languageLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color));
				languageIcon.setImageResource(R.drawable.ptisettingview_presed);
				break;
			case R.id.soukao_previewClick:
				previewLabel.setTextColor(getResources().getColor(R.color.primary_progress_color));
				previewIcon.setImageResource(R.drawable.ptipreviewview_presed);
				break;
			case R.id.soukao_settingClick:
				settingLabel.setTextColor(getResources().getColor(R.color.primary_progress_color));
				settingIcon.setImageResource(R.drawable.ptisettingview_presed);
				break;
			case R.id.soukao_themeClick:
				themeLabel.setTextColor(getResources().getColor(R.color.primary_progress_color));
				themeIcon.setImageResource(R.drawable.ptithemeview_presed);
				break;
			}
			break;
		default:
			return false;
		}
		return false;
	}

	/**
	 * doInBackground runs the contact and word loading on a worker thread. onPostExecute runs on
	 * the main thread, where it deduplicates the list and marks the dictionary as loaded.
	 */
	private class LoadDictionaryTask extends AsyncTask<String, String, String> {
		private String taskName = "load";

		@Override
		protected String doInBackground(String... strings) {
			return loadDictionary(strings);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			saveDictionary(result);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(String... values) {
			handleProgress(values);
		}

		/**
		 * Contacts are read before the asset list, so contact words come first in the final order
		 * that saveDictionary keeps. The returned name is only passed on to onPostExecute.
		 */
		protected String loadDictionary(String... strings) {
			if (!keyboardImageFile.exists()) {
				AppSettings.createKeyboardImage(getApplicationContext(), 0);
			}
			loadContactWords();
			loadWordList();
			return taskName;
		}

		@SuppressLint("NewApi")
		protected void saveDictionary(String result) {
			// Passing the words through a LinkedHashSet removes duplicates and keeps their order.
			LinkedHashSet<String> wordList = new LinkedHashSet<String>();
			wordList.addAll(AppSettings.wordList);
			AppSettings.wordList.clear();
			AppSettings.wordList.addAll(wordList);
			// The in-memory flag stops later onCreate calls from loading again, and the
			// "dictionaryisLoad" preference stores the same fact.
			AppSettings.dictionaryLoaded = true;
			editor.putBoolean("dictionaryisLoad", true);
			if (AppSettings.useApply == true) {
				editor.apply();
			} else {
				editor.commit();
			}
		}

		protected void handleProgress(String... result) {
		}
	}

	/**
	 * A new interstitial is built and loaded each time the screen resumes. Loading does not block,
	 * so a quick tap may find it not yet loaded, and then no ad is shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId(getString(R.string.admob_inters));
		admobInterstitial.loadAd(new AdRequest.Builder().build());
	}
	
	/**
	 * The Handler is created on the main thread, so the runnable runs there after 1000 ms. It
	 * reads pressedId when it runs, not when it was posted. If a second tile is pressed within
	 * that second, both pending resets restore the second tile.
	 */
	private void resetColorsDelayed() {
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					switch (pressedId) {
					case R.id.soukao_ImageClick:
						imageLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
						imageIcon.setImageResource(R.drawable.emo_imagesview_unpresed);
						break;
					case R.id.soukao_fontCLick:
						fontLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
						fontIcon.setImageResource(R.drawable.ptisettingview_unpresed);
						break;
					case R.id.soukao_languageClick:
						languageLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
						languageIcon.setImageResource(R.drawable.ptisettingview_unpresed);
						break;
					case R.id.soukao_previewClick:
						previewLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
						previewIcon.setImageResource(R.drawable.ptipreviewview_unpresed);
						break;
					case R.id.soukao_settingClick:
						settingLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
						settingIcon.setImageResource(R.drawable.ptisettingview_unpresed);
						break;
					case R.id.soukao_themeClick:
						themeLabel.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
						themeIcon.setImageResource(R.drawable.ptithemeview_unpresed);
						break;
					}
				}
			}, 1000);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Inflates R.menu.setting anchored at the given view, and sends item taps to onMenuItemClick.
	 */
	public void showPopup(View v) {
		 PopupMenu popup = new PopupMenu(this, v);
	        MenuInflater inflater = popup.getMenuInflater();
	        inflater.inflate(R.menu.setting, popup.getMenu());
	        popup.setOnMenuItemClickListener(this);
	        popup.show();
	    }

	/**
	 * Rate opens the store page, and Tell Your Friend opens a share chooser with the app name as
	 * subject and its store link as text. Both return true to consume the tap, and unknown items
	 * return false.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_rateus:
			// The store app is tried first; without one, the web page opens instead.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName())));

			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}
			return true;
		case R.id.action_tellfriend:
			// Any failure while building or starting the share chooser is ignored, and the tap
			// still counts as handled.
			try {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				String shareMessage = "\nLet me recommend you this application\n\n";
				shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName()
						+ " \n\n";
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
				startActivity(Intent.createChooser(sharingIntent, "Choose one"));
			} catch (Exception e) {
			}
			return true;
		default:
			return false;	
		}
	}
}
