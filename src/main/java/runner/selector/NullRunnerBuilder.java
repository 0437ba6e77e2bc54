/*
 * Returns null for every class; RunnerBuilderChain uses it instead of the suite-method builder
 * when suites are disabled.
 */
package runner.selector;

import org.junit.runner.Runner;

import C9.g_2;

public class NullRunnerBuilder extends g_2 {
    @Override
    public Runner d(Class<?> testClass) throws Throwable {
        return null;
    }
}
