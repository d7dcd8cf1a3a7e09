/*
 * A shared static entry point for running work off the calling thread; every caller queues onto
 * the same worker.
 */
package app.util2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread: tasks run one after another, in the order given. */
public class BackgroundExecutor {
    /**
     * Never shut down, so the worker stays for the life of the process.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        worker.execute(task);
    }
}
