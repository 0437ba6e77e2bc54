/*
 * Tracks whether a pooled object has been released so that use after release fails fast. create
 * always returns the boolean variant because DEBUG is false. The other variant keeps a
 * RuntimeException captured at release time and attaches it as the cause of the later failure,
 * showing where the release happened.
 */
package pool;

import androidx.annotation.NonNull;

public abstract class StateVerifier {
  public static final boolean     DEBUG = false;

  public abstract void throwIfReleased();

  public abstract void setReleased(boolean isReleased);

  @NonNull
  public static StateVerifier create() {
    if (DEBUG) {
      return new ThrowableVerifier();
    } else {
      return new BooleanVerifier();
    }
  }

  public static class BooleanVerifier extends StateVerifier {
    /**
     * Volatile so a release flagged on one thread is seen by a check on another.
     */
    public volatile boolean isReleased;

    public BooleanVerifier() {}

    @Override
    public void setReleased(boolean isReleased) {
      this.isReleased = isReleased;
    }

    @Override
    public void throwIfReleased() {
      if (isReleased) {
        throw new IllegalStateException("Already released");
      }
    }
  }

  public static class ThrowableVerifier extends StateVerifier {
    public volatile RuntimeException releaseStackTrace;

    public ThrowableVerifier() {}

    @Override
    public void setReleased(boolean isReleased) {
      releaseStackTrace = isReleased ? new RuntimeException("Released") : null;
    }

    @Override
    public void throwIfReleased() {
      if (releaseStackTrace != null) {
        throw new IllegalStateException("Already released", releaseStackTrace);
      }
    }
  }
}
