// Stand-in for Google Mobile Ads' full-screen content callback: b dismissed, c failed to show,
// e shown.
package c2;

public abstract class k_2 {
    public void a() {
    }

    public void b() {
    }

    public void c(a_2 error) {
    }

    public void d() {
    }

    public void e() {
    }
}
