/*
 * Ties a JUnit RunNotifier to one test Description and forwards start, finish, ignore, skip and
 * failure events for that test through the notifier's single-letter methods, so callers do not
 * pass the description each time. Each reported Throwable is wrapped in a Failure for the stored
 * description. A MultipleFailureException is expanded so each contained failure is reported on its
 * own.
 */
package app.testing.notify;

import org.junit.internal.AssumptionViolatedException;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.MultipleFailureException;

import org.junit.runner.notification.RunNotifier;

public class FailureReporter {

    public final RunNotifier notifier;

    public final Description description;

    public FailureReporter(RunNotifier runNotifier, Description description) {

        this.notifier = runNotifier;

        this.description = description;
    }

    /**
     * Assumption violations are sent through notifier.e, separately from the notifier.f call that
     * reportFailure uses for ordinary failures.
     */
    public void reportAssumptionFailure(AssumptionViolatedException assumptionViolatedException) {

        notifier.e(new Failure(description, assumptionViolatedException));
    }

    public void reportFailure(Throwable th) {

        if (th instanceof MultipleFailureException) {

            reportMultipleFailures((MultipleFailureException) th);

        } else {

            notifier.f(new Failure(description, th));
        }
    }

    /**
     * Since each element goes back through reportFailure, nested MultipleFailureExceptions are
     * flattened down to their individual failures.
     */
    public final void reportMultipleFailures(MultipleFailureException multipleFailureException) {

        for (Throwable th : multipleFailureException.getFailures()) {

            reportFailure(th);
        }
    }

    public void startTest() {

        notifier.h(description);
    }

    public void finishTest() {

        notifier.i(description);
    }

    public void markIgnored() {

        notifier.l(description);
    }

    public void markSkipped() {

        notifier.m(description);
    }

    public void markFinished() {

        notifier.n(description);
    }

}
