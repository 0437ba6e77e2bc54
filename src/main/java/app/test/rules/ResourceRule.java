/*
 * Wraps a test method in hooks that subclasses override: before runs first, then the test, then
 * afterSuccess or onFailure, and after runs last in every case. Assumption failures skip onFailure
 * but still reach after, and every caught throwable is rethrown.
 */
package app.test.rules;

import app.test.model.FrameworkMethod;
import app.test.model.TestStatement;

import org.junit.internal.AssumptionViolatedException;

@Deprecated
public class ResourceRule implements MethodRule {
    @Override
    public TestStatement apply(final TestStatement base, final FrameworkMethod method,
                               final Object target) {
        return new TestStatement() {
            @Override
            public void evaluate() throws Throwable {
                // before sits outside the try, so if it throws, neither the test nor after runs.
                before(method);
                try {
                    base.evaluate();
                    // afterSuccess is inside the try, so an exception it throws is passed to
                    // onFailure as if the test itself had failed.
                    afterSuccess(method);
                } catch (AssumptionViolatedException e) {
                    throw e;
                } catch (Throwable e) {
                    onFailure(e, method);
                    throw e;
                } finally {
                    after(method);
                }
            }
        };
    }

    public void onFailure(Throwable e, FrameworkMethod method) {
    }

    public void after(FrameworkMethod method) {

    }

    public void before(FrameworkMethod method) {
    }

    public void afterSuccess(FrameworkMethod method) {
    }
}
