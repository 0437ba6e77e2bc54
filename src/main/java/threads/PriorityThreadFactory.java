/*
 * ThreadFactory that creates plain unstarted threads with a configurable priority, defaulting to
 * Thread.NORM_PRIORITY.
 */
package threads;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

    /**
     * Public and mutable, so a change affects only threads created afterwards.
     */
    public int priority = Thread.NORM_PRIORITY;

    public PriorityThreadFactory() {
    }

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        Thread thread = new Thread(r);
        // setPriority throws IllegalArgumentException outside 1..10 and is capped by the thread
        // group's maximum; the new thread inherits daemon status from the creating thread.
        thread.setPriority(priority);
        return thread;
    }
}
