/*
 * Both methods return the same default SharedPreferences for the context; getPreferences only
 * forwards to get, so callers of either see the same keys.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Hands out the app's one store of settings, the default SharedPreferences.
 */
public final class PreferenceStore {
    public static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPreferences(Context context) {
        return get(context);
    }
}
