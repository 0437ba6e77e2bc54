/*
 * Runs each submitted task synchronously on the calling thread before execute returns. A null task
 * is ignored.
 */
package app.exec;

import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

    public static DirectExecutor INSTANCE = new DirectExecutor();

    public static DirectExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(@Nullable Runnable runnable) {
        // 同线程执行传入的任务
        if (runnable != null) {
            runnable.run();
        }
    }
}
