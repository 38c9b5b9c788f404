// Stand-in for Google Mobile Ads' ad size; i is the standard banner, 320 x 50 dp.
package c2;

public class g_2 {
    public static final g_2 i = new g_2(320, 50);

    final int width;
    final int height;

    g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
