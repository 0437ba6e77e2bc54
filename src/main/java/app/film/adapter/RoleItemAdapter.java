/*
 * convert decides each row only by its adapter position. At position 0 the item's data is ignored
 * and only the add icon shows. Elsewhere the avatar and name are shown and the add icon is hidden.
 * Both branches set all three visibilities, so a recycled holder moving between the two cases
 * displays correctly.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.norvofen.caption.R;

/**
 * 角色列表适配器（RecyclerView）
 * - 第一项为“添加角色”入口
 * - 其余项展示角色头像与名称
 * - 点击事件：dispatchItemClick 透传至上层 OnItemClickListener
 */
public class RoleItemAdapter extends BaseQuickAdapter<ZenreLioRoleBean, BaseViewHolder> {

    public RoleItemAdapter() {
        super(R.layout.ai_film_item_select_role);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ZenreLioRoleBean item) {
        ImageView roleAvatar = helper.getView(R.id.cover_iv);
        ImageView addRole = helper.getView(R.id.add_role_iv);
        TextView tvRoleName = helper.getView(R.id.tv_role_name);

        // The item at position 0 still takes a slot in the data list, so real roles start at index
        // 1 of the backing list.
        if (helper.getAdapterPosition() != 0) {
            // 非添加按钮项：显示角色头像与名称
            roleAvatar.setVisibility(View.VISIBLE);
            // The avatar loads only for role rows; the add-entry row never triggers a load.
            Glide.with(helper.itemView.getContext())
                    .load(item.getRoleImageRemotePath())
                    .into(roleAvatar);
            tvRoleName.setText(item.getRoleName());
            addRole.setVisibility(View.GONE);
            tvRoleName.setVisibility(View.VISIBLE);
        } else {
            // 第一项为“添加角色”入口
            roleAvatar.setVisibility(View.GONE);
            addRole.setVisibility(View.VISIBLE);
            tvRoleName.setVisibility(View.GONE);
        }

        // 统一点击事件
        helper.itemView.setOnClickListener(v -> dispatchItemClick(helper, v));
    }

    /**
     * 分发点击事件（透传至上层 OnItemClickListener，由上层决定跳转/选择逻辑）
     */
    private void dispatchItemClick(BaseViewHolder helper, View v) {
        // The position is read at click time; 0 tells the listener the add entry was tapped, and
        // nothing happens without a listener.
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(RoleItemAdapter.this, v, helper.getAdapterPosition());
        }
    }
}
