/*
 * Binds each template to a grid cell. The background follows isSelect, the shared sentinel gets
 * the add icon, and every other row gets its stored icon plus a delete button shown only in edit
 * mode.
 */
package app.caption.aspect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.db.UserTemplate;
import cn.norvofen.caption.R;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;


import com.bumptech.glide.Glide;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class UserTemplateAdapter extends BaseQuickAdapter<UserTemplate, BaseViewHolder> {
    public UserTemplateAdapter(int layoutResId, @Nullable List<UserTemplate> data) {
        super(layoutResId, data);
        // Delete taps reach the fragment's child-click listener (the icon shows only on real templates).
        addChildClickViewIds(R.id.templateDelete);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, UserTemplate item) {
        ImageView imageView = helper.getView(R.id.templateIcon);
        ImageView iconDelete = helper.getView(R.id.templateDelete);
        ConstraintLayout layout = helper.getView(R.id.templateContainer);
        if (item.isSelect) {
            layout.setBackgroundResource(R.drawable.templateitemselectedbackground);
        } else {
            layout.setBackgroundResource(R.drawable.templateitemnormalbackground);
        }

        // The sentinel is matched by reference, so any other empty UserTemplate is drawn as an
        // ordinary template.
        if (item == CaptionMeFragment.ADD_TEMPLATE) {
            imageView.setImageResource(R.drawable.addtemplateicon);
            iconDelete.setVisibility(View.GONE);
        } else {
            // Holders are recycled, so the delete icon's visibility is set on every bind in both
            // branches.
            Glide.with(helper.itemView.getContext())
                    .load(item.iconPath)
                    .into(imageView);
            if (item.isEdit) {
                iconDelete.setVisibility(View.VISIBLE);
            } else {
                iconDelete.setVisibility(View.GONE);
            }
        }
    }
}
