/*
 * Supplies reusable RxJava transformers, applied with compose(), that choose where an Observable's
 * work runs and where results arrive.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import schedulers.SchedulerProvider;


public class SchedulerUtils {
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn runs the upstream work, such as a network call, on the IO scheduler,
                // and observeOn then delivers each emission on the main thread.
                return upstream.subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> ioToIoTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Both stages stay on IO, so results arrive off the main thread.
                return upstream.subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.io());
            }
        };
    }
}
