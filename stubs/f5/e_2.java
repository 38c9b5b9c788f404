// Stand-in for Firebase's app initialization: it keeps the application context.
package f5;

import android.content.Context;

public class e_2 {
    private static Context applicationContext;

    public static void p(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
