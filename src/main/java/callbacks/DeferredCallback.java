package callbacks;

import app.callbacks.UnaryMapper;

import nativecrash.NativeSessionProvider;

/**
 * Runs when a deferred component arrives. The id picks the action: 14 makes the arrived component
 * the delegate of the NativeSessionProvider in target.
 */
public final class DeferredCallback implements UnaryMapper {
    public final int id;
    public final Object target;

    public DeferredCallback(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object map(Object component) {
        switch (this.id) {
            case 14:
                ((NativeSessionProvider) this.target).delegate.set((NativeSessionProvider) component);
                return null;
            default:
                throw new IllegalStateException("Unknown deferred callback " + this.id);
        }
    }
}
