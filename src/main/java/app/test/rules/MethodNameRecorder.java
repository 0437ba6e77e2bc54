/*
 * Records the current test method's name when a test starts, so later code can read it through
 * getMethodName.
 */
package app.test.rules;

import org.junit.runner.Description;

public class MethodNameRecorder extends TestWatcher {
    /**
     * Declared volatile so that a name written by the runner's thread is visible to other threads;
     * it stays null until starting has run.
     */
    public volatile String methodName;

    @Override
    public void starting(Description description) {
        methodName= description.getMethodName();
    }


    /**
     * @return the name of the test method.
     */
    public String getMethodName() {
        return methodName;
    }
}
