/*
 * Acts as a runner that runs no tests. Its description is a suite description built from the
 * stored class, and a call to a hands that description to the notifier's i method.
 */
package runner.selector;

import org.junit.runner.notification.RunNotifier;

import org.junit.runner.Description;
import org.junit.runner.Runner;

public class IgnoredClassRunner extends Runner {
    public final Class<?> testClass;

    public IgnoredClassRunner(Class<?> clazz) {
        this.testClass = clazz;
    }

    @Override
    public void a(RunNotifier notifier) {
        notifier.i(getDescription());
    }

    @Override
    public Description getDescription() {
        return Description.createSuiteDescription(testClass);
    }
}
