/*
 * Runs each submitted task at once on the calling thread through a static instance; null tasks are
 * ignored instead of throwing.
 */
package executor;

import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

  public static DirectExecutor instance = new DirectExecutor();

  public static DirectExecutor getInstance() {
    return instance;
  }

  @Override
  public void execute(@Nullable Runnable runnable) {
    if (runnable != null) {
      runnable.run();
    }
  }
}
