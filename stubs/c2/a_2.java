// Stand-in for Google Mobile Ads' error on showing a full-screen ad.
package c2;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
