/*
 * Sorts the incoming list in place with the stored comparator and returns that same list object,
 * so callers see their input reordered rather than copied.
 */
package io.reactivex.internal.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SortFunction<T> implements b7.o_2<List<T>, List<T>> {
    public final Comparator<? super T> comparator;

    public SortFunction(Comparator<? super T> comparator) {
        this.comparator = comparator;
    }

    @Override
    public List<T> apply(List<T> list) throws Exception {
        Collections.sort(list, this.comparator);
        return list;
    }
}
