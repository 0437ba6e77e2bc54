/*
 * Always returns a new B9.c for the class and never null, which is why the chain places it last.
 */
package runner.selector;

import org.junit.runner.Runner;

import C9.g_2;

public class JUnit4Builder extends g_2 {
    @Override
    public Runner d(Class<?> testClass) throws Throwable {
        return new B9.c(testClass);
    }
}
