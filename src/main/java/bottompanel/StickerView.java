package bottompanel;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ai.ixtero.caption.edit.redoundo.EditStack;
import cn.norvofen.caption.R;

/**
 * Bottom panel of stickers that follows the playhead while it is open. Its Done button closes it
 * and tells the action listener; setData takes the editor's hook for recording the panel's changes.
 */
public class StickerView extends FrameLayout {

    public interface ActionListener {
        void onAction();
    }

    private long playPos;
    private ActionListener actionListener;
    private EditStack.Callback2<EditStack.OperationSnapshot> recordCallback;

    public StickerView(@NonNull Context context) {
        super(context);
        TextView done = new TextView(context);
        done.setText(R.string.cap_done);
        done.setOnClickListener(v -> {
            setVisibility(GONE);
            if (actionListener != null) {
                actionListener.onAction();
            }
        });
        addView(done, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setPlayPos(long playPos) {
        this.playPos = playPos;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setData(EditStack.Callback2<EditStack.OperationSnapshot> recordCallback) {
        this.recordCallback = recordCallback;
    }
}
