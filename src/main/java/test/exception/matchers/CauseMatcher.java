/*
 * Matches a Throwable by applying a wrapped matcher to its cause. The match test, the description
 * and the mismatch text all delegate to that one stored matcher, adding a short prefix to the
 * text.
 */
package test.exception.matchers;

import matcher.Description;
import org.hamcrest.Factory;
import matcher.Matcher2;
import matcher.DiagnosingMatcher;

public class CauseMatcher<T extends Throwable> extends DiagnosingMatcher<T> {
    @Factory
    public static <T extends Throwable> Matcher2<T> causeOf(Matcher2<?> matcher) {
        return new CauseMatcher<T>(matcher);
    }

    public final Matcher2<?> matcher;

    public CauseMatcher(Matcher2<?> matcher) {
        this.matcher = matcher;
    }

    @Override
    public void describeMismatchSafely(T item, Description mismatchDescription) {
        mismatchDescription.appendText("cause ");
        // getCause may return null, and that null goes to the wrapped matcher unchanged, so the
        // wrapped matcher decides how a missing cause is described.
        matcher.describeMismatch(item.getCause(), mismatchDescription);
    }

    @Override
    public void describeTo(Description description) {
        description.appendText("exception with cause ");
        description.appendDescriptionOf(matcher);
    }

    @Override
    public boolean matchesSafely(T item) {
        return matcher.matches(item.getCause());
    }
}
