// Stand-in for Google Mobile Ads' interstitial load callback: b loaded, a failed.
package n2;

import c2.l_2;

public abstract class b_2 {
    public void b(a_2 ad) {
    }

    public void a(l_2 error) {
    }
}
