/*
 * A no-argument task like Runnable, except that run may throw any Throwable, checked or not.
 */
package util.function;

public interface ThrowingRunnable {
  void run() throws Throwable;
}
