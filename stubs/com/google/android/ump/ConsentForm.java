// Stand-in for the User Messaging Platform's consent form and its dismissal listener.
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
