package adapters;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import ai.ixtero.caption.comm.model.response.TimeCard;
import cn.norvofen.caption.R;

/**
 * The time cards for sale on the time-card buy screen: name, store price and whether the row is
 * the chosen card. The screen owns the list and the selection.
 */
public class TimeCardAdapter extends BaseQuickAdapter<TimeCard, BaseViewHolder> {

    public TimeCardAdapter(int layoutResId, List<TimeCard> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TimeCard item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_price, item.getPrice());
        holder.setImageResource(R.id.iv_select, item.isSelect() ? R.drawable.icon_selected : R.drawable.icon_unselected);
    }
}
