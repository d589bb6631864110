// Stand-in for Google Play services' task (it can't run here): a result that arrives later, and
// the listeners that get it, each once, on its executor.
package tasks;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class PendingTask {
    public final Queue<ListenerEntry> listeners = new ConcurrentLinkedQueue<>();
    private volatile boolean complete;
    private Object result;
    private Exception exception;

    void complete(Object result, Exception exception) {
        synchronized (this) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.result = result;
            this.exception = exception;
            this.complete = true;
        }
        flushIfComplete();
    }

    /** Hands the result to every listener added so far, once the task is complete. */
    public void flushIfComplete() {
        if (!this.complete) {
            return;
        }
        ListenerEntry entry;
        while ((entry = this.listeners.poll()) != null) {
            ListenerEntry listener = entry;
            entry.executor.execute(() -> listener.listener.onComplete(this));
        }
    }

    public boolean isSuccessful() {
        return this.complete && this.exception == null;
    }

    public Object getResult() {
        return this.result;
    }

    public Exception getException() {
        return this.exception;
    }
}
