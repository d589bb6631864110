/*
 * Declares a callback that maps three objects to one object.
 */
package app.callbacks;

import core.FunctionMarker;

public interface TernaryMapper extends FunctionMarker {
    Object map(Object t, Object u, Object v);
}
