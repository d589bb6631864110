// Stand-in for Firebase's event subscriber (Google's Firebase SDK can't run here): keeps the
// subscribed handlers.
package components;

import java.util.LinkedHashSet;
import java.util.Set;

import events.EventHandler;

public final class EventBus {
    private final Set<EventHandler> handlers = new LinkedHashSet<>();

    public synchronized void subscribe(EventHandler handler) {
        this.handlers.add(handler);
    }

    public synchronized void unsubscribe(EventHandler handler) {
        this.handlers.remove(handler);
    }
}
