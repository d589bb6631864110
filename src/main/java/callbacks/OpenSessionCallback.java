/*
 * A callback queued on a DeferredComponent: when the component arrives, map casts it to
 * NativeSessionProvider and opens the deferred session there with the id, start time and
 * SessionInfo captured at construction, then returns null because there is no value to pass on.
 */
package callbacks;

import app.callbacks.UnaryMapper;

import nativecrash.NativeSessionProvider;

import session.SessionInfo;

/**
 * Opens the deferred session on the component once it has arrived.
 */
public final class OpenSessionCallback implements UnaryMapper {
    public final String sessionId;
    public final long startTime;
    public final SessionInfo sessionInfo;

    public OpenSessionCallback(String sessionId, long startTime, SessionInfo sessionInfo) {
        this.sessionId = sessionId;
        this.startTime = startTime;
        this.sessionInfo = sessionInfo;
    }

    @Override
    public final Object map(Object component) {
        ((NativeSessionProvider) component).openDeferredSession(this.sessionId, this.startTime, this.sessionInfo);
        return null;
    }
}
