/*
 * Splash screen with two modes. Opened without a PreviousActivityName extra, it runs a four-second
 * countdown, requests ad consent, starts the ads SDK once consent allows, and then asks the
 * application to show an app open ad before opening MainActivity. Opened with that extra, it only
 * waits for a tap. In both modes a tap opens MainActivity. It also starts an update check, shows a
 * message passed in the intent or saved by the messaging service, and resets shared audio state
 * when resumed.
 */
package com.melvenia.anandsahib;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;
import com.wang.avi.AVLoadingIndicatorView;

import app.settings.ConsentManager;

import res.IdRes;
import res.LayoutRes;
import res.RawRes;
import res.StringRes;
import res.ThemeIds;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LandingPage extends AppCompatActivity implements View.OnTouchListener, UpdateChecker.UpdateListener {
    /**
     * Guards initializeAds. It can be reached from onCreate and from the consent callback, and
     * getAndSet lets only the first call through.
     */
    private final AtomicBoolean adsStarted = new AtomicBoolean(false);
    AVLoadingIndicatorView loadingIndicator;
    private ConsentManager consentManager;
    /**
     * The field starts at 0, onTick sets it to the whole seconds left plus one, and onFinish sets
     * it back to 0. onConsentInfoUpdated reads it to tell whether the countdown has ended.
     */
    private long countdownSeconds;
    // Cancelled in onDestroy, so a tap or Back before the countdown ends is not undone by its end.
    private CountDownTimer countdownTimer;
    /**
     * Repeats forever, so onDestroy must cancel it.
     */
    private ValueAnimator colorAnim;
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Back only closes the splash screen and opens nothing else.
            finish();
        }
    };

    private void startCountdown() {
        TextView txtTime = findViewById(IdRes.txtTime);
        // Calls onTick roughly once a second over 4000 ms, then onFinish.
        countdownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding one rounds up. For example, 3990 ms left gives 3 + 1 = 4 and 990 ms left
                // gives 0 + 1 = 1, so the display reads 4, 3, 2, 1.
                countdownSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
                txtTime.setText(getString(StringRes.countdownText, countdownSeconds));
            }

            @Override
            public void onFinish() {
                countdownSeconds = 0;
                // Show the ad (if available) when the countdown finishes.
                // The callback opens the main screen once ads may be requested.
                GlobalVariables application = (GlobalVariables) getApplication();
                // this::navigateWhenReady refers to the timer's own method. If no fresh ad is
                // loaded, the application calls it at once; otherwise it calls it after the ad is
                // dismissed or fails to show.
                application.showAppOpenAd(LandingPage.this, this::navigateWhenReady);
            }

            private void navigateWhenReady() {
                // If ads may not be requested yet, nothing happens here, and onConsentInfoUpdated
                // opens the main screen once consent finishes.
                if (consentManager.canRequestAds()) {
                    navigateToMain();//Open the main screen now
                }
            }
        }.start();
    }

    private void initializeAds() {
        // getAndSet returns the previous value, so a second call sees true and returns without
        // starting the SDK again.
        if (adsStarted.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this);

        // Then preload the app open ad.
        GlobalVariables application = (GlobalVariables) getApplication();
        // Starts loading the app open ad early so that one may be ready when the countdown ends.
        // The application ignores this call if an ad is already loading or still fresh.
        application.preloadAppOpenAd(this);
    }

    private void onConsentInfoUpdated(FormError consentError) {
        // A consent error is only logged. The canRequestAds check still runs afterwards, and when the
        // countdown has already ended without opening the main screen, it opens it now.
        if (consentError != null) {
            // Consent gathering failed.
            Log.w(
                    "SplashActivity",
                    String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }

        // If ads may be requested, initialize ads.
        if (consentManager.canRequestAds()) {
            initializeAds();
        }
        // A value of 0 or less means onFinish has run. The isFinishing check stops a second
        // MainActivity start when a tap or the countdown has already finished this screen.
        if (countdownSeconds <= 0 && !isFinishing()) {
            navigateToMain();
        }
    }

    private void onUpdateNowClicked(String url, DialogInterface dialog, int which) {
        // The dialog and which arguments are not used. The AlertDialog positive button dismisses
        // the dialog by itself.
        openUrl(url);
    }

    // Dismisses the dialog
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showMessageDialog(String title, String msg) {
        // The Ok button only dismisses the dialog. Title and message are set as given.
        AlertDialog alertDialog = new AlertDialog.Builder(LandingPage.this).setPositiveButton("Ok", (dialog, which) -> dismissDialog(dialog, which))
                .setMessage(msg).setTitle(title).create();
        alertDialog.show();
    }

    // Shows a dialog asking the user to update the app.
    @Override
    public void onUpdateRequired(String updateUrl) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        TextView linkTextView;
        final SpannableString s = new SpannableString(
                "Please update the app to latest version to get the new features.");
        Linkify.addLinks(s, Linkify.WEB_URLS);
        linkTextView = new TextView(this);
        linkTextView.setText(s);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        linkTextView.setTextColor(Color.parseColor("#468ED0"));
        // setPadding takes raw pixels, so the gap on screen changes with screen density.
        linkTextView.setPadding(70, 20, 20, 20);
        TextView txtTitle = new TextView(this);
        txtTitle.setText("New update available!");
        txtTitle.setPadding(70, 30, 20, 30);
        txtTitle.setTextSize(20);
        AlertDialog.Builder alertDialogBuilder;
        int textColor;
        // Uses the same "Yes"/"No" night preference as the other screens to choose a dialog theme
        // and a matching title colour.
        if (pref.getString("NightMode", "No").equals("Yes")) {
            alertDialogBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, ThemeIds.darkDialog));
            textColor = Color.WHITE;
        } else {
            alertDialogBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, ThemeIds.lightDialog));
            textColor = Color.BLACK;
        }
        txtTitle.setTextColor(textColor);
        // The URL comes from the update checker. The dialog has no negative button.
        alertDialogBuilder.setPositiveButton("Update Now", (dialog, which) -> onUpdateNowClicked(updateUrl, dialog, which));
        alertDialogBuilder.setView(linkTextView);
        alertDialogBuilder.setCustomTitle(txtTitle);
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    public void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK opens the link target in its own task instead of on top of the
        // splash screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public void navigateToMain() {
        //Open the main screen and finish the current activity
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen, so Back from MainActivity does not come back to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityLandingPage);
        loadingIndicator = findViewById(IdRes.loadingIndicator);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // In the tap-only mode this is also the only way to leave besides a tap.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        RelativeLayout relativeLayout = findViewById(IdRes.rootLayout);
        TextView tapToContinue = findViewById(IdRes.tapToContinue);
        Intent intent = getIntent();
        String previousActivityName = intent.getStringExtra("PreviousActivityName");
        // A PreviousActivityName extra means the screen was opened from inside the app, so the
        // spinner is hidden and the tap prompt is shown.
        if (previousActivityName != null) {
            loadingIndicator.setVisibility(View.INVISIBLE);
            tapToContinue.setVisibility(View.VISIBLE);
        } else {
            tapToContinue.setVisibility(View.INVISIBLE);
        }
        relativeLayout.setOnTouchListener(this);
        // In the tap-only mode, consentManager is never assigned and no timer is created, so
        // onDestroy's null check is needed.
        if (previousActivityName == null) {
            //Go into auto mode only if no previous activity
            startCountdown();
            // Must be set before the countdown's onFinish runs, because navigateWhenReady reads
            // it. onFinish fires about four seconds later, long after this line.
            consentManager = ConsentManager.getInstance(getApplicationContext());
            // Request consent so the consent form can be shown if necessary.
            consentManager.requestConsent(this, this::onConsentInfoUpdated);
            // If ads may already be requested, initialize ads right away.
            if (consentManager.canRequestAds()) {
                // Ads can start here when earlier consent still applies, without waiting for the
                // consent callback.
                initializeAds();
            }
        }
        TextView txtSubTitle = findViewById(IdRes.txtSubTitle);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), GlobalVariables.gurmukhiFontPath);
        txtSubTitle.setTypeface(typeFace);
        txtSubTitle.setText(getString(StringRes.subtitleText));
        // ArgbEvaluator blends each colour channel separately. Plain integer steps between the two
        // ARGB values would pass through unrelated colours.
        colorAnim = ObjectAnimator.ofInt(tapToContinue, "textColor",
                0xFFFF3333, 0xFFB700FF);
        colorAnim.setDuration(500);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();
        // Resets the shared navigation counter each time the splash screen is created.
        GlobalVariables.navigationCount = 0;
        // onUpdateRequired is the callback this listener gets when the checker asks for an update.
        UpdateChecker.builder(this)
                .setListener(this)
                .check();
        // getExtras is non-null whenever the intent has any extra, including PreviousActivityName.
        // In that case the stored message below is not checked, and a dialog appears only if both
        // title and body extras are present.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String title = extras.getString("title");
            String body = extras.getString("body");
            if (title != null && body != null) {
                showMessageDialog(title, body);
            }
        } else {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = pref.edit();
            String message = pref.getString("MessageBody", "");
            String title = pref.getString("MessageTitle", "");
            // These keys are written by the messaging service when a notification arrives.
            // Clearing both after showing them means each stored message is displayed once.
            if (!title.equals("") && !message.equals("")) { //Set the message if title and body are not empty
                showMessageDialog(title, message);
                //Prevent the message from being shown again
                editor.putString("MessageTitle", "");
                editor.putString("MessageBody", "");
                editor.apply();//Apply the settings
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null in the tap-only mode. Cancelling stops a pending onFinish from opening the main
        // screen after this activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Always assigned in onCreate. Without this, the infinite animation would keep running
        // against a destroyed view.
        colorAnim.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        // A player that is playing or paused is stopped, released and replaced by a fresh one for
        // the same audio resource. The flags are set to match a player that has not started.
        if (GlobalVariables.mediaPlayer != null && (GlobalVariables.mediaPlayer.isPlaying() || GlobalVariables.isMusicPaused)) {
            GlobalVariables.mediaPlayer.stop();
            GlobalVariables.mediaPlayer.release();
            GlobalVariables.mediaPlayer = MediaPlayer.create(this, RawRes.audio);
            GlobalVariables.isMusicStopped = true;
            GlobalVariables.isMusicPlaying = false;
            GlobalVariables.isMusicPaused = false;
            GlobalVariables.isMusicStarted = false;
        }
        super.onResume();

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acting only on ACTION_UP opens the main screen once per tap, not on both press and
        // release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            loadingIndicator.setVisibility(View.VISIBLE);
            navigateToMain();//Navigate to main screen on touch of screen
        }
        // Returning true consumes every touch event, so later events of the gesture, including
        // ACTION_UP, keep coming to this listener.
        return true;
    }
}
