/*
 * Shows a dialog with the connecting title and message and no buttons. Because it cannot be
 * cancelled and offers no button, the user cannot close it; it disappears only when code dismisses
 * it.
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
 * Shown while the chat connects (until the session is joined); the chat can't be used meanwhile.
 */
public final class ErrorDialogFragment extends DialogFragment {

    @NonNull
    public static ErrorDialogFragment create() {
        final ErrorDialogFragment dialog = new ErrorDialogFragment();
        // Blocks dismissal by back press, which leaves code as the only way to close it.
        dialog.setCancelable(false);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A theme id of 0 selects the builder without an explicit theme.
        final int themeId = ThemeUtils.getDialogThemeId();
        final AlertDialog.Builder builder = themeId != 0 ?
                new AlertDialog.Builder(requireContext(), themeId) :
                new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.crisp_chat_dialog_connecting_title)
                .setMessage(R.string.crisp_chat_dialog_connecting_message);
        return builder.create();
    }
}
