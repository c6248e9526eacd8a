/*
 * Shows a scrolling list of keyboard theme previews read from the app's emo_themes asset folder
 * and marks the current one. A tap saves the chosen index to the default shared preferences and
 * hands it back to the caller as a result before finishing. onCreate lists the folder into URI
 * lists that back ThemeAdapter, which builds each row and asks the shared image loader to fill it
 * asynchronously. When a photo background is set, a confirmation dialog decides whether the theme
 * is re-applied and the photo flag cleared. An interstitial ad is loaded on creation and shown
 * after a pick or on back if ready, and a settings button opens a share/rate popup.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Belnolin_SelectThemeActivity extends Activity{
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Pixel sizes picked from the screen width in onCreate: row padding, border padding around
     * each preview, and preview height.
     */
    int imageHeight, borderPadding, itemPadding;
    ListView themeList;
    String[] themeAssets;
    DisplayImageOptions imageOptions;
    /**
     * Read from the "flgbool" extra; when true, back also launches the home activity.
     */
    boolean returnToHome;
    ImageButton backButton, settingsButton;
    /**
     * Decoded in onCreate from ptikeyboard_image.png in the app files folder; stays null when that
     * file does not exist.
     */
    Bitmap customImage = null;
    ArrayList<String> themeUris = new ArrayList<String>();
    String customImagePath = null;
    private InterstitialAd interstitialAd;
    @Override
    protected void onPause() {
        super.onPause();
        if(interstitialAd != null)
            interstitialAd.setAdListener(null);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_theme_activity);
        // Loading starts here so the ad may be ready by the time a theme is picked or back is
        // pressed; every show call checks isLoaded first.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inters));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // The same request object built above is reused for the banner.
        AdView mAdView = (AdView)findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        // The activity must be started with an extras bundle; getExtras returns null when there
        // are none, and this call would then throw.
        returnToHome = getIntent().getExtras().getBoolean("flgbool");
        // sizes of the theme previews depend on the screen size
        if(AppSettings.savedWidth < 480){
            // Example: a saved width of 600 skips this bucket and takes the next one, giving
            // padding 10, border 2 and height 350.
            itemPadding = 5;
            borderPadding = 1;
            imageHeight = 197;
        }else if(AppSettings.savedWidth < 700){
            itemPadding = 10;
            borderPadding = 2;
            imageHeight = 350;
        }else{
            itemPadding = 20;
            borderPadding = 1;
            imageHeight = 450;
            // The single & evaluates both comparisons but gives the same result as &&; a 1080 by
            // 1920 screen gets height 650.
            if(AppSettings.savedWidth > 1000 & AppSettings.savedHeight > 1700) {
                imageHeight = 650;
            }
        }
        backButton = (ImageButton)findViewById(R.id.soukao_BackButton);
        settingsButton = (ImageButton)findViewById(R.id.soukao_btnkeyboardSetting);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the share/rate popup as a drop-down under the settings button.
                showPopupMenu(getApplicationContext(), settingsButton);
            }
        });
        // One editor is kept for the activity and reused by every click path, and each path ends
        // with apply or commit.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        // Must run before getView calls displayImage, because the loader singleton needs a
        // configuration first.
        initImageLoader(getApplicationContext());
        // Rows show a loading placeholder drawable, images are cached in memory and on disk, and
        // RGB_565 uses two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(0)
                .showImageOnLoading(R.drawable.emo_logo_images)
                .showImageForEmptyUri(android.graphics.Color.BLACK)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // If listing fails the exception is only printed and themeAssets stays null.
        try {
            themeAssets = listAssets("emo_themes");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for(String string : themeAssets)
            themeUris.add("assets://"+"emo_themes/"+string);
        try {
            // Lists the same folder again to fill previewUris, the list getView loads images from,
            // so the count from themeUris and the image lookups line up by position.
            assetNames = listAssets("emo_themes");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String string : assetNames) {
            previewUris.add("assets://"+"emo_themes/"+string);
        }
        themeList = (ListView)findViewById(R.id.soukao_listView1);
        // A row's position is the theme number that gets saved as theme_no.
        themeList.setAdapter(new ThemeAdapter());
        themeList.setOnItemClickListener(new ThemeClickListener());

        // The user's photo lives in app-private storage; it is decoded only if present, at full
        // size in ARGB_8888.
        File customImageFile = new File(getFilesDir().getAbsolutePath()+"/ptikeyboard_image.png");
        if(customImageFile.exists()){
            customImagePath = getFilesDir().getAbsolutePath()+"/ptikeyboard_image.png";
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            customImage = BitmapFactory.decodeFile(customImagePath, options);
        }
    }
    /**
     * Order matters: the home activity is launched first when requested, then the interstitial is
     * shown if loaded, then the default back handling finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if(returnToHome)
            startActivity(new Intent(getApplicationContext(), Belnolin_HomeStartActivity.class));
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();
    }
    /**
     * Returns the entry names directly under the given asset folder, which can be an empty array.
     */
    private String[] listAssets(String loc) throws IOException {
        return getAssets().list(loc);
    }
    /**
     * Saves the tapped position; with a photo background it first asks whether to drop the photo,
     * otherwise it saves at once.
     */
    private class ThemeClickListener implements AdapterView.OnItemClickListener{

        @SuppressLint("NewApi")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position,
                long id) {
            // A photo background makes the pick a question, since choosing a theme can replace the
            // photo.
            if(AppSettings.isPhotoSet){
                AlertDialog.Builder builder = new AlertDialog.Builder(Belnolin_SelectThemeActivity.this);
                // Not cancelable, so the dialog ends only through Yes or No; both buttons use the
                // captured final position.
                builder.setCancelable(false);
                builder.setMessage(R.string.Alert_string)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @SuppressLint({ "NewApi", "InlinedApi" })
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes resets text colors: each AppSettings.textColors entry is
                                // joined with a trailing comma, so entries X and Y are stored as
                                // "X,Y,".
                                AppSettings.isTextColorSet = false;
                                StringBuilder strBuilder = new StringBuilder();
                                for(String string : AppSettings.textColors) {
                                    strBuilder.append(string);
                                    strBuilder.append(",");
                                }
                                prefsEditor.putString("textcolor", strBuilder.toString());
                                strBuilder = new StringBuilder();
                                // Same joining for the preview text colors, stored under
                                // previewtextcolor.
                                for(String string : AppSettings.previewTextColors) {
                                    strBuilder.append(string);
                                    strBuilder.append(",");
                                }
                                prefsEditor.putString("previewtextcolor", strBuilder.toString());
                                // The user chose to replace the photo, so the theme is re-applied
                                // and the photo flag cleared, even for the current theme.
                                if(AppSettings.isPhotoSet){
                                    AppSettings.applyTheme(getApplicationContext(), position);
                                    prefsEditor.putBoolean("isPhotoSet", false);
                                    AppSettings.isPhotoSet = false;
                                }
                                // Stored together with the reset color flag so the choice survives
                                // a restart; nothing is written until the apply or commit below.
                                prefsEditor.putInt("theme_no", position);
                                prefsEditor.putBoolean("isTextColorSet", false);
                                // useApply picks the asynchronous apply over the blocking commit;
                                // either way all puts above are written together.
                                if(AppSettings.useApply)
                                    prefsEditor.apply();
                                else
                                    prefsEditor.commit();
                                // Updating the in-memory index keeps the selection mark and the
                                // themeIndex comparison on later taps in step with the saved
                                // value.
                                AppSettings.themeIndex = position;
                                Intent intent = new Intent();
                                intent.putExtra("selected", position);
                                // The caller receives the chosen position under the "selected"
                                // extra.
                                setResult(RESULT_OK, intent);
                                finish();
                                // The ad is shown after finish, so it appears over the screen
                                // being returned to.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No keeps the photo and isPhotoSet as they are: only theme_no and the
                        // color flag are saved, applyTheme is not called and no ad is shown.
                        prefsEditor.putInt("theme_no", position);
                        prefsEditor.putBoolean("isTextColorSet", false);
                        if(AppSettings.useApply)
                            prefsEditor.apply();
                        else
                            prefsEditor.commit();
                        AppSettings.themeIndex = position;
                        Intent intent = new Intent();
                        intent.putExtra("selected", position);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }).show();
            }else{
                // Without a photo the pick is saved straight away, along with the same
                // comma-joined text colors as the Yes path.
                prefsEditor.putInt("theme_no", position);
                prefsEditor.putBoolean("isTextColorSet", false);
                StringBuilder strBuilder = new StringBuilder();
                for(String string : AppSettings.textColors) {
                    strBuilder.append(string);
                    strBuilder.append(",");
                }
                prefsEditor.putString("textcolor", strBuilder.toString());
                strBuilder = new StringBuilder();
                for(String string : AppSettings.previewTextColors) {
                    strBuilder.append(string);
                    strBuilder.append(",");
                }
                prefsEditor.putString("previewtextcolor", strBuilder.toString());
                // The isPhotoSet put below lands in the shared editor after this write, so it is
                // stored only by a later apply or commit on that editor.
                if(AppSettings.useApply)
                    prefsEditor.apply();
                else
                    prefsEditor.commit();
                // applyTheme runs only when the pick differs from the current theme; tapping the
                // current theme only re-saves the preferences.
                if(AppSettings.themeIndex != position){
                    AppSettings.applyTheme(getApplicationContext(), position);
                    prefsEditor.putBoolean("isPhotoSet", false);
                    AppSettings.isPhotoSet = false;
                }
                AppSettings.themeIndex = position;
                Intent intent = new Intent();
                intent.putExtra("selected", position);
                setResult(RESULT_OK, intent);
                finish();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }

    }

    /**
     * Backs the list with themeUris for the count and previewUris for the images; each getView
     * builds a fresh row and does not reuse convertView.
     */
    private class ThemeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return themeUris.size();
        }

        @Override
        public Object getItem(int position) {
            return themeUris.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item id is the position, the same number saved as theme_no.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row layout: an outer LinearLayout padded by itemPadding holds a centered
            // RelativeLayout whose border is set by its background and padding.
            LinearLayout layout = new LinearLayout(getApplicationContext());
            layout.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            RelativeLayout holderLayout = new RelativeLayout(getApplicationContext());
            holderLayout.setGravity(Gravity.CENTER);
            ImageView themeImage = new ImageView(getApplicationContext());
            ImageView themePreviewImage = new ImageView(getApplicationContext());

            themeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            themePreviewImage.setScaleType(ImageView.ScaleType.FIT_XY);

            themeImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
            themePreviewImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
            // Loads the preview asynchronously into its ImageView; only a finished load acts,
            // fading the image in with fadeinpopup.
            ImageLoader.getInstance().displayImage(previewUris.get(position), themePreviewImage,imageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Animation animation = AnimationUtils.loadAnimation(Belnolin_SelectThemeActivity.this, R.anim.fadeinpopup);
                    view.setAnimation(animation);
                    animation.start();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            // Centered over the preview by CENTER_IN_PARENT, and added only to the current theme's
            // row.
            ImageView selectedMark = new ImageView(getApplicationContext());
            selectedMark.setBackgroundResource(R.drawable.ptiselectedthemeimage);
            RelativeLayout.LayoutParams markLayoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            markLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout borderLayout = new RelativeLayout(getApplicationContext());
            RelativeLayout.LayoutParams overlayLayoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // #66000000 is black at 0x66 alpha, about 40 percent opaque, which dims the selected
            // preview.
            borderLayout.setBackgroundColor(android.graphics.Color.parseColor("#66000000"));
            borderLayout.setLayoutParams(overlayLayoutParams);
            holderLayout.addView(themePreviewImage);
            // For the current theme, the overlay and then the mark are added above the preview in
            // that order, with a thicker border; with borderPadding 2 the padding becomes 7.
            if(position == AppSettings.themeIndex){
                selectedMark.setLayoutParams(markLayoutParams);
                holderLayout.addView(borderLayout);
                holderLayout.addView(selectedMark);
                holderLayout.setBackgroundResource(R.drawable.ptiwhite_border1);
                holderLayout.setPadding(borderPadding + 5, borderPadding + 5, borderPadding + 5, borderPadding + 5);
            }else{
                // Any other row gets the plain border drawable and just borderPadding.
                holderLayout.setBackgroundResource(R.drawable.ptiwhite_border);
                holderLayout.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);
            }
            layout.addView(holderLayout);
            return layout;
        }

    }
    /**
     * Static so the loader setup can be shared; it configures the singleton loader from ImageLoader.getInstance()
     * and runs each time this activity is created.
     */
    public static void initImageLoader(Context context) {
        // LIFO loads the most recently requested images first, which favors rows just scrolled
        // into view; MD5 hashes the URIs into disk cache file names; and only one size of each
        // image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
    /**
     * Inflates a small list of menuItems into a focusable popup under the anchor, offset by the
     * popup_x and popup_y dimensions; a click runs the matching action and closes the popup.
     */
    @SuppressLint("NewApi")
    public void showPopupMenu(Context context, ImageButton anchor){

        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pub_popup_item_view, null);
        ListView listView = (ListView)view.findViewById(R.id.soukao_listView1);
        ArrayAdapter<String> menuAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.pub_menu_list_item_view, R.id.textdata, menuItems); 
        listView.setAdapter(menuAdapter);
        final PopupWindow pwindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set on the popup, which PopupWindow uses to let outside touches
        // and back dismiss it.
        pwindow.setBackgroundDrawable(new BitmapDrawable());
        pwindow.setAnimationStyle(R.style.PauseDialogAnimation);
        pwindow.showAsDropDown(anchor, (int)getResources().getDimension(R.dimen.popup_x), (int)getResources().getDimension(R.dimen.popup_y));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow menuItems: 0 shares the app and 1 opens its store page; any
                // other position does nothing.
                switch(position){
                    case 0:
                        try {
                            // A plain-text send intent with the app name as subject and a store
                            // link built from the package name; any exception is swallowed and the
                            // popup still closes.
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            i.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n"
                                    + "https://play.google.com/store/apps/details?id="

                                    + context.getPackageName()
                                    + " \n\n");
                            startActivity(Intent.createChooser(i, "Choose one"));
                        } catch(Exception e) {
                        }
                        pwindow.dismiss();    
                        break;
                    case 1:
                        try {
                            // Tries the store app's market scheme first and falls back to the web
                            // store page if no activity handles it.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                        pwindow.dismiss();    
                        break;
                }
            }
        });
    }
    /**
     * These fields are set up when the activity object is built, before onCreate runs, so they are
     * ready when used there.
     */
    String[] assetNames;
    ArrayList<String> previewUris = new ArrayList<String>();
    /**
     * Labels for the settings popup; their order must match the switch cases in showPopupMenu.
     */
    String[] menuItems = {"Tell Your Friend","Rate Us"};
}
