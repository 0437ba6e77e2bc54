/*
 * Returns an org.junit.internal.runners.g_2 when the class has a public, parameterless method
 * named suite, and null otherwise. The check uses getMethod, which also finds inherited public
 * methods.
 */
package runner.selector;

import org.junit.runner.Runner;

import C9.g_2;

public class SuiteMethodBuilder extends g_2 {
    @Override
    public Runner d(Class<?> testClass) throws Throwable {
        if (hasSuiteMethod(testClass)) {
            return new org.junit.internal.runners.g_2(testClass);
        }
        return null;
    }

    public boolean hasSuiteMethod(Class<?> testClass) {
        try {
            testClass.getMethod("suite");
        } catch (NoSuchMethodException e) {
            return false;
        }
        return true;
    }
}
