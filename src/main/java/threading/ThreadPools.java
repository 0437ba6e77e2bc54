/*
 * Provides one shared pool sized from the processor count, plus two helpers that submit work to
 * it.
 */
package threading;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    public static ExecutorService threadPool;

    static {
        int corePoolSize = Runtime.getRuntime().availableProcessors();
        // Example: 4 processors give 4 core and 9 maximum threads, and threads above the core
        // count exit after 20 idle seconds.
        int maximumPoolSize = corePoolSize * 2 + 1;
        long keepAliveTime = 20L;
        // A SynchronousQueue holds no tasks, so once every allowed thread is busy, execute rejects
        // new work.
        threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, new SynchronousQueue<>());
    }

    public static void executeQuietly(Runnable runnable) {
        try {
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <Params, Progress, Result> void executeOnPool(AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        asyncTask.executeOnExecutor(threadPool, params);
    }
}
