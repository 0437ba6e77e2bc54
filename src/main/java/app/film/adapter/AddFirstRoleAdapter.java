package app.film.adapter;

import B5.c;

import B5.f_2;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import cn.norvofen.caption.R;

public class AddFirstRoleAdapter extends c<ZenreLioRoleBean, f_2> {
    public AddFirstRoleAdapter() {
        super(R.layout.ai_item_add_first_role);
    }

    @Override
    public void O(@NonNull f_2 helper, ZenreLioRoleBean item) {
        ImageView roleAvatarIV = helper.s(R.id.cover_iv);
        LinearLayout addRoleLayout = helper.s(R.id.add_role_layout);

        Glide.with(helper.itemView.getContext()).load(item.getRoleImageRemotePath()).into(roleAvatarIV);

        // Position 0 always shows the add layout, whatever bean is bound there. Both branches set
        // both views' visibility for recycled holders.
        if (helper.getAdapterPosition() == 0) {
            addRoleLayout.setVisibility(View.VISIBLE);
            roleAvatarIV.setVisibility(View.GONE);
        } else {
            roleAvatarIV.setVisibility(View.VISIBLE);
            addRoleLayout.setVisibility(View.GONE);
            Glide.with(helper.itemView.getContext()).load(item.getRoleImageRemotePath()).into(roleAvatarIV);
        }

        helper.itemView.setOnClickListener(v -> dispatchItemClick(helper, v));
    }

    // 分发点击事件
    private void dispatchItemClick(f_2 helper, View v) {
        // Clicks are ignored when no listener is set. The position is read at click time and can
        // be -1 for a removed holder.
        if (z0() != null) {
            z0().a(AddFirstRoleAdapter.this, v, helper.getAdapterPosition());
        }
    }
}
