/*
 * Turns a test run into lifecycle callbacks for subclasses: starting, then succeeded,
 * assumptionFailed or failed, and finished in all cases. Each notify method calls its hook inside
 * a catch-all and adds any throwable to a shared error list, so a throwing hook stops neither the
 * other hooks nor the test. After finished, the list holds the test's own failure plus any hook
 * errors and is rethrown as a whole. The static invoke methods only forward to the matching notify
 * method.
 */
package app.test.rules;

import app.test.model.TestStatement;

import java.util.ArrayList;
import java.util.List;

import org.junit.internal.AssumptionViolatedException;
import org.junit.runner.Description;
import org.junit.runners.model.MultipleFailureException;

/**
 * 测试生命周期内的通知，发现测试是否成功、失败、跳过或已完成。
 */
/*无论是否成功都需要执行finished这种统计操作，所以在apply里try-catch-finally*/
public abstract class TestWatcher implements TestRule {
    public static void invokeStarting(TestWatcher rule,
                                 Description description, List<Throwable> errors) {
        rule.notifyStarting(description, errors);
    }

    public static void invokeSucceeded(TestWatcher rule,
                                        Description description, List<Throwable> errors) {
        rule.notifySucceeded(description, errors);
    }


    public static void invokeAssumptionFailed(TestWatcher rule,
                                               AssumptionViolatedException e,
                                               Description description, List<Throwable> errors) {
        rule.notifyAssumptionFailed(e, description, errors);
    }


    public static void invokeFailed(TestWatcher watcher,
                                     Throwable e,
                                     Description description, List<Throwable> errors) {
        watcher.notifyFailed(e, description, errors);
    }

    public static void invokeFinished(TestWatcher rule,
                                       Description description, List<Throwable> errors) {
        rule.notifyFinished(description, errors);
    }


    /**
     * In an try-catch-finally.
     */
    @Override
    public TestStatement apply(final TestStatement base,
                                   final Description description) {
        return new TestStatement() {
            @Override
            public void evaluate() throws Throwable {
                // A fresh list is made for each evaluation and is shared by the test outcome and
                // every hook, so errors from separate runs never mix.
                List<Throwable> errors= new ArrayList<Throwable>();
                //通知开始
                invokeStarting(TestWatcher.this, description, errors);
                // starting has already run; if it threw, its error is in the list, but the test
                // still runs.
                try {
                    base.evaluate();
                    //通知成功
                    invokeSucceeded(TestWatcher.this, description, errors);
                } catch (AssumptionViolatedException e) {
                    // The assumption violation is recorded so that it is rethrown at the end and
                    // the runner still sees the test as skipped.
                    errors.add(e);
                    //假设不符合，通知跳过
                    invokeAssumptionFailed(TestWatcher.this, e, description, errors);
                } catch (Throwable e) {
                    errors.add(e);
                    //失败，通知失败
                    invokeFailed(TestWatcher.this, e, description, errors);
                } finally {
                    //通知结束
                    invokeFinished(TestWatcher.this, description, errors);
                }
                // An empty list returns normally and a single error is rethrown as is. Two or more
                // errors, such as a test failure plus an exception from finished, are thrown
                // together as a MultipleFailureException.
                MultipleFailureException.assertEmpty(errors);
            }
        };
    }

    //通知生命周期
    public void failed(Throwable e, Description description) {
    }

    public final void notifyFailed(Throwable e, Description description, List<Throwable> errors) {
        // Hook exceptions are caught as Throwable and collected instead of thrown, which keeps the
        // order of starting, outcome and finished intact.
        try {
            failed(e, description);
        } catch (Throwable internalError) {
            errors.add(internalError);
        }
    }

    public void finished(Description description) {
    }

    public final void notifyFinished(Description description, List<Throwable> errors) {
        try {
            finished(description);
        } catch (Throwable internalError) {
            errors.add(internalError);
        }
    }

    /**
     * By default this forwards to the legacy hook, so a subclass that overrides only
     * assumptionFailedLegacy still sees both exception types.
     */
    public void assumptionFailed(org.junit.AssumptionViolatedException e, Description description) {
        assumptionFailedLegacy(e, description);
    }

    @Deprecated
    public void assumptionFailedLegacy(AssumptionViolatedException e, Description description) {
        // For compatibility only...
    }

    public final void notifyAssumptionFailed(AssumptionViolatedException e, Description description, List<Throwable> errors) {
        try {
            // The public org.junit exception subclasses the internal one, so this check sends it
            // to the typed hook and any other assumption failure straight to the legacy hook.
            if (e instanceof org.junit.AssumptionViolatedException) {
                assumptionFailed((org.junit.AssumptionViolatedException) e, description);
            } else {
                assumptionFailedLegacy(e, description);
            }
        } catch (Throwable internalError) {
            errors.add(internalError);
        }
    }

    public void starting(Description description) {
    }

    public final void notifyStarting(Description description, List<Throwable> errors) {
        try {
            starting(description);
        } catch (Throwable internalError) {
            errors.add(internalError);
        }
    }

    public void succeeded(Description description) {
    }

    public final void notifySucceeded(Description description, List<Throwable> errors) {
        try {
            succeeded(description);
        } catch (Throwable internalError) {
            errors.add(internalError);
        }
    }
}
