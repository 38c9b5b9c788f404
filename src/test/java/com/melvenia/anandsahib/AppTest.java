/*
 * Every subclass test runs under Robolectric, where posted work runs only as idle advances the
 * main looper's clock, so the helpers pair each tap with a short idle. Setup and teardown bracket
 * each test. follow hands the intent that one screen started to a freshly built next screen.
 */
package com.melvenia.anandsahib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

import app.settings.ConsentManager;
import res.IdRes;

/**
 * What the tests share: the host's part (the raw audio's duration for the media player's
 * stand-in), a new process's state after each test, and following the app from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The raw path audio's length: 18:12.5 of silence. */
    static final int AUDIO_DURATION_MS = 1_092_500;

    @Before
    public void tellMediaPlayerTheAudio() {
        // Every data source gets the same info: AUDIO_DURATION_MS long, with a preparation delay
        // of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(AUDIO_DURATION_MS, 0));
    }

    /** Robolectric keeps the app's classes loaded from test to test, so their statics start anew here. */
    @After
    public void startNewProcess() throws Exception {
        // ProcessLifecycleOwner is a process-wide singleton that outlives this test's application;
        // without this, the old application would keep receiving process lifecycle events in later
        // tests. The cast requires the application to be a GlobalVariables.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((GlobalVariables) RuntimeEnvironment.getApplication());
        // Each singleton field is cleared so that no instance built in this test is seen by the
        // next one.
        setStatic(ConsentManager.class, "instance", null);
        setStatic(LaunchCountStore.class, "instance", null);
        setStatic(com.google.android.ump.UserMessagingPlatform.class, "consentInformation", null);
        setStatic(com.google.firebase.analytics.FirebaseAnalytics.class, "instance", null);
        setStatic(com.google.firebase.remoteconfig.FirebaseRemoteConfig.class, "instance", null);
        // Replaced by an empty map rather than null, so the field keeps no entries from this test.
        setStatic(com.google.firebase.remoteconfig.FirebaseRemoteConfig.class, "console", new HashMap<>());
        MobileAds.setFillForTests(false);
        // The GlobalVariables statics go back to their starting values: no ad, no player, no flags
        // set and a path time of 0.
        GlobalVariables.adHolder = null;
        GlobalVariables.mediaPlayer = null;
        GlobalVariables.isMusicPlaying = false;
        GlobalVariables.isMusicPaused = false;
        GlobalVariables.isMusicStarted = false;
        GlobalVariables.isMusicStopped = false;
        GlobalVariables.pathTime = 0;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, so a renamed field
        // throws NoSuchFieldException and fails the test in teardown.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle(Duration time) {
        // Advances the main looper's clock by the given time and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Opens the screen that the given one started last and, when the given one finished, takes it
     * through pause, stop and destroy, as Android would.
     */
    static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be followed once. If nothing was started it returns null, and the next line
        // throws.
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(type, next).setup();
        // A screen that did not finish stays alive under the new one.
        if (from.get().isFinishing()) {
            from.pause().stop().destroy();
        }
        return opened;
    }

    /** The app's start: the launcher intent opens the splash, whose countdown leads to MainActivity. */
    static ActivityController<MainActivity> startApp() {
        ActivityController<LandingPage> splash = Robolectric.buildActivity(LandingPage.class, launcherIntent()).setup();
        // Five seconds of looper time let the splash's timed hand-off post its start before follow
        // reads it.
        idle(Duration.ofSeconds(5));
        return follow(splash, MainActivity.class);
    }

    /** Taps an item of MainActivity's player toolbar. */
    static void tapToolbarItem(MainActivity main, int id) {
        ((Toolbar) main.findViewById(IdRes.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle(Duration.ofMillis(10));
    }

    /** The buttons' labels of a dialog built from views, such as the action sheets. */
    static List<String> buttonLabels(View root) {
        // Walks the tree depth first, so labels come in layout order; a tree with no Button gives
        // an empty list.
        List<String> labels = new ArrayList<>();
        if (root instanceof Button) {
            labels.add(((Button) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                labels.addAll(buttonLabels(((ViewGroup) root).getChildAt(i)));
            }
        }
        return labels;
    }

    static void tapButton(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is case-insensitive containment, and the first match in the tree is clicked; no
        // match throws IndexOutOfBoundsException.
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle(Duration.ofMillis(10));
    }

    static Intent launcherIntent() {
        // Resolves the manifest's launcher activity the way a home screen would.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }
}
