package rx;

import io.reactivex.SingleObserver;

/**
 * Observer of a one-value Rx chain: the caller gets onSubscribe, then onSuccess or onError.
 */
public interface SingleCallback<T> extends SingleObserver<T> {
}
