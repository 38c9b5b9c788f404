// Stand-in for Firebase Remote Config under its other name: g() the instance, n() defaults from an
// XML resource, e() fetch (completes later on the main thread), d() activate.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParser;

public class a_2 extends FirebaseRemoteConfig {
    private static a_2 instance;

    public static a_2 g() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Reads the entry key and value pairs of a defaults XML resource. */
    public void n(int xmlResource) {
        try (XmlResourceParser parser = f5.e_2.getApplicationContext().getResources().getXml(xmlResource)) {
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

    public a4.j_2 e(long minimumFetchIntervalSeconds) {
        a4.j_2 task = new a4.j_2();
        new Handler(Looper.getMainLooper()).post(() -> {
            fetched.putAll(consoleValues());
            task.complete(true);
        });
        return task;
    }

    public void d() {
        activate();
    }
}
