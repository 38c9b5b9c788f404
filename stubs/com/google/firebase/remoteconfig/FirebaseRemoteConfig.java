// Stand-in for Firebase Remote Config (no server here). The console holds the values published to
// it; a fetch brings them (completing its task later on the main thread), activation makes them
// current over the defaults read from an XML resource.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private static Map<String, String> console = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Publishes a value on the console, as its owner would; the next fetch brings it. */
    public static void publish(String key, String value) {
        console.put(key, value);
    }

    /** Reads the entry key and value pairs of a defaults XML resource. */
    public void setDefaultsAsync(int xmlResource) {
        // Reads synchronously and returns nothing here, whereas the library's call returns a Task
        // that completes once the defaults are set.
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(xmlResource)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable defaults resource " + xmlResource, e);
        }
    }

    public Task<Void> fetch(long minimumFetchIntervalSeconds) {
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        // The minimum interval is ignored here, so every fetch copies the console anew, whereas
        // the library throttles fetches made within it.
        new Handler(Looper.getMainLooper()).post(() -> {
            fetched.putAll(console);
            task.setResult(null);
        });
        return task.getTask();
    }

    public void activate() {
        active.putAll(fetched);
    }

    private String value(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(value(key));
    }

    public String getString(String key) {
        String value = value(key);
        return value != null ? value : "";
    }
}
