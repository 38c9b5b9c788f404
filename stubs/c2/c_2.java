// Stand-in for Google Mobile Ads' banner listener: i loaded, e failed; the others are not reported here.
package c2;

public abstract class c_2 {
    public void i() {
    }

    public void e(l_2 error) {
    }

    public void m() {
    }

    public void J() {
    }

    public void h() {
    }

    public void d() {
    }
}
