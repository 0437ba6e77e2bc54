/*
 * Builder fixes the two sizes, build creates the executor once with an unbounded queue, and
 * execute forwards each task to it.
 */
package executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool ExecutorManager builds: a core and a maximum number of threads; execute queues a task on it.
 */
public final class ThreadPoolConfig {
    private final ThreadPoolExecutor pool;

    private ThreadPoolConfig(int corePoolSize, int maxPoolSize) {
        pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // After this call the core size equals maxPoolSize, and the queue is unbounded, so up to
        // maxPoolSize threads start before tasks wait. For example, core 2 and max 4 runs four
        // tasks at once and queues the fifth.
        pool.setCorePoolSize(maxPoolSize);
        // Core threads also exit after the 60-second idle time, so an idle pool holds no threads.
        pool.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public static final class Builder {
        private final int corePoolSize;
        private int maxPoolSize;

        private Builder(int corePoolSize) {
            this.corePoolSize = corePoolSize;
            // The maximum defaults to the core size, so calling build without setMaxPoolSize gives
            // a pool of corePoolSize threads.
            this.maxPoolSize = corePoolSize;
        }

        public static Builder withCorePoolSize(int corePoolSize) {
            return new Builder(corePoolSize);
        }

        /**
         * A value below corePoolSize makes build throw IllegalArgumentException from the
         * ThreadPoolExecutor constructor.
         */
        public Builder setMaxPoolSize(int maxPoolSize) {
            this.maxPoolSize = maxPoolSize;
            return this;
        }

        public ThreadPoolConfig build() {
            return new ThreadPoolConfig(corePoolSize, maxPoolSize);
        }
    }
}
