package app.test.rules;

import app.test.model.TestStatement;

import org.junit.runner.Description;

/**
 * A {@link TestRule} that runs {@link AfterStatementRule#afterStatement()} after the
 * base statement has been executed.
 */
public abstract class AfterStatementRule implements TestRule {
    @Override
    public TestStatement apply(final TestStatement statement, Description description) {
        return new TestStatement() {
            @Override
            public void evaluate() throws Throwable {
                statement.evaluate();
                // If afterStatement throws, that exception fails the test even though the
                // statement itself passed.
                afterStatement();
            }
        };
    }

    /**
     * Method to be run after the base statement has been executed. This method will not be executed if an exception is thrown
     * during the execution of the statement.
     */
    public void afterStatement() throws Throwable {

    }
}
