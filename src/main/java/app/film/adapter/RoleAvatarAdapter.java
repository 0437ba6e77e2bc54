package app.film.adapter;

import B5.c;

import B5.f_2;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.norvofen.caption.R;

/**
 * 角色头像列表的RecyclerView适配器
 */
public class RoleAvatarAdapter extends c<ZenreLioRoleBean, f_2> {
    public RoleAvatarAdapter() {
        super(R.layout.ai_item_role_avatar);
    }

    @Override
    public void O(@NonNull f_2 holder, ZenreLioRoleBean item) {
        ImageView roleAvatarIV = holder.s(R.id.cover_iv);

        // Only the remote path is loaded here, with no fallback to the local role image as in
        // RoleImageAdapter.
        Glide.with(holder.itemView.getContext())
                .load(item.getRoleImageRemotePath())
                .n().into(roleAvatarIV);
    }
}
