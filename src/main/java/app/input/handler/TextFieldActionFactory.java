package app.input.handler;

import android.widget.EditText;

import g9.k_2;

/**
 * Builds the action to run for the given text field.
 */
public interface TextFieldActionFactory {
    @k_2
    TextFieldAction createAction(@k_2 EditText editText);
}
