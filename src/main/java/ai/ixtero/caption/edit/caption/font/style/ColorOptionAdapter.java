package ai.ixtero.caption.edit.caption.font.style;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;

import java.util.List;


/**
 * List of integer options shown as text, with one position highlighted.
 */
public class ColorOptionAdapter extends l5.c<Integer, l5.f_2> {

    public ColorOptionAdapter(int layout, @Nullable List<Integer> data) {
        super(layout, data);
    }

    /**
     * -1 means no option is highlighted.
     */
    public int selectedPosition = -1;

    @Override
    public void O(@NonNull l5.f_2 helper, Integer item) {
        helper.V(R.id.optionText, item);
        if (selectedPosition == helper.getPosition()) {
            helper.X(R.id.optionText, H.getColor(R.color.optionSelected));
        } else {
            helper.X(R.id.optionText, H.getColor(R.color.optionNormal));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // All rows are redrawn because both the old and the new highlighted rows change.
        notifyDataSetChanged();
    }
}
