/*
 * Shows a strip of at most MAX_VISIBLE role avatars, each sized to a fifth of the parent
 * RecyclerView's width. When the full role list is longer, the fifth slot shows a "more" icon
 * instead. Taps on any slot, the "more" slot included, go to the item click listener with that
 * slot's position.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import cn.norvofen.caption.R;

public class RolePreviewAdapter extends BaseQuickAdapter<ZenreLioRoleBean, BaseViewHolder> {

    public static final int MAX_VISIBLE = 5;

    public RolePreviewAdapter() {
        super(R.layout.item_ai_film_role_preview);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ZenreLioRoleBean item) {
        View itemView = holder.itemView;
        // 动态设置 item 宽度 = 父容器宽度的 1/5
        RecyclerView recyclerView = (RecyclerView) itemView.getParent();
        if (recyclerView != null && recyclerView.getMeasuredWidth() > 0) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = recyclerView.getMeasuredWidth() / MAX_VISIBLE;
            itemView.setLayoutParams(layoutParams);
        }

        CircleImageView ivRole = holder.getView(R.id.iv_role);
        ImageView moreImage = holder.getView(R.id.iv_more);
        int adapterPosition = holder.getAdapterPosition();
        moreImage.setVisibility(View.GONE);

        // The last visible slot shows a "more" icon when there are more roles
        if (adapterPosition == 4 && getData().size() > MAX_VISIBLE) {
            moreImage.setVisibility(View.VISIBLE);
            ivRole.setVisibility(View.GONE);
            LogUtils.d("==more==",adapterPosition + "");
        } else {
            ivRole.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(item.getRoleImage())
                    .placeholder(R.drawable.ic_role_placeholder)
                    .dontAnimate()
                    .into(ivRole);
        }
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
    }

    @Override
    public int getItemCount() {
        // Limits the visible rows only; getData() still holds every role.
        return Math.min(getData().size(), MAX_VISIBLE);
    }

    private void onItemClick(BaseViewHolder holder, View view) {
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(this, view, holder.getAdapterPosition());
        }
    }
}
