/*
 * Shows generated role images with Glide, each center-cropped and rounded at 8dp, and marks at
 * most one as selected. selectedPosition is the only selection state. setSelectedPosition updates
 * it and refreshes just the old and new rows, and convert shows the selection mark on the row
 * whose position matches.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.AiGenRoleImage;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import cn.norvofen.caption.R;

/**
 * 生成的角色图片展示列表的RecyclerView适配器
 * 1. 展示角色图片
 * 2. 负责维护和展示当前选中状态
 */
public class GenRoleImageAdapter extends BaseQuickAdapter<AiGenRoleImage, BaseViewHolder> {
    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;

    public GenRoleImageAdapter() {
        super(R.layout.ai_item_gen_role_image);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AiGenRoleImage item) {
        ImageView roleImageIV = holder.getView(R.id.cover_iv);
        ImageView roleImageSelectIV = holder.getView(R.id.select_bg_iv);

        // The 8dp radius is converted to pixels with the device's display metrics; a failed load
        // shows the error drawable.
        Glide.with(holder.itemView.getContext())
                .load(item.getRoleImageRemotePath())
                .dontAnimate().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, holder.itemView.getResources().getDisplayMetrics())))
                .error(R.drawable.image_load_error).into(roleImageIV);

        // The mark's visibility is set in both branches, so a recycled row never keeps another
        // row's mark.
        if (holder.getAbsoluteAdapterPosition() == selectedPosition) {
            roleImageSelectIV.setVisibility(View.VISIBLE);
        } else {
            roleImageSelectIV.setVisibility(View.GONE);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        int last = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // The old row is refreshed only if one was selected. Example: changing 2 to 5 refreshes
        // rows 2 and 5, and changing -1 to 3 refreshes only row 3.
        if (last != -1) {
            notifyItemChanged(last);
        }
        notifyItemChanged(selectedPosition);
    }
}
