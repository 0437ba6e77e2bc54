/*
 * Shows one role image per row and forwards row taps to the item click listener with the position
 * read at tap time.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.norvofen.caption.R;

import java.util.List;

public class RoleImageAdapter2 extends BaseQuickAdapter<ZenreLioRoleBean, BaseViewHolder> {
    public RoleImageAdapter2(List<ZenreLioRoleBean> data) {
        super(R.layout.item_ai_film_role_image, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ZenreLioRoleBean item) {
        ImageView ivRole = holder.getView(R.id.iv_role);
        // Uses the remote image path when it is not empty; otherwise the local role image is
        // loaded.
        Glide.with(holder.itemView.getContext())
                .load(TextUtils.isEmpty(item.getRoleImageRemotePath()) ? item.getRoleImage() : item.getRoleImageRemotePath())
                .into(ivRole);
        // The click handler is set again on each bind, replacing the one from the holder's
        // previous item.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
    }

    private void onItemClick(BaseViewHolder holder, View view) {
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(this, view, holder.getAdapterPosition());
        }
    }


}
