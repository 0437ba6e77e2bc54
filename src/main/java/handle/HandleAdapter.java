/*
 * Binds HandleModel items into fixed-width cells for a RecyclerView through BaseQuickAdapter. The
 * adapter remembers the RecyclerView it is attached to. The first view holder created while
 * attached computes a shared item width from the screen width, and later holders reuse it. convert
 * fills the icon, the title and two tip markers, and dims and disables items whose model is not
 * enabled.
 */
package handle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.handle.HandleModel;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class HandleAdapter extends BaseQuickAdapter<HandleModel, BaseViewHolder> {

    public static final String TAG = "HandleAdapter";

    public RecyclerView recyclerView;
    /**
     * Cached cell width in pixels. It stays zero until it is computed, and a positive value set
     * from outside skips the calculation.
     */
    public int itemWidth;

    public HandleAdapter(int layoutResId, @Nullable List<HandleModel> data) {
        super(layoutResId, data);
    }

    @Override
    public @NonNull BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Width is computed only while attached, so holders created before attachment keep the
        // layout's own width. Example: a 1080 px screen with dpToPx(40) giving 120 yields (1080 -
        // 120) / 4.5 = 213.3, truncated to 213.
        if (itemWidth <= 0 && recyclerView != null) {
            // Fit four and a half items into the screen width minus 40 units of margin
            itemWidth = (int) ((DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(40)) / 4.5f);
            LogUtils.logVerbose(TAG, "calculate item width=" + itemWidth);
        }
        if (itemWidth > 0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
        }
        return holder;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HandleModel item) {
        helper.setImageResource(R.id.iconView, item.getIcon());
        helper.setText(R.id.titleView, item.getTitle());
        helper.setVisible(R.id.tipView, item.isShowTip());
        helper.setVisible(R.id.secondTipView, item.isShowTip2());
        helper.itemView.setEnabled(item.isEnable());
        // Disabled items draw their icon and title at 30% opacity. Enabled ones are set back to
        // full opacity and re-enabled, because holders are recycled between items.
        helper.getView(R.id.iconView).setAlpha(item.isEnable() ? 1 : 0.3f);
        helper.getView(R.id.titleView).setAlpha(item.isEnable() ? 1 : 0.3f);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
