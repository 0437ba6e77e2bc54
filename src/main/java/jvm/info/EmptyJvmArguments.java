/*
 * Fallback argument source that reports no JVM input arguments at all.
 */
package jvm.info;

import java.util.Collections;
import java.util.List;

public class EmptyJvmArguments implements VmArguments {
  @Override
  public List<String> getInputArguments() {
    return Collections.emptyList();
  }
}
