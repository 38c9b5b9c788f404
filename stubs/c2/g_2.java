// Stand-in for Google Mobile Ads' ad size; i is the standard banner, 50 dp high.
package c2;

public class g_2 {
    public static final g_2 i = new g_2(50);

    /** The banner's height in dp; its width follows the container. */
    final int height;

    g_2(int height) {
        this.height = height;
    }
}
