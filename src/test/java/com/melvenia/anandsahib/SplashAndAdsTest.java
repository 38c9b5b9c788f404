/*
 * Robolectric tests of the LandingPage splash and of ads: the countdown, consent gathering through
 * ConsentManager, the app-open ad held by GlobalVariables, then the move to MainActivity. The
 * app-open ad's behaviour is read from the log lines tagged AppOpenAdManager, compared as ordered
 * lists. Reflection replaces private fields to simulate a slow consent answer and an ad loaded too
 * long ago. Banner, interstitial and privacy options tests toggle MobileAds.setFillForTests to
 * decide whether ad requests fill.
 */
package com.melvenia.anandsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import app.settings.ConsentManager;
import res.ColorRes;
import res.IdRes;

public class SplashAndAdsTest extends AppTest {

    /**
     * Returns only the messages, in log order, so whole sequences of ad events can be compared.
     */
    private static List<String> appOpenAdLog() {
        return ShadowLog.getLogsForTag("AppOpenAdManager").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static GlobalVariables app() {
        return (GlobalVariables) RuntimeEnvironment.getApplication();
    }

    @Test
    public void splashCountsDownGathersConsentShowsTheAppOpenAdAndOpensMain() {
        MobileAds.setFillForTests(true);
        // Only create() runs here, so the text watcher is attached before start() begins the
        // countdown and no update is missed.
        ActivityController<LandingPage> splash = Robolectric.buildActivity(LandingPage.class, launcherIntent()).create();
        List<String> countdown = new ArrayList<>();
        ((TextView) splash.get().findViewById(IdRes.txtTime)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records every countdown text the splash sets, in order.
                countdown.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        splash.start().postCreate(null).resume().visible();
        idle(Duration.ofSeconds(2));
        // Two seconds in, the countdown is still running and no activity has been started.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());

        idle(Duration.ofSeconds(3));
        // After five seconds in all, the four countdown texts have been shown; then consent allows
        // ads, and the app-open ad is loaded, shown, dismissed and reloaded before the splash
        // finishes and opens MainActivity.
        assertEquals(List.of("Starting in 4", "Starting in 3", "Starting in 2", "Starting in 1"), countdown);
        assertTrue(ConsentManager.getInstance(app()).canRequestAds());
        assertEquals(List.of("onAdLoaded.", "Will show ad.", "onAdShowedFullScreenContent.", "onAdDismissedFullScreenContent.", "onAdLoaded."),
                appOpenAdLog());
        assertTrue(splash.get().isFinishing());
        follow(splash, MainActivity.class);
    }

    @Test
    public void aTapOrBackDuringTheCountdownIsNotUndoneByItsEnd() {
        ActivityController<LandingPage> tapped = Robolectric.buildActivity(LandingPage.class, launcherIntent()).setup();
        idle(Duration.ofSeconds(1));
        // A single ACTION_UP on the root layout counts as a tap and opens MainActivity early.
        tapped.get().findViewById(IdRes.rootLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        follow(tapped, MainActivity.class);
        ActivityController<LandingPage> leftByBack = Robolectric.buildActivity(LandingPage.class, launcherIntent()).setup();
        leftByBack.get().getOnBackPressedDispatcher().onBackPressed();
        // This splash is destroyed, so its countdown must not act once the activity is gone.
        leftByBack.pause().stop().destroy();

        // Idling past the countdown's end checks that neither splash starts another activity.
        idle(Duration.ofSeconds(5));
        assertNull(shadowOf(tapped.get()).peekNextStartedActivity());
        assertNull(shadowOf(leftByBack.get()).peekNextStartedActivity());
    }

    @Test
    public void consentThatComesAfterTheCountdownStillOpensMain() throws Exception {
        // The consent update answers after 8 s, as over a slow network.
        Field consentInformation = ConsentManager.class.getDeclaredField("consentInformation");
        consentInformation.setAccessible(true);
        consentInformation.set(ConsentManager.getInstance(app()), new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, Runnable onSuccess, Consumer<FormError> onFailure) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> super.requestConsentInfoUpdate(activity, params, onSuccess, onFailure), 8000);
            }
        });
        ActivityController<LandingPage> splash = Robolectric.buildActivity(LandingPage.class, launcherIntent()).setup();
        // At five seconds the countdown is over, but main must wait for consent.
        idle(Duration.ofSeconds(5));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());

        idle(Duration.ofSeconds(3));
        // Once consent answers at eight seconds, MainActivity is opened exactly once, so nothing
        // further is queued after it.
        follow(splash, MainActivity.class);
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void splashInTapModeWaitsForATapAndBackClosesIt() {
        // The PreviousActivityName extra of "MainActivity" puts the splash in tap mode, with no
        // countdown and no consent request.
        Intent fromMain = new Intent(app(), LandingPage.class).putExtra("PreviousActivityName", "MainActivity");
        LandingPage splash = Robolectric.buildActivity(LandingPage.class, fromMain).setup().get();
        assertEquals(View.INVISIBLE, splash.findViewById(IdRes.loadingIndicator).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(IdRes.tapToContinue).getVisibility());
        idle(Duration.ofSeconds(5));
        // The countdown text stays empty and consent never allows ads in this mode.
        assertEquals("", ((TextView) splash.findViewById(IdRes.txtTime)).getText().toString());
        assertFalse(UserMessagingPlatform.getConsentInformation(app()).canRequestAds());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        splash.findViewById(IdRes.rootLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        LandingPage again = Robolectric.buildActivity(LandingPage.class, fromMain).setup().get();
        // Back in tap mode finishes the splash without opening MainActivity.
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void appOpenAdShowsWhenTheAppReturnsToTheForeground() {
        // Setting up the process lifecycle provider lets the app see the process move to the
        // background and back to the foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MobileAds.setFillForTests(true);
        ActivityController<MainActivity> main = startApp();
        // Logs from the first launch are cleared so only the return to the foreground is checked.
        ShadowLog.clear();

        main.pause().stop();
        idle(Duration.ofSeconds(1));
        main.restart().resume();
        idle(Duration.ofSeconds(1));
        assertEquals(List.of("Will show ad.", "onAdShowedFullScreenContent.", "onAdDismissedFullScreenContent.", "onAdLoaded."),
                appOpenAdLog());

        // Leaves the process in the background, as a new one starts.
        main.pause().stop();
        idle(Duration.ofSeconds(1));
    }

    @Test
    public void appOpenAdIsNotShownTwiceNorWhenLoadedOverFourHoursAgo() throws Exception {
        MobileAds.setFillForTests(true);
        MainActivity main = startApp().get();
        List<String> released = new ArrayList<>();
        ShadowLog.clear();

        // The second call arrives while the first ad is showing, so it is refused with a log line
        // and its callback never runs; the first callback runs only after dismissal.
        app().showAppOpenAd(main, () -> released.add("first"));
        app().showAppOpenAd(main, () -> released.add("second"));
        assertEquals(List.of("Will show ad.", "onAdShowedFullScreenContent.", "The app open ad is already showing."), appOpenAdLog());
        idle(Duration.ofSeconds(1));
        assertEquals(List.of("first"), released);

        Field manager = GlobalVariables.class.getDeclaredField("appOpenAdManager");
        manager.setAccessible(true);
        Object appOpenAdManager = manager.get(app());
        Field loadTime = appOpenAdManager.getClass().getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // Setting loadTime 14,400,001 ms back puts it four hours plus one millisecond in the past,
        // so the ad counts as expired.
        loadTime.setLong(appOpenAdManager, new java.util.Date().getTime() - 14_400_001L);
        ShadowLog.clear();
        app().showAppOpenAd(main, () -> released.add("expired"));
        // An expired ad is not shown, yet the callback still runs, so the caller is never left
        // waiting.
        assertEquals(List.of("The app open ad is not ready yet."), appOpenAdLog());
        assertEquals(List.of("first", "expired"), released);
    }

    @Test
    public void bannerFillsItsContainerOrShowsThePlaceholderLabel() {
        MobileAds.setFillForTests(true);
        MainActivity main = startApp().get();
        LinearLayout container = main.findViewById(IdRes.containerLayout);
        // With fill on, the container holds exactly one child, the AdView, and is visible.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getVisibility());

        // With fill off, the banner layout shows a placeholder label in the night label colour,
        // because NightMode is stored as "Yes".
        MobileAds.setFillForTests(false);
        prefs().edit().putString("NightMode", "Yes").commit();
        AboutUs aboutUs = Robolectric.buildActivity(AboutUs.class).setup().get();
        idle(Duration.ofMillis(100));
        TextView label = (TextView) ((LinearLayout) aboutUs.findViewById(IdRes.bannerLayout)).getChildAt(0);
        assertEquals("Advertisement", label.getText().toString());
        assertEquals(aboutUs.getColor(ColorRes.nightLabelText), label.getCurrentTextColor());
    }

    @Test
    public void interstitialLoadsAtMainsStartAndShowsWhenTheTrackEnds() {
        MobileAds.setFillForTests(true);
        MainActivity main = startApp().get();
        // MainActivity's start loads the interstitial into the static adHolder.
        InterstitialAd interstitial = GlobalVariables.adHolder;
        assertNotNull(interstitial);

        tapToolbarItem(main, R.id.play);
        // AUDIO_DURATION_MS plus a second lets the track end, which resets the play item's title
        // and shows the interstitial, leaving adHolder null.
        idle(Duration.ofMillis(AUDIO_DURATION_MS + 1000));
        Toolbar player = main.findViewById(IdRes.toolbar);
        assertEquals("Play", player.getMenu().getItem(0).getTitle().toString());
        assertNull(GlobalVariables.adHolder);
    }

    @Test
    public void privacyOptionsShowOnlyWhileRequiredAndOpenTheForm() {
        MainActivity main = startApp().get();
        Toolbar toolbar = main.findViewById(IdRes.actionBarToolbar);
        assertFalse(toolbar.getMenu().findItem(IdRes.privacyOptions).isVisible());

        // The privacy item stays hidden until the requirement is REQUIRED, and
        // invalidateOptionsMenu makes the menu rebuild with the new state.
        UserMessagingPlatform.getConsentInformation(app()).setPrivacyOptionsRequirementForTests(ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
        main.invalidateOptionsMenu();
        idle(Duration.ofMillis(100));
        assertTrue(toolbar.getMenu().findItem(IdRes.privacyOptions).isVisible());
        // Selecting the item opens the privacy options form, which appears here as an alert
        // dialog.
        toolbar.getMenu().performIdentifierAction(IdRes.privacyOptions, 0);
        assertEquals("Privacy options", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
