/*
 * Binds each VideoItem to a grid cell that shows its duration and a thumbnail, with every cell
 * sized to a square one fifth of the screen width.
 */
package ai.ixtero.caption.choose;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.choose.model.VideoItem;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.norvofen.caption.R;

public class VideoAdapter extends BaseQuickAdapter<VideoItem, BaseViewHolder> {
    /**
     * Registers the delete button so that taps on it reach the adapter's child-click listener.
     */
    public VideoAdapter(int layoutResId, @Nullable List<VideoItem> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.deleteButton);
    }

    /**
     * The duration is divided by 1000 before formatting, so 65000 becomes 65.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, VideoItem item) {
        // 显示时长
        helper.setText(R.id.tv_duration, TimeFormatUtils.formatShortDuration(item.getDuration() / 1000L));

        // Type 0 uses the cached thumbnail file, and any other type decodes a bitmap from the real
        // path.
        if (item.getType() == 0) {
            if (!TextUtils.isEmpty(item.getThumbnailCachePath())) {
                Glide.with(helper.itemView)
                    .load(item.getThumbnailCachePath())
                    .into((ImageView) helper.getView(R.id.iv_thumbnail));
            } else {
                // Cells are reused, so without clearing, a recycled view would keep the previous
                // item's image.
                Glide.with(helper.itemView).clear((ImageView) helper.getView(R.id.iv_thumbnail));
            }
        } else {
            Glide.with(helper.itemView)
                .asBitmap()
                .load(item.getRealPath())
                .into((ImageView) helper.getView(R.id.iv_thumbnail));
        }

        // For example, a 1080-wide screen gives 216x216 cells.
        int margin = DensityUtils.getScreenWidth(getContext()) / 5;
        View view = helper.getView(R.id.item_layout);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = margin;
        params.height = margin;
        view.setLayoutParams(params);
    }
}
