/*
 * Matches a Throwable by applying a wrapped String matcher to its message. Matching and both
 * descriptions delegate to the stored matcher, with prefixes added to the text.
 */
package test.exception.matchers;

import matcher.Description;
import org.hamcrest.Factory;
import matcher.Matcher2;
import matcher.DiagnosingMatcher;

public class MessageMatcher<T extends Throwable> extends DiagnosingMatcher<T> {
    @Factory
    public static <T extends Throwable> Matcher2<T> messageOf(Matcher2<String> matcher) {
        return new MessageMatcher<T>(matcher);
    }

    public final Matcher2<String> matcher;

    public MessageMatcher(Matcher2<String> matcher) {
        this.matcher = matcher;
    }

    @Override
    public void describeMismatchSafely(T item, Description mismatchDescription) {
        mismatchDescription.appendText("message ");
        matcher.describeMismatch(item.getMessage(), mismatchDescription);
    }

    @Override
    public void describeTo(Description description) {
        description.appendText("exception with message ");
        description.appendDescriptionOf(matcher);
    }

    @Override
    public boolean matchesSafely(T item) {
        // getMessage can return null, for example for an exception built without a message. That
        // null is passed to the wrapped matcher as is.
        return matcher.matches(item.getMessage());
    }
}
