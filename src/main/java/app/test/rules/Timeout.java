package app.test.rules;

import app.test.model.TestStatement;
import app.test.timeout.ThreadTimeoutFactory;

import java.util.concurrent.TimeUnit;

import org.junit.runner.Description;

/**
 * The Timeout Rule applies the same timeout to all test methods in a class:
 * <pre>
 * public static class HasGlobalTimeoutTest {
 *      {@literal @}Rule
 *      public Timeout globalTimeout= new Timeout(20);   // 20 milliseconds max per method tested
 *
 *      {@literal @}Test
 *      public void run1() throws InterruptedException {
 *          Thread.sleep(100);                        // sleep 100ms
 *      }
 *
 *      {@literal @}Test
 *      public void infiniteLoop() {
 *          while (true) {}
 *      }
 *  }
 * </pre>
 */
public class Timeout implements TestRule {

    @Deprecated
    public Timeout(int millis) {
        this(millis, TimeUnit.MILLISECONDS);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * @param millis  the maximum time in milliseconds to allow the test to run before it should timeout
     * @return a {@code Timeout} instance configured with the given timeout in milliseconds.
     */
    public static Timeout millis(long millis) {
        return new Timeout(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * @param seconds the maximum time in seconds to allow the test to run before it should timeout
     * @return a {@code Timeout} instance configured with the given timeout in seconds
     */
    public static Timeout seconds(long seconds) {
        return new Timeout(seconds, TimeUnit.SECONDS);
    }

    public final boolean lookingForStuckThread;
    public final long timeout;
    public final TimeUnit unit;

    public Timeout(long timeout, TimeUnit unit) {
        this.timeout= timeout;
        this.unit= unit;
        // These constructors always leave stuck-thread lookup off; only the Builder path can turn
        // it on.
        this.lookingForStuckThread= false;
    }

    /**
     * The builder is read once here and the fields are final, so later builder changes do not
     * affect this Timeout.
     */
    public Timeout(Builder builder) {
        this.timeout= builder.getTimeout();
        this.unit= builder.getUnit();
        this.lookingForStuckThread = builder.isLookingForStuckThread();
    }

    @Override
    public TestStatement apply(TestStatement base,
                                   Description description) {
        // Any exception while building the wrapped statement is deferred. The returned statement
        // throws when run, so the error is reported against that test rather than during rule
        // setup.
        try{
            return applyTimeout(base);
        } catch (final Exception e) {
            return new TestStatement() {
                @Override
                public void evaluate() throws Throwable {
                    throw new RuntimeException("Invalid parameters for Timeout", e);
                }
            };
        }
    }

    public TestStatement applyTimeout(TestStatement base) throws Exception {
        return ThreadTimeoutFactory.builder()
                .withTimeout(this.timeout, this.unit)
                .withLookingForStuckThread(this.lookingForStuckThread)
                .build(base);
    }

    public final boolean isLookingForStuckThread() {
        return lookingForStuckThread;
    }

    /**
     * TimeUnit.convert truncates and saturates: 1500 ms asked for in SECONDS gives 1, and an
     * overflowing result becomes Long.MAX_VALUE.
     */
    public final long timeoutIn(TimeUnit unit) {
        return unit.convert(timeout, this.unit);
    }

    public static class Builder {
        public boolean lookingForStuckThread = false;
        /**
         * Without the with methods, the timeout is 0 in SECONDS and stuck-thread lookup is off.
         */
        public long timeout = 0;
        public TimeUnit unit = TimeUnit.SECONDS;

        public Timeout build() {
            return new Timeout(this);
        }

        public boolean isLookingForStuckThread() {
            return lookingForStuckThread;
        }

        public TimeUnit getUnit() {
            return unit;
        }

        public long getTimeout() {
            return timeout;
        }
        /**
         * Specifies whether this {@code Timeout} instance
         * will look for stuck threads. Defaults to {@code false}.
         *
         * @param lookingForStuckThread whether this {@code Timeout} will look for stuck threads
         * @return a {@code Timeout.Builder} instance configured with {@code lookingForStuckThread}
         */
        public Builder withLookingForStuckThread(boolean lookingForStuckThread) {
            this.lookingForStuckThread = lookingForStuckThread;
            return this;
        }

        /**
         * Specifies a timeout for all test methods using a
         * {@code Timeout} instance configured by this {@code Timeout.Builder}.
         *
         * @param timeout the timeout in the given time unit
         * @param unit the unit of time for the timeout
         * @return a {@code Timeout.Builder} instance configured with {@code this} timeout
         */
        public Builder withTimeout(long timeout, TimeUnit unit) {
            // Nothing is validated here; the values are stored as given, and any rejection
            // surfaces through apply.
            this.timeout = timeout;
            this.unit = unit;
            return this;
        }

    }
}
