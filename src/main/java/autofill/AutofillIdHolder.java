/*
 * Wraps an AutofillId in a field typed Object, so the field itself does not name that type. Only
 * the constructor, of() and getValue(), each marked @RequiresApi(26), use AutofillId directly.
 */
package autofill;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import android.view.autofill.AutofillId;

public class AutofillIdHolder {
    public final Object value;

    @RequiresApi(26)
    public AutofillIdHolder(@NonNull final AutofillId value) {
        this.value = value;
    }

    @NonNull
    @RequiresApi(26)
    public static AutofillIdHolder of(@NonNull final AutofillId id) {
        return new AutofillIdHolder(id);
    }

    @NonNull
    @RequiresApi(26)
    public AutofillId getValue() {
        // The cast cannot fail for holders built here, since the constructor only accepts an
        // AutofillId.
        return (AutofillId) value;
    }
}
