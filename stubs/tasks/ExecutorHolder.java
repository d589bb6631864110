// Stand-in for Google Play services' task executors (they can't run here).
package tasks;

import internal.TaskExecutor;

public final class ExecutorHolder {
    /** Runs listeners on the main thread. */
    public static final TaskExecutor DEFAULT = new TaskExecutor();
}
