// Stand-in for Google Mobile Ads' initialization status.
package i2;

public class b_2 {
}
