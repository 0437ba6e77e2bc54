package app.caption.aspect;

import annotations.NonNullValue;
import annotations.NullableValue;

import ai.ixtero.caption.comm.db.UserTemplate;
import ai.ixtero.caption.edit.ResourceIds;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.main.AppResources;

import com.bumptech.glide.Glide;

import java.util.List;

import quickadapter.BaseQuickAdapter;
import quickadapter.BaseViewHolder;

/**
 * Binds saved templates into grid cells. The shared add entry is drawn as an add button.
 */
public class UserTemplateAdapter extends BaseQuickAdapter<UserTemplate, BaseViewHolder> {
    public UserTemplateAdapter(int layoutResId, @NullableValue List<UserTemplate> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNullValue BaseViewHolder helper, UserTemplate item) {
        ImageView imageView = helper.getView(ResourceIds.Layouts.templateIcon);
        ImageView iconDelete = helper.getView(ResourceIds.Layouts.templateDelete);
        ConstraintLayout layout = helper.getView(ResourceIds.Layouts.templateContainer);
        // Both branches set a value because holders are recycled. The same applies to the delete
        // icon's visibility.
        if (item.isSelect) {
            layout.setBackgroundResource(AppResources.DrawableIds.templateItemSelectedBackground);
        } else {
            layout.setBackgroundResource(AppResources.DrawableIds.templateItemNormalBackground);
        }

        // Identity check: only the single ADD_TEMPLATE instance is treated as the add button.
        if (item == CaptionMeFragment.ADD_TEMPLATE) {
            imageView.setImageResource(ResourceIds.Ids.addTemplateIcon);
            iconDelete.setVisibility(View.GONE);
        } else {
            // Only real templates forward delete taps to the fragment's child-click listener.
            helper.addOnClickListener(ResourceIds.Layouts.templateDelete);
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
