package runner.selector;

import A9.b_2;

import org.junit.runner.Description;
import org.junit.runner.Runner;

public class IgnoredClassRunner extends Runner {
    public final Class<?> testClass;

    public IgnoredClassRunner(Class<?> clazz) {
        this.testClass = clazz;
    }

    @Override
    public void a(b_2 notifier) {
        // Only the class's suite description goes to the notifier. Nothing in the class is
        // executed.
        notifier.i(getDescription());
    }

    @Override
    public Description getDescription() {
        return Description.createSuiteDescription(testClass);
    }
}
