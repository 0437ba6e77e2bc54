/*
 * Reads the JVM's startup arguments by reflectively calling getInputArguments on a RuntimeMXBean
 * object passed in. The Method is resolved once in a lazy static holder. If it cannot be found or
 * the call fails, the result is an empty list.
 */
package jvm.info;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public final class RuntimeArguments implements VmArguments {

  public static final class InputArgumentsHolder {
    public static final Method inputArgumentsMethod;

    static {
      Method method = null;
      try {
        method =
            org.junit.internal.b_2.a("java.lang.management.RuntimeMXBean")
                .getMethod("getInputArguments");
      } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {}
      inputArgumentsMethod = method;
    }

    public static Method getInputArgumentsMethod() {
      return inputArgumentsMethod;
    }
  }

  public final Object mxBean;

  public RuntimeArguments(final Object mxBean) {
    this.mxBean = mxBean;
  }

  @Override
  public List<String> getInputArguments() {
    if (InputArgumentsHolder.getInputArgumentsMethod() != null) {
      try {
        // Any reflective failure is swallowed here, so callers get an empty list instead of an
        // exception.
        return (List<String>) InputArgumentsHolder.getInputArgumentsMethod().invoke(mxBean);
      } catch (ClassCastException
          | IllegalAccessException
          | IllegalArgumentException
          | InvocationTargetException e) {}
    }
    return Collections.emptyList();
  }
}
