package listener;

/**
 * Choice made in an action dialog (DialogFactory.createActionDialog): the index of the button.
 */
public interface ActionListener {
    void onAction(int index);
}
