// Stand-in for the User Messaging Platform's request parameters and their builder.
package a5;

public class d_2 {
    public static class a_2 {
        public a_2 b(a5.a_2 debugSettings) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
