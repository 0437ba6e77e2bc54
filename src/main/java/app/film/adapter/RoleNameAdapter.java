/*
 * Lists roles as an image with a name below it, loading only the remote image path with no local
 * fallback. Row taps go to the item click listener.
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

import java.util.List;

public class RoleNameAdapter extends BaseQuickAdapter<ZenreLioRoleBean, BaseViewHolder> {
    public RoleNameAdapter(List<ZenreLioRoleBean> data) {
        super(R.layout.item_ai_film_role_name, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ZenreLioRoleBean item) {
        ImageView ivImage = holder.getView(R.id.iv_role);
        ImageView ivSelset = holder.getView(R.id.iv_selected);
        TextView tvName = holder.getView(R.id.tv_role_name);
        // Visibility is set on every bind, and the selected mark is always hidden, so a recycled
        // row shows image and name in the same state each time.
        ivImage.setVisibility(View.VISIBLE);
        ivSelset.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        // A null or empty remote path gets no fallback image here, unlike RoleImageAdapter2.
        Glide.with(holder.itemView.getContext()).load(item.getRoleImageRemotePath()).into(ivImage);
        tvName.setText(item.getRoleName());
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
    }

    /**
     * Nothing happens when getOnItemClickListener() returns null. The position is read at click time, not at bind
     * time.
     */
    private void onItemClick(BaseViewHolder holder, View view) {
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(this, view, holder.getAdapterPosition());
        }
    }
}
