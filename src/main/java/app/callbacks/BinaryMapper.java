/*
 * Declares a callback that maps two objects to one object.
 */
package app.callbacks;

import core.FunctionMarker;

public interface BinaryMapper extends FunctionMarker {
    Object map(Object t, Object u);
}
