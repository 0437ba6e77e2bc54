/*
 * Builds a non-null TextFieldAction for a given EditText.
 */
package app.input.handler;

import android.widget.EditText;

import org.jetbrains.annotations.NotNull;

public interface TextFieldActionFactory {
    @NotNull
    TextFieldAction createAction(@NotNull EditText editText);
}
