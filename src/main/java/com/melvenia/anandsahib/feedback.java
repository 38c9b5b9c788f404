/*
 * Activity for a feedback screen. It logs a Firebase Analytics select_content event, applies the
 * saved theme and night-mode colours from shared preferences, and hands menu icons, item selection
 * and privacy-option visibility to a ScreenHelper built in onCreate. Back presses go through the
 * registered callback, which starts MainActivity and finishes this activity.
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

import com.google.firebase.analytics.FirebaseAnalytics;

import styles.PopupThemes;

import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.MenuRes;

import app.settings.ScreenHelper;

import prefs.PreferenceStore;

public class feedback extends AppCompatActivity {

    /**
     * Enabled from construction, so once it is registered in onCreate it handles every back press
     * for this activity.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            returnToMain();
        }
    };

    /**
     * Finishing right after starting MainActivity removes this screen from the task, so going back
     * from MainActivity does not return here.
     */
    void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        finish();
    }


    /**
     * Assigned in onCreate and dereferenced by all three menu callbacks, which therefore rely on
     * onCreate having run first.
     */
    ScreenHelper feedbackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Firebase Analytics - start
        FirebaseAnalytics mFirebaseAnalytics;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Feedback");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "AnandSahib");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // Firebase Analytics - end

        final SharedPreferences pref = PreferenceStore.get(this);

        int theme;
        theme = pref.getInt("Theme", GlobalVariables.defaultTheme);
        // setTheme must run before setContentView so that the inflated views pick up the theme's
        // attributes.
        setTheme(theme);

        setContentView(LayoutRes.activity_feedback);

        // Keeps the display on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getOnBackPressedDispatcher()
                .addCallback(this, backCallback);

        // Screen helper init
        LinearLayout feedbackLayout = findViewById(IdRes.feedback_container);
        feedbackHelper = new ScreenHelper(this, "Feedback", feedbackLayout);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);

        TextView feedbackTextView = findViewById(IdRes.feedback_text);
        // Read on every launch but used only outside night mode; Color.parseColor throws
        // IllegalArgumentException for an unrecognised string.
        String currentColor = pref.getString("txtViewTextColor", GlobalVariables.defaultTextColor);
        // Night mode colours.
        String nightMode = pref.getString("NightMode", "No");
        int popupTheme;
        if (nightMode.equals("Yes")) {
            CoordinatorLayout coordinatorLayout = findViewById(IdRes.feedback_coordinator);
            //To set the background colour.
            coordinatorLayout.setBackgroundColor(getResources().getColor(ColorRes.dark));
            //To set the text colour.
            feedbackTextView.setTextColor(getResources().getColor(ColorRes.light));
            popupTheme = PopupThemes.darkPopup;
        } else {
            feedbackTextView.setTextColor(Color.parseColor(currentColor));
            popupTheme = PopupThemes.lightPopup;
        }
        // The toolbar's popup theme follows the same night-mode choice as the screen colours.
        toolbar.setPopupTheme(popupTheme);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.feedback_menu, menu);
        // Whatever setupMenuIcons returns decides whether the menu is displayed, because a false
        // result from onCreateOptionsMenu suppresses it.
        return feedbackHelper.setupMenuIcons(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper sees each selection first, and the superclass result is returned either way.
        feedbackHelper.onMenuItemSelected(item);
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // Both items from feedback_menu are hidden every time the menu is prepared, before the
            // helper adjusts the privacy options.
            menu.findItem(IdRes.feedback_hidden_item).setVisible(false);
            menu.findItem(IdRes.feedback_other_hidden_item).setVisible(false);
        }
        feedbackHelper.updatePrivacyOptionsVisibility(menu);
        return super.onPrepareOptionsMenu(menu);
    }

}
