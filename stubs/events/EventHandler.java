// Stand-in for a Firebase event subscription (Google's Firebase SDK can't run here): the handle
// that AutoInitState subscribes to the EventBus while no auto-init flag is set.
package events;

public final class EventHandler {
}
