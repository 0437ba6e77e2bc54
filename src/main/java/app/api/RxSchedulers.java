/*
 * Supplies reusable ObservableTransformers, applied with compose, that set the threads a chain
 * runs on; both subscribe upstream on the io scheduler and differ only in where downstream items
 * are delivered.
 */
package app.api;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn puts the upstream work on an io thread, and observeOn then hands
                // results to the Android main thread, so subscribers can update views.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Unlike ioToMain, results are observed on the same scheduler used for subscribing, so
     * callbacks never reach AndroidSchedulers.mainThread().
     */
    public static <T> ObservableTransformer<T, T> ioToIo() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io());
            }
        };
    }
}
