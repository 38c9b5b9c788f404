// Stand-in for Firebase Remote Config (no server here), one config under its two names (a_2 is the
// other). The console holds the values published to it; a fetch brings them, activation makes them
// current over the defaults.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static Map<String, String> console = new HashMap<>();
    final Map<String, String> defaults = new HashMap<>();
    final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return a_2.g();
    }

    /** Publishes a value on the console, as its owner would; the next fetch brings it. */
    public static void publish(String key, String value) {
        console.put(key, value);
    }

    static Map<String, String> consoleValues() {
        return new HashMap<>(console);
    }

    void activate() {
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
