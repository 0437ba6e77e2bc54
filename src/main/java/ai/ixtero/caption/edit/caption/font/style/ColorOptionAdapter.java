/*
 * Text list of integer options. The row at selectedPosition is drawn in the selected color and
 * every other row in the normal color.
 */
package ai.ixtero.caption.edit.caption.font.style;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;

import java.util.List;


public class ColorOptionAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ColorOptionAdapter(int layout, @Nullable List<Integer> data) {
        super(layout, data);
    }

    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    public int selectedPosition = -1;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        helper.setText(R.id.optionText, item);
        if (selectedPosition == helper.getPosition()) {
            helper.setTextColor(R.id.optionText, getContext().getColor(R.color.optionSelected));
        } else {
            helper.setTextColor(R.id.optionText, getContext().getColor(R.color.optionNormal));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows, so the old highlight is cleared as well as the new one drawn.
        notifyDataSetChanged();
    }
}
