package nativecrash;

/**
 * A native crash session; NativeSessionProvider.NO_OP is the one returned while nothing is ready.
 */
public final class NativeSession {
}
