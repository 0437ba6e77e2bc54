package app.input.handler;

import g9.k_2;

/**
 * Holds no state, so the single INSTANCE can be shared everywhere.
 */
public final class EmptyAction implements TextFieldAction {
    @k_2
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public void perform() {
        // 不执行任何操作
    }
}
