/*
 * Static helpers that hand each Hamcrest matcher or value argument unchanged to a static method of
 * another class and return that method's result. Nothing is stored or checked here. The first
 * eight methods are deprecated; the last two are not.
 */
package app.matchers;

import c9.d_2;
import org.hamcrest.Matcher;

import d9.c;

public class MatcherFacade {
	
	@Deprecated
	public static <T> c.a_2<T> allOf(Matcher<? super T> matcher) {
		return d_2.r(matcher);
	}

	@Deprecated
	public static Matcher<String> equalToString(String expectedString) {
		return d_2.s(expectedString);
	}

	@Deprecated
	public static <T> c.b_2<T> anyOf(Matcher<? super T> matcher) {
		return d_2.u(matcher);
	}

	@Deprecated
	public static <T> Matcher<Iterable<T>> everyItem(Matcher<T> matcher) {
		return d_2.x(matcher);
	}

	@Deprecated
	public static <T> Matcher<Iterable<? super T>> hasItemMatching(Matcher<? super T> matcher) {
		return d_2.y(matcher);
	}

	@Deprecated
	public static <T> Matcher<Iterable<? super T>> hasItemEqualTo(T value) {
		return d_2.z(value);
	}

	/**
	 * The varargs items arrive as one array, which is passed on whole; a call with no arguments
	 * passes an empty array.
	 */
	@Deprecated
	public static <T> Matcher<Iterable<T>> hasItemsMatching(Matcher<? super T> ...items) {
		return d_2.A(items);
	}

	@Deprecated
	public static <T> Matcher<Iterable<T>> hasItems(T ...items) {
		return d_2.B(items);
	}

	public static <T extends Exception> Matcher<T> exceptionOf(
		Matcher<T> exceptionMatcher) {
		return t9.a_2.d(exceptionMatcher);
	}

	public static <T extends Throwable> Matcher<T> throwableOf(
		Matcher<T> throwableMatcher) {
		return t9.a_2.e(throwableMatcher);
	}
}
