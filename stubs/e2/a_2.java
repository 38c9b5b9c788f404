// Stand-in for Google Mobile Ads' app open ad. A load reports later on the main thread: an ad when
// a test has switched fill on, else a "no fill" error.
package e2;

import android.app.Activity;
import android.content.Context;

import c2.FullScreenAd;
import c2.f_2;
import c2.k_2;
import c2.l_2;

public class a_2 extends FullScreenAd {
    public static void c(Context context, String adUnitId, f_2 request, a_3 callback) {
        load(a_2::new, callback::b, callback::a);
    }

    public void d(k_2 callback) {
        setCallback(callback);
    }

    public void e(Activity activity) {
        show(activity);
    }

    /** The load callback: b loaded (the ad), a failed. */
    public abstract static class a_3 {
        public void b(Object ad) {
        }

        public void a(l_2 error) {
        }
    }
}
