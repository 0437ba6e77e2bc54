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

import recycler.BaseRecyclerAdapter;
import recycler.RecyclerViewHolder;

public class VideoAdapter extends BaseRecyclerAdapter<VideoItem, RecyclerViewHolder> {
    public VideoAdapter(int layoutResId, @Nullable List<VideoItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull RecyclerViewHolder helper, VideoItem item) {
        // 显示时长
        helper.setText(ChooseResources.IdResources.tv_duration, TimeFormatUtils.formatShortDuration(item.getDuration() / 1000L));

        // Type 0 items load their cached thumbnail only when a cache path exists. Other types are
        // loaded by Glide straight from the real path.
        if (item.getType() == 0) {
            if (!TextUtils.isEmpty(item.getThumbnailCachePath())) {
                Glide.with(helper.itemView)
                    .load(item.getThumbnailCachePath())
                    .into((ImageView) helper.getView(ChooseResources.IdResources.iv_thumbnail));
            }
        } else {
            Glide.with(helper.itemView)
                .m()
                .load(item.getRealPath())
                .into((ImageView) helper.getView(ChooseResources.IdResources.iv_thumbnail));
        }

        // Each cell is a square one fifth of the screen width, so a 1080 px wide screen gives 216
        // x 216 px.
        int margin = DensityUtils.getScreenWidth(context) / 5;
        View view = helper.getView(ChooseResources.IdResources.item_layout);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = margin;
        params.height = margin;
        view.setLayoutParams(params);
        // Only clicks on the select area are reported as child clicks.
        helper.addOnClickListener(ChooseResources.IdResources.select_area);
    }
}
