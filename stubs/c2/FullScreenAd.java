// Stand-in for what Google Mobile Ads' interstitial and app open ads share: a load reports later on
// the main thread; showing reports shown, then dismissed, through the full-screen content callback.
package c2;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class FullScreenAd {
    private k_2 callback;

    /** Reports a load later on the main thread: an ad when a test has switched fill on, else "no fill". */
    protected static <T extends FullScreenAd> void load(Supplier<T> ad, Consumer<T> loaded, Consumer<l_2> failed) {
        boolean fill = MobileAds.hasFill();
        MobileAds.later(() -> {
            if (fill) {
                loaded.accept(ad.get());
            } else {
                failed.accept(new l_2("No fill."));
            }
        });
    }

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
