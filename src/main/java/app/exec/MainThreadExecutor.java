/*
 * Executor that runs tasks on the main thread. From the main thread a task runs inline. From any
 * other thread it is posted to the main Looper's queue, so execute returns before the task runs.
 */
package app.exec;

import androidx.annotation.Nullable;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {

    public static MainThreadExecutor INSTANCE = new MainThreadExecutor();
    /**
     * Created when the class loads, so the main Looper must already exist by then.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // 获取单例实例的方法
    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    // 实现 execute 方法，将任务提交到主线程
    @Override
    public void execute(@Nullable Runnable command) {
        Looper mainLooper = Looper.getMainLooper();
        Looper currentLooper = Looper.myLooper();
        // A null command falls through to the post branch even on the main thread. It then posts a
        // runnable that does nothing.
        if (currentLooper == mainLooper && command != null) {
            command.run();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (command != null) {
                        command.run();
                    }
                }
            });
        }
    }
}
