/*
 * A FrameLayout for the editor's bottom panel, built in code from a Context.
 */
package panel;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The editor's bottom panel holder.
 */
public class BottomPanelView extends FrameLayout {

    public BottomPanelView(@NonNull Context context) {
        super(context);
    }
}
