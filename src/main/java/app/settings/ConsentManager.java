package app.settings;

import a5.a_2;
import a5.b_2;
import a5.c_2;
import a5.d_2;
import a5.e_2;
import a5.f_2;

import android.app.Activity;
import android.content.Context;

/**
 * Holds one consent-information object for the whole process.
 */
public final class ConsentManager {
    private final c_2 consentInformation;

    private static ConsentManager instance;

    private ConsentManager(Context context) {
        consentInformation = f_2.a(context);
    }

    /**
     * The context from the first call builds the instance. Later calls return it and ignore their
     * argument.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.b();
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.a() == c_2.c_3.REQUIRED;
    }

    public interface ConsentCallback {
        void onConsentFinished(e_2 formError);
    }

    /**
     * On success, the third argument opens the form. The error lambda passes the error straight to
     * callback without loading the form.
     */
    public void requestConsent(Activity activity, final ConsentCallback callback) {
        d_2 params =
                new d_2.a_2()
                        .b(new a_2.a_3(activity).a())
                        .a();

        consentInformation.c(
                activity,
                params,
                () -> loadConsentForm(activity, callback),
                error -> callback.onConsentFinished(error));
    }

    private static void loadConsentForm(Activity activity, final ConsentCallback callback) {
        f_2.b(activity, formError -> {
            callback.onConsentFinished(formError);
        });
    }

    public void showPrivacyOptionsForm(Activity activity, b_2.a_2 onConsentFormDismissedListener) {
        f_2.c(activity, onConsentFormDismissedListener);
    }


}
