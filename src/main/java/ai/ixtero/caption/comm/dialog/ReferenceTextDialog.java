package ai.ixtero.caption.comm.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Dialog showing the reference text of a recognition; the editor dismisses it when it leaves.
 */
public class ReferenceTextDialog extends Dialog {

    public ReferenceTextDialog(@NonNull Context context) {
        super(context);
    }
}
