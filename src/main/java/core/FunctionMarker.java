package core;

/**
 * Marker supertype of the app.callbacks interfaces, so any of them can travel as a function value.
 */
public interface FunctionMarker {
}
