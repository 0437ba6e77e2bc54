/*
 * Binds each chosen VideoItem into a grid cell showing a formatted duration, a thumbnail with
 * rounded corners and selection markers with the item's order number. A video shows its cached
 * thumbnail through Glide, or a placeholder while BitmapManager is asked to create one. Images and
 * gifs load straight from their path. The delete button is registered for child clicks so the host
 * can handle removal.
 */
package ai.ixtero.caption.choose;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.manager.BitmapManager;

import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import cn.norvofen.caption.R;

import com.bumptech.glide.Glide;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class VideoSelectAdapter extends BaseQuickAdapter<VideoItem, BaseViewHolder> {
    public VideoSelectAdapter(int layoutResId, @Nullable List<VideoItem> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.iv_del);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, VideoItem item) {
        // The duration is divided by 1000 before formatting, so 65000 is formatted from 65.
        helper.setText(R.id.tv_duration, TimeFormatUtils.formatShortDuration(item.getDuration() / 1000));
        // clipToOutline stays true after the first bind, so recycled holders skip this setup.
        // Corners use radius 10.
        if (!helper.getView(R.id.thumb_container).getClipToOutline()) {
            helper.getView(R.id.thumb_container).setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10);
                }
            });
            helper.getView(R.id.thumb_container).setClipToOutline(true);
        }
        // Type 0 items come from createVideoItem; any other type uses the file itself as its
        // image.
        if (item.getType() == 0) {
            if (TextUtils.isEmpty(item.getThumbnailCachePath())) {
                ((ImageView) helper.getView(R.id.iv_thumb)).setImageResource(R.drawable.video_thumb_placeholder);
                BitmapManager.getInstance().createVideoThumbnailAt(item.getRealPath(), 1);
            } else {
                Glide.with(helper.itemView).load(item.getThumbnailCachePath()).into(((ImageView) helper.getView(R.id.iv_thumb)));
            }
        } else {
            Glide.with(helper.itemView).load(item.getRealPath()).into(((ImageView) helper.getView(R.id.iv_thumb)));
        }
        if (item.isSelect()) {
            helper.getView(R.id.selected_frame).setVisibility(View.VISIBLE);
            helper.getView(R.id.select_mask).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_select_index).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_select_index, String.valueOf(item.getIndex()));
        } else {
            helper.getView(R.id.selected_frame).setVisibility(View.GONE);
            helper.getView(R.id.select_mask).setVisibility(View.GONE);
            helper.getView(R.id.tv_select_index).setVisibility(View.GONE);
        }

    }
}
