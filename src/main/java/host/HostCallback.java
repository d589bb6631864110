package host;

/**
 * Type of a host callback field; it declares no members.
 */
public interface HostCallback {
}
