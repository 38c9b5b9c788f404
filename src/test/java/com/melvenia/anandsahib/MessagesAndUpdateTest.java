/*
 * Checks push messages and the update prompt end to end. The messaging service turns a push's
 * title and body into a notification and stores them as MessageTitle and MessageBody. The splash
 * then shows a dialog from either its own title and body extras or the stored message. Remote
 * config values published before the splash opens decide whether it prompts for an update.
 */
package com.melvenia.anandsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class MessagesAndUpdateTest extends AppTest {

    private static LandingPage openSplash(Intent intent) {
        // setup() runs create through resume, so any dialog the splash shows on start is already
        // up.
        return Robolectric.buildActivity(LandingPage.class, intent).setup().get();
    }

    @Test
    public void pushedMessageIsNotifiedAndShownOnceByTheNextSplash() {
        Context app = RuntimeEnvironment.getApplication();
        // A start without title or body extras posts nothing and stores no title.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(app, MyFirebaseMessagingService.class)).create().startCommand(0, 1);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertEquals("", prefs().getString("MessageTitle", ""));

        Intent push = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra(FirebaseMessagingService.EXTRA_TITLE, "Gurpurab")
                .putExtra(FirebaseMessagingService.EXTRA_BODY, "Greetings to all");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        // The notification is posted under id 1, cancels itself when tapped, and opens LandingPage
        // through its content intent.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Gurpurab", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Greetings to all", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Its channel has been created, which current Android needs before a notification shows.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        assertEquals(LandingPage.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Extras on the intent are shown instead of the stored message, which is kept for a later
        // launch.
        openSplash(new Intent(app, LandingPage.class).putExtra("title", "Sangrand").putExtra("body", "Today"));
        AlertDialog given = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sangrand", shadowOf(given).getTitle().toString());
        assertEquals("Gurpurab", prefs().getString("MessageTitle", ""));

        // A plain launch then shows the stored message.
        openSplash(launcherIntent());
        AlertDialog stored = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Gurpurab", shadowOf(stored).getTitle().toString());
        assertEquals("Greetings to all", shadowOf(stored).getMessage().toString());
        stored.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ofMillis(10));
        assertFalse(stored.isShowing());
        // The null defaults prove that both keys were rewritten as empty strings, not removed.
        assertEquals("", prefs().getString("MessageTitle", null));
        assertEquals("", prefs().getString("MessageBody", null));
    }

    @Test
    public void storedMessageWithAnEmptyTitleIsNotShown() {
        prefs().edit().putString("MessageTitle", "").putString("MessageBody", "Greetings").commit();
        openSplash(launcherIntent());
        // An empty title alone suppresses the dialog, and the stored body is left as it was.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Greetings", prefs().getString("MessageBody", ""));
    }

    @Test
    public void publishedNewVersionPromptsAnUpdateThatOpensTheStore() {
        FirebaseRemoteConfig.publish("anandsahib_update_required", "true");
        FirebaseRemoteConfig.publish("anandsahib_current_version", "1.2.0");
        FirebaseRemoteConfig.publish("anandsahib_update_store_url", "https://example.org/store");
        // A short idle lets any work the publishing posted run before the splash opens.
        idle(Duration.ofMillis(10));
        // With night mode on, the prompt's custom title is drawn white.
        prefs().edit().putString("NightMode", "Yes").commit();

        LandingPage splash = openSplash(launcherIntent());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        TextView title = (TextView) shadowOf(prompt).getCustomTitleView();
        assertEquals("New update available!", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ofMillis(10));
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://example.org/store", store.getDataString());
        // The positive button opens the published store address with ACTION_VIEW in a new task.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void noUpdatePromptForThePublishedInstalledVersion() {
        FirebaseRemoteConfig.publish("anandsahib_update_required", "true");
        // Unlike 1.2.0 above, 1.1.0 is by this test's name the installed version, so no prompt
        // follows.
        FirebaseRemoteConfig.publish("anandsahib_current_version", "1.1.0");
        idle(Duration.ofMillis(10));
        // Confirms the required flag did arrive, so the missing prompt comes from the version
        // match alone.
        assertTrue(FirebaseRemoteConfig.getInstance().getBoolean("anandsahib_update_required"));
        openSplash(launcherIntent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
