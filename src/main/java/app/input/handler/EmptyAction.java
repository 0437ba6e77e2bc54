/*
 * Shared TextFieldAction whose perform does nothing, for use where an action is required but none
 * applies.
 */
package app.input.handler;

import org.jetbrains.annotations.NotNull;

public final class EmptyAction implements TextFieldAction {
    @NotNull
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public void perform() {
        // 不执行任何操作
    }
}
