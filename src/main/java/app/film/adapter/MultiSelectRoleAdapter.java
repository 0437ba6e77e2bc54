/*
 * Shows roles as a rounded avatar plus a name, and marks each role whose id is in selectedRoleIds.
 * Selection is kept as ids rather than positions, so marks follow roles when the list changes.
 * setRolesAndSelection swaps the set and then reloads the list, while setSelectedRoleIds only
 * swaps the set and leaves refreshing to the caller. Clicks are forwarded with the adapter
 * position, and the adapter itself never changes the selection.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import cn.norvofen.caption.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 角色的RecyclerView适配器（支持多选）
 * 1. 展示角色的头像和名称
 * 2. 选中时显示选中标记
 */
public class MultiSelectRoleAdapter extends BaseQuickAdapter<ZenreLioRoleBean, BaseViewHolder> {
    /**
     * Setters store the caller's set reference as is, so later changes the caller makes to that
     * set show up at the next bind.
     */
    public Set<Long> selectedRoleIds = new HashSet<>(); // 已选中的角色id

    public MultiSelectRoleAdapter() {
        super(R.layout.ai_item_multi_select_role);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ZenreLioRoleBean item) {
        RelativeLayout root = holder.getView(R.id.rl_root);
        ImageView roleImageIV = holder.getView(R.id.cover_iv);
        TextView roleNameTV = holder.getView(R.id.tv_role_name);
        ImageView selectedMark = holder.getView(R.id.select_bg_iv);

        // The avatar is made visible on every bind, so the row never depends on the layout's
        // default visibility.
        roleImageIV.setVisibility(View.VISIBLE);
        // Center-crop first, then 16dp corners converted to pixels, so the rounding applies to the
        // cropped image.
        Glide.with(holder.itemView.getContext())
                .load(item.getRoleImageRemotePath())
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, holder.itemView.getResources().getDisplayMetrics()))).into(roleImageIV);
        roleNameTV.setText(item.getRoleName());
        holder.itemView.setOnClickListener(v -> onRoleItemClick(holder, v));

        // Logs the whole selected set and the item id on every bind.
        LogUtils.log("isSelect", selectedRoleIds.toString() + "   " + item.getId());
        if (selectedRoleIds.contains(item.getId())) {
            selectedMark.setImageResource(R.drawable.story_image_selected);
        } else {
            // Resource 0 clears the mark, so a recycled row never keeps another role's selection.
            selectedMark.setImageResource(0);
        }
    }

    public final void onRoleItemClick(BaseViewHolder holder, View v) {
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(MultiSelectRoleAdapter.this, v, holder.getAdapterPosition());
        }
    }

    /**
     * 设置角色数据及已选中的roleid集合，并刷新列表
     * @param roleList 角色数据
     * @param selectedRoleIds 已选中的roleid集合
     */
    public void setRolesAndSelection(List<ZenreLioRoleBean> roleList, Set<Long> selectedRoleIds) {
        // The set is assigned before setList so the rows rebuilt by setList already see the new
        // selection.
        this.selectedRoleIds = selectedRoleIds;
        setList(roleList);
    }

    /**
     * 设置已选中的roleid集合
     * @param selectedRoleIds 已选中的roleid集合
     */
    public void setSelectedRoleIds(Set<Long> selectedRoleIds) {
        // No refresh happens here; marks change only when rows are next bound.
        this.selectedRoleIds = selectedRoleIds;
    }
}
