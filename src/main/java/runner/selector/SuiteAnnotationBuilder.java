package runner.selector;

import org.junit.Ignore;

import org.junit.runner.Runner;

import C9.g_2;

/**
 * Returns an {@link IgnoredClassRunner} for classes that carry the {@link i_2} annotation.
 */
public class SuiteAnnotationBuilder extends g_2 {
    @Override
    public Runner d(Class<?> testClass) {
        // Enclosing classes are not checked here, unlike the @RunWith lookup.
        if (testClass.getAnnotation(Ignore.class) != null) {
            return new IgnoredClassRunner(testClass);
        }
        return null;
    }
}
