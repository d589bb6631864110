/*
 * Declares a callback that maps one object to another object.
 */
package app.callbacks;

import core.FunctionMarker;

public interface UnaryMapper extends FunctionMarker {
    Object map(Object obj);
}
