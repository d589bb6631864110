package session;

/**
 * Details of a native session, handed on unchanged when the session is opened.
 */
public final class SessionInfo {
}
