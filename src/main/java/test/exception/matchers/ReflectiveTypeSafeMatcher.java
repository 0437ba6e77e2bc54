package test.exception.matchers;

import java.lang.reflect.Method;

import matcher.BaseMatcher;

import org.junit.internal.g_2;

@Deprecated
public abstract class ReflectiveTypeSafeMatcher<T> extends BaseMatcher<T> {

    public Class<?> matchedType;

    public ReflectiveTypeSafeMatcher(Class<T> matchedType) {
        this.matchedType = matchedType;
    }

    /**
     * Infers the type from the subclass. Construction throws Error if no class in the chain
     * declares a one-argument matchesSafely2.
     */
    public ReflectiveTypeSafeMatcher() {
        matchedType = findMatchedType(this.getClass());
    }

    // Walks up the class hierarchy looking for a matchesSafely2 method and returns its parameter type.
    public static Class<?> findMatchedType(Class<?> matcherClass) {
        // The nearest subclass wins, because the first qualifying method found while climbing
        // decides the type.
        while (matcherClass != Object.class) {
            Method[] methods = g_2.a(matcherClass);
            for (Method method : methods) {
                if (isMatchesSafelyMethod(method)) {
                    return method.getParameterTypes()[0];
                }
            }
            matcherClass = matcherClass.getSuperclass();
        }
        throw new Error("Cannot determine correct type for matchesSafely() method.");
    }

    public static boolean isMatchesSafelyMethod(Method method) {
        return "matchesSafely2".equals(method.getName())
                && method.getParameterTypes().length == 1
                && !method.isSynthetic();
    }

    public abstract boolean matchesSafely2(T item);

    @Override
    public final boolean matches(Object o) {
        // Null and wrong-typed values return false here, so the unchecked cast is only reached
        // with a compatible object.
        return (o != null && matchedType.isInstance(o) && matchesSafely2((T) o));
    }
}
