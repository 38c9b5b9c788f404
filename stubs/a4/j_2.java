// Stand-in for Firebase's task: b() adds a completion listener, n() tells whether it succeeded.
package a4;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class j_2 {
    private final List<Consumer<j_2>> listeners = new ArrayList<>();
    private boolean complete = false;
    private boolean successful = false;

    public j_2 b(Consumer<j_2> listener) {
        if (complete) {
            listener.accept(this);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public boolean n() {
        return successful;
    }

    public void complete(boolean successful) {
        this.successful = successful;
        complete = true;
        for (Consumer<j_2> listener : listeners) {
            listener.accept(this);
        }
        listeners.clear();
    }
}
