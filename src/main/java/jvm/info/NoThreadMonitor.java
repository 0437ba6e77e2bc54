/*
 * Monitor used without a thread MX bean, where CPU time is unsupported and queries throw.
 */
package jvm.info;

public final class NoThreadMonitor implements ThreadMonitor {
  @Override
  public boolean isCpuTimeSupported() {
    return false;
  }
  @Override
  public long getThreadCpuTime(long threadId) {
    throw new UnsupportedOperationException();
  }
}
