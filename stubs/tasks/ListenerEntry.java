// Stand-in for Google Play services' task listener entry (it can't run here): a listener and the
// executor it runs on.
package tasks;

import internal.ResultListener;
import internal.TaskExecutor;

public final class ListenerEntry {
    public final TaskExecutor executor;
    public final ResultListener listener;

    public ListenerEntry(TaskExecutor executor, ResultListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
