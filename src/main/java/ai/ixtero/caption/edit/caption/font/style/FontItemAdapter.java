/*
 * Binds each FontItem to a grid cell. The icon is loaded with Glide from its icon path, the
 * background shows the select flag, and a loading indicator follows the loading flag. Cells change
 * only when the owning view calls notifyItemChanged or notifyDataSetChanged.
 */
package ai.ixtero.caption.edit.caption.font.style;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.font.FontItem;
import cn.norvofen.caption.R;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import java.util.List;

public class FontItemAdapter extends BaseQuickAdapter<FontItem, BaseViewHolder> {

    public FontItemAdapter(int layout, @Nullable List<FontItem> data) {
        super(layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FontItem item) {
        ConstraintLayout root = (ConstraintLayout) helper.getView(R.id.fontItemRoot);
        ImageView preview = (ImageView) helper.getView(R.id.fontPreview);
        preview.setVisibility(View.VISIBLE);
        // Loading into the ImageView through Glide replaces any earlier request on that view, so a
        // recycled cell does not show the previous font's icon.
        Glide.with(helper.itemView)
                .asDrawable()
                .load(item.getIconPath())
                .into(preview);
        // Both backgrounds are set explicitly, so a recycled cell never keeps the last item's
        // highlight.
        root.setBackgroundResource(item.isSelect() ? R.drawable.fontitemselectedbg : R.drawable.fontitemnormalbg);

        View loading = helper.getView(R.id.fontLoading);
        if (item.isLoading()) {
            loading.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden indicator takes no space in the cell.
            loading.setVisibility(View.GONE);
        }
    }
}
