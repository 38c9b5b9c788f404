// Stand-in for the User Messaging Platform's debug settings and their builder.
package a5;

import android.content.Context;

public class a_2 {
    public static class a_3 {
        public a_3(Context context) {
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
