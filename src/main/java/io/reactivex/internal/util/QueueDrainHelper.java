/*
 * Static helpers for loops that drain a queue into a Subscriber or an Observer. The drain methods
 * poll one item at a time and ask checkTerminated or checkTerminatedObserver whether to stop. When
 * the queue runs dry, they settle their missed-work count through the drain's leave method. The
 * postComplete methods share one AtomicLong whose lower 63 bits count outstanding requests and
 * whose sign bit marks that the source has completed. That shared value lets items still queued
 * after completion go out as requests arrive.
 */
package io.reactivex.internal.util;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

public final class QueueDrainHelper {
    // The lower bits hold the requested amount, the sign bit marks completion.
    public static final long REQUEST_MASK = Long.MAX_VALUE;
    public static final long TERMINATED_MASK = Long.MIN_VALUE;

    /**
     * Throws on construction; every member is static.
     */
    public QueueDrainHelper() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Returns true when draining must stop. If t.d() is true, the queue is cleared and nothing is
     * signalled. Otherwise, with d true and disposeQueue set, an error or completion is signalled
     * only once the queue is empty, so queued items go out first. With d true and disposeQueue
     * unset, an error clears the queue and is signalled at once, while completion still waits for
     * an empty queue. With d false the result is false.
     */
    public static <T, U> boolean checkTerminated(boolean d, boolean empty, Subscriber<?> sessionVER, boolean disposeQueue, d7.o_2<?> event, QueueDrain<T, U> t) {
        if (t.d()) {
            event.clear();
            return true;
        } else if (d) {
            if (disposeQueue) {
                if (empty) {
                    Throwable err = t.error();
                    if (err != null) {
                        sessionVER.onError(err);
                    } else {
                        sessionVER.onComplete();
                    }
                    return true;
                }
            } else {
                Throwable err2 = t.error();
                if (err2 != null) {
                    event.clear();
                    sessionVER.onError(err2);
                    return true;
                } else if (empty) {
                    sessionVER.onComplete();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same decision table as checkTerminated, except that changed is also disposed before any
     * terminal signal and in the t.d() branch.
     */
    public static <T, U> boolean checkTerminatedObserver(boolean d, boolean empty, Observer<?> sessionVER, boolean disposeQueue, d7.o_2<?> event, Disposable changed, ObservableQueueDrain<T, U> t) {
        if (t.d()) {
            event.clear();
            changed.dispose();
            return true;
        } else if (d) {
            if (disposeQueue) {
                if (empty) {
                    if (changed != null) {
                        changed.dispose();
                    }
                    Throwable err = t.error();
                    if (err != null) {
                        sessionVER.onError(err);
                    } else {
                        sessionVER.onComplete();
                    }
                    return true;
                }
            } else {
                Throwable err2 = t.error();
                if (err2 != null) {
                    event.clear();
                    if (changed != null) {
                        changed.dispose();
                    }
                    sessionVER.onError(err2);
                    return true;
                } else if (empty) {
                    if (changed != null) {
                        changed.dispose();
                    }
                    sessionVER.onComplete();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A negative hint picks an unbounded linked queue with chunks of -capacityHint slots, so -16
     * gives SpscLinkedArrayQueue(16). Zero or a positive hint gives a bounded array queue sized
     * from it.
     */
    public static <T> d7.o_2<T> createQueue(int capacityHint) {
        if (capacityHint < 0) {
            return new SpscLinkedArrayQueue(-capacityHint);
        }
        return new SpscArrayQueue(capacityHint);
    }

    public static <T, U> void drainObserver(d7.n_2<T> itQueue, Observer<? super U> isDone, boolean disposeQueue, Disposable leave, ObservableQueueDrain<T, U> t) {
        // missed starts at 1, the work this call owns. Each time the queue runs dry,
        // t.leave(-missed) hands that work back, and a nonzero result sends the outer loop to
        // re-check termination and poll again.
        int missed = 1;
        while (!checkTerminatedObserver(t.c(), itQueue.isEmpty(), isDone, disposeQueue, itQueue, leave, t)) {
            while (true) {
                boolean d = t.c();
                T v = itQueue.poll();
                boolean empty = v == null;
                if (checkTerminatedObserver(d, empty, isDone, disposeQueue, itQueue, leave, t)) {
                    return;
                }
                if (empty) {
                    missed = t.leave(-missed);
                    if (missed == 0) {
                        return;
                    }
                    break;
                } else {
                    t.accept(isDone, v);
                }
            }
        }
    }

    /**
     * Like drainObserver but bounded by requests. An item that arrives while t.requested() is zero
     * clears the queue, disposes leave and ends with MissingBackpressureException. When accept
     * returns true, one request is used up unless requested is Long.MAX_VALUE, which counts as
     * unbounded. leave is also disposed on any termination that checkTerminated reports.
     */
    public static <T, U> void drainSubscriber(d7.n_2<T> itQueue, Subscriber<? super U> isDone, boolean disposeQueue, Disposable leave, QueueDrain<T, U> t) {
        int missed = 1;
        while (true) {
            boolean d = t.c();
            T v = itQueue.poll();
            boolean empty = v == null;
            if (checkTerminated(d, empty, isDone, disposeQueue, itQueue, t)) {
                if (leave != null) {
                    leave.dispose();
                    return;
                }
                return;
            } else if (empty) {
                missed = t.leave(-missed);
                if (missed == 0) {
                    return;
                }
            } else {
                long r = t.requested();
                if (r == 0) {
                    itQueue.clear();
                    if (leave != null) {
                        leave.dispose();
                    }
                    isDone.onError(new MissingBackpressureException("Could not emit value due to lack of requests."));
                    return;
                }
                if (t.accept(isDone, v)) {
                    if (r != Long.MAX_VALUE) {
                        t.produced(1);
                    }
                }
            }
        }
    }

    /**
     * Treats any throwable from stop as a stop, after passing it to Exceptions.b. A failing
     * cancellation check therefore ends postCompleteDrain instead of propagating.
     */
    public static boolean testSafely(b7.e_2 stop) {
        try {
            return stop.getAsBoolean();
        } catch (Throwable ex) {
            Exceptions.b(ex);
            return true;
        }
    }

    /**
     * Called when the source completes. An empty queue completes at once; otherwise the current
     * requests are drained first. If those run out, the sign bit is set by compare-and-set, and
     * the method returns early if the bit was already set. A nonzero r read in that loop means
     * requests arrived meanwhile, so draining resumes with the sign bit included.
     */
    public static <T> void postComplete(Subscriber<? super T> requested, Queue<T> actual, AtomicLong tag, b7.e_2 remove) {
        if (actual.isEmpty()) {
            requested.onComplete();
            return;
        }
        long r = tag.get();
        if (postCompleteDrain(r, requested, actual, tag, remove)) {
            return;
        }
        long u;
        do {
            r = tag.get();
            if ((Long.MIN_VALUE & r) != 0) {
                return;
            }
            u = r | Long.MIN_VALUE;
        } while (!tag.compareAndSet(r, u));
        if (r != 0) {
            postCompleteDrain(u, requested, actual, tag, remove);
        }
    }

    public static <T> boolean postCompleteDrain(long r, Subscriber<? super T> actual, Queue<T> queue, AtomicLong tag, b7.e_2 canceled) {
        // e starts at the sign bit of r, either 0 or Long.MIN_VALUE, so comparing e with r counts
        // emissions against the lower bits without clearing that bit. For r = Long.MIN_VALUE | 3,
        // three items go out before e equals r.
        long e = TERMINATED_MASK & r;
        for (;;) {
            while (e != r) {
                if (testSafely(canceled)) {
                    return true;
                }
                T v = queue.poll();
                if (v == null) {
                    actual.onComplete();
                    return true;
                }
                actual.onNext(v);
                e++;
            }
            if (testSafely(canceled)) {
                return true;
            }
            if (queue.isEmpty()) {
                actual.onComplete();
                return true;
            }
            long f;
            // If no new requests arrived, the emitted count is subtracted from the tag. A zero
            // remainder returns false so a later request restarts draining; otherwise e resets to
            // the sign bit and the loop continues. If the tag changed, the loop simply continues
            // toward the larger r.
            r = tag.get();
            if (r == e) {
                r = tag.addAndGet(-(REQUEST_MASK & e));
                f = REQUEST_MASK & r;
                if (f == 0) {
                    return false;
                }
                e = r & TERMINATED_MASK;
            }
        }
    }

    /**
     * Adds n to the request bits by compare-and-set, keeping the sign bit, with the sum formed by
     * BackpressureHelper.c. Only when the previous value was exactly TERMINATED_MASK, completed
     * with no pending requests, does this call drain with n and return true. For n = 2, it drains
     * with Long.MIN_VALUE | 2.
     */
    public static <T> boolean postCompleteRequest(long n, Subscriber<? super T> requested, Queue<T> actual, AtomicLong tag, b7.e_2 remove) {
        long u;
        long r;
        do {
            r = tag.get();
            u = REQUEST_MASK & r;
        } while (!tag.compareAndSet(r, (r & Long.MIN_VALUE) | BackpressureHelper.c(u, n)));
        if (r == TERMINATED_MASK) {
            postCompleteDrain(n | TERMINATED_MASK, requested, actual, tag, remove);
            return true;
        }
        return false;
    }

    /**
     * A negative prefetch requests Long.MAX_VALUE, treated as unbounded; otherwise exactly
     * prefetch items are requested.
     */
    public static void request(Subscription n, int prefetch) {
        long r;
        if (prefetch < 0) {
            r = REQUEST_MASK;
        } else {
            r = (long) prefetch;
        }
        n.request(r);
    }
}
