/*
 * Contract for rules that take a statement and its Description and return the statement to run
 * instead.
 */
package app.test.rules;

import app.test.model.TestStatement;

import org.junit.runner.Description;

/**
 * 用于修饰测试生命周期里的代码逻辑
 */
public interface TestRule {
    TestStatement apply(TestStatement base,
                        Description description);
}
