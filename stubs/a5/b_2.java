// Stand-in for the User Messaging Platform's consent form; a_2 is its dismissal listener.
package a5;

public class b_2 {
    public interface a_2 {
        void a(e_2 formError);
    }
}
