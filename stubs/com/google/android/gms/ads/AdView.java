// Stand-in for Google Mobile Ads' banner view. A load reports to the listener later on the main
// thread: loaded when a test has switched fill on, else a "no fill" error.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        setMinimumHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    /**
     * The unit id is dropped here, whereas the library keeps it and needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        boolean fill = MobileAds.hasFill();
        MobileAds.later(() -> {
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError("No fill."));
            }
        });
    }
}
