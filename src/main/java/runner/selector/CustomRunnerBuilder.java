/*
 * Builds a runner for a test class annotated with RunWith. It checks the class itself and then,
 * for a non-static member class, each enclosing class in turn until one carries the annotation.
 * The runner class named by the annotation is created by reflection, first through a constructor
 * taking the test Class. If that constructor is missing, it uses one taking the Class and the
 * builder passed in at construction. A null result means no class in that chain is annotated.
 */
package runner.selector;

import java.lang.reflect.Modifier;

import org.junit.runner.RunWith;
import org.junit.runner.Runner;
import org.junit.runners.model.InitializationError;

import C9.g_2;

public class CustomRunnerBuilder extends g_2 {
    public final g_2 runnerBuilder;
    public static final String INVALID_CONSTRUCTOR_MESSAGE = "Custom runner class %s should have a public constructor" + " with signature %s(Class testClass)";

    public CustomRunnerBuilder(g_2 builder) {
        this.runnerBuilder = builder;
    }

    @Override
    public Runner d(Class<?> testClass) throws Exception {
        // Walks outwards through enclosing classes of non-static member classes
        for (Class<?> currentTestClass = testClass; currentTestClass != null; currentTestClass = getEnclosingClassIfNonStatic(currentTestClass)) {
            RunWith annotation = currentTestClass.getAnnotation(RunWith.class);
            if (annotation != null) {
                // The runner is built for the original test class even when the annotation was
                // found on an enclosing class.
                return createCustomRunner(annotation.value(), testClass);
            }
        }

        return null;
    }

    public Runner createCustomRunner(Class<? extends Runner> customRunnerClass, Class<?> testClass) throws Exception {
        try {
            return customRunnerClass.getConstructor(Class.class).newInstance(testClass);
        } catch (NoSuchMethodException e) {
            // Falls back to a constructor that also receives the builder
            try {
                return customRunnerClass.getConstructor(Class.class, g_2.class).newInstance(testClass, runnerBuilder);
            } catch (NoSuchMethodException e2) {
                String simpleName = customRunnerClass.getSimpleName();
                // Both placeholders receive the simple name; for example, a runner named Foo gives
                // a message naming Foo and the signature Foo(Class testClass).
                throw new InitializationError(String.format(INVALID_CONSTRUCTOR_MESSAGE, simpleName, simpleName));
            }
        }
    }

    public final Class<?> getEnclosingClassIfNonStatic(Class<?> clazz) {
        // Top-level, static nested, local and anonymous classes all end the walk, because none of
        // them is a non-static member class.
        return clazz.isMemberClass() && ! Modifier.isStatic(clazz.getModifiers()) ? clazz.getEnclosingClass() : null;
    }
}
