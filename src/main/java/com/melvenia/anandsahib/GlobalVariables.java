package com.melvenia.anandsahib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.settings.ConsentManager;

import res.DrawableRes;
import res.StringRes;
import res.ThemeIds;
import res.XmlRes;

import java.util.Date;

/**
 * Application object. It holds app-wide state in static fields shared by every screen, and it
 * drives the app open ad.
 */
public class GlobalVariables extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    public static InterstitialAd adHolder;
    public static boolean isAdsEnabled = false;
    public static Float fontSize = 20F;
    public static boolean isMusicPlaying = false;
    public static boolean isMusicPaused = false;
    /**
     * The player state flags are reset together in LandingPage.onResume whenever the player is
     * recreated.
     */
    public static Boolean isMusicStarted = false;
    public static boolean isMusicStopped = false;
    public static MediaPlayer mediaPlayer;
    public static SeekBar seekBar;
    public static String languageCode = "pa";
    public static String gurmukhiFontPath = "fonts/gurblipi.ttf";
    public static String hindiFontPath = "fonts/gurbanihindi.ttf";
    public static String englishFontPath = "fonts/RobotoRegularEnglish.ttf";
    public static int defaultTheme = ThemeIds.appTheme;
    public static int defaultThemeOverlay = DrawableRes.defaultOverlay;
    public static String defaultTextColor = "#386b9c";
    public static TextView titleTextView = null;
    public static TextView subtitleTextView = null;
    public static String pathLabel = "Path";
    public static int pathTime;
    /**
     * Reset to 0 each time LandingPage is created.
     */
    public static int navigationCount = 0;
    private AppOpenAdManager appOpenAdManager;
    // Activity used to show the app open ad from the process lifecycle.
    private Activity currentActivity;

    /**
     * Values are activated only when task.isSuccessful() is true.
     */
    private static void activateIfFetched(FirebaseRemoteConfig cfg, Task<Void> task) {
        if (task.isSuccessful()) {
            cfg.activate();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // The ad is shown over the activity recorded in onActivityStarted.
        appOpenAdManager.showAdIfAvailable(currentActivity);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    public void preloadAppOpenAd(Activity activity) {
        appOpenAdManager.loadAd(activity);
    }


    /**
     * onAdDismissed is always called exactly once per call that gets past the "already showing"
     * check: at once when no usable ad exists, or when the shown ad is dismissed or fails to show.
     */
    public void showAppOpenAd(Activity activity, OnAdDismissedListener onAdDismissed) {
        appOpenAdManager.showAd(activity, onAdDismissed);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Skipped while an ad is on screen, so currentActivity keeps the activity the ad was shown
        // over.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }


    @Override
    public void onActivityResumed(Activity activity) {

    }


    @Override
    public void onActivityPaused(Activity activity) {

    }


    @Override
    public void onActivityStopped(Activity activity) {

    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }


    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        registerActivityLifecycleCallbacks(this);
        // appOpenAdManager is created after these registrations. Callbacks arriving before the
        // next line finishes would find it null.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();


        //Initialize Remote Config for the app.
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaultsAsync(XmlRes.remoteConfigDefaults);
        // The fetch result is applied through activateIfFetched. Until then, reads see the
        // defaults set just above.
        long cacheExpiration = 120;
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(task -> {
            activateIfFetched(mFirebaseRemoteConfig, task);
        });
    }

    public interface OnAdDismissedListener {
        void onAdDismissed();
    }

    private class AppOpenAdManager {
        /**
         * Built when the Application creates this manager, so the consent manager is bound to the
         * application context.
         */
        private final ConsentManager consentHelper = ConsentManager.getInstance(getApplicationContext());
        private AppOpenAd appOpenAd = null;
        private boolean isLoading = false;
        private boolean isShowingAd = false;
        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {
        }

        /**
         * Load an ad.
         *
         * @param context the context of the activity that loads the ad
         */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable()) {
                return;
            }

            isLoading = true;
            String unitId = context.getString(StringRes.appOpenAdUnitId);
            AppOpenAd.load(context, unitId, new AdRequest.Builder().build(),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            appOpenAd = ad;
                            // Clearing isLoading in both the success and failure callbacks lets a
                            // later call start a new load.
                            isLoading = false;
                            loadTime = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            isLoading = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        /**
         * Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            return appOpenAd != null && isLoadedRecently();
        }

        private void showAdIfAvailable(Activity activity) {
            // Used where nobody waits on dismissal, so the callback does nothing.
            showAd(activity, AppOpenAdManager::doNothing);
        }

        /**
         * Will show the ad if all preconditions are met.
         *
         * @param activity        the activity that app open ad is loading from
         * @param onAdDismissed a callback to be invoked when dismissed
         */
        private void showAd(Activity activity, OnAdDismissedListener onAdDismissed) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback and reload the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // Callers are released at once, so a missing ad never blocks navigation.
                onAdDismissed.onAdDismissed();
                if (consentHelper.canRequestAds()) {
                    loadAd(currentActivity);
                }
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            // The callbacks clear appOpenAd, so a shown ad is never shown twice.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                            onAdDismissed.onAdDismissed();
                            if (consentHelper.canRequestAds()) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(
                                    "AppOpenAdManager",
                                    "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            onAdDismissed.onAdDismissed();
                            if (consentHelper.canRequestAds()) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });

            // Set before showing, so a second showAd during display returns early instead of
            // showing twice.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        /**
         * Check if the ad was loaded less than four hours ago.
         *
         */
        private boolean isLoadedRecently() {
            //Ad expiration is 4 hours.
            long period = 14400000;
            // The period is 4 h × 3,600 s × 1,000 ms = 14,400,000 ms. With loadTime still 0
            // (nothing loaded yet), the difference is huge and this returns false.
            return (new Date()).getTime() - loadTime < period;
        }

        private static void doNothing() {
        }
    }
}
