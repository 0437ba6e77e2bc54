package ai.ixtero.caption.choose;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.manager.BitmapManager;

import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import app.main.AppResources;

import com.bumptech.glide.Glide;

import java.util.List;

import l5.c;
import l5.f_2;

/**
 * Binds one VideoItem into a grid cell: duration label, rounded thumbnail and selection overlay.
 */
public class VideoSelectAdapter extends c<VideoItem, f_2> {
    public VideoSelectAdapter(int layoutResId, @P_2 List<VideoItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void O(@N_2 f_2 helper, VideoItem item) {
        // The duration is divided by 1000 before formatting, so 65000 is passed as 65.
        helper.W(ChooseResources.IdResources.tv_duration, TimeFormatUtils.formatShortDuration(item.getDuration() / 1000));
        // The outline is installed only while clipping is off, so rebinding a recycled view does
        // not reinstall it. Corner radius is 10 px.
        if (!helper.s(ChooseResources.IdResources.thumb_container).getClipToOutline()) {
            helper.s(ChooseResources.IdResources.thumb_container).setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10);
                }
            });
            helper.s(ChooseResources.IdResources.thumb_container).setClipToOutline(true);
        }
        // Only type 0 uses the cached thumbnail. Images and gifs load the file itself.
        if (item.getType() == 0) {
            if (TextUtils.isEmpty(item.getThumbPath())) {
                ((ImageView) helper.s(ChooseResources.IdResources.iv_thumb)).setImageResource(AppResources.DrawableIds.video_thumb_placeholder);
                // This bind shows only the placeholder, while a thumbnail at time 1 is requested
                // for the path.
                BitmapManager.getInstance().createVideoThumbnailAt(item.getPath(), 1);
            } else {
                Glide.with(helper.itemView).load(item.getThumbPath()).into(((ImageView) helper.s(ChooseResources.IdResources.iv_thumb)));
            }
        } else {
            Glide.with(helper.itemView).load(item.getPath()).into(((ImageView) helper.s(ChooseResources.IdResources.iv_thumb)));
        }
        // The index text is the item's select index.
        if (item.isSelected()) {
            helper.s(ChooseResources.IdResources.select_mask).setVisibility(View.VISIBLE);
            helper.s(ChooseResources.IdResources.tv_select_index).setVisibility(View.VISIBLE);
            helper.W(ChooseResources.IdResources.tv_select_index, String.valueOf(item.getSelectIndex()));
        } else {
            helper.s(ChooseResources.IdResources.selected_frame).setVisibility(View.GONE);
            helper.s(ChooseResources.IdResources.select_mask).setVisibility(View.GONE);
            helper.s(ChooseResources.IdResources.tv_select_index).setVisibility(View.GONE);
        }

        helper.l(ChooseResources.IdResources.child_click_view);
    }
}
