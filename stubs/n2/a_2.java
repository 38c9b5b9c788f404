// Stand-in for Google Mobile Ads' interstitial ad. A load reports later on the main thread: an ad
// when a test has switched fill on, else a "no fill" error.
package n2;

import android.app.Activity;
import android.content.Context;

import c2.FullScreenAd;
import c2.f_2;
import c2.k_2;

public class a_2 extends FullScreenAd {
    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        load(a_2::new, callback::b, callback::a);
    }

    public void c(k_2 callback) {
        setCallback(callback);
    }

    public void showAd(Activity activity) {
        show(activity);
    }
}
