/*
 * Base Disposable whose onDispose runs once, on the Android main thread. The atomic flag lets only
 * the first dispose call proceed; onDispose then runs inline if the caller is on the main looper,
 * and is otherwise posted through the main-thread scheduler. assertMainThread is a static guard
 * that throws IllegalStateException off the main thread.
 */
package app.rx;

import android.os.Looper;

import schedulers.SchedulerProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MainThreadDisposable implements io.reactivex.disposables.Disposable {
    public final AtomicBoolean disposed;

    public MainThreadDisposable() {
        this.disposed = new AtomicBoolean();
    }

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {

            throw new IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().getName());
        }
    }

    @Override
    public final void dispose() {
        // compareAndSet makes concurrent or repeated calls no-ops after the first. isDisposed
        // turns true at once, even before a posted onDispose has run.
        if (this.disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
                return;
            }
            SchedulerProvider.mainThread().scheduleDirect(new Runnable() {

                @Override
                public void run() {
                    MainThreadDisposable.this.onDispose();
                }
            });
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.disposed.get();
    }

    public abstract void onDispose();
}
