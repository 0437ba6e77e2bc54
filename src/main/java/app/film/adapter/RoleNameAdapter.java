package app.film.adapter;

import B5.c;
import B5.f_2;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.norvofen.caption.R;

import java.util.List;

public class RoleNameAdapter extends c<ZenreLioRoleBean, f_2> {
    public RoleNameAdapter(List<ZenreLioRoleBean> data) {
        super(R.layout.item_ai_film_role_name, data);
    }

    @Override
    public void O(@NonNull f_2 holder, ZenreLioRoleBean item) {
        ImageView ivImage = holder.s(R.id.iv_role);
        ImageView ivSelset = holder.s(R.id.iv_selected);
        TextView tvName = holder.s(R.id.tv_role_name);
        // Every visibility is reset on each bind because rows are recycled. The selected mark
        // always stays hidden in this list.
        ivImage.setVisibility(View.VISIBLE);
        ivSelset.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        Glide.with(holder.itemView.getContext()).load(item.getRoleImageRemotePath()).into(ivImage);
        tvName.setText(item.getRoleName());
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
    }

    /**
     * Nothing happens when z0() returns null. The position is read at click time, not at bind
     * time.
     */
    private void onItemClick(f_2 holder, View view) {
        if (z0() != null) {
            z0().a(this, view, holder.getAdapterPosition());
        }
    }
}
