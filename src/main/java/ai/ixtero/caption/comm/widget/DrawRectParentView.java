package ai.ixtero.caption.comm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer of the caption preview that holds its DrawRect (the selection frame around a sticker),
 * laid over the video so the frame shares the preview's coordinates.
 */
public class DrawRectParentView extends FrameLayout {

    public DrawRectParentView(Context context) {
        super(context);
    }

    public DrawRectParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
