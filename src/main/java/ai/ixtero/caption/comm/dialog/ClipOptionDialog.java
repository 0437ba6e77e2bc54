package ai.ixtero.caption.comm.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Dialog of options for a clip; the editor closes it when the clip handles reset.
 */
public class ClipOptionDialog extends Dialog {

    public ClipOptionDialog(@NonNull Context context) {
        super(context);
    }

    public void close() {
        dismiss();
    }
}
