/*
 * Lets the user browse a fixed list of font names and reach share and rating actions, while
 * serving a banner ad and an interstitial ad. onCreate loads both ads, reads the fontflg extra
 * into openHomeOnBack, fills fontNames and passes that list to FontListAdapter for the list view.
 * The on-screen back button and the system back key both go through onBackPressed, which may start
 * the home activity, shows the interstitial if it has loaded, then finishes. The settings button
 * opens a drop-down popup whose item positions map onto menuItems.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.FontListAdapter;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class Belnolin_SelectFontActivity extends Activity
{

	/**
	 * Built by loadFontList before the adapter is created, and null until then.
	 */
	ArrayList<String> fontNames = null;
	ListView fontList;
	ImageButton backButton,settingsButton;

	private com.google.android.gms.ads.InterstitialAd interstitialAd;

	/**
	 * Menu items for the settings button popup
	 */

	String[] menuItems = {"Tell Your Friend","Rate Us"};

	/**
	 * Set from the fontflg extra. When true, leaving this screen also starts
	 * Belnolin_HomeStartActivity as a new task.
	 */
	boolean openHomeOnBack = false;

	@Override
	protected void onPause() {
		super.onPause();
		// Detaches the interstitial's listener so no ad callback reaches the activity while it is
		// paused.
		if(interstitialAd!=null)
			interstitialAd.setAdListener(null);
	}


	@Override
	public void onBackPressed() {
		// The steps run in order: home is launched first, then the interstitial is shown if ready,
		// and finally super.onBackPressed finishes this activity without waiting for the ad.
		if(openHomeOnBack){
			Intent homeIntent = new Intent(getApplicationContext(),Belnolin_HomeStartActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(homeIntent);
		}
		// interstitialAd is created in onCreate, so it is non-null here. isLoaded stays false
		// until the request from onCreate completes, and in that case no ad is shown.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		super.onBackPressed();
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_fontstyle_activity);

		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_inters));
		// The same request object serves both the interstitial and the banner below.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		AdView adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(adRequest);
		// The starting intent must carry extras, because getExtras returns null when there are
		// none. A missing fontflg key reads as false.
		openHomeOnBack = getIntent().getExtras().getBoolean("fontflg");
		fontList = (ListView)findViewById(R.id.soukao_fontlist);
		// Must run before setAdapter at the end of onCreate, which receives fontNames.
		loadFontList();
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
				showMenuPopup(getApplicationContext(), settingsButton);
			}
		});
		fontList.setAdapter(new FontListAdapter(getApplicationContext(), fontNames));
	}

	/**
	 * Rebuilds fontNames from scratch on each call: 33 fixed entries in display order, with
	 * Default first at position 0.
	 */
	private void loadFontList() 
	{
		fontNames = new ArrayList<String>();
		fontNames.add("Default");
		fontNames.add("Serif-Regular");
		fontNames.add("Serif-Bold");
		fontNames.add("Serif-Italic");
		fontNames.add("Serif-Bolditalic");
		fontNames.add("Pinyon Font");
		fontNames.add("Riesling Font");
		fontNames.add("Charming Font");
		fontNames.add("Gentle Touch Font");
		fontNames.add("Typewritter Font");
		fontNames.add("AYearWithoutRain Font");
		fontNames.add("AA TypeWritter Font");
		fontNames.add("Abricos Font");
		fontNames.add("Caesar Font");
		fontNames.add("King Richard Font");
		fontNames.add("Alienoid Flux Font");
		fontNames.add("Concrete Shoes Font");
		fontNames.add("Maiden Orange Font");
		fontNames.add("Marketing Script Font");
		fontNames.add("Rechtman Script Font");
		fontNames.add("Podkova Font");
		fontNames.add("Play Font");
		fontNames.add("KG Only Font");
		fontNames.add("Monitorica-Rg Font");
		fontNames.add("Johanna Italic Font");
		fontNames.add("London Font");
		fontNames.add("Calligraphia Font");
		fontNames.add("SloppyJoes Font");
		fontNames.add("MyHandwriting Font");
		fontNames.add("rousseau Font");
		fontNames.add("Twilight Font");
		fontNames.add("Kenny Font");
		fontNames.add("Redressed Font");
	}

	/**
	 * Inflates a list of menuItems into a popup and drops it below imgshowpop, offset by the
	 * popup_x and popup_y dimensions. The context argument is used only for its package name in
	 * the store links.
	 */
	@SuppressLint("NewApi")
	public void showMenuPopup(final Context context, ImageButton imgshowpop) {


		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View popUpView = layoutInflater.inflate(R.layout.pub_popup_item_view, null);
		final ListView listView = (ListView) popUpView.findViewById(R.id.soukao_listView1);
		listView.setAdapter(new ArrayAdapter<String>(getApplicationContext(),R.layout.pub_menu_list_item_view,R.id.textdata,menuItems));

		// The final true makes the popup focusable, so it takes touches and key events while it is
		// open.
		final PopupWindow popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);

		popupWindow.showAsDropDown(imgshowpop, (int)getResources().getDimension(R.dimen.popup_x), (int)getResources().getDimension(R.dimen.popup_y));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				// Positions follow menuItems: 0 is Tell Your Friend and 1 is Rate Us. Any other
				// position does nothing and leaves the popup open.
				switch (position) {
				case 0://tell friend
					// Any exception while building or launching the share chooser is swallowed.
					// The popup is dismissed either way.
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
					// Tries the market scheme first. If no activity handles it, the web store page
					// for the same package is opened instead.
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

}
