/*
 * Tries five builders in a fixed order: the Ignore annotation check, RunWith, the suite method,
 * the s7.g_2 subtype check and finally the catch-all builder. It returns the first non-null
 * runner. When the chain is built with suites disabled, the suite-method step is replaced by a
 * builder that always returns null.
 */
package runner.selector;

import java.util.Arrays;
import java.util.List;

import org.junit.runner.Runner;

import C9.g_2;

public class RunnerBuilderChain extends g_2 {
    /**
     * Set to true by the no-argument constructor; only the deprecated constructor can switch the
     * suite-method step off.
     */
    public final boolean suiteEnabled;

    public RunnerBuilderChain() {
        this.suiteEnabled = true;
    }

    @Override
    public Runner d(Class<?> testClass) throws Throwable {
        // The list is rebuilt on every call, so each call uses fresh builder objects, and the
        // custom runner builder receives this chain as its builder.
        List<g_2> builders = Arrays.asList(
                createSuiteAnnotationBuilder(), createCustomRunnerBuilder(),
                createSuiteMethodBuilder(), createJUnit38Builder(), createJUnit4Builder()
        );

        // The first builder that yields a runner wins
        for (g_2 each : builders) {
            Runner runner = each.h(testClass);
            if (runner != null) {
                return runner;
            }
        }

        return null;
    }

    public CustomRunnerBuilder createCustomRunnerBuilder() {
        return new CustomRunnerBuilder(this);
    }

    public SuiteAnnotationBuilder createSuiteAnnotationBuilder() {
        return new SuiteAnnotationBuilder();
    }

    public JUnit38Builder createJUnit38Builder() {
        return new JUnit38Builder();
    }

    public JUnit4Builder createJUnit4Builder() {
        return new JUnit4Builder();
    }

    public g_2 createSuiteMethodBuilder() {
        return suiteEnabled ? new SuiteMethodBuilder() : new NullRunnerBuilder();
    }

    @Deprecated public RunnerBuilderChain(boolean isSuiteEnabled) {
        this.suiteEnabled = isSuiteEnabled;
    }
}
