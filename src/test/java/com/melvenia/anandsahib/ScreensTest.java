/*
 * Robolectric tests of the screens reached from MainActivity's options menu: their menus and back
 * navigation, their text colours taken from stored preferences, and the analytics event each one
 * logs. They also check the intents started by share, rate and more apps, including the web
 * fallback for rating when no store app resolves, and the rate prompt driven by a stored launch
 * count. Activities are built directly with Robolectric or through startApp, and started intents
 * are read through their shadows.
 */
package com.melvenia.anandsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import res.ColorRes;
import res.IdRes;

public class ScreensTest extends AppTest {

    /**
     * Maps each options menu item to the activity it opens; Map.of has no fixed iteration order,
     * so every loop pass starts from whichever MainActivity the previous back press produced.
     */
    private static final Map<Integer, Class<? extends Activity>> SCREENS = Map.of(
            IdRes.aboutApp, AboutApp.class, IdRes.aboutUs, AboutUs.class,
            IdRes.feedback, feedback.class, IdRes.privacyPolicy, privacypolicy.class);

    private static Menu optionsMenu(Activity screen) {
        // MainActivity's options menu is on actionBarToolbar, while the other screens use toolbar.
        Toolbar bar = screen.findViewById(screen instanceof MainActivity ? IdRes.actionBarToolbar : IdRes.toolbar);
        return bar.getMenu();
    }

    private static void assertEveryTitleHasItsIcon(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            Spanned title = (Spanned) menu.getItem(i).getTitle();
            // A plain String title would fail the cast, so every title must be a Spanned carrying
            // exactly one ImageSpan at its first character.
            assertEquals(1, title.getSpans(0, 1, ImageSpan.class).length);
        }
    }

    private static String lastEventItem() {
        // Reads the events recorded on the analytics instance; the last must be select_content,
        // and its item_id names the screen that logged it.
        List<Bundle> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getEvents();
        Bundle last = events.get(events.size() - 1);
        assertEquals("select_content", last.getString("event"));
        return last.getString("item_id");
    }

    @Test
    public void optionsMenuOpensEachScreenAndBackReturnsToMain() {
        ActivityController<MainActivity> main = startApp();
        Menu mainMenu = optionsMenu(main.get());
        assertEveryTitleHasItsIcon(mainMenu);
        // On the main screen the home item is hidden and the page item shown; the other screens
        // reverse this and also hide full screen.
        assertFalse(mainMenu.findItem(IdRes.home).isVisible());
        assertTrue(mainMenu.findItem(IdRes.pageNumberItem).isVisible());

        for (Map.Entry<Integer, Class<? extends Activity>> screen : SCREENS.entrySet()) {
            shadowOf(main.get()).clickMenuItem(screen.getKey());
            ActivityController<? extends Activity> opened = follow(main, screen.getValue());
            Menu menu = optionsMenu(opened.get());
            assertEveryTitleHasItsIcon(menu);
            assertFalse(menu.findItem(IdRes.pageNumberItem).isVisible());
            assertFalse(menu.findItem(IdRes.fullScreenItem).isVisible());
            assertTrue(menu.findItem(IdRes.home).isVisible());

            ((AppCompatActivity) opened.get()).getOnBackPressedDispatcher().onBackPressed();
            main = follow(opened, MainActivity.class);
        }
        // The home item on a secondary screen also leads back to MainActivity.
        shadowOf(main.get()).clickMenuItem(IdRes.aboutUs);
        ActivityController<AboutUs> aboutUs = follow(main, AboutUs.class);
        shadowOf(aboutUs.get()).clickMenuItem(IdRes.home);
        follow(aboutUs, MainActivity.class);
    }

    @Test
    public void screensShowTheirTextInTheStoredColoursAndLogTheirVisit() {
        // The stored colour string is parsed into an opaque colour, so "#427970" shows as
        // 0xff427970.
        prefs().edit().putString("txtViewTextColor", "#427970").commit();
        AboutApp aboutApp = Robolectric.buildActivity(AboutApp.class).setup().get();
        TextView version = aboutApp.findViewById(IdRes.txtVersion);
        assertEquals("1.1.0", version.getText().toString());
        assertEquals(0xff427970, version.getCurrentTextColor());
        assertEquals("AboutApp", lastEventItem());
        // The flag test is nonzero when the window keeps the screen on.
        assertNotEquals(0, aboutApp.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Robolectric.buildActivity(AboutUs.class).setup();
        assertEquals("AboutUs", lastEventItem());
        Robolectric.buildActivity(feedback.class).setup();
        assertEquals("Feedback", lastEventItem());

        // With NightMode "Yes" stored, screens built afterwards use the night text colours instead
        // of the stored colour string.
        prefs().edit().putString("NightMode", "Yes").commit();
        privacypolicy privacy = Robolectric.buildActivity(privacypolicy.class).setup().get();
        TextView text = privacy.findViewById(IdRes.txtPrivacy);
        assertEquals(privacy.getString(R.string.privacyPolicyText), text.getText().toString());
        assertEquals(privacy.getColor(ColorRes.nightText), text.getCurrentTextColor());
        feedback night = Robolectric.buildActivity(feedback.class).setup().get();
        assertEquals(night.getColor(ColorRes.light), ((TextView) night.findViewById(IdRes.feedback_text)).getCurrentTextColor());
    }

    @Test
    public void shareRateAndMoreAppsOpenTheirPages() {
        MainActivity main = startApp().get();
        shadowOf(main).clickMenuItem(IdRes.share);
        // Share wraps its plain-text intent in a chooser, and the real intent travels as the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Install Anand Sahib Paath", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.melvenia.anandsahib"));

        // Rate opens the store details page for this package, and more apps opens a store search
        // page.
        shadowOf(main).clickMenuItem(IdRes.rateApp);
        assertEquals("market://details?id=com.melvenia.anandsahib", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(IdRes.moreApps);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/search?"));

        // With no store app, Rate falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melvenia.anandsahib"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(main).clickMenuItem(IdRes.rateApp);
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateDialogComesOnTheFifthLaunchAndLaterResetsTheCount() {
        // The stored count is 3, and startApp's launch makes it 4 with no dialog; the next build
        // is the fifth launch and shows the rate dialog.
        prefs().edit().putInt("pref_launch_count", 3).commit();
        startApp();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        MainActivity fifth = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fifth.getString(R.string.rateTitle), ((TextView) shadowOf(rate).getCustomTitleView()).getText().toString());
        TypedValue background = new TypedValue();
        rate.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // The neutral button's text colour must differ from the dialog's background colour, so the
        // button stays readable.
        assertNotEquals(background.data, rate.getButton(AlertDialog.BUTTON_NEUTRAL).getCurrentTextColor());
        rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(Duration.ofMillis(10));
        // The neutral choice removes the launch count key entirely rather than writing zero.
        assertFalse(prefs().contains("pref_launch_count"));

        // With a count of 14 and pref_app_rate set, the next launch, count 15, shows the dialog
        // again.
        prefs().edit().putInt("pref_launch_count", 14).putBoolean("pref_app_rate", true).commit();
        MainActivity fifteenth = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ofMillis(10));
        // Accepting opens the store details link, clears pref_app_rate and leaves the count at 15.
        assertEquals("market://details?id=com.melvenia.anandsahib", shadowOf(fifteenth).getNextStartedActivity().getDataString());
        assertFalse(prefs().getBoolean("pref_app_rate", true));
        assertEquals(15, prefs().getInt("pref_launch_count", 0));
    }
}
