package app.input.handler;

/**
 * The action a TextFieldActionFactory builds for a text field; perform runs it.
 */
public interface TextFieldAction {
    void perform();
}
