// Stand-in for the User Messaging Platform's entry point: one consent information per process; no
// consent form is required; the privacy options form is a plain dialog that reports its dismissal.
package a5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class f_2 {
    private static c_2 consentInformation;

    public static c_2 a(Context context) {
        if (consentInformation == null) {
            consentInformation = new c_2();
        }
        return consentInformation;
    }

    public static void b(Activity activity, b_2.a_2 listener) {
        listener.a(null);
    }

    public static void c(Activity activity, b_2.a_2 listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy options")
                .setMessage("Ads are personalised only with your consent.")
                .setPositiveButton("Ok", null)
                .setOnDismissListener(dialog -> listener.a(null))
                .show();
    }
}
