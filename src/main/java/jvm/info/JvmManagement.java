/*
 * Finds java.lang.management.ManagementFactory by name at run time and builds thread and runtime
 * monitors from its MX beans. When the class or its factory methods cannot be reached, it falls
 * back to no-op implementations. Each monitor sits in its own static holder class, so the lookup
 * and bean call run once, lazily, on the first use of vmArguments() or threadMonitor().
 */
package jvm.info;

import java.lang.reflect.InvocationTargetException;

public class JvmManagement {

  public static final class ManagementLookup {
    public static final Class<?> managementFactoryClass;

    static {
      // This stays null when the lookup fails, and callManagementMethod treats null as "not
      // supported".
      Class<?> managementFactoryClassLoaded = null;
      try {
        managementFactoryClassLoaded =
            org.junit.internal.b_2.a("java.lang.management.ManagementFactory");
      } catch (ClassNotFoundException e) {
        // ManagementFactory is not available; leave it null.
      }
      managementFactoryClass = managementFactoryClassLoaded;
    }

    /**
     * Invoke a static method in the ManagementFactory class, or return <code>null</code> if not
     * supported by the Java VM.
     */
    public static Object callManagementMethod(final String method) {
      if (managementFactoryClass != null) {
        try {
          // Invokes a no-argument static method, and any reflective failure becomes null, the same
          // result as a missing class.
          return managementFactoryClass.getMethod(method).invoke(null);
        } catch (IllegalAccessException
            | IllegalArgumentException
            | InvocationTargetException
            | NoSuchMethodException
            | SecurityException e) {
          return null;
        }
      }
      return null;
    }
  }

  public static final class ThreadMonitorHolder {
    public static final ThreadMonitor threadMonitor =
        toThreadMonitor(ManagementLookup.callManagementMethod("getThreadMXBean"));
    public static ThreadMonitor getThreadMonitor() {
      return threadMonitor;
    }

    public static final ThreadMonitor toThreadMonitor(final Object threadMxBean) {
      // A null bean yields NoThreadMonitor, which reports CPU time as unsupported.
      return threadMxBean != null ? new ThreadMxBeanMonitor(threadMxBean) : new NoThreadMonitor();
    }
  }

  public static final class RuntimeMonitorHolder {
    public static final VmArguments runtimeMonitor =
        toRuntimeMonitor(ManagementLookup.callManagementMethod("getRuntimeMXBean"));
    public static VmArguments getRuntimeMonitor() {
      return runtimeMonitor;
    }

    public static final VmArguments toRuntimeMonitor(final Object runtimeMxBean) {
      return runtimeMxBean != null ? new RuntimeArguments(runtimeMxBean)
          : new EmptyJvmArguments();
    }
  }

  public static VmArguments vmArguments() {
    return RuntimeMonitorHolder.getRuntimeMonitor();
  }

  public static ThreadMonitor threadMonitor() {
    return ThreadMonitorHolder.getThreadMonitor();
  }
}
