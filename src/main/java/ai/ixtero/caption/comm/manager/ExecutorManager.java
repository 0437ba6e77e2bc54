/*
 * Lazily created singleton that wraps a ThreadPoolConfig pool for running Runnables; init must be
 * called before execute, because executor stays null until then.
 */
package ai.ixtero.caption.comm.manager;

import executor.ThreadPoolConfig;

public class ExecutorManager {
    public static ExecutorManager instance;

    public ThreadPoolConfig executor;

    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void init() {
        // Builds a pool with a core size of 5 and a maximum of 10; each call to init replaces the
        // previous pool reference.
        executor = ThreadPoolConfig.Builder.withCorePoolSize(5)
                .setMaxPoolSize(10).build();
    }
}
