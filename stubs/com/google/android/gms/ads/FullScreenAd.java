// Stand-in for what Google Mobile Ads' interstitial and app open ads share: a load reports later on
// the main thread; showing reports shown, then dismissed, through the full-screen content callback.
package com.google.android.gms.ads;

import android.app.Activity;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class FullScreenAd {
    private FullScreenContentCallback callback;

    /** Reports a load later on the main thread: an ad when a test has switched fill on, else "no fill". */
    protected static <T extends FullScreenAd> void load(Supplier<T> ad, Consumer<T> loaded, Consumer<LoadAdError> failed) {
        boolean fill = MobileAds.hasFill();
        MobileAds.later(() -> {
            if (fill) {
                loaded.accept(ad.get());
            } else {
                failed.accept(new LoadAdError("No fill."));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback shown = callback;
        if (shown == null) {
            return;
        }
        shown.onAdShowedFullScreenContent();
        // Here dismissal follows unasked on the main thread, whereas the library waits until the
        // user closes the ad.
        MobileAds.later(shown::onAdDismissedFullScreenContent);
    }
}
