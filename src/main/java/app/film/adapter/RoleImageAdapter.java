package app.film.adapter;

import B5.c;

import B5.f_2;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.norvofen.caption.R;

/**
 * 角色形象的RecyclerView适配器
 */
public class RoleImageAdapter extends c<ZenreLioRoleBean, f_2> {
    public RoleImageAdapter() {
        super(R.layout.ai_item_role_image);
    }

    @Override
    public void O(@NonNull f_2 holder, ZenreLioRoleBean item) {
        ImageView roleImageIV = holder.s(R.id.cover_iv);

        // The remote path is preferred. If it is null or empty, getRoleImage is loaded instead.
        Glide.with(holder.itemView.getContext())
                .load(TextUtils.isEmpty(item.getRoleImageRemotePath()) ? item.getRoleImage() : item.getRoleImageRemotePath())
                .n().into(roleImageIV);
    }
}
