/*
 * Shows a cancellable dialog with the closed-chat message and an OK button. Unlike the confirm and
 * error dialogs it is not made non-cancellable, so back press closes it as well.
 */
package im.crisp.client.internal.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.norvofen.caption.R;
import im.crisp.client.internal.ui.ThemeUtils;

/**
 * Tells the user that the chat was closed.
 */
public final class InfoDialogFragment extends DialogFragment {

    @NonNull
    public static InfoDialogFragment create() {
        return new InfoDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final int themeId = ThemeUtils.getDialogThemeId();
        final AlertDialog.Builder builder = themeId != 0 ?
                new AlertDialog.Builder(requireContext(), themeId) :
                new AlertDialog.Builder(requireContext());
        // No title is set, only the message. The null listener makes OK just close the dialog.
        builder.setMessage(R.string.crisp_chat_dialog_closed_message)
                .setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
