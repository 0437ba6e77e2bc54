package app.matchers;

import c9.d_2;
import c9.k_2;

import d9.c;

/**
 * Static forwarding methods. Each passes its argument unchanged to d_2 or t9.a_2 and adds no
 * checks of its own.
 */
public class MatcherFacade {
	
	@Deprecated
	public static <T> c.a_2<T> allOf(k_2<? super T> matcher) {
		return d_2.r(matcher);
	}

	@Deprecated
	public static k_2<String> equalToString(String expectedString) {
		return d_2.s(expectedString);
	}

	@Deprecated
	public static <T> c.b_2<T> anyOf(k_2<? super T> matcher) {
		return d_2.u(matcher);
	}

	@Deprecated
	public static <T> k_2<Iterable<T>> everyItem(k_2<T> matcher) {
		return d_2.x(matcher);
	}

	@Deprecated
	public static <T> k_2<Iterable<? super T>> hasItemMatching(k_2<? super T> matcher) {
		return d_2.y(matcher);
	}

	@Deprecated
	public static <T> k_2<Iterable<? super T>> hasItemEqualTo(T value) {
		return d_2.z(value);
	}

	/**
	 * The varargs array is forwarded as is, so a call with no items passes an empty array.
	 */
	@Deprecated
	public static <T> k_2<Iterable<T>> hasItemsMatching(k_2<? super T> ...items) {
		return d_2.A(items);
	}

	@Deprecated
	public static <T> k_2<Iterable<T>> hasItems(T ...items) {
		return d_2.B(items);
	}

	public static <T extends Exception> k_2<T> exceptionOf(
		k_2<T> exceptionMatcher) {
		return t9.a_2.d(exceptionMatcher);
	}

	public static <T extends Throwable> k_2<T> throwableOf(
		k_2<T> throwableMatcher) {
		return t9.a_2.e(throwableMatcher);
	}
}
