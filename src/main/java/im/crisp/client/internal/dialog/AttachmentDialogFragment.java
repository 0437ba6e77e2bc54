/*
 * Shows a one-button informational dialog about attachments. It uses the dialog theme from
 * ThemeUtils when one is set, and OK only dismisses it.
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
 * Attachment options of the chat; sending files is not offered by the website's settings here.
 */
public final class AttachmentDialogFragment extends DialogFragment {

    @NonNull
    public static AttachmentDialogFragment create() {
        return new AttachmentDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A theme id of 0 means no theme is set, so the builder falls back to the context's
        // default dialog theme.
        final int themeId = ThemeUtils.getDialogThemeId();
        final AlertDialog.Builder builder = themeId != 0 ?
                new AlertDialog.Builder(requireContext(), themeId) :
                new AlertDialog.Builder(requireContext());
        builder.setMessage(R.string.crisp_chat_dialog_attachment_message)
                .setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
