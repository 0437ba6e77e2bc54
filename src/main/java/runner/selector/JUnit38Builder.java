/*
 * Returns a new c built from the test class only when that class is assignable to s7.g_2, and null
 * otherwise, so a chain moves on to its next builder.
 */
package runner.selector;

import org.junit.runner.Runner;

import C9.g_2;

public class JUnit38Builder extends g_2 {
    @Override
    public Runner d(Class<?> testClass) throws Throwable {
        if (isTestCase(testClass)) {
            return new org.junit.internal.runners.c(testClass);
        }
        return null;
    }

    public boolean isTestCase(Class<?> testClass) {
        return s7.g_2.class.isAssignableFrom(testClass);
    }
}
