// Stand-in for Google Mobile Ads' interstitial ad. A load reports later on the main thread: an ad
// when a test has switched fill on, else a "no fill" error.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The context, unit id and request go unused here.
        load(InterstitialAd::new, callback::onAdLoaded, callback::onAdFailedToLoad);
    }
}
