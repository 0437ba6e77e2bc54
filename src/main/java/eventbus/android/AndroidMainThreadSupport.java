/*
 * Ties thread support to the Android main Looper: b reports whether the calling thread runs that
 * Looper.
 */
package eventbus.android;

import Y8.g_2;
import Y8.k_2;

import android.os.Looper;

public class AndroidMainThreadSupport implements g_2 {
    @Override
    public k_2 a(Y8.c threadSpec) {
        return new Y8.e_2(threadSpec, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean b() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
