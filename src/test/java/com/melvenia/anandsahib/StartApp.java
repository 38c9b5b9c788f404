/*
 * Walks one launch from the launcher intent to MainActivity in a single test and records it as
 * console lines and two screenshots rather than assertions. The splash is built step by step so a
 * watcher can sit on its countdown field. The main looper is then advanced until the splash starts
 * its successor, and MainActivity is built from that exact intent. Each save() needs the window
 * already laid out.
 */
package com.melvenia.anandsahib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import res.IdRes;

/**
 * The app's start: Android (here Robolectric) boots GlobalVariables, the host's part is done (the
 * manifest's provider, the raw audio's duration), and the launcher intent opens the splash, which
 * counts down into MainActivity. Each screen is printed and saved as a PNG under target/.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    /** The raw path audio's length: 18:12.5 of silence. */
    static final int AUDIO_DURATION_MS = 1_092_500;

    @Test
    public void start() throws IOException {
        // Set up before any activity is built, so the process lifecycle owner exists by the time
        // they start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Any media source reports AUDIO_DURATION_MS as its duration, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(AUDIO_DURATION_MS, 0));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        // Only create() runs here, so the watcher below is attached before the later lifecycle
        // steps can change txtTime.
        ActivityController<LandingPage> splashController = Robolectric.buildActivity(LandingPage.class, launcher).create();
        Activity splash = splashController.get();
        System.out.println("Splash: " + text(splash, IdRes.txtSubTitle));
        ((TextView) splash.findViewById(IdRes.txtTime)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Splash countdown: " + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // visible() attaches and lays out the window, which save() needs to get a nonzero size.
        splashController.start().postCreate(null).resume().visible();
        save(splash, "start-1-splash.png");
        // Moves the looper clock half a second per pass until the splash starts an activity; peek
        // leaves that intent queued for getNextStartedActivity below.
        while (shadowOf(splash).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getShortClassName());

        // setup() runs create through visible in one call, since no watcher is needed here.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs main-thread work posted up to one second ahead before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TabLayout tabs = main.findViewById(IdRes.tabLayout);
        System.out.println("Main: title \"" + main.getTitle() + "\", tab \"" + tabs.getTabAt(tabs.getSelectedTabPosition()).getText() + "\" of " + tabs.getTabCount());
        View page = main.findViewById(IdRes.viewPager).findViewWithTag("myview0");
        System.out.println("Page 1: \"" + ((TextView) page.findViewById(IdRes.pageTextView)).getText() + "\"");
        Menu menu = ((Toolbar) main.findViewById(IdRes.toolbar)).getMenu();
        StringBuilder items = new StringBuilder();
        // Titles are comma separated with none before the first, so items A and B print as "A, B".
        for (int i = 0; i < menu.size(); i++) {
            items.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Toolbar menu: " + items);
        LinearLayout banner = main.findViewById(IdRes.containerLayout);
        // Prints the first child's text when it is a TextView, else only the child count, so an
        // empty banner prints "0 views".
        System.out.println("Banner area: " + (banner.getChildCount() > 0 && banner.getChildAt(0) instanceof TextView
                ? "\"" + ((TextView) banner.getChildAt(0)).getText() + "\"" : banner.getChildCount() + " views"));
        save(main, "start-2-main.png");
    }

    /**
     * A missing id gives null, and getText then throws NullPointerException.
     */
    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB_8888 bitmap and writes it as a PNG
     * under target/, replacing any file of that name. A zero width or height makes createBitmap
     * throw.
     */
    private static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
