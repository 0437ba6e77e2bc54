/*
 * Shows each role's avatar by loading its remote image path into the row's image view with Glide;
 * the adapter sets no click handling and keeps no selection.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.norvofen.caption.R;

/**
 * 角色头像列表的RecyclerView适配器
 */
public class RoleAvatarAdapter extends BaseQuickAdapter<ZenreLioRoleBean, BaseViewHolder> {
    public RoleAvatarAdapter() {
        super(R.layout.ai_item_role_avatar);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ZenreLioRoleBean item) {
        ImageView roleAvatarIV = holder.getView(R.id.cover_iv);

        // dontAnimate skips Glide's transition, so a recycled row swaps to the new avatar without
        // a fade.
        Glide.with(holder.itemView.getContext())
                .load(item.getRoleImageRemotePath())
                .dontAnimate().into(roleAvatarIV);
    }
}
