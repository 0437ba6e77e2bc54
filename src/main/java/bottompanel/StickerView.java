package bottompanel;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Bottom panel of stickers that follows the playhead while it is open.
 */
public class StickerView extends FrameLayout {

    private long playPos;

    public StickerView(@NonNull Context context) {
        super(context);
    }

    public void setPlayPos(long playPos) {
        this.playPos = playPos;
    }
}
