// Stand-in for Google Mobile Ads' ad size; BANNER is the standard banner, 50 dp high.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * No width here, unlike the library's BANNER of 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    /** The banner's height in dp; its width follows the container. */
    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
