/*
 * Shows style choices as square tiles whose side is itemSize. The tile whose id equals selectedId
 * is marked either with a selected background (selectType 0) or with a check icon. Id -1 is drawn
 * as a "none" tile without an image. The setters only store values and never notify, so callers
 * must refresh the list themselves.
 */
package app.caption.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.response.MivoViaSettingResponse;

import cn.norvofen.caption.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class StyleAdapter extends BaseQuickAdapter<MivoViaSettingResponse.Style, BaseViewHolder> {

    public int itemSize = 0;
    public int selectedId = 0;
    public int selectType = 0; // 0 选中背景 1 选中标记
    public boolean limitCount;
    public static final int MAX_COUNT = 8;

    public StyleAdapter(int layoutId, @Nullable List<MivoViaSettingResponse.Style> data) {
        super(layoutId, data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MivoViaSettingResponse.Style item) {
        boolean isSelected = item.getId() == selectedId;


        holder.setText(R.id.tv_name, item.getDisplayName());

        View layout = holder.getView(R.id.layout_item);

        // Any selectType other than 0 takes the check-mark branch.
        if (selectType == 0) {
            holder.setBackgroundResource(R.id.view_select_bg, isSelected ? R.drawable.bg_style_selected : R.drawable.bg_style_normal);
        } else {
            holder.setBackgroundResource(R.id.view_select_bg, R.drawable.bg_style_normal);
            holder.setVisible(R.id.iv_selected, isSelected);
        }

        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Width and height both take itemSize, which makes the tiles square. With the default of 0
        // the tiles have no size until setItemSize is called before binding.
        params.width = params.height = itemSize;
        layout.setLayoutParams(params);

        // Id -1 shows iv_none and skips the image load.
        if (item.getId() == -1) {
            holder.setVisible(R.id.iv_none, true);
            holder.setVisible(R.id.iv_image, false);
            // Example: a selected -1 tile with selectType 0 keeps bg_style_selected. With
            // selectType 1, or when the tile is not selected, its background is removed, leaving
            // only the check mark when it is selected.
            if (!isSelected || selectType == 1) {
                holder.setBackgroundResource(R.id.view_select_bg, 0);
            }
        } else {
            holder.setVisible(R.id.iv_none, false);
            holder.setVisible(R.id.iv_image, true);
            Glide.with(getContext())
                    .load(item.getUrl())
                    .into((ImageView) holder.getView(R.id.iv_image));
        }

    }


    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setLimit(boolean limit) {
        limitCount = limit;
    }

    public void setSelectedId(int selectId) {
        this.selectedId = selectId;
    }

    @Override
    public int getItemCount() {
        // With the limit on, a list of 12 styles shows only the first 8; lists of 8 or fewer are
        // not affected.
        if (limitCount && getData().size() > MAX_COUNT) {
            return MAX_COUNT;
        }
        return getData().size();
    }

    public void setSelectType(int type) {
        this.selectType = type;
    }
}
