/*
 * Shows a 40-page swipeable reading view and plays one bundled audio track, driven from a toolbar
 * menu whose items are looked up by title and by position. Playback state is shared through
 * GlobalVariables: the player, seek bar, two time labels and four state flags, which every play,
 * pause, stop and end-of-track path sets together. A Runnable on the main-thread handler polls the
 * player every second, moves the seek bar and writes the position to preferences, and that saved
 * position is offered for resuming on the next Play. Preferences also hold the page, font size,
 * language, theme and night mode; changing night mode or the text type writes them and relaunches
 * the activity. onCreate must finish before the menu, focus and call handlers run, because it
 * wires the views, the AudioManager and the listeners they use.
 */
package com.melvenia.anandsahib;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;

import styles.PopupThemes;

import res.ColorRes;
import res.CustomTypefaceSpan;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.MenuRes;
import res.RawRes;
import res.StringRes;
import res.ThemeIds;

import app.settings.PageTransformer;
import app.settings.ScreenHelper;

import prefs.PreferenceStore;

import java.util.Objects;

/**
 * The seek bar, the two time labels and the player are not fields here but live in
 * GlobalVariables, so they outlive one instance of this activity and carry into its relaunches.
 */
public class MainActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private Toolbar menuToolbar;
    private AppBarLayout appBarLayout;
    private FloatingActionButton fullScreenFab;
    /**
     * Assigned near the end of onCreate; the Play branch of handleMenuItem checks for null, while
     * the stop paths call it directly.
     */
    AudioManager audioManager;
    /**
     * Set in onCreate to onAudioFocusChanged; the same listener object is passed when focus is
     * requested and when it is abandoned.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    LinearLayout containerLayout;
    /**
     * Created in onCreate after the page-change callback is registered; that callback reads it
     * only when it fires.
     */
    ScreenHelper screenHelper;
    private ViewPager2 viewPager;
    /**
     * Writes "No" to SavePathTime so the onDestroy that follows finish() skips its own position
     * save, having saved here instead. When the player is playing or paused, the current position
     * goes into both PathTime and PathTimeWhenStopped, so the next Play offers to resume from it.
     */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("SavePathTime", "No");
            editor.putString("isFullScreen", "No");
            if (GlobalVariables.isMusicPlaying || GlobalVariables.isMusicPaused) {
                editor.putInt("PathTime", GlobalVariables.mediaPlayer.getCurrentPosition());
                editor.putInt("PathTimeWhenStopped", GlobalVariables.mediaPlayer.getCurrentPosition());
            }
            editor.apply();
            openLandingPage();
        }
    };
    /**
     * The no-argument constructor binds to the looper of the thread creating the activity, the
     * main thread, so Runnables posted here may touch views.
     */
    Handler handler = new Handler();
    /**
     * Registered in onCreate below Android 12 and unregistered in onDestroy.
     */
    private CallStateListener call;

    /**
     * Builds the rate dialog with a linkified message and a custom title view; the dialog theme
     * and title colour follow the NightMode preference. The caller shows the returned builder. The
     * positive button opens the store page and clears the prompt, and the neutral button dismisses
     * and resets the launch count that maybeShowRatePrompt reads.
     */
    private AlertDialog.Builder createMessageDialog(String title, String message) {
        AlertDialog.Builder builder;
        SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);

        TextView msgTxt = new TextView(this);
        final SpannableString s = new SpannableString(message);
        Linkify.addLinks(s, Linkify.WEB_URLS);
        msgTxt.setText(s);
        msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
        msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msgTxt.setTextColor(Color.parseColor("#468ED0"));
        msgTxt.setPadding(70, 20, 20, 20);

        TextView title1 = new TextView(this);
        title1.setText(title);
        title1.setPadding(70, 30, 20, 30);
        title1.setTextSize(20);

        if ((sp.getString("NightMode", "No")).equals("Yes")) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, ThemeIds.darkDialog));
            title1.setTextColor(Color.WHITE);
        } else {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, ThemeIds.lightDialog));
            title1.setTextColor(Color.BLACK);
        }

        builder.setPositiveButton(getString(StringRes.rateConfirm), (dialog, i) -> onRateConfirmed(dialog, i));

        builder.setNeutralButton(getString(StringRes.rateLater), (dialog, which) -> onRateDismissed(dialog, which));

        builder.setView(msgTxt);
        builder.setCustomTitle(title1);
        builder.create();
        return builder;
    }

    /**
     * Opens the store listing, then tells LaunchCountStore the prompt has been acted on.
     */
    private void onRateConfirmed(DialogInterface dialog, int i) {
        openMarketPage(MainActivity.this);
        LaunchCountStore.getInstance(getApplicationContext()).clearRatePrompt();
    }

    /**
     * Resetting the launch count makes the count start again, so the thresholds checked in
     * maybeShowRatePrompt can be reached again.
     */
    private void onRateDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        LaunchCountStore.getInstance(getApplicationContext()).resetLaunchCount();
    }

    /**
     * Fixed-size adapter: positions 0 to 39 each get a fresh PageFragment built from the position
     * alone, and FragmentStateAdapter keeps and restores their state as they scroll out and back
     * in.
     */
    public static class PagesAdapter extends FragmentStateAdapter {
        public PagesAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            return PageFragment.newInstance(position);
        }

        @Override
        public int getItemCount() {
            // Must agree with the "/40" in setTabLabel, which labels tabs with the same count.
            return 40;
        }
    }

    private static void setTabLabel(TabLayout.Tab tab, int position) {
        // Tab labels are one-based: position 0 reads "1/40" and position 39 reads "40/40".
        tab.setText(position + 1 + "/40");
    }

    /**
     * A permanent loss stops playback fully, releasing and recreating the player; a transient
     * loss, including one that only asks for ducking, pauses. A gain calls resumePlayback, which
     * starts the player whenever the paused flag is set.
     */
    private void onAudioFocusChanged(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            stopPlayback();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            pausePlayback();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            resumePlayback();
        }
    }

    /**
     * Dispatches on the item's title text rather than its id, since the first item's title is
     * switched between "Play" and "Pause" at runtime. The sp and editor are created once in
     * onCreate and shared by every click. Every branch returns true, so a click is always reported
     * as handled.
     */
    private boolean handleMenuItem(SharedPreferences sp, SharedPreferences.Editor editor, MenuItem item) {
        switch (item.getTitle().toString()) {
            case "Play":
                // A paused player still holds its position, so playback continues directly without
                // asking where to start.
                if (GlobalVariables.isMusicPaused) {
                    updateDurationDisplay();
                    GlobalVariables.seekBar.setVisibility(View.VISIBLE);
                    GlobalVariables.titleTextView.setVisibility(View.VISIBLE);
                    GlobalVariables.subtitleTextView.setVisibility(View.VISIBLE);
                    GlobalVariables.mediaPlayer.start();
                    handler.postDelayed(progressUpdater, 1000);
                    item.setIcon(DrawableRes.pauseIcon);
                    item.setTitle("Pause");
                    GlobalVariables.isMusicPlaying = true;
                    GlobalVariables.isMusicPaused = false;
                    GlobalVariables.isMusicStopped = false;
                    GlobalVariables.isMusicStarted = true;
                    Toast.makeText(MainActivity.this, "Path is Playing", Toast.LENGTH_SHORT).show();
                } else {
                    // Stopped state. A granted request returns 1, the same value as
                    // AUDIOFOCUS_GAIN, so that branch runs on a grant; resumePlayback then does
                    // nothing because the paused flag is false in this branch. In every outcome,
                    // promptResumeOrRestart runs next and starts playback.
                    int result = audioManager != null ? audioManager.requestAudioFocus(
                            audioFocusChangeListener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN
                    ) : AudioManager.AUDIOFOCUS_REQUEST_FAILED;
                    if (result == AudioManager.AUDIOFOCUS_GAIN) {
                        resumePlayback();
                    } else if (result == AudioManager.AUDIOFOCUS_LOSS || result == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                            || result == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        pausePlayback();
                    }
                    promptResumeOrRestart(item);
                }
                return true;
            case "Pause":
                // Both the flag and the player must agree that audio is playing; otherwise nothing
                // changes and no toast is shown.
                if (GlobalVariables.isMusicPlaying && GlobalVariables.mediaPlayer.isPlaying()) {
                    GlobalVariables.mediaPlayer.pause();
                    item.setIcon(DrawableRes.playIcon);
                    item.setTitle("Play");
                    GlobalVariables.isMusicPaused = true;
                    GlobalVariables.isMusicPlaying = false;
                    GlobalVariables.isMusicStopped = false;
                    GlobalVariables.isMusicStarted = true;
                    Toast.makeText(MainActivity.this, "Path is Paused", Toast.LENGTH_SHORT).show();
                }
                return true;
            case "Stop":
                String stopMessage = "Path is not Playing";
                // Stop copies PathTime into PathTimeWhenStopped before the player is replaced.
                // Ticks of progressUpdater keep running and will soon write the new player's
                // position 0 into PathTime, so this copy is what lets a later Play offer to
                // resume.
                if (GlobalVariables.mediaPlayer != null && (GlobalVariables.mediaPlayer.isPlaying() || GlobalVariables.isMusicPaused)) {
                    int currentPositionMs = sp.getInt("PathTime", GlobalVariables.pathTime);
                    editor.putInt("PathTimeWhenStopped", currentPositionMs);
                    editor.apply();

                    GlobalVariables.seekBar.setProgress(0);
                    GlobalVariables.seekBar.setVisibility(View.GONE);
                    GlobalVariables.titleTextView.setVisibility(View.GONE);
                    GlobalVariables.subtitleTextView.setVisibility(View.GONE);
                    GlobalVariables.mediaPlayer.stop();
                    // The player is released and at once recreated from the raw resource, so the
                    // shared reference never points at a released player when later code calls it.
                    GlobalVariables.mediaPlayer.release();
                    GlobalVariables.mediaPlayer = MediaPlayer.create(MainActivity.this, RawRes.pathAudio);
                    // Menu item 0 is the Play/Pause item; it is reset to Play whichever item was
                    // clicked.
                    menuToolbar.getMenu().getItem(0).setIcon(DrawableRes.playIcon);
                    menuToolbar.getMenu().getItem(0).setTitle("Play");
                    GlobalVariables.isMusicStopped = true;
                    GlobalVariables.isMusicPlaying = false;
                    GlobalVariables.isMusicPaused = false;
                    GlobalVariables.isMusicStarted = false;
                    audioManager.abandonAudioFocus(audioFocusChangeListener);
                    stopMessage = "Path is Stopped";
                }
                Toast.makeText(MainActivity.this, stopMessage, Toast.LENGTH_SHORT).show();
                return true;
            case "Meaning":
                // Toggles the stored text type: "Path" becomes "Meaning", and "Meaning" or any
                // other value becomes "Path". apply() updates the in-memory preferences at once,
                // so the relaunched activity and its pages read the new value.
                String pathType = Objects.requireNonNull(sp.getString("pathType", GlobalVariables.pathLabel));
                switch (pathType) {
                    case "Path":
                        editor.putString("pathType", "Meaning");
                        break;
                    case "Meaning":
                    default:
                        editor.putString("pathType", "Path");
                        break;
                }
                editor.apply();
                startActivity(new Intent(MainActivity.this, MainActivity.class));
                finish();
                return true;
            case "ZoomIn":
                // Steps by 2 sp and caps at 50. From 46 it goes to 48 and re-enables zoom-out
                // (menu item 4). From 48 it goes to 50 and greys this item out. At 50 or more
                // nothing changes and the item is disabled. An odd size such as 49 takes the
                // second branch and becomes 51.
                float zoomInSize = sp.getFloat("fontsize", GlobalVariables.fontSize);
                if (zoomInSize == 48) {
                    item.setEnabled(false);
                    Objects.requireNonNull(item.getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    menuToolbar.getMenu().getItem(4).setEnabled(true);
                    Objects.requireNonNull(menuToolbar.getMenu().getItem(4).getIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    zoomInSize = zoomInSize + 2;
                    editor.putFloat("fontsize", zoomInSize);
                } else if (zoomInSize < 50) {
                    menuToolbar.getMenu().getItem(4).setEnabled(true);
                    Objects.requireNonNull(menuToolbar.getMenu().getItem(4).getIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    zoomInSize = zoomInSize + 2;
                    editor.putFloat("fontsize", zoomInSize);
                } else {
                    item.setEnabled(false);
                    Objects.requireNonNull(item.getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                // The current page is found by its "myview" plus index tag. When no view carries
                // that tag, applyFontSize receives null and skips the text change, but the new
                // size is still saved for later pages.
                applyFontSize(viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()), zoomInSize);
                // commit() writes synchronously, unlike the apply() calls elsewhere, so the size
                // is on disk before the handler returns.
                editor.commit();
                return true;
            case "ZoomOut":
                // Mirror of ZoomIn with a floor of 14. From 16 it goes to 14 and greys this item
                // out; at 14 it stays unchanged; otherwise it drops by 2 and re-enables zoom-in
                // (menu item 3). Sizes between or below these values, such as 15, keep stepping
                // down by 2 in the last branch.
                float zoomOutSize = sp.getFloat("fontsize", GlobalVariables.fontSize);
                if (zoomOutSize == 16) {
                    item.setEnabled(false);
                    Objects.requireNonNull(item.getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    menuToolbar.getMenu().getItem(3).setEnabled(true);
                    Objects.requireNonNull(menuToolbar.getMenu().getItem(3).getIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    zoomOutSize = zoomOutSize - 2;
                    editor.putFloat("fontsize", zoomOutSize);
                } else if (zoomOutSize == 14) {
                    // The size stays at the minimum.
                } else {
                    menuToolbar.getMenu().getItem(3).setEnabled(true);
                    Objects.requireNonNull(menuToolbar.getMenu().getItem(3).getIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    zoomOutSize = zoomOutSize - 2;
                    editor.putFloat("fontsize", zoomOutSize);
                }
                applyFontSize(viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()), zoomOutSize);
                editor.commit();
                return true;
            case "NightMode":
                showNightModeDialog();
                return true;
            default:
                return true;
        }
    }

    /**
     * The FAB is visible only in full-screen mode, and tapping it is the way back out.
     */
    private void onFabClick(View v) {
        exitFullScreen();
    }

    /**
     * setNightMode relaunches the activity, so the dialog does not need to be dismissed here.
     */
    private void onNightModeOn(DialogInterface dialog, int i) {
        setNightMode("Yes");
    }

    private static void cancelNightModeOn(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    private void onNightModeOff(DialogInterface dialog, int i) {
        setNightMode("No");
    }

    private static void cancelNightModeOff(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * GlobalVariables.pathTime was set by promptResumeOrRestart just before this dialog was shown.
     */
    private void resumeFromSavedTime(MenuItem item, DialogInterface dialog, int which) {
        seekAndPlay(item, GlobalVariables.pathTime);
    }

    private void restartFromBeginning(MenuItem item, DialogInterface dialog, int which) {
        seekAndPlay(item, 0);
    }

    /**
     * First tries the store app's market scheme. When no activity handles it,
     * ActivityNotFoundException leads to the store's web page for the same application id.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start either intent.
     */
    public static void openMarketPage(Context context) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (ActivityNotFoundException error) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * The count is incremented in onCreate just before this call, so the prompt appears on the
     * 5th, 15th, 35th, 55th, 75th and 85th counted launch, and on no other count.
     */
    private void maybeShowRatePrompt() {
        int count = LaunchCountStore.getInstance(getApplicationContext()).getLaunchCount();
        if (count == 5 || count == 15 || count == 35 || count == 55 || count == 75 || count == 85) {
            final AlertDialog.Builder builder = createMessageDialog(getString(StringRes.rateTitle), getString(StringRes.rateMessage));
            builder.show();
        }
    }

    /**
     * Picks the resume point from PathTime, the last one-second tick, and PathTimeWhenStopped,
     * saved on stop or exit. For the non-negative positions stored here, every branch yields the
     * larger value: 0 and 5000 give 5000, 3000 and 0 give 3000, 3000 and 7000 give 7000, and 0 and
     * 0 give 0.
     */
    private void promptResumeOrRestart(MenuItem item) {
        AlertDialog.Builder builder;
        SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);

        int position = sp.getInt("PathTime", GlobalVariables.pathTime);
        int pathTimeWhenStopped = sp.getInt("PathTimeWhenStopped", GlobalVariables.pathTime);
        if (position == 0 && pathTimeWhenStopped != 0) {
            position = pathTimeWhenStopped;
        } else if (position == 0 || pathTimeWhenStopped != 0) {
            position = Math.max(position, pathTimeWhenStopped);
        }
        // Stored globally because resumeFromSavedTime reads it when the user later picks Resume.
        GlobalVariables.pathTime = position;

        // A non-zero position asks whether to resume or restart; a zero position starts from the
        // beginning without a dialog.
        if (GlobalVariables.pathTime != 0) {
            TextView msgTxt = new TextView(MainActivity.this);
            final SpannableString s = new SpannableString(getString(StringRes.resumeMessage));
            Linkify.addLinks(s, Linkify.WEB_URLS);
            msgTxt.setText(s);
            msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
            msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            msgTxt.setTextColor(Color.parseColor("#468ED0"));
            msgTxt.setPadding(70, 20, 20, 20);

            TextView title1 = new TextView(MainActivity.this);
            title1.setText(getString(StringRes.resumeTitle));
            title1.setPadding(70, 30, 20, 30);
            title1.setTextSize(20);

            if ((sp.getString("NightMode", "No")).equals("Yes")) {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(this, ThemeIds.darkDialog));
                title1.setTextColor(Color.WHITE);
            } else {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(this, ThemeIds.lightDialog));
                title1.setTextColor(Color.BLACK);
            }

            builder.setPositiveButton(getString(StringRes.resumeButton), (dialog, i) -> resumeFromSavedTime(item, dialog, i));

            builder.setNeutralButton(getString(StringRes.restartButton), (dialog, which) -> restartFromBeginning(item, dialog, which));

            builder.setView(msgTxt);
            builder.setCustomTitle(title1);
            builder.create();
            builder.show();
        } else {
            seekAndPlay(item, 0);
        }
    }

    /**
     * The seek bar maximum is the duration in milliseconds, so its progress values are player
     * positions and can be passed straight to seekTo. The elapsed label is reset to "00.00" only
     * when neither playing nor paused.
     */
    public void updateDurationDisplay() {
        GlobalVariables.seekBar.setMax(GlobalVariables.mediaPlayer.getDuration());
        if (!GlobalVariables.isMusicPlaying && !GlobalVariables.isMusicPaused) {
            GlobalVariables.titleTextView.setText("00.00");
        }
        GlobalVariables.subtitleTextView.setText(formatTime(GlobalVariables.mediaPlayer.getDuration()));
    }

    /**
     * Same steps as the Stop menu branch, reached here from a permanent audio focus loss. It does
     * nothing unless the player is playing or paused.
     */
    public void stopPlayback() {
        if (GlobalVariables.mediaPlayer != null && (GlobalVariables.mediaPlayer.isPlaying() || GlobalVariables.isMusicPaused)) {
            SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);
            int currentPositionMs = sp.getInt("PathTime", GlobalVariables.pathTime);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("PathTimeWhenStopped", currentPositionMs);
            editor.apply();

            GlobalVariables.seekBar.setProgress(0);
            GlobalVariables.seekBar.setVisibility(View.GONE);
            GlobalVariables.titleTextView.setVisibility(View.GONE);
            GlobalVariables.subtitleTextView.setVisibility(View.GONE);
            GlobalVariables.mediaPlayer.stop();
            GlobalVariables.mediaPlayer.release();
            GlobalVariables.mediaPlayer = MediaPlayer.create(this, RawRes.pathAudio);
            menuToolbar.getMenu().getItem(0).setIcon(DrawableRes.playIcon);
            menuToolbar.getMenu().getItem(0).setTitle("Play");
            GlobalVariables.isMusicStopped = true;
            GlobalVariables.isMusicPlaying = false;
            GlobalVariables.isMusicPaused = false;
            GlobalVariables.isMusicStarted = false;
            audioManager.abandonAudioFocus(audioFocusChangeListener);
            Toast.makeText(this, "Path is Stopped", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the Gurmukhi or Hindi typeface from assets again on every call, for language "pa" or
     * "hi"; any other language leaves it null, which means the default face. The typeface is first
     * reset to null and then set. The size is in sp. GlobalVariables.isAdsEnabled is set on every
     * call, even when view is null.
     */
    public void applyFontSize(View view, Float size) {
        Typeface typeface = null;
        SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);
        String currentLanguage = sp.getString("Language", GlobalVariables.languageCode);
        switch (Objects.requireNonNull(currentLanguage)) {
            case "pa":
                typeface = Typeface.createFromAsset(getAssets(), GlobalVariables.gurmukhiFontPath);
                break;
            case "hi":
                typeface = Typeface.createFromAsset(getAssets(), GlobalVariables.hindiFontPath);
                break;
        }
        if (view != null) {
            // Looks up the page container and then its text view, so only a page view built with
            // both ids is changed.
            LinearLayout ll = view.findViewById(IdRes.pageContainer);
            if (ll != null) {
                TextView textView = ll.findViewById(IdRes.pageTextView);
                textView.setTypeface(null);
                textView.setTypeface(typeface);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
        GlobalVariables.isAdsEnabled = true;
    }

    /**
     * Runs on the main thread through handler, because it updates views. Each tick stores the
     * position as PathTime and then reposts itself after 1000 ms, whatever the playback state,
     * until this activity is destroyed.
     */
    final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Uses the application context, so the write does not depend on this activity still
            // being alive.
            SharedPreferences sp = PreferenceStore.getPreferences(getApplication());
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("PathTime", GlobalVariables.mediaPlayer.getCurrentPosition());
            editor.apply();
            GlobalVariables.seekBar.setProgress(GlobalVariables.mediaPlayer.getCurrentPosition());
            GlobalVariables.titleTextView.setText(formatTime(GlobalVariables.mediaPlayer.getCurrentPosition()));
            // End of track is detected when the progress equals the duration, or when the elapsed
            // label reads exactly "18:12". Either way, resetPathTime zeroes both saved positions,
            // so the next Play starts at 0 with no resume dialog.
            if ((GlobalVariables.seekBar.getProgress() == GlobalVariables.mediaPlayer.getDuration()) || (GlobalVariables.titleTextView.getText().equals("18:12"))) {
                resetPathTime();
                GlobalVariables.seekBar.setProgress(0);
                GlobalVariables.seekBar.setVisibility(View.GONE);
                GlobalVariables.titleTextView.setVisibility(View.GONE);
                GlobalVariables.subtitleTextView.setVisibility(View.GONE);
                GlobalVariables.mediaPlayer.stop();
                GlobalVariables.mediaPlayer.release();
                // A fresh player is created from the seek bar's context, so the shared player is
                // usable for the next Play.
                GlobalVariables.mediaPlayer = MediaPlayer.create(GlobalVariables.seekBar.getContext(), RawRes.pathAudio);
                menuToolbar.getMenu().getItem(0).setIcon(DrawableRes.playIcon);
                menuToolbar.getMenu().getItem(0).setTitle("Play");
                GlobalVariables.isMusicStopped = true;
                GlobalVariables.isMusicPlaying = false;
                GlobalVariables.isMusicPaused = false;
                GlobalVariables.isMusicStarted = false;
                audioManager.abandonAudioFocus(audioFocusChangeListener);
                Toast.makeText(GlobalVariables.seekBar.getContext(), "Path is Stopped", Toast.LENGTH_SHORT).show();
                // Shown only when the ad holder has been set elsewhere.
                if (GlobalVariables.adHolder != null) {
                    GlobalVariables.adHolder.show(MainActivity.this);
                }
            }
            // The same Runnable also keeps ticking after a stop and reads the new player, whose
            // position is 0, which is why PathTime drops to 0 after a stop.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Pauses on ringing or an active call and resumes what it paused when the line goes idle.
     */
    public class CallStateListener extends PhoneStateListener {
        /**
         * Set by the constructor, which this activity calls with itself.
         */
        Context context;
        /**
         * True from the moment a call interrupts audio that was playing until the line goes idle
         * again, so only that pause is undone.
         */
        private boolean pausedByCall;

        CallStateListener(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Resumes only playback that a call paused. Registration also delivers IDLE,
                    // and a pause the user chose stays.
                    if (pausedByCall) {
                        resumePlayback();
                    }
                    pausedByCall = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //A call is dialing, active or on hold
                case TelephonyManager.CALL_STATE_RINGING:
                    // The OR keeps the mark across states. When RINGING is followed by OFFHOOK,
                    // the ringing already paused the audio and isMusicPlaying is false by then,
                    // but pausedByCall stays true so IDLE still resumes.
                    pausedByCall = pausedByCall || GlobalVariables.isMusicPlaying;
                    pausePlayback();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds and drops any remainder below a
     * second. Minutes and seconds are two digits and hours appear only when non-zero, without
     * padding. For example, 65000 gives "01:05", and 3723000 gives 1 h, 2 min, 3 s, so "1:02:03".
     */
    public String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (millis % (1000 * 60 * 60) % (1000 * 60) / 1000);
        String minutesTime = "";
        String secondsTime = "";
        String hoursTime = "";

        if (hours > 0) {
            hoursTime = hours + ":";
        }
        if (minutes < 10) {
            minutesTime = "0" + minutes;
        } else {
            minutesTime = minutes + "";
        }
        if (seconds < 10) {
            secondsTime = "0" + seconds;
        } else {
            secondsTime = seconds + "";
        }
        return hoursTime + minutesTime + ":" + secondsTime;
    }

    /**
     * The extra tells the landing page which screen it came from, and finish() keeps this activity
     * off the back stack.
     */
    void openLandingPage() {
        Intent intent = new Intent(this, LandingPage.class);
        intent.putExtra("PreviousActivityName", "MainActivity");
        startActivity(intent);
        finish();
    }

    /**
     * "Yes" stores the dark theme set and "No" stores the blue set, which replaces any other
     * selected colour theme. Any other string stores only the NightMode value. The relaunch lets
     * onCreate call setTheme with the stored Theme before inflating views; the seek bar colour set
     * here only shows until then.
     */
    public void setNightMode(String nightMode) {
        SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);
        SharedPreferences.Editor editor = sp.edit();
        if (nightMode.equals("Yes")) {
            editor.putInt("Theme", ThemeIds.darkTheme);
            editor.putInt("SeekbarTheme", DrawableRes.progressDark);
            editor.putInt("ButtonDrawable", DrawableRes.buttonDark);
            editor.putString("txtViewTextColor", "#778899");
            editor.putString("SelectedTheme", "DarkMode");
            editor.apply();
            GlobalVariables.seekBar.setBackgroundColor(getResources().getColor(ColorRes.darkBackground));
        }
        if (nightMode.equals("No")) {
            editor.putInt("Theme", ThemeIds.blueTheme);
            editor.putInt("SeekbarTheme", DrawableRes.progressBlue);
            editor.putInt("ButtonDrawable", DrawableRes.buttonBlue);
            editor.putString("txtViewTextColor", "#386b9c");
            editor.putString("SelectedTheme", "Blue");
            editor.apply();
            GlobalVariables.seekBar.setBackgroundColor(getResources().getColor(ColorRes.blueBackground));
        }
        editor.putString("NightMode", nightMode);
        editor.apply();
        startActivity(new Intent(MainActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Both saved positions are zeroed, so promptResumeOrRestart sees 0 and starts from the
     * beginning without a dialog.
     */
    public void resetPathTime() {
        SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("PathTime", 0);
        editor.putInt("PathTimeWhenStopped", 0);
        editor.apply();
    }

    /**
     * The keyboard is hidden through the window token of the root content view. A NightMode of
     * "No" offers turning it on in a light dialog, and any other value offers turning it off in a
     * dark dialog; confirming relaunches through setNightMode.
     */
    public void showNightModeDialog() {
//        Hide keyboard before showing the popup dialog
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        View view = findViewById(android.R.id.content);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);
        String currentNight = sp.getString("NightMode", "No");

        AlertDialog.Builder builder;
        TextView title1;
        TextView msgTxt = new TextView(this);
        if (currentNight.equals("No")) {
            final SpannableString s = new SpannableString(getString(StringRes.nightModeOnMessage));
            Linkify.addLinks(s, Linkify.WEB_URLS);
            msgTxt.setText(s);
            msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
            msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            msgTxt.setTextColor(Color.parseColor("#468ED0"));
            msgTxt.setPadding(70, 20, 20, 20);

            title1 = new TextView(this);
            title1.setText(getString(StringRes.nightModeOnTitle));
            title1.setPadding(70, 30, 20, 30);
            title1.setTextSize(20);
            title1.setTextColor(Color.BLACK);

            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, ThemeIds.lightDialog));

            builder.setPositiveButton(getString(StringRes.confirmButton), (dialog, i) -> onNightModeOn(dialog, i));
            builder.setNeutralButton(getString(StringRes.cancelButton), (dialog, which) -> cancelNightModeOn(dialog, which));
        } else {
            final SpannableString s = new SpannableString(getString(StringRes.nightModeOffMessage));
            Linkify.addLinks(s, Linkify.WEB_URLS);
            msgTxt.setText(s);
            msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
            msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            msgTxt.setTextColor(Color.parseColor("#468ED0"));
            msgTxt.setPadding(70, 20, 20, 20);

            title1 = new TextView(this);
            title1.setText(getString(StringRes.nightModeOffTitle));
            title1.setPadding(70, 30, 20, 30);
            title1.setTextSize(20);
            title1.setTextColor(Color.WHITE);

            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, ThemeIds.darkDialog));

            builder.setPositiveButton(getString(StringRes.confirmButton), (dialog, i) -> onNightModeOff(dialog, i));
            builder.setNeutralButton(getString(StringRes.cancelButton), (dialog, which) -> cancelNightModeOff(dialog, which));
        }
        builder.setView(msgTxt);
        builder.setCustomTitle(title1);
        builder.create();
        builder.show();
    }

    /**
     * The bars and player controls become INVISIBLE rather than GONE, so they keep their layout
     * space and the page does not shift. Only the FAB stays visible to leave this mode.
     */
    public void enterFullScreen() {
        SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isFullScreen", "Yes");
        editor.apply();
        appBarLayout.setVisibility(View.INVISIBLE);
        tabLayout.setVisibility(View.INVISIBLE);
        menuToolbar.setVisibility(View.INVISIBLE);
        GlobalVariables.seekBar.setVisibility(View.INVISIBLE);
        GlobalVariables.titleTextView.setVisibility(View.INVISIBLE);
        GlobalVariables.subtitleTextView.setVisibility(View.INVISIBLE);
        fullScreenFab.setVisibility(View.VISIBLE);
        // In night mode the FAB uses the day background colour. Otherwise txtViewTextColor, a hex
        // string written by setNightMode, is parsed for the tint.
        if (Objects.equals(sp.getString("NightMode", "No"), "Yes")) {
            fullScreenFab.setBackgroundTintList(ColorStateList.valueOf(
                    getResources().getColor(ColorRes.dayBackground)));
            fullScreenFab.setImageResource(DrawableRes.fabIconNight);
        } else {
            fullScreenFab.setBackgroundTintList(ColorStateList.valueOf(
                    Color.parseColor(sp.getString("txtViewTextColor", GlobalVariables.defaultTextColor))));
            fullScreenFab.setImageResource(DrawableRes.fabIcon);
        }
    }

    /**
     * The player controls come back only when the player is playing or paused; a stopped player
     * keeps them hidden.
     */
    public void exitFullScreen() {
        SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isFullScreen", "No");
        editor.apply();
        appBarLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        menuToolbar.setVisibility(View.VISIBLE);
        if (GlobalVariables.isMusicPlaying || GlobalVariables.isMusicPaused) {
            GlobalVariables.seekBar.setVisibility(View.VISIBLE);
            GlobalVariables.titleTextView.setVisibility(View.VISIBLE);
            GlobalVariables.subtitleTextView.setVisibility(View.VISIBLE);
        }
        fullScreenFab.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing unless both the flag and the player say audio is playing, so repeated focus or
     * call events cause no second pause.
     */
    public void pausePlayback() {
        if (GlobalVariables.isMusicPlaying && GlobalVariables.mediaPlayer.isPlaying()) {
            GlobalVariables.mediaPlayer.pause();
            menuToolbar.getMenu().getItem(0).setIcon(DrawableRes.playIcon);
            menuToolbar.getMenu().getItem(0).setTitle("Play");
            GlobalVariables.isMusicPaused = true;
            GlobalVariables.isMusicPlaying = false;
            GlobalVariables.isMusicStopped = false;
            GlobalVariables.isMusicStarted = true;
            Toast.makeText(this, "Path is Paused", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing unless the paused flag is set. Each resume posts a new progressUpdater tick,
     * which keeps reposting itself.
     */
    public void resumePlayback() {
        if (GlobalVariables.isMusicPaused) {
            updateDurationDisplay();
            GlobalVariables.seekBar.setVisibility(View.VISIBLE);
            GlobalVariables.titleTextView.setVisibility(View.VISIBLE);
            GlobalVariables.subtitleTextView.setVisibility(View.VISIBLE);
            GlobalVariables.mediaPlayer.start();
            handler.postDelayed(progressUpdater, 1000);
            menuToolbar.getMenu().getItem(0).setIcon(DrawableRes.pauseIcon);
            menuToolbar.getMenu().getItem(0).setTitle("Pause");
            GlobalVariables.isMusicPlaying = true;
            GlobalVariables.isMusicPaused = false;
            GlobalVariables.isMusicStopped = false;
            GlobalVariables.isMusicStarted = true;
            Toast.makeText(this, "Path is Playing", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the selected tab so onCreate and the page-number dialog can restore it, and always
        // leaves full-screen cleared for the next launch.
        SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("PageNumberAnandSahib", tabLayout.getSelectedTabPosition());
        editor.putString("isFullScreen", "No");
        String savePathTime = sp.getString("SavePathTime", "Yes");
        // Skipped when SavePathTime reads "No", as after a back press, which has already saved the
        // position before finishing.
        if (!Objects.requireNonNull(savePathTime).equals("No")) {
            if (GlobalVariables.isMusicPlaying || GlobalVariables.isMusicPaused) {
                editor.putString("SavePathTime", "No");
                editor.putInt("PathTime", GlobalVariables.mediaPlayer.getCurrentPosition());
                editor.putInt("PathTimeWhenStopped", GlobalVariables.mediaPlayer.getCurrentPosition());
            }
        }
        editor.apply();
        // Removes every pending post of progressUpdater from this handler, which ends its
        // one-second chain.
        handler.removeCallbacks(progressUpdater);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Unregisters only under the same condition, below Android 12, under which onCreate
        // registered the listener.
        if (telephonyManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            telephonyManager.listen(call, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sets the seek bar and seeks before start() so audio begins at position, and fills the
     * elapsed label at once instead of waiting for the first tick. The item passed in is the
     * Play/Pause item, which becomes Pause.
     */
    public void seekAndPlay(MenuItem item, int position) {
        Toast.makeText(this, "Path is Playing", Toast.LENGTH_SHORT).show();
        GlobalVariables.seekBar.setProgress(position);
        GlobalVariables.mediaPlayer.seekTo(position);
        GlobalVariables.titleTextView.setText(formatTime(GlobalVariables.mediaPlayer.getCurrentPosition()));
        GlobalVariables.mediaPlayer.start();
        handler.postDelayed(progressUpdater, 1000);
        updateDurationDisplay();
        GlobalVariables.seekBar.setVisibility(View.VISIBLE);
        GlobalVariables.titleTextView.setVisibility(View.VISIBLE);
        GlobalVariables.subtitleTextView.setVisibility(View.VISIBLE);
        item.setIcon(DrawableRes.pauseIcon);
        item.setTitle("Pause");
        GlobalVariables.isMusicPlaying = true;
        GlobalVariables.isMusicPaused = false;
        GlobalVariables.isMusicStopped = false;
        GlobalVariables.isMusicStarted = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FirebaseAnalytics mFirebaseAnalytics;

        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Main");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "AnandSahib");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);
        // The theme must be set before setContentView so the inflated views use it.
        setTheme(sp.getInt("Theme", GlobalVariables.defaultTheme));
        setContentView(LayoutRes.mainLayout);
        // Keeps the screen awake while this activity is shown, so it does not dim during reading
        // or playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        containerLayout = findViewById(IdRes.containerLayout);
        tabLayout = findViewById(IdRes.tabLayout);

        viewPager = findViewById(IdRes.viewPager);
        PagesAdapter adapter = new PagesAdapter(MainActivity.this);
        viewPager.setAdapter(adapter);
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> setTabLabel(tab, position)
        ).attach();

        viewPager.setPageTransformer(new PageTransformer());
        // Keeps three pages on each side of the current one created, so nearby page views exist
        // when found by tag.
        viewPager.setOffscreenPageLimit(3);
        // The saved page is restored without a scroll animation; 0, the first page, is used when
        // nothing is saved.
        viewPager.setCurrentItem(sp.getInt("PageNumberAnandSahib", 0), false);

        String language = sp.getString("Language", "pa");
        // The language is read once here, so a change takes effect only on the next onCreate.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly during a swipe and reapplies the stored font size to the
                // visible page, so pages created before the last zoom catch up.
                View view = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
                applyFontSize(view, sp.getFloat("fontsize", GlobalVariables.fontSize));
                screenHelper.saveLanguage(language);
            }

            /**
             * This method will be invoked when a new page becomes selected.
             *
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                View view = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
                applyFontSize(view, sp.getFloat("fontsize", GlobalVariables.fontSize));
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("PageNumberAnandSahib", position);
                editor.apply();
                // Reads back the position just written and selects it again, which keeps the pager
                // on the page being stored.
                viewPager.setCurrentItem(sp.getInt("PageNumberAnandSahib", position));
                screenHelper.saveLanguage(language);
            }
        });
        screenHelper = new ScreenHelper(MainActivity.this, "MainActivity", containerLayout);
        screenHelper.loadInterstitialAd();
        appBarLayout = findViewById(IdRes.appBarLayout);
        final Toolbar toolbar1 = findViewById(IdRes.actionBarToolbar);
        setSupportActionBar(toolbar1);
        CoordinatorLayout coordinatorLayout = findViewById(IdRes.coordinatorLayout);
        menuToolbar = findViewById(IdRes.toolbar);
        menuToolbar.inflateMenu(MenuRes.toolbarMenu);
        // Item 5 gets the title "NightMode" in both branches so handleMenuItem matches it by that
        // title, and its icon follows the current mode.
        int popupThemeId = 0;
        switch (Objects.requireNonNull(sp.getString("NightMode", "No"))) {
            case "Yes":
                coordinatorLayout.setBackgroundColor(getResources().getColor(ColorRes.nightBackground));
                menuToolbar.getMenu().getItem(5).setIcon(DrawableRes.nightModeIconDark);
                menuToolbar.getMenu().getItem(5).setTitle("NightMode");
                popupThemeId = PopupThemes.darkPopup;
                break;
            case "No":
            default:
                coordinatorLayout.setBackgroundColor(getResources().getColor(ColorRes.dayBackground));
                menuToolbar.getMenu().getItem(5).setIcon(DrawableRes.nightModeIconLight);
                menuToolbar.getMenu().getItem(5).setTitle("NightMode");
                popupThemeId = PopupThemes.lightPopup;
                break;
        }
        toolbar1.setPopupTheme(popupThemeId);
        GlobalVariables.titleTextView = findViewById(IdRes.titleTextView);
        GlobalVariables.subtitleTextView = findViewById(IdRes.subtitleTextView);
        // These views are published to GlobalVariables here, replacing any left by an earlier
        // instance, before the playback code below uses them.
        GlobalVariables.seekBar = findViewById(IdRes.seekBar);
        // The seek bar background and progress drawable follow SelectedTheme. "Blue" and any
        // unknown value use the default look; note the spelling "Voilet" must match what is
        // stored.
        switch (Objects.requireNonNull(sp.getString("SelectedTheme", "Blue"))) {
            case "Brown": {
                GlobalVariables.seekBar.setBackgroundColor(getResources().getColor(ColorRes.brownBackground));
                GlobalVariables.seekBar.setProgressDrawable(ContextCompat.getDrawable(this, DrawableRes.progressDefault));
                break;
            }
            case "Orange": {
                GlobalVariables.seekBar.setBackgroundColor(getResources().getColor(ColorRes.orangeBackground));
                GlobalVariables.seekBar.setProgressDrawable(ContextCompat.getDrawable(this, DrawableRes.progressWarm));
                break;
            }
            case "Voilet": {
                GlobalVariables.seekBar.setBackgroundColor(getResources().getColor(ColorRes.voiletBackground));
                GlobalVariables.seekBar.setProgressDrawable(ContextCompat.getDrawable(this, DrawableRes.progressDefault));
                break;
            }
            case "Green": {
                GlobalVariables.seekBar.setBackgroundColor(getResources().getColor(ColorRes.greenBackground));
                GlobalVariables.seekBar.setProgressDrawable(ContextCompat.getDrawable(this, DrawableRes.progressWarm));
                break;
            }
            case "DarkMode": {
                GlobalVariables.seekBar.setBackgroundColor(getResources().getColor(ColorRes.darkBackground));
                GlobalVariables.seekBar.setProgressDrawable(ContextCompat.getDrawable(this, DrawableRes.progressDark));
                break;
            }
            case "Blue":
            default: {
                GlobalVariables.seekBar.setBackgroundColor(getResources().getColor(ColorRes.blueBackground));
                GlobalVariables.seekBar.setProgressDrawable(ContextCompat.getDrawable(this, DrawableRes.progressDefault));
                break;
            }
        }
        // The flags hold three states and every transition sets all four together. Playing:
        // isMusicPlaying true, isMusicPaused false. Paused: isMusicPaused true,
        // isMusicPlaying false. Stopped: both false and isMusicStopped true. isMusicStarted is
        // true while playing or paused and false only when stopped. The player lives in
        // GlobalVariables, so a playing or paused player carries over when this activity
        // relaunches itself.
        if (GlobalVariables.isMusicPlaying) {
            menuToolbar.getMenu().getItem(0).setIcon(DrawableRes.pauseIcon);
            menuToolbar.getMenu().getItem(0).setTitle("Pause");
            GlobalVariables.seekBar.setVisibility(View.VISIBLE);
            GlobalVariables.isMusicStopped = false;
            GlobalVariables.isMusicPlaying = true;
            GlobalVariables.isMusicPaused = false;
            GlobalVariables.isMusicStarted = true;
            GlobalVariables.titleTextView.setVisibility(View.VISIBLE);
            GlobalVariables.subtitleTextView.setVisibility(View.VISIBLE);
            GlobalVariables.titleTextView.setText(formatTime(GlobalVariables.mediaPlayer.getCurrentPosition()));
            GlobalVariables.subtitleTextView.setText(formatTime(GlobalVariables.mediaPlayer.getDuration()));
            handler.postDelayed(progressUpdater, 1000);
        } else if (!GlobalVariables.isMusicPaused) {
            if (GlobalVariables.mediaPlayer != null) {
                GlobalVariables.mediaPlayer.release();
            }
            GlobalVariables.mediaPlayer = MediaPlayer.create(MainActivity.this, RawRes.pathAudio);
            GlobalVariables.seekBar.setVisibility(View.GONE);
            GlobalVariables.isMusicStopped = true;
            GlobalVariables.isMusicPlaying = false;
            GlobalVariables.isMusicPaused = false;
            GlobalVariables.isMusicStarted = false;
            GlobalVariables.titleTextView.setVisibility(View.GONE);
            GlobalVariables.subtitleTextView.setVisibility(View.GONE);
        } else {
            menuToolbar.getMenu().getItem(0).setIcon(DrawableRes.playIcon);
            menuToolbar.getMenu().getItem(0).setTitle("Play");
            GlobalVariables.seekBar.setVisibility(View.VISIBLE);
            GlobalVariables.isMusicStopped = false;
            GlobalVariables.isMusicPlaying = false;
            GlobalVariables.isMusicPaused = true;
            GlobalVariables.isMusicStarted = true;
            GlobalVariables.titleTextView.setVisibility(View.VISIBLE);
            GlobalVariables.subtitleTextView.setVisibility(View.VISIBLE);
            GlobalVariables.titleTextView.setText(formatTime(GlobalVariables.mediaPlayer.getCurrentPosition()));
            GlobalVariables.subtitleTextView.setText(formatTime(GlobalVariables.mediaPlayer.getDuration()));
        }
        updateDurationDisplay();
        GlobalVariables.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A drag seeks the player to the new bar position. Ticks also call setProgress, so
                // this method runs for those changes too and then only refreshes the label.
                if (fromUser) {
                    GlobalVariables.mediaPlayer.seekTo(seekBar.getProgress());
                    GlobalVariables.titleTextView.setText(formatTime(GlobalVariables.mediaPlayer.getCurrentPosition()));
                }
                GlobalVariables.titleTextView.setText(formatTime(GlobalVariables.mediaPlayer.getCurrentPosition()));
                // Same end-of-track test and stop steps as progressUpdater. The setProgress(0)
                // inside calls this listener again with progress 0, which does not meet the test.
                if ((seekBar.getProgress() == GlobalVariables.mediaPlayer.getDuration()) || (GlobalVariables.titleTextView.getText().equals("18:12"))) {
                    resetPathTime();
                    seekBar.setProgress(0);
                    seekBar.setVisibility(View.GONE);
                    GlobalVariables.titleTextView.setVisibility(View.GONE);
                    GlobalVariables.subtitleTextView.setVisibility(View.GONE);
                    GlobalVariables.mediaPlayer.stop();
                    GlobalVariables.mediaPlayer.release();
                    GlobalVariables.mediaPlayer = MediaPlayer.create(seekBar.getContext(), RawRes.pathAudio);
                    menuToolbar.getMenu().getItem(0).setIcon(DrawableRes.playIcon);
                    menuToolbar.getMenu().getItem(0).setTitle("Play");
                    GlobalVariables.isMusicStopped = true;
                    GlobalVariables.isMusicPlaying = false;
                    GlobalVariables.isMusicPaused = false;
                    GlobalVariables.isMusicStarted = false;
                    audioManager.abandonAudioFocus(audioFocusChangeListener);
                    Toast.makeText(seekBar.getContext(), "Path is Stopped", Toast.LENGTH_SHORT).show();
                    if (GlobalVariables.adHolder != null) {
                        GlobalVariables.adHolder.show(MainActivity.this);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // One editor is created here and captured by the menu click lambda below, so every menu
        // click writes through it.
        SharedPreferences.Editor editor = sp.edit();
        float fontsize = sp.getFloat("fontsize", GlobalVariables.fontSize);
        // Sets the initial zoom buttons from the stored size: 50 greys zoom-in (item 3) and 14
        // greys zoom-out (item 4). Any other value enables both.
        if (fontsize == 50) {
            menuToolbar.getMenu().getItem(3).setEnabled(false);
            Objects.requireNonNull(menuToolbar.getMenu().getItem(3).getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

        } else {
            menuToolbar.getMenu().getItem(3).setEnabled(true);
            Objects.requireNonNull(menuToolbar.getMenu().getItem(3).getIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
        if (fontsize == 14) {
            menuToolbar.getMenu().getItem(4).setEnabled(false);
            Objects.requireNonNull(menuToolbar.getMenu().getItem(4).getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            menuToolbar.getMenu().getItem(4).setEnabled(true);
            Objects.requireNonNull(menuToolbar.getMenu().getItem(4).getIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
        // Assigned only now, so the menu listener set after it is the first code that can request
        // or abandon focus.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusChangeListener = this::onAudioFocusChanged;
        menuToolbar.setOnMenuItemClickListener(item -> handleMenuItem(sp, editor, item));
        screenHelper.saveLanguage(language);

//        Show Rate us Dialog
        LaunchCountStore.getInstance(getApplicationContext()).incrementLaunchCount();
        maybeShowRatePrompt();

//        Full Screen FAB
        fullScreenFab = findViewById(IdRes.fab);
        fullScreenFab.setOnClickListener(this::onFabClick);
        fullScreenFab.setVisibility(View.INVISIBLE);
//        Listens telephony call state
        call = new CallStateListener(MainActivity.this);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registers only below Android 12, where PhoneStateListener.listen is used; IDLE is
        // delivered on registration and CallStateListener ignores it unless a call paused the
        // audio.
        if (telephonyManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            telephonyManager.listen(call, PhoneStateListener.LISTEN_CALL_STATE);
        }

        SpannableStringBuilder title;
        Typeface typeface = null;
        // Punjabi and Hindi titles get their own typeface. Any other language uses the default
        // title with a null typeface in the span.
        switch (Objects.requireNonNull(language)) {
            case "pa":
                typeface = Typeface.createFromAsset(getAssets(), GlobalVariables.gurmukhiFontPath);
                title = new SpannableStringBuilder(getString(StringRes.appTitlePunjabi));
                break;
            case "hi":
                typeface = Typeface.createFromAsset(getAssets(), GlobalVariables.hindiFontPath);
                title = new SpannableStringBuilder(getString(StringRes.appTitleHindi));
                break;
            default:
                title = new SpannableStringBuilder(getString(StringRes.appTitleDefault));
        }
        // The span covers the whole title, from 0 to its length.
        title.setSpan(new CustomTypefaceSpan("", typeface), 0, title.length(), Spanned.SPAN_PRIORITY);
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.optionsMenu, menu);
        return screenHelper.setupMenuIcons(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stores the current tab before the page-number dialog opens, then returns without passing
        // the item to screenHelper or super.
        if (item.getItemId() == IdRes.pageNumberItem) {
            SharedPreferences sp = PreferenceStore.getPreferences(MainActivity.this);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("PageNumberAnandSahib", tabLayout.getSelectedTabPosition());
            editor.apply();
            // DialogFragment.show() will take care of adding the fragment
            // in a transaction.  We also want to remove any currently showing
            // dialog, so make our own transaction and take care of that here.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Any dialog already shown under the tag "dialog" is removed in the same transaction,
            // so only one is on screen; addToBackStack lets back close the new one.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            PageNumberDialogFragment newFragment = PageNumberDialogFragment.newInstance();
            newFragment.show(ft, "dialog");
            return true;
        }
        // Full screen does not return early, so screenHelper and super still see this item.
        if (item.getItemId() == IdRes.fullScreenItem) {
            enterFullScreen();
        }
        screenHelper.onMenuItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // The null check guards only this lookup; screenHelper receives the menu as given.
            menu.findItem(IdRes.hiddenItem).setVisible(false);
        }
        screenHelper.updatePrivacyOptionsVisibility(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
