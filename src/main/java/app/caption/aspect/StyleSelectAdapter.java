/*
 * Binds StyleEntity items into a grid: the entry with id -1 shows a bundled drawable, others load
 * their icon path from FontManager through Glide. The check mark appears only on the item whose id
 * equals selectedId, and in main pick mode only while EffectManager reports no selected effect.
 * For example, with pickMode TYPE_MAIN and an effect selected, even the selected item shows no
 * mark; with TYPE_TRANS it does.
 */
package app.caption.aspect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.model.style.StyleEntity;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;


import cn.norvofen.caption.R;

public class StyleSelectAdapter extends BaseQuickAdapter<StyleEntity, BaseViewHolder> {
    /**
     * Compared with TemplateBasicFragment.TYPE_TRANS; the default 0 equals TYPE_MAIN.
     */
    public int pickMode;

    /**
     * -1 marks the prepended default-template entry, which TemplateBasicFragment gives id -1.
     */
    public int selectedId = -1;

    public StyleSelectAdapter(int layoutResId, @Nullable List<StyleEntity> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, StyleEntity item) {
        ImageView ivThumb = helper.getView(R.id.ivThumb);
        if (item.getId() == -1) {
            ivThumb.setImageResource(R.drawable.queue_clips_thumb);
        } else {
            String thumbPath = FontManager.getInstance().getStyleIconPath(item.getId());
            Glide.with(ivThumb)
                    .load(Uri.parse(thumbPath))
                    .into(ivThumb);
        }
        if (item.getId() == selectedId
                && (!EffectManager.getInstance().hasSelectedEffect() || pickMode == TemplateBasicFragment.TYPE_TRANS)) {
            helper.setVisible(R.id.ivSelected, true);
        } else {
            helper.setVisible(R.id.ivSelected, false);
        }
    }

    /**
     * Does not redraw; callers follow it with notifyDataSetChanged.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setPickMode(int pickMode) {
        this.pickMode = pickMode;
    }
}
