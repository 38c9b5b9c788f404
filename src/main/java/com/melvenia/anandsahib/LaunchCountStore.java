/*
 * Keeps a launch counter and a rate-prompt flag in the app's default shared preferences, using one
 * lazily created instance. Callers read and increment the count, remove it to start over, and set
 * the prompt flag to false.
 */
package com.melvenia.anandsahib;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class LaunchCountStore {
    private static final String KEY_LAUNCH_COUNT = "pref_launch_count";
    private static final String KEY_RATE_PROMPT = "pref_app_rate";
    private static LaunchCountStore instance;
    private final SharedPreferences prefs;

    static LaunchCountStore getInstance(Context context) {
        // Only the first caller's context is used to obtain the preferences. Later calls return
        // the same instance.
        if (instance == null) {
            instance = new LaunchCountStore(context);
        }
        return instance;
    }

    int getLaunchCount() {
        return this.prefs.getInt(KEY_LAUNCH_COUNT, 0);
    }

    void incrementLaunchCount() {
        // Reads and then writes. apply updates the in-memory value at once, so a second call right
        // after this one sees the new count. For example, 2 becomes 3.
        int launchCount = getLaunchCount();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(KEY_LAUNCH_COUNT, launchCount + 1);
        editor.apply();
    }

    void resetLaunchCount() {
        SharedPreferences.Editor editor = this.prefs.edit();
        // Removing the key makes getLaunchCount return its default of 0.
        editor.remove(KEY_LAUNCH_COUNT);
        editor.apply();
    }

    void clearRatePrompt() {
        SharedPreferences.Editor editor = this.prefs.edit();
        // Writes an explicit false instead of removing the key.
        editor.putBoolean(KEY_RATE_PROMPT, false);
        editor.apply();
    }

    private LaunchCountStore(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
