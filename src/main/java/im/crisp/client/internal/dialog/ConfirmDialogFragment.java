/*
 * Shows a non-cancellable error dialog with retry and cancel buttons, and reports the choice to
 * the Callback handed to create. The callback lives in a plain field, so an instance recreated by
 * the fragment manager has none; the null checks then make both buttons simply close the dialog.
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
 * The chat could not start: retry (onConfirmed) or leave (onDismissed).
 */
public final class ConfirmDialogFragment extends DialogFragment {

    /**
     * Each button click calls exactly one of these methods.
     */
    public interface Callback {
        void onDismissed();

        void onConfirmed();
    }

    @Nullable
    private Callback callback;

    @NonNull
    public static ConfirmDialogFragment create(@NonNull Callback callback) {
        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.callback = callback;
        // Back press cannot dismiss the dialog, so it ends only through one of the two buttons,
        // and each of them reports to the callback.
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
        builder.setTitle(R.string.crisp_chat_dialog_error_title)
                .setMessage(R.string.crisp_chat_dialog_error_message)
                .setPositiveButton(R.string.crisp_chat_dialog_retry, (d, which) -> {
                    if (callback != null) {
                        callback.onConfirmed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (callback != null) {
                        callback.onDismissed();
                    }
                });
        return builder.create();
    }
}
