/*
 * Binds one VideoItem into a picker grid cell. It resets the selection overlay, shows a duration
 * label only for type 0, clips the cover to rounded corners and loads a cover that depends on the
 * item type. The overlay style and the play button depend on openFrom, which is fixed per adapter.
 * Taps on the play icon reach the adapter's child-click listener.
 */
package ai.ixtero.caption.choose;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.manager.BitmapManager;

import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import cn.norvofen.caption.R;

public class ChooseVideoAdapter extends BaseQuickAdapter<VideoItem, BaseViewHolder> {

    /**
     * Chooses the overlay: 1, 4 and 5 show a numbered badge, 3 shows a check image, other values
     * show no mark; 2 also hides the play button.
     */
    public int openFrom;


    public ChooseVideoAdapter(int layoutResId, @Nullable List<VideoItem> data, int openFrom) {
        super(layoutResId, data);

        this.openFrom = openFrom;
        addChildClickViewIds(R.id.iv_play);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, VideoItem item) {
        FrameLayout layoutSelect = (FrameLayout) helper.getView(R.id.layout_select);
        ImageView ivPreviewImage = (ImageView) helper.getView(R.id.iv_selected);
        TextView tvNumber = (TextView) helper.getView(R.id.tv_select_number);

        // If any overlay view has no parent, binding stops here and the cell keeps whatever it
        // showed before.
        if (layoutSelect.getParent() == null || ivPreviewImage.getParent() == null || tvNumber.getParent() == null) {
            return;
        }

        // Cells are recycled, so the overlay is hidden first; without this, a cell reused for an
        // unselected item would keep the old mark.
        layoutSelect.setVisibility(View.GONE);
        ivPreviewImage.setVisibility(View.GONE);
        tvNumber.setVisibility(View.GONE);

        helper.setVisible(R.id.tv_duration, item.getType() == 0);
        // Duration is divided by 1000 with integer division before formatting, so 5999 becomes 5.
        helper.setText(R.id.tv_duration, TimeFormatUtils.formatShortDuration(item.getDuration()/1000 ));

        // getClipToOutline works as a done flag, so the outline provider, with a 10-pixel corner
        // radius, is set once per view even after recycling.
        if (!helper.getView(R.id.cover_container).getClipToOutline()){
            helper.getView(R.id.cover_container).setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10.0f);
                }
            });
            helper.getView(R.id.cover_container).setClipToOutline(true);
        }

        ImageView ivVideoCover = (ImageView) helper.getView(R.id.iv_cover);
        // Gives each cell a transition name based on its adapter position, so names are unique
        // within the list.
        ivVideoCover.setTransitionName("preview_image_" + helper.getAbsoluteAdapterPosition());

        if (item.getType() == 0){
            // When no cached thumbnail exists, a placeholder is shown and thumbnail creation is
            // requested; the cached file is used only on a later bind.
            if (TextUtils.isEmpty(item.getThumbnailCachePath()) || !FileUtil.isExistingFile(item.getThumbnailCachePath())){
                ((ImageView) helper.getView(R.id.iv_cover)).setImageResource(R.drawable.videoplaceholder);
                BitmapManager.getInstance().createVideoThumbnail(item.getRealPath());

            }else {
                Glide.with(helper.itemView).load(item.getThumbnailCachePath()).into((ImageView) helper.getView(R.id.iv_cover));
            }
        }else if (item.getType() == 1 || item.getType() == 3){
            // Types 1 and 3 load the file as a bitmap sized to the view's current dimensions; any
            // other type gets no cover load.
            Glide.with(helper.itemView).asBitmap().override(ivVideoCover.getWidth(), ivVideoCover.getHeight())
                    .load(item.getRealPath()).placeholder(R.drawable.videoplaceholder).into(ivVideoCover);
        }

        if (item.isSelect()) {
            helper.getView(R.id.layout_select).setVisibility(View.VISIBLE);

            if (openFrom == 1 || openFrom == 4 || openFrom == 5) {
                helper.getView(R.id.iv_selected).setVisibility(View.GONE);
                helper.getView(R.id.tv_select_number).setVisibility(View.VISIBLE);
                // The badge shows the item's 1-based selection position.
                helper.setText(R.id.tv_select_number,String.valueOf(item.getIndex()));

            } else if (openFrom == 3) {
                helper.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_select_number).setVisibility(View.GONE);
            }
        }

        helper.setVisible(R.id.iv_play , openFrom != 2);
    }

}
