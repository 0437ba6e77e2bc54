/*
 * Wraps another matcher for the same Throwable type and passes matching and description straight
 * through. On a mismatch it appends the actual throwable's stack-trace text after the wrapped
 * matcher's own mismatch text. Both factories build the same class and differ only in their type
 * bound.
 */
package test.exception.matchers;

import matcher.Description;
import org.hamcrest.Factory;
import matcher.Matcher2;
import matcher.DiagnosingMatcher;

import org.junit.internal.Throwables;

public class StackTraceMatcher<T extends Throwable> extends DiagnosingMatcher<T> {

    /**
     * Same as forThrowable except that T is bounded by Exception.
     */
    @Factory
    public static <T extends Exception> Matcher2<T> forException(Matcher2<T> matcher) {
        return new StackTraceMatcher<T>(matcher);
    }

    @Factory
    public static <T extends Throwable> Matcher2<T> forThrowable(Matcher2<T> matcher) {
        return new StackTraceMatcher<T>(matcher);
    }

    public final Matcher2<T> matcher;

    public StackTraceMatcher(Matcher2<T> matcher) {
        super();
        this.matcher = matcher;
    }

    @Override
    public void describeMismatchSafely(T actual, Description mismatchDescription) {
        matcher.describeMismatch(actual, mismatchDescription);
        // The label goes after the wrapped matcher's mismatch text, so the stack trace is always
        // the last part of the description.
        mismatchDescription.appendText("\nStacktrace was: ");
        mismatchDescription.appendText(stackTraceOf(actual));
    }

    @Override
    public void describeTo(Description description) {
        matcher.describeTo(description);
    }

    @Override
    public boolean matchesSafely(T item) {
        return matcher.matches(item);
    }

    public final String stackTraceOf(Throwable actual) {
        // Passes the throwable to Throwables.g and returns its String result unchanged.
        return Throwables.g(actual);
    }
}
