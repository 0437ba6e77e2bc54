package panel;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Panel over the track area for editing one track; the editor removes it from its container.
 */
public class TrackEditView extends FrameLayout {

    public TrackEditView(@NonNull Context context) {
        super(context);
    }
}
