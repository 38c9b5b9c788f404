// Stand-in for what Google Mobile Ads' interstitial and app open ads share: showing reports shown,
// then dismissed, through the full-screen content callback.
package c2;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

public class FullScreenAd {
    private k_2 callback;

    protected void setCallback(k_2 callback) {
        this.callback = callback;
    }

    protected void show(Activity activity) {
        k_2 shown = callback;
        if (shown == null) {
            return;
        }
        shown.e();
        MobileAds.later(shown::b);
    }
}
