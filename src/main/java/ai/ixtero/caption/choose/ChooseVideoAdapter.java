package ai.ixtero.caption.choose;

import L0.N_2;
import L0.P_2;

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

import l5.c;
import l5.f_2;
import app.main.AppResources;

/**
 * Binds one media cell. openFrom picks how a selected item is marked.
 */
public class ChooseVideoAdapter extends c<VideoItem, f_2> {

    public int openFrom;


    public ChooseVideoAdapter(int layoutResId, @P_2 List<VideoItem> data, int openFrom) {
        super(layoutResId, data);

        this.openFrom = openFrom;
    }


    @Override
    public void O(@N_2 f_2 helper, VideoItem item) {
        FrameLayout layoutSelect = (FrameLayout) helper.s(ChooseResources.IdResources.selectLayout);
        ImageView ivPreviewImage = (ImageView) helper.s(ChooseResources.IdResources.selectedIcon);
        TextView tvNumber = (TextView) helper.s(ChooseResources.IdResources.selectNumber);

        // If any selection view has no parent, the rest of the cell is left unbound.
        if (layoutSelect.getParent() == null || ivPreviewImage.getParent() == null || tvNumber.getParent() == null) {
            return;
        }

        // Cells are recycled, so the selection views are hidden first and only a selected item
        // shows them again.
        layoutSelect.setVisibility(View.GONE);
        ivPreviewImage.setVisibility(View.GONE);
        tvNumber.setVisibility(View.GONE);

        helper.a0(ChooseResources.IdResources.duration, item.getType() == 0);
        // The duration is divided by 1000 before formatting, e.g. 65000 becomes 65.
        helper.W(ChooseResources.IdResources.duration, TimeFormatUtils.formatShortDuration(item.getDuration()/1000 ));

        // getClipToOutline doubles as a done-flag, so the rounded 10px outline is set up once per
        // recycled view.
        if (!helper.s(ChooseResources.IdResources.coverContainer).getClipToOutline()){
            helper.s(ChooseResources.IdResources.coverContainer).setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10.0f);
                }
            });
            helper.s(ChooseResources.IdResources.coverContainer).setClipToOutline(true);
        }

        ImageView ivVideoCover = (ImageView) helper.s(ChooseResources.IdResources.cover);
        // Made unique per adapter position so the preview transition finds the right cover.
        ivVideoCover.setTransitionName("preview_image_" + helper.getAbsoluteAdapterPosition());

        if (item.getType() == 0){
            if (TextUtils.isEmpty(item.getThumbnailCachePath()) || !FileUtil.isExistingFile(item.getThumbnailCachePath())){
                ((ImageView) helper.s(ChooseResources.IdResources.cover)).setImageResource(AppResources.DrawableIds.videoPlaceholder);
                // The cover stays the placeholder until a later bind finds the cached file.
                BitmapManager.getInstance().createVideoThumbnail(item.getRealPath());

            }else {
                Glide.with(helper.itemView).load(item.getThumbnailCachePath()).into((ImageView) helper.s(ChooseResources.IdResources.cover));
            }
        }else if (item.getType() == 1 || item.getType() == 3){
            Glide.with(helper.itemView).m().x0(ivVideoCover.getWidth(), ivVideoCover.getHeight())
                    .load(item.getRealPath()).y0(AppResources.DrawableIds.videoPlaceholder).into(ivVideoCover);
        }

        if (item.isSelect()) {
            helper.s(ChooseResources.IdResources.selectLayout).setVisibility(View.VISIBLE);

            // Modes 1, 4 and 5 show the 1-based selection order. Mode 3 shows only an icon. Other
            // modes show just the frame.
            if (openFrom == 1 || openFrom == 4 || openFrom == 5) {
                helper.s(ChooseResources.IdResources.selectedIcon).setVisibility(View.GONE);
                helper.s(ChooseResources.IdResources.selectNumber).setVisibility(View.VISIBLE);
                helper.W(ChooseResources.IdResources.selectNumber,String.valueOf(item.getIndex()));

            } else if (openFrom == 3) {
                helper.s(ChooseResources.IdResources.selectedIcon).setVisibility(View.VISIBLE);
                helper.s(ChooseResources.IdResources.selectNumber).setVisibility(View.GONE);
            }
        }

        helper.a0(ChooseResources.IdResources.previewButton , openFrom != 2);
        helper.l(ChooseResources.IdResources.previewButton);
    }

}
