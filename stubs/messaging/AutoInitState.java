// Stand-in for Firebase Cloud Messaging's auto-init state (FCM needs Google's servers and Play
// services, which can't run here).
package messaging;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import components.EventBus;
import events.EventHandler;

public final class AutoInitState {
    public final FirebaseMessaging owner;
    /** The EventBus that eventHandler is subscribed to. */
    public final Object subscriber;
    public EventHandler eventHandler;
    /** The persisted auto-init flag; null while none is set. */
    public Boolean enabled;
    private boolean initialized;

    public AutoInitState(FirebaseMessaging owner, EventBus subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    /** Reads the persisted flag once; while none is set, a handler listens on the event bus. */
    public synchronized void initialize() {
        if (this.initialized) {
            return;
        }
        SharedPreferences preferences = this.owner.app.applicationContext.getSharedPreferences("com.google.firebase.messaging", 0);
        this.enabled = preferences.contains("auto_init") ? preferences.getBoolean("auto_init", false) : null;
        if (this.enabled == null) {
            this.eventHandler = new EventHandler();
            ((EventBus) this.subscriber).subscribe(this.eventHandler);
        }
        this.initialized = true;
    }
}
