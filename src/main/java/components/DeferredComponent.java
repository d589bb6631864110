package components;

import app.callbacks.UnaryMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a component that is provided later. Callbacks given before it arrives run when it does,
 * in the order they were given; later ones run at once.
 */
public final class DeferredComponent {
    private final List<UnaryMapper> pending = new ArrayList<>();
    private Object component;

    public void whenAvailable(UnaryMapper callback) {
        Object available;
        synchronized (this) {
            available = this.component;
            if (available == null) {
                this.pending.add(callback);
                return;
            }
        }
        callback.map(available);
    }

    public void provide(Object component) {
        List<UnaryMapper> waiting;
        synchronized (this) {
            this.component = component;
            waiting = new ArrayList<>(this.pending);
            this.pending.clear();
        }
        for (UnaryMapper callback : waiting) {
            callback.map(component);
        }
    }
}
