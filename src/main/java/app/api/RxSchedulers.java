package app.api;

import m7.E_2;
import m7.F_2;
import m7.z_2;

public class RxSchedulers {

    public static <T> F_2<T, T> ioToMain() {
        return new F_2<T, T>() {
            @Override
            public E_2<T> a(z_2<T> upstream) {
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
    public static <T> F_2<T, T> ioToIo() {
        return new F_2<T, T>() {
            @Override
            public E_2<T> a(z_2<T> upstream) {
                return upstream
                        .subscribeOn(y7.b_2.d())
                        .observeOn(y7.b_2.d());
            }
        };
    }
}
