/*
 * Shows one image per role, loaded with Glide without animation, choosing between the role's
 * remote path and its other image field.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.norvofen.caption.R;

/**
 * 角色形象的RecyclerView适配器
 */
public class RoleImageAdapter extends BaseQuickAdapter<ZenreLioRoleBean, BaseViewHolder> {
    public RoleImageAdapter() {
        super(R.layout.ai_item_role_image);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ZenreLioRoleBean item) {
        ImageView roleImageIV = holder.getView(R.id.cover_iv);

        // The remote path is preferred; TextUtils.isEmpty is true for null and for "", so either
        // case falls back to getRoleImage. Example: a remote path of "" loads the role image.
        Glide.with(holder.itemView.getContext())
                .load(TextUtils.isEmpty(item.getRoleImageRemotePath()) ? item.getRoleImage() : item.getRoleImageRemotePath())
                .dontAnimate().into(roleImageIV);
    }
}
