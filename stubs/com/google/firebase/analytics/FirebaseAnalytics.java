// Stand-in for Firebase Analytics (no server here): it keeps and logs each event while collection
// is enabled.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<Bundle> events = new ArrayList<>();
    /**
     * Starts off here, so nothing is kept until it is enabled, whereas the library collects by
     * default.
     */
    private boolean collectionEnabled = false;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Keeps the event's parameters, with its name under "event". */
    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Bundle event = new Bundle(params);
        event.putString("event", name);
        events.add(event);
        Log.i("FirebaseAnalytics", "Logged event " + event);
    }

    public List<Bundle> getEvents() {
        return events;
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
