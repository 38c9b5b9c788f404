// Stand-in for Google Mobile Ads' entry point (there is no ad server here). Loads fail with
// "no fill" unless a test's own call switches fill on.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.function.Consumer;

public class MobileAds {
    private static boolean fill = false;

    /**
     * Does nothing here, whereas the library starts its SDK.
     */
    public static void initialize(Context context) {
    }

    public static void initialize(Context context, Consumer<InitializationStatus> listener) {
        later(() -> listener.accept(new InitializationStatus()));
    }

    /** Only a test's own call switches fill on. */
    public static void setFillForTests(boolean fill) {
        MobileAds.fill = fill;
    }

    public static boolean hasFill() {
        return fill;
    }

    /** Every ad result arrives later on the main thread, never inside the call that asked. */
    public static void later(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
