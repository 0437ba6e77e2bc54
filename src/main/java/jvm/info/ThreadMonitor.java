/*
 * Source of per-thread CPU time; NoThreadMonitor throws, so callers check isCpuTimeSupported
 * first.
 */
package jvm.info;

public interface ThreadMonitor {
  boolean isCpuTimeSupported();
  long getThreadCpuTime(long threadId);
}
