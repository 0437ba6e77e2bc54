package adapters;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.model.response.HisCardData;
import cn.norvofen.caption.R;

/**
 * The user's time cards on the time-card history screen: name, time left on the card and a delete
 * button (a child click the screen handles).
 */
public class TimeHistoryAdapter extends BaseQuickAdapter<HisCardData, BaseViewHolder> {

    public TimeHistoryAdapter(int layoutResId, List<HisCardData> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.delete_button);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HisCardData item) {
        holder.setText(R.id.tv_name, item.getCardName());
        Integer remaining = item.getRemainingTime();
        holder.setText(R.id.tv_remaining, TimeFormatUtils.formatHms(remaining == null ? 0 : remaining));
    }
}
