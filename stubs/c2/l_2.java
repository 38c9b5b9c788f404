// Stand-in for Google Mobile Ads' load error.
package c2;

public class l_2 {
    private final String message;

    public l_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
