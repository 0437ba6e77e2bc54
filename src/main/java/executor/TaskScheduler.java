/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread named
 * "ScheduleTask", reached through a holder-created shared instance.
 */
package executor;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class TaskScheduler {
    /**
     * With one worker thread, tasks never overlap, so a long task delays every task queued behind
     * it.
     */
    public final ExecutorService executor =
            Executors.newSingleThreadExecutor(
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable runnable) {
                            return new Thread(runnable, "ScheduleTask");
                        }
                    });

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first loaded, which happens on the first getInstance call.
         */
        public static final TaskScheduler INSTANCE = new TaskScheduler();

        public static TaskScheduler getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public TaskScheduler() {}

    public static TaskScheduler getInstance() {
        return SingletonHolder.getInstance();
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
