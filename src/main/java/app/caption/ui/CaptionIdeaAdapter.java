/*
 * Binds a list of idea-type entries into item_idea_type rows, each showing the type name and an
 * icon loaded with Glide, and highlights one row. The highlight is stored as a row position in
 * selectedPosition; setCurrentPosition changes it and then redraws every row, so the old row and
 * the new row both restyle.
 */
package app.caption.ui;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.IdeaTypeEntity;

import cn.norvofen.caption.R;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;


import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CaptionIdeaAdapter extends BaseQuickAdapter<IdeaTypeEntity, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until setCurrentPosition is called; a position
     * outside the list highlights no row.
     */
    public int selectedPosition = 0;

    public CaptionIdeaAdapter(List<IdeaTypeEntity> data) {
        super(R.layout.item_idea_type, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, IdeaTypeEntity entity) {
        TextView textView = holder.getView(R.id.tv_type_name);
        // Both branches set the text colour and the background, because a recycled holder keeps
        // whatever styling its previous row had.
        if (holder.getAbsoluteAdapterPosition() == selectedPosition) {
            textView.setTextColor(getContext().getColor(R.color.textSelected));
            holder.getView(R.id.layout_type_bg).setBackgroundResource(R.drawable.bg_idea_type_selected);
        } else {
            textView.setTextColor(getContext().getColor(R.color.textNormal));
            holder.getView(R.id.layout_type_bg).setBackgroundResource(R.drawable.bg_idea_type_normal);
        }

        textView.setText(entity.getTypeName());

        ImageView imageView = holder.getView(R.id.iv_type_icon);
        Glide.with(getContext())
                .load(entity.getIconPath())
                .into(imageView);
    }

    public void setCurrentPosition(int currentSelectPosition) {
        this.selectedPosition = currentSelectPosition;
        notifyDataSetChanged();
    }
}
