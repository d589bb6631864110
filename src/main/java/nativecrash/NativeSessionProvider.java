/*
 * Forwards native crash session queries to a provider held in an atomic reference that starts
 * empty. Until that reference is set, getSession returns the shared NO_OP session and isReady and
 * hasSession return false. The constructor and openDeferredSession both hand callbacks to the
 * deferred component through whenAvailable.
 */
package nativecrash;

import callbacks.DeferredCallback;
import callbacks.OpenSessionCallback;

import components.DeferredComponent;

import android.util.Log;

import session.SessionInfo;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeSessionProvider {
    public static final NativeSession NO_OP = new NativeSession();
    public final AtomicReference<NativeSessionProvider> delegate = new AtomicReference<>(null);
    public final DeferredComponent source;

    public NativeSessionProvider(DeferredComponent component) {
        this.source = component;
        component.whenAvailable(new DeferredCallback(14, this));
    }

    public final NativeSession getSession(String str) {
        // The delegate is read once into a local, so the null check and the forwarded call use the
        // same object even if another thread replaces it.
        NativeSessionProvider nativeSessionProvider = this.delegate.get();
        return nativeSessionProvider == null ? NO_OP : nativeSessionProvider.getSession(str);
    }

    public final boolean isReady() {
        NativeSessionProvider nativeSessionProvider = this.delegate.get();
        return nativeSessionProvider != null && nativeSessionProvider.isReady();
    }

    public final boolean hasSession(String str) {
        NativeSessionProvider nativeSessionProvider = this.delegate.get();
        return nativeSessionProvider != null && nativeSessionProvider.hasSession(str);
    }

    public final void openDeferredSession(String sessionId, long startTime, SessionInfo sessionInfo) {
        String message = "Deferring native open session: " + sessionId;
        // The message is written only when the FirebaseCrashlytics tag allows VERBOSE logging.
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        // The session id, start time and session info are captured in the callback, so opening
        // waits on the component and does not use the delegate.
        this.source.whenAvailable(new OpenSessionCallback(sessionId, startTime, sessionInfo));
    }
}
