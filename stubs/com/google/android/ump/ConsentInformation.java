// Stand-in for the User Messaging Platform's consent information. Consent starts unknown (ads may
// not be requested); an update succeeds later on the main thread and consent is then obtained.
// The privacy options requirement is NOT_REQUIRED unless a test's own call sets another.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class ConsentInformation {
    private boolean obtained = false;
    private PrivacyOptionsRequirementStatus requirement = PrivacyOptionsRequirementStatus.NOT_REQUIRED;

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN,
        REQUIRED,
        NOT_REQUIRED
    }

    public boolean canRequestAds() {
        return obtained;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return requirement;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, Runnable onSuccess, Consumer<FormError> onFailure) {
        // Always succeeds here, ignoring the parameters, and lets ads be requested at once; the
        // library may report a failure instead.
        new Handler(Looper.getMainLooper()).post(() -> {
            obtained = true;
            onSuccess.run();
        });
    }

    /** Only a test's own call changes the requirement. */
    public void setPrivacyOptionsRequirementForTests(PrivacyOptionsRequirementStatus requirement) {
        this.requirement = requirement;
    }
}
