/*
 * Shows the about screen. It logs an analytics event, applies the theme and text colours saved in
 * default shared preferences, and puts the package version name into a text view. Menu creation,
 * item selection and menu preparation all go through a ScreenHelper that onCreate builds. Back
 * always opens MainActivity instead of returning to the previous screen.
 */
package com.melvenia.anandsahib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import styles.PopupThemes;

import app.settings.ScreenHelper;

import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.MenuRes;

public class AboutApp extends AppCompatActivity {

    ScreenHelper menuHelper;
    /**
     * Enabled from construction and registered in onCreate, so it replaces the default Back
     * handling while this activity is alive.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            navigateToMain();
        }
    };

    /**
     * finish() takes this screen off the back stack, so Back from MainActivity does not come back
     * here.
     */
    void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, including recreation after a configuration change, so each of
        // those logs another SELECT_CONTENT event.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true); //Set this to true to enable analytics
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "AboutApp");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "AnandSahib");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored value is a theme resource id. When none is saved, the GlobalVariables default
        // is used.
        int theme = pref.getInt("Theme", GlobalVariables.defaultTheme);

        // setTheme must come before setContentView, because views take their styling from the
        // theme when they are inflated.
        setTheme(theme);
        setContentView(LayoutRes.activityAboutApp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        LinearLayout bannerLayout = findViewById(IdRes.bannerLayout);
        // Built after setContentView because it needs the banner container from this layout. All
        // three menu callbacks below use it.
        menuHelper = new ScreenHelper(this, "AboutApp", bannerLayout);

        Toolbar toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);

        TextView txtAbout = findViewById(IdRes.txtAbout);
        TextView textViewVersion = findViewById(IdRes.txtVersion);
        TextView txtPrivacy = findViewById(IdRes.txtPrivacy);
        TextView[] txts = {txtAbout, textViewVersion, txtPrivacy};
        try {
            // Looks up this app's own package. If that throws NameNotFoundException, a fixed
            // version string is shown instead.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            textViewVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            textViewVersion.setText("1.1.0");
        }

        // Color.parseColor throws IllegalArgumentException for a stored string it cannot parse.
        String txtViewTextColor = pref.getString("txtViewTextColor", GlobalVariables.defaultTextColor);
        for (int i = 0; i < txts.length; i++) {
            TextView txtView = txts[i];
            int toolbarTheme;
            // Only the exact string "Yes" selects night mode. A missing or other value takes the
            // day branch. Every pass sets the same popup theme, so the toolbar ends with the one
            // that matches the mode.
            if (pref.getString("NightMode", "No").equals("Yes")) {
                CoordinatorLayout coordinateLayout = findViewById(IdRes.coordinatorLayout);
                coordinateLayout.setBackgroundColor(getResources().getColor(ColorRes.darkColor));
                txtView.setTextColor(getResources().getColor(ColorRes.nightText));
                toolbarTheme = PopupThemes.darkPopup;
            } else {
                txtView.setTextColor(Color.parseColor(txtViewTextColor));
                toolbarTheme = PopupThemes.lightPopup;
            }
            toolbar.setPopupTheme(toolbarTheme);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.optionsMenu, menu);
        // If the helper returns false, the menu is not shown.
        return menuHelper.setupMenuIcons(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper acts on the item, but the return value comes from the superclass alone.
        menuHelper.onMenuItemSelected(item);
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // findItem returns null for an id the menu lacks, so these lines rely on optionsMenu
            // containing both items.
            MenuItem pageNumberItem = menu.findItem(IdRes.pageNumberItem);
            pageNumberItem.setVisible(false);
            MenuItem fullScreenItem = menu.findItem(IdRes.fullScreenItem);
            fullScreenItem.setVisible(false);
        }
        // This call sits outside the null check, so it also runs when menu is null.
        menuHelper.updatePrivacyOptionsVisibility(menu);
        return super.onPrepareOptionsMenu(menu);
    }
}
