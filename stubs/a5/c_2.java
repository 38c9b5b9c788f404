// Stand-in for the User Messaging Platform's consent information. Consent starts unknown (ads may
// not be requested); an update succeeds later on the main thread and consent is then obtained.
// The privacy options requirement is NOT_REQUIRED unless a test's own call sets another.
package a5;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class c_2 {
    private boolean obtained = false;
    private c_3 requirement = c_3.NOT_REQUIRED;

    public enum c_3 {
        UNKNOWN,
        REQUIRED,
        NOT_REQUIRED
    }

    public boolean b() {
        return obtained;
    }

    public c_3 a() {
        return requirement;
    }

    public void c(Activity activity, d_2 params, Runnable onSuccess, Consumer<e_2> onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            obtained = true;
            onSuccess.run();
        });
    }

    /** Only a test's own call changes the requirement. */
    public void setPrivacyOptionsRequirementForTests(c_3 requirement) {
        this.requirement = requirement;
    }
}
