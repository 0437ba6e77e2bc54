package app.api;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observable;

public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(y7.b_2.d())
                        .observeOn(p7.a_2.c());
            }
        };
    }

    /**
     * Unlike ioToMain, results are observed on the same scheduler used for subscribing, so
     * callbacks never reach p7.a_2.c().
     */
    public static <T> ObservableTransformer<T, T> ioToIo() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(y7.b_2.d())
                        .observeOn(y7.b_2.d());
            }
        };
    }
}
