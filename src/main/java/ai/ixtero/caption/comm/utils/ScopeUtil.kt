/*
 * Lets blocking callers run suspend functions, and posts work to the main thread. Every blocking
 * call launches its function in one shared IO scope, then parks the calling thread on a monitor
 * until the coroutine notifies. It then returns whatever result was captured, or null.
 * callWithSuspend also starts a sleeping coroutine that notifies after the timeout, so the first
 * notifier wakes the caller.
 */
package ai.ixtero.caption.comm.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ScopeUtil {
    /**
     * Built lazily on first use, then shared by every blocking call.
     */
    val scope: CoroutineScope by lazy {
        CoroutineScope(context = Dispatchers.IO)
    }

    /**
     * Returns at once; func runs later on the main dispatcher.
     */
    fun callOnMainThread(func: () -> Unit) {
        GlobalScope.launch(Dispatchers.Main) { func.invoke() }
    }

    fun <T> callSuspend(func: suspend () -> T): T? {
        val lock = Object()
        var rs: T? = null
        // The lock is held until wait() so the coroutine cannot notify before the caller waits
        synchronized(lock) {
            scope.launch {
                try {
                    rs = func.invoke()
                } finally {
                    synchronized(lock) {
                        lock.notifyAll()
                    }
                }
            }.start()
            // wait() releases the lock, letting the coroutine's synchronized block notify once
            // func returns or throws.
            lock.wait()
        }
        // Stays null when func threw, since the finally still wakes the caller.
        return rs
    }

    /**
     * 同步调用超时默认5s
     */
    fun <T> callWithDefaultTimeout(func: suspend () -> T): T? {
        return callWithSuspend(5000, func)
    }

    /**
     * 同步执行异步代码，超时时间可设定-默认500ms
     */
    fun <T> callWithSuspend(timeout: Long = 500L, func: suspend () -> T): T? {
        val lock = Object()
        var rs: T? = null
        scope.launch {
            rs = func.invoke()
            synchronized(lock) {
                lock.notifyAll()
            }
        }.start()
        // After timeout milliseconds (500 by default), this wakes the waiter even if func is still
        // running, so the caller gets null.
        scope.launch {
            Thread.sleep(timeout)
            synchronized(lock) {
                lock.notifyAll()
            }
        }.start()
        synchronized(lock) {
            lock.wait()
        }
        return rs
    }
}
