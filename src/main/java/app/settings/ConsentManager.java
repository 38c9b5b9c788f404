/*
 * Wraps the User Messaging Platform consent state behind one shared instance. requestConsent
 * refreshes consent information and, on success, asks the platform to load and show a form if one
 * is required, then reports the outcome through a single callback. canRequestAds and
 * isPrivacyOptionsRequired read the state that the refresh leaves behind, and
 * showPrivacyOptionsForm reopens the user's choices.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentManager {
    private final ConsentInformation consentInformation;

    /**
     * Created lazily by getInstance from the first Context passed; contexts passed in later calls
     * are ignored.
     */
    private static ConsentManager instance;

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public interface ConsentCallback {
        void onConsentFinished(FormError formError);
    }

    /**
     * The callback receives the update error if the refresh fails; otherwise it receives whatever
     * the form step reports, which comes through loadConsentForm.
     */
    public void requestConsent(Activity activity, final ConsentCallback callback) {
        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder()
                        .setConsentDebugSettings(new ConsentDebugSettings.Builder(activity).build())
                        .build();

        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> loadConsentForm(activity, callback),
                error -> callback.onConsentFinished(error));
    }

    /**
     * The platform decides whether a form is required, so this listener can run without any form
     * having been shown.
     */
    private static void loadConsentForm(Activity activity, final ConsentCallback callback) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
            callback.onConsentFinished(formError);
        });
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
    }


}
