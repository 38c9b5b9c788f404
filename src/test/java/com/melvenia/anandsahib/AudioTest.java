/*
 * Drives MainActivity's audio through its toolbar, seek bar, audio focus listener and call-state
 * listener. The tests check toasts, the first toolbar item's title, the seek bar and the saved
 * positions PathTime and PathTimeWhenStopped. GlobalVariables.mediaPlayer is read directly to see
 * what is actually playing, and the relaunch tests follow MainActivity into a new instance to
 * check that playback carries over.
 */
package com.melvenia.anandsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import res.IdRes;

public class AudioTest extends AppTest {

    private static String firstItem(MainActivity main) {
        // In the tests below, its title reads Pause while playing and Play otherwise.
        return ((Toolbar) main.findViewById(IdRes.toolbar)).getMenu().getItem(0).getTitle().toString();
    }

    private static String elapsedLabel(MainActivity main) {
        // titleTextView carries the elapsed time and subtitleTextView the track length.
        return ((TextView) main.findViewById(IdRes.titleTextView)).getText().toString();
    }

    /** Plays with a saved position and answers the resume-or-restart question. */
    private static void playAndAnswer(MainActivity main, int button) {
        tapToolbarItem(main, R.id.play);
        // The play tap must already have shown a dialog, or getLatestAlertDialog returns null or
        // an older one. The positive button resumes and the neutral one starts over.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(Duration.ofMillis(10));
    }

    @Test
    public void playPauseStopSeekAndEndOfTrack() {
        MainActivity main = startApp().get();
        tapToolbarItem(main, R.id.stop);
        assertEquals("Path is not Playing", ShadowToast.getTextOfLatestToast());

        tapToolbarItem(main, R.id.play);
        assertEquals("Path is Playing", ShadowToast.getTextOfLatestToast());
        assertEquals("Pause", firstItem(main));
        assertTrue(GlobalVariables.mediaPlayer.isPlaying());
        SeekBar seekBar = main.findViewById(IdRes.seekBar);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        assertEquals(AUDIO_DURATION_MS, seekBar.getMax());
        // 1,092,500 ms is 1,092 s, which is 18 min 12 s; the half second is dropped.
        assertEquals("18:12", ((TextView) main.findViewById(IdRes.subtitleTextView)).getText().toString());
        idle(Duration.ofMillis(3010));
        assertEquals("00:03", elapsedLabel(main));
        // The running position is saved as PathTime while playing, here about 3,000 ms after 3,010
        // ms of looper time.
        assertEquals(3000, prefs().getInt("PathTime", 0), 50);

        tapToolbarItem(main, R.id.play);
        assertEquals("Path is Paused", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", firstItem(main));
        assertFalse(GlobalVariables.mediaPlayer.isPlaying());
        tapToolbarItem(main, R.id.play);
        assertEquals("Path is Playing", ShadowToast.getTextOfLatestToast());

        seekBar.setProgress(60_000);
        // The listener is called by hand with fromUser true, as a drag would report it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60_000, true);
        idle(Duration.ofMillis(1000));
        assertEquals("01:00", elapsedLabel(main));
        tapToolbarItem(main, R.id.stop);
        assertEquals("Path is Stopped", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, seekBar.getVisibility());
        assertEquals("Play", firstItem(main));
        int stoppedAt = prefs().getInt("PathTimeWhenStopped", 0);
        // Stop saves the position as PathTimeWhenStopped; the 1,100 ms slack covers the second
        // played after the seek.
        assertEquals(60_000, stoppedAt, 1_100);

        // A saved stop position makes play ask first; the positive answer resumes from it.
        playAndAnswer(main, AlertDialog.BUTTON_POSITIVE);
        assertEquals(stoppedAt, GlobalVariables.mediaPlayer.getCurrentPosition(), 50);
        // Idling a full track length runs playback to its end, which resets both saved positions
        // to 0. The -1 defaults show that the keys were written, not just absent.
        idle(Duration.ofMillis(AUDIO_DURATION_MS));
        assertEquals("Play", firstItem(main));
        assertEquals(0, prefs().getInt("PathTime", -1));
        assertEquals(0, prefs().getInt("PathTimeWhenStopped", -1));
        // With both positions at 0, a plain tap plays again.
        tapToolbarItem(main, R.id.play);
        assertEquals("Pause", firstItem(main));
    }

    @Test
    public void resumePointIsTheLaterOfTheTwoSavedPositions() {
        MainActivity main = startApp().get();
        // Each row is PathTime, PathTimeWhenStopped and the expected start. 0/42,000 and
        // 30,000/42,000 both resume at 42,000, and 30,000/0 resumes at 30,000: the larger of the
        // two each time.
        int[][] saved = {{0, 42_000, 42_000}, {30_000, 42_000, 42_000}, {30_000, 0, 30_000}};
        for (int[] positions : saved) {
            prefs().edit().putInt("PathTime", positions[0]).putInt("PathTimeWhenStopped", positions[1]).commit();
            playAndAnswer(main, AlertDialog.BUTTON_POSITIVE);
            assertEquals(positions[2], GlobalVariables.mediaPlayer.getCurrentPosition(), 50);
            // Stops before the next row, whose commit then overwrites both keys.
            tapToolbarItem(main, R.id.stop);
        }
        prefs().edit().putInt("PathTime", 30_000).commit();
        // The neutral answer starts from 0 despite the saved 30,000.
        playAndAnswer(main, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, GlobalVariables.mediaPlayer.getCurrentPosition(), 50);
    }

    @Test
    public void formatTimeShowsHoursOnlyWhenThereAreAny() {
        MainActivity main = startApp().get();
        // 65,000 ms is 1 min 5 s, with minutes padded to two digits; 3,725,000 ms is 1 h 2 min 5
        // s, with the hour unpadded.
        assertEquals("01:05", main.formatTime(65_000));
        assertEquals("1:02:05", main.formatTime(3_725_000));
    }

    @Test
    public void focusLossAndCallsPauseOrStopAndTheirEndResumes() {
        MainActivity main = startApp().get();
        tapToolbarItem(main, R.id.play);
        // The listener MainActivity registered with its last focus request, made when play was
        // tapped.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(main.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals("Path is Paused", ShadowToast.getTextOfLatestToast());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("Path is Playing", ShadowToast.getTextOfLatestToast());

        // CallStateListener is an inner class, so it is built on main as its outer instance and is
        // also given main as its argument.
        MainActivity.CallStateListener calls = main.new CallStateListener(main);
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        assertFalse(GlobalVariables.mediaPlayer.isPlaying());
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(GlobalVariables.mediaPlayer.isPlaying());
        // When the user has paused, playback stays paused after a call ends, unlike the
        // call-paused case above.
        tapToolbarItem(main, R.id.play);
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertFalse(GlobalVariables.mediaPlayer.isPlaying());
        tapToolbarItem(main, R.id.play);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals("Path is Stopped", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", firstItem(main));
        assertFalse(GlobalVariables.mediaPlayer.isPlaying());
    }

    @Test
    public void theRelaunchedScreenFollowsPlaybackToTheTracksEnd() {
        ActivityController<MainActivity> main = startApp();
        tapToolbarItem(main.get(), R.id.play);
        // The meaning item starts MainActivity again, and follow checks that before building the
        // new instance.
        tapToolbarItem(main.get(), R.id.meaning);
        MainActivity first = main.get();
        MainActivity relaunched = follow(main, MainActivity.class).get();
        // The old instance's progress updater is off its handler, so the finished screen no longer
        // updates.
        assertFalse(first.handler.hasCallbacks(first.progressUpdater));
        idle(Duration.ofMillis(AUDIO_DURATION_MS));
        assertEquals("Play", firstItem(relaunched));
        assertFalse(GlobalVariables.mediaPlayer.isPlaying());
    }

    @Test
    public void positionIsSavedOnBackAndPlaybackCarriesOverARelaunch() {
        ActivityController<MainActivity> main = startApp();
        tapToolbarItem(main.get(), R.id.play);
        tapToolbarItem(main.get(), R.id.meaning);
        MainActivity relaunched = follow(main, MainActivity.class).get();
        assertEquals("Pause", firstItem(relaunched));
        assertTrue(GlobalVariables.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, relaunched.findViewById(IdRes.seekBar).getVisibility());

        idle(Duration.ofMillis(5000));
        int position = GlobalVariables.mediaPlayer.getCurrentPosition();
        relaunched.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(position, prefs().getInt("PathTimeWhenStopped", 0));
        Intent splash = shadowOf(relaunched).getNextStartedActivity();
        // Back leads to the splash, tagged with the screen it came from.
        assertEquals("MainActivity", splash.getStringExtra("PreviousActivityName"));
        LandingPage tapMode = Robolectric.buildActivity(LandingPage.class, splash).setup().get();
        // Playback is no longer running once that splash is up.
        assertFalse(GlobalVariables.mediaPlayer.isPlaying());

        // An ACTION_UP on the root layout is the tap that leaves the splash here; no idle is
        // needed before the next start is read.
        tapMode.findViewById(IdRes.rootLayout).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        MainActivity back = Robolectric.buildActivity(MainActivity.class, shadowOf(tapMode).getNextStartedActivity()).setup().get();
        playAndAnswer(back, AlertDialog.BUTTON_POSITIVE);
        // Resuming lands within 50 ms of the position saved on back.
        assertEquals(position, GlobalVariables.mediaPlayer.getCurrentPosition(), 50);
    }
}
