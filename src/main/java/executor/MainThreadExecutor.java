/*
 * Runs tasks on the main thread: a task submitted from the main thread runs at once on the
 * caller's stack, while one from any other thread is posted to a Handler on the main Looper and
 * runs later.
 */
package executor;

import androidx.annotation.Nullable;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {

  public static MainThreadExecutor instance = new MainThreadExecutor();

  public static MainThreadExecutor getInstance() {
    return instance;
  }

  public Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void execute(@Nullable final Runnable runnable) {
    Looper mainLooper = Looper.getMainLooper();
    // A null task on the main thread still takes the post branch, where the wrapper's own null
    // check makes it do nothing.
    if (Looper.myLooper() == mainLooper && runnable != null) {
      runnable.run();
    } else {
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (runnable != null) {
            runnable.run();
          }
        }
      });
    }
  }
}
