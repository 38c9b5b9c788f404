/*
 * Shows the about-us screen in the same way as AboutApp: an analytics event, the theme from
 * preferences, ScreenHelper-driven menus, and Back that opens MainActivity. It colours a shlok
 * text and a thanks text differently in night mode and in day mode.
 */
package com.melvenia.anandsahib;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class AboutUs extends AppCompatActivity {
    ScreenHelper menuHelper;
    /**
     * Active from construction, so Back always goes to MainActivity instead of the previous
     * screen.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            navigateToMain();
        }
    };

    void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing here keeps this screen off the back stack behind MainActivity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true); //Set this to true to enable analytics
        Bundle params = new Bundle();
        // The item id names this screen, so its SELECT_CONTENT events can be told apart from
        // AboutApp's.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "AboutUs");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "AnandSahib");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int theme = pref.getInt("Theme", GlobalVariables.defaultTheme);
        // Applied before setContentView so that the inflated views use the saved theme.
        setTheme(theme);
        setContentView(LayoutRes.activityAboutUs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        LinearLayout bannerLayout = findViewById(IdRes.bannerLayout);
        // Needs the banner container from the layout that was just set. The menu callbacks below
        // depend on it.
        menuHelper = new ScreenHelper(this, "AboutUs", bannerLayout);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        TextView txtThanks = findViewById(IdRes.txtThanks);


        String txtViewTextColor = pref.getString("txtViewTextColor", GlobalVariables.defaultTextColor);
        // Read once here. Only "Yes" selects night colours, and a missing value counts as "No".
        String nightMode = pref.getString("NightMode", "No");
        TextView txtShlok = findViewById(IdRes.txtShlok);
        int toolbarTheme;
        if (nightMode.equals("Yes")) {
            CoordinatorLayout coordinateLayout = findViewById(IdRes.coordinatorLayout);
            coordinateLayout.setBackgroundColor(getResources().getColor(ColorRes.darkColor));
            txtShlok.setTextColor(getResources().getColor(ColorRes.nightText));
            txtThanks.setTextColor(getResources().getColor(ColorRes.nightTextSecondary));
            toolbarTheme = PopupThemes.darkPopup;
        } else {
            // In day mode the shlok uses the fixed dark colour, and only the thanks text follows
            // the user's colour, which Color.parseColor must be able to read.
            txtShlok.setTextColor(getResources().getColor(ColorRes.darkColor));
            txtThanks.setTextColor(Color.parseColor(txtViewTextColor));
            toolbarTheme = PopupThemes.lightPopup;
        }
        toolbar.setPopupTheme(toolbarTheme);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.optionsMenu, menu);
        // Returning the helper's result decides whether the inflated menu is shown.
        return menuHelper.setupMenuIcons(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        menuHelper.onMenuItemSelected(item);
        // Whether the item counts as handled comes from the superclass, not from the helper.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // Hiding these items depends on optionsMenu defining both ids, because findItem
            // returns null otherwise.
            MenuItem pageNumberItem = menu.findItem(IdRes.pageNumberItem);
            pageNumberItem.setVisible(false);
            MenuItem fullScreenItem = menu.findItem(IdRes.fullScreenItem);
            fullScreenItem.setVisible(false);
        }
        // Runs even when menu is null.
        menuHelper.updatePrivacyOptionsVisibility(menu);
        return super.onPrepareOptionsMenu(menu);
    }

}
