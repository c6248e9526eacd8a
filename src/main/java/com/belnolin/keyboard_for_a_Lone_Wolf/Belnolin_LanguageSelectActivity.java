/*
 * Shows the list of keyboard layouts a user can pick from, with a banner and an interstitial ad
 * around it and a popup menu for sharing or rating the app. onCreate loads both ads, wires the
 * back and settings buttons, and seeds AppSettings.selectedLanguages with three defaults when it
 * is empty. It then fills the languages list and hands it to LanguageListAdapter. The back button
 * and the system back key share onBackPressed, which first shows the interstitial if it has
 * loaded, and onPause clears the interstitial's listener.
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
import com.google.android.gms.ads.InterstitialAd;
import com.belnolin.keyboard_for_a_Lone_Wolf.pub_adapter.LanguageListAdapter;

import java.util.ArrayList;

public class Belnolin_LanguageSelectActivity extends Activity {
    ImageButton backButton;
    /**
     * Display names in list order, filled only by populateLanguages and read by the adapter, so a
     * position here is the position the list shows.
     */
    ArrayList<String> languages = new ArrayList<>();
    ListView langList;
    private InterstitialAd interstitialAd;
    /**
     * Order must match the switch in showMenuPopup: position 0 shares, position 1 rates.
     */
    String[] menuItems = {"Tell Your Friend", "Rate Us"};
    ImageButton settingsButton;

    @Override
    protected void onPause() {
        super.onPause();
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.setAdListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only once loading has completed; either way the default back handling
        // runs next and closes this screen.
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pub_language_activity);
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.admob_inters));
        // One request object serves both the interstitial and the banner.
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
        ((AdView) findViewById(R.id.adView)).loadAd(adRequest);
        this.backButton = (ImageButton) findViewById(R.id.soukao_BackButton);
        this.settingsButton = (ImageButton) findViewById(R.id.soukao_btnkeyboardSetting);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Belnolin_LanguageSelectActivity.this.onBackPressed();
            }
        });
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Belnolin_LanguageSelectActivity.this.showMenuPopup(Belnolin_LanguageSelectActivity.this.getApplicationContext(), Belnolin_LanguageSelectActivity.this.settingsButton);
            }
        });
        // Nothing selected yet, so seed three English layouts. Each entry is a name, a dot and
        // that layout's position in populateLanguages; for example "English(QWERTZ).2" is the
        // third entry. saveDefaults then persists them.
        if (AppSettings.selectedLanguages.size() <= 0) {
            AppSettings.selectedLanguages.add("English.0");
            AppSettings.selectedLanguages.add("English(AZERTY).1");
            AppSettings.selectedLanguages.add("English(QWERTZ).2");
            AppSettings.saveDefaults(this);
        }
        this.langList = (ListView) findViewById(R.id.soukao_listlang);
        // Must run before the adapter is built. The list is never cleared, so calling it again
        // would append a second copy of every name.
        populateLanguages();
        this.langList.setAdapter(new LanguageListAdapter(this, this.languages));
    }

    @SuppressLint("NewApi")
    public void showMenuPopup(final Context context, ImageButton imageButton) {
        // Inflated with no parent, so the WRAP_CONTENT sizes below fit the popup to the menu's
        // content.
        View popupView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pub_popup_item_view, null);
        final ListView listView = (ListView) popupView.findViewById(R.id.soukao_listView1);
        listView.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.pub_menu_list_item_view, R.id.textdata, this.menuItems));
        // True makes the popup focusable, so a touch
        // outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        // The popup_x and popup_y dimension resources offset the popup from the settings button's
        // lower-left corner, where a drop-down is anchored.
        popupWindow.showAsDropDown(imageButton, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions follow menuItems; any other position leaves the popup open.
                switch (position) {
                    case 0:
                        // Any failure building or launching the share chooser is ignored, and the
                        // popup is still dismissed.
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, Belnolin_LanguageSelectActivity.this.getResources().getString(R.string.app_name));
                            intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
                            Belnolin_LanguageSelectActivity.this.startActivity(Intent.createChooser(intent, "Choose one"));
                        } catch (Exception unused) {
                        }
                        popupWindow.dismiss();
                        return;
                    case 1:
                        // Tries the store app's market: link first; if no activity handles it,
                        // opens the same listing over the web. A failure of that second attempt is
                        // not caught here.
                        try {
                            Belnolin_LanguageSelectActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException unused2) {
                            Belnolin_LanguageSelectActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                        popupWindow.dismiss();
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Order matters: the defaults seeded in onCreate refer to the first three names by index 0, 1
     * and 2.
     */
    public void populateLanguages() {
        this.languages.add("English");
        this.languages.add("English(AZERTY)");
        this.languages.add("English(QWERTZ)");
        this.languages.add("Arabic");
        this.languages.add("Bulgarian");
        this.languages.add("Catalan");
        this.languages.add("Croatian");
        this.languages.add("Czech");
        this.languages.add("Danish");
        this.languages.add("Dutch");
        this.languages.add("Dutch(België)");
        this.languages.add("French");
        this.languages.add("Finnish");
        this.languages.add("Georgian");
        this.languages.add("German");
        this.languages.add("Greek");
        this.languages.add("Hebrew");
        this.languages.add("Hindi");
        this.languages.add("Hungarian");
        this.languages.add("Indonesian");
        this.languages.add("Italian");
        this.languages.add("Japanese");
        this.languages.add("Korean");
        this.languages.add("Korean(한국어)");
        this.languages.add("Lithuanian");
        this.languages.add("Malay");
        this.languages.add("Norwegian");
        this.languages.add("Persian");
        this.languages.add("Polish");
        this.languages.add("Portuguese");
        this.languages.add("Romanian");
        this.languages.add("Russian");
        this.languages.add("Serbian");
        this.languages.add("Spanish");
        this.languages.add("Slovak");
        this.languages.add("Swedish");
        this.languages.add("Tagalog");
        this.languages.add("Thai");
        this.languages.add("Turkish");
        this.languages.add("Turkish(F key)");
        this.languages.add("Ukrainian");
        this.languages.add("Urdu");
        this.languages.add("Vietnamese");
        this.languages.add("倉頡");
        this.languages.add("注音");
        this.languages.add("速頡");
    }
}
