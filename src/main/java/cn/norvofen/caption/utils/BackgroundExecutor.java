/*
 * Keeps every submitted task in a shared list until it finishes or is cancelled, and schedules it
 * on a two-thread pool after its delay. A task removes itself from the list when execute returns
 * or throws. cancel walks the same list under the same lock, cancelling and dropping every task
 * whose id matches.
 */
package cn.norvofen.caption.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks off the main thread after a delay; a task can be cancelled by its id. */
public final class BackgroundExecutor {

    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2);
    private static final List<Task> TASKS = new ArrayList<>();

    private BackgroundExecutor() {
    }

    public abstract static class Task implements Runnable {
        private final String id;
        private final long delayMs;
        private final String serial;
        private Future<?> future;

        public Task(String id, long delayMs, String serial) {
            this.id = id;
            this.delayMs = delayMs;
            this.serial = serial;
        }

        public abstract void execute();

        @Override
        public void run() {
            try {
                execute();
            } finally {
                synchronized (TASKS) {
                    TASKS.remove(this);
                }
            }
        }
    }

    public static void submit(Task task) {
        synchronized (TASKS) {
            TASKS.add(task);
            // Scheduling inside the lock means a zero-delay task that runs at once still waits for
            // submit to finish before it removes itself, so it is added and its future stored
            // first.
            task.future = EXECUTOR.schedule(task, task.delayMs, TimeUnit.MILLISECONDS);
        }
    }

    /** Cancels the tasks with this id that have not ended. */
    public static void cancel(String id, boolean mayInterruptIfRunning) {
        synchronized (TASKS) {
            for (Iterator<Task> it = TASKS.iterator(); it.hasNext(); ) {
                Task t = it.next();
                // Several tasks may share an id, and each of them is cancelled; id must not be
                // null.
                if (id.equals(t.id)) {
                    if (t.future != null) {
                        t.future.cancel(mayInterruptIfRunning);
                    }
                    it.remove();
                }
            }
        }
    }
}
