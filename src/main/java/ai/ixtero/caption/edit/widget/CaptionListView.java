package ai.ixtero.caption.edit.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List of the edit's captions; setData moves the list to the selected caption.
 */
public class CaptionListView extends RecyclerView {

    public CaptionListView(@NonNull Context context) {
        super(context);
    }

    public void setData(int position) {
        scrollToPosition(position);
    }
}
