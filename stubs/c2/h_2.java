// Stand-in for Google Mobile Ads' banner view. A load reports to the listener later on the main
// thread: loaded when a test has switched fill on, else a "no fill" error.
package c2;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;

public class h_2 extends FrameLayout {
    private c_2 listener;

    public h_2(Context context) {
        super(context);
    }

    public void setAdSize(g_2 size) {
        setMinimumHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void b(f_2 request) {
        boolean fill = MobileAds.hasFill();
        MobileAds.later(() -> {
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.i();
            } else {
                listener.e(new l_2("No fill."));
            }
        });
    }
}
