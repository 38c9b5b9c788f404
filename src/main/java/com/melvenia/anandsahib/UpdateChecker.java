/*
 * Decides whether the installed app must be updated, by comparing values from Firebase Remote
 * Config with the installed version name, and reports a store URL to a listener when it must.
 * Callers go through UpdateCheckerBuilder: builder(context), an optional setListener, then
 * check(), which builds a checker and runs the comparison once.
 */
package com.melvenia.anandsahib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Objects;

class UpdateChecker {

    private static final String TAG = "UpdateChecker";

    private final Context context;

    private final UpdateListener listener;

    public interface UpdateListener {
        void onUpdateRequired(String storeUrl);
    }

    private UpdateChecker(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    static UpdateCheckerBuilder builder(Context context) {
        return new UpdateCheckerBuilder(context);
    }

    /**
     * The callback fires only when the remote flag is true and the remote version string differs
     * from the installed one. Any difference counts, not only a higher remote version. For an
     * installed "1.4-beta", stripped to "1.4", and a remote "1.4", nothing happens.
     */
    private void checkForUpdate() {

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        boolean isUpdateAvailable = remoteConfig.getBoolean("anandsahib_update_required");

        if (isUpdateAvailable) {
            String versionOnRemoteConfig = remoteConfig.getString("anandsahib_current_version");
            String versionOnInstalledApp = getInstalledVersion(this.context);
            String storeUrl = remoteConfig.getString("anandsahib_update_store_url");

            if (!TextUtils.equals(versionOnRemoteConfig, versionOnInstalledApp)) {
                // setListener is optional, so without a listener a required update is detected but
                // not reported.
                if (Objects.nonNull(listener)) {
                    listener.onUpdateRequired(storeUrl);
                }
            }
        }
    }

    public static class UpdateCheckerBuilder {

        private UpdateListener listener;

        private final Context context;

        UpdateCheckerBuilder(Context context) {
            this.context = context;
        }

        UpdateCheckerBuilder setListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }

        UpdateChecker build() {
            return new UpdateChecker(this.context, this.listener);
        }

        void check() {
            build().checkForUpdate();
        }

    }

    /**
     * Returns "" when the package lookup fails, and "" differs from any non-empty remote version
     * string.
     */
    private String getInstalledVersion(Context context) {
        PackageInfo pInfo;
        String version = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
            // Strip letters and hyphens from the version name.
            version = version.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }
        return version;
    }
}
