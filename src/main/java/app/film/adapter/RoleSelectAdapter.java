/*
 * Lists roles with avatar and name and dims any role already present in selectedRoles, matching by
 * id. setSelectedRoles stores the list and refreshes every row so the dimming is recalculated. The
 * non-matching branch resets all alphas to full, which matters because a recycled holder may still
 * carry a dimmed state from an earlier role.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.norvofen.caption.R;

import java.util.List;

/**
 * 选择角色的RecyclerView适配器
 * 1. 显示角色的头像和名称
 * 2. 如果角色已经在selectedRoles当中则角色项展示为半透明
 */
public class RoleSelectAdapter extends BaseQuickAdapter<ZenreLioRoleBean, BaseViewHolder> {
    /**
     * Stays null until setSelectedRoles is called; null is treated the same as an empty selection.
     */
    public List<ZenreLioRoleBean> selectedRoles; // 已经选择过的角色

    /**
     * Tag for the debug logs written by isRoleSelected.
     */
    public static final String LOG_TAG = "AddRoleAdapter";

    public RoleSelectAdapter() {
        super(R.layout.ai_item_select_role);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ZenreLioRoleBean item) {
        ImageView headImgIV = helper.getView(R.id.cover_iv);
        TextView roleNameTV = helper.getView(R.id.tv_role_name);

        Glide.with(helper.itemView.getContext()).load(item.getRoleImageRemotePath()).into(headImgIV);
        roleNameTV.setText(item.getRoleName());

        // 判断角色是否已经选择过
        boolean isSelected = isRoleSelected(item);
        
        // 根据选择状态设置不同的样式
        if (isSelected) {
            // 已选中状态：设置为半透明效果
            headImgIV.setAlpha(0.4f);
            // The name and the whole item view are dimmed too; the other branch resets all three,
            // so no row keeps leftover dimming.
            roleNameTV.setAlpha(0.4f);
            helper.itemView.setAlpha(0.4f);
        } else {
            // 未选中状态：正常显示
            headImgIV.setAlpha(1.0f);
            roleNameTV.setAlpha(1.0f);
            helper.itemView.setAlpha(1.0f);
        }
    }
    
    /**
     * 判断角色是否已经选择过
     * @param role 要判断的角色
     * @return true-已选择，false-未选择
     */
    public final boolean isRoleSelected(ZenreLioRoleBean role) {
        // 如果selectedRoles为空，则没有已选择的角色
        if (selectedRoles == null || selectedRoles.isEmpty() || role == null) {
            // A null or empty selection, or a null role, counts as not selected.
            Log.d(LOG_TAG, "isRoleSelected: selectedRoles为空或role为null");
            return false;
        }
        
        // 遍历已选择的角色列表，检查是否有ID相同的角色
        for (ZenreLioRoleBean selectedRole : selectedRoles) {
            // Null entries are skipped and the first entry with the same id ends the scan. The
            // scan runs once per bound row, so the cost grows with the number of selected roles.
            if (selectedRole != null && selectedRole.getId() == role.getId()) {
                Log.d(LOG_TAG, "isRoleSelected: 角色已选中 id=" + role.getId() + ", name=" + role.getRoleName());
                return true;
            }
        }
        
        Log.d(LOG_TAG, "isRoleSelected: 角色未选中 id=" + role.getId() + ", name=" + role.getRoleName());
        return false;
    }
    
    /**
     * 设置已选择的角色列表
     * @param selectedRoles 已选择的角色列表
     */
    public void setSelectedRoles(List<ZenreLioRoleBean> selectedRoles) {
        this.selectedRoles = selectedRoles;
        // The whole list is refreshed because any row's dimming may change.
        notifyDataSetChanged(); // 刷新整个列表
    }
}
