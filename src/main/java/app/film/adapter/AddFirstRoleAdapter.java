/*
 * Binds role items into a list whose first row is an add-role entry rather than a role. At adapter
 * position 0 convert shows the add layout and hides the avatar. Every other row shows the avatar,
 * loaded with Glide from the role's remote image path. Each row's click goes through
 * dispatchItemClick to the adapter's item click listener.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import cn.norvofen.caption.R;

public class AddFirstRoleAdapter extends BaseQuickAdapter<ZenreLioRoleBean, BaseViewHolder> {
    public AddFirstRoleAdapter() {
        super(R.layout.ai_item_add_first_role);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ZenreLioRoleBean item) {
        ImageView roleAvatarIV = helper.getView(R.id.cover_iv);
        LinearLayout addRoleLayout = helper.getView(R.id.add_role_layout);

        Glide.with(helper.itemView.getContext()).load(item.getRoleImageRemotePath()).into(roleAvatarIV);

        // Position 0 is reserved for the add-role entry, so whatever item is bound there is never
        // shown as a role.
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
    private void dispatchItemClick(BaseViewHolder helper, View v) {
        // With no listener registered the click is dropped; the position is read at click time, so
        // it reflects any moves since the row was bound.
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(AddFirstRoleAdapter.this, v, helper.getAdapterPosition());
        }
    }
}
