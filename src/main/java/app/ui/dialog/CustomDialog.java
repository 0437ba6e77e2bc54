package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The about screen's dialog (AboutUsActivity.showAboutDialog): a plain dialog that closes on a
 * touch outside.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }
}
