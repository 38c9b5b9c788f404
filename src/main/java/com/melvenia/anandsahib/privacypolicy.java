/*
 * Shows the privacy text in the stored theme and a night or day colour scheme read from
 * preferences, and hands its options menu to a ScreenHelper. onCreate must set the theme before it
 * inflates the layout. It also builds the helper that the menu callbacks rely on later. Back is
 * taken over so that it opens MainActivity and closes this screen.
 */
package com.melvenia.anandsahib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import styles.PopupThemes;

import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.MenuRes;

import app.settings.ScreenHelper;

import prefs.PreferenceStore;

/**
 * Privacy Policy screen, in the stored theme and colours. Back always leads to MainActivity.
 */
public class privacypolicy extends AppCompatActivity {

    /**
     * Enabled from the start and never disabled here, so every back press goes to returnToMain
     * instead of the default finish.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            returnToMain();
        }
    };

    ScreenHelper privacyHelper;

    void returnToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing after the start removes this screen, so back from MainActivity does not return
        // here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences pref = PreferenceStore.get(this);
        // Applied before setContentView so the inflated views take the stored theme; an unset key
        // falls back to the default theme.
        setTheme(pref.getInt("Theme", GlobalVariables.defaultTheme));
        setContentView(LayoutRes.activityPrivacyPolicy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        LinearLayout bannerLayout = findViewById(IdRes.bannerLayout);
        privacyHelper = new ScreenHelper(this, "PrivacyPolicy", bannerLayout);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);

        TextView txtPrivacy = findViewById(IdRes.txtPrivacy);
        // An absent NightMode key reads as "No", so day colours apply by default.
        if (pref.getString("NightMode", "No").equals("Yes")) {
            CoordinatorLayout coordinatorLayout = findViewById(IdRes.coordinatorLayout);
            coordinatorLayout.setBackgroundColor(getResources().getColor(ColorRes.darkColor));
            txtPrivacy.setTextColor(getResources().getColor(ColorRes.nightText));
            toolbar.setPopupTheme(PopupThemes.darkPopup);
        } else {
            // The day text colour comes from a stored colour string, and Color.parseColor throws
            // IllegalArgumentException for a malformed one.
            txtPrivacy.setTextColor(Color.parseColor(pref.getString("txtViewTextColor", GlobalVariables.defaultTextColor)));
            toolbar.setPopupTheme(PopupThemes.lightPopup);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.optionsMenu, menu);
        return privacyHelper.setupMenuIcons(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        privacyHelper.onMenuItemSelected(item);
        // The helper's handling does not consume the event; the result is always the superclass's.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // Hidden on every prepare, which runs before each showing of the menu.
            menu.findItem(IdRes.pageNumberItem).setVisible(false);
            menu.findItem(IdRes.fullScreenItem).setVisible(false);
        }
        privacyHelper.updatePrivacyOptionsVisibility(menu);
        return super.onPrepareOptionsMenu(menu);
    }
}
