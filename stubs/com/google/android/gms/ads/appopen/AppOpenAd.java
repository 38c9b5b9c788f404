// Stand-in for Google Mobile Ads' app open ad. A load reports later on the main thread: an ad when
// a test has switched fill on, else a "no fill" error.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        // The context, unit id and request are ignored here, and no server is reached.
        load(AppOpenAd::new, callback::onAdLoaded, callback::onAdFailedToLoad);
    }

    /** The load callback: loaded (the ad) or failed. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
