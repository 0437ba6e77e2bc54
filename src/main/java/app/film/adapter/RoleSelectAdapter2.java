/*
 * Displays roles with a single selection mark tracked by position, and can reserve position 0 as
 * an "add" entry. A full bind sets the image, name and mark. Selection changes are sent as
 * PAYLOAD_SELECT partial updates, which refresh only the mark and do not reload the image.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import cn.norvofen.caption.R;

import java.util.List;

public class RoleSelectAdapter2 extends BaseQuickAdapter<ZenreLioRoleBean, BaseViewHolder> {
    /**
     * When true, position 0 shows the add button and never a selection mark, though its item's
     * name is still bound.
     */
    public boolean showAdd = false;
    /**
     * NO_POSITION (-1) means nothing is selected, and negative values skip notifications in
     * setSelectedPosition and clearSelection.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public static final String PAYLOAD_SELECT = "payload_select";
    public RoleSelectAdapter2(Context context) {
        super(R.layout.item_ai_film_role_select);
    }

    public RoleSelectAdapter2(boolean showAdd, Context context) {
        super(R.layout.item_ai_film_role_select);
        this.showAdd = showAdd;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ZenreLioRoleBean item) {
        ImageView ivSelect = holder.getView(R.id.iv_select);
        ImageView ivRole = holder.getView(R.id.iv_role);
        ImageView addButton = holder.getView(R.id.iv_add);
        TextView ivRoleName = holder.getView(R.id.tv_role_name);
        addButton.setVisibility(View.GONE);

        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == selectedPosition) {
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space, so rows do not change size as the selection moves.
            ivSelect.setVisibility(View.INVISIBLE);
        }

        // With showAdd, the first item is the "add" entry instead of a role
        if (adapterPosition == 0 && showAdd) {
            addButton.setVisibility(View.VISIBLE);
            ivRole.setVisibility(View.GONE);
            ivSelect.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.GONE);
            ivRole.setVisibility(View.VISIBLE);

            Glide.with(holder.itemView.getContext())
                    .load(item.getRoleImageRemotePath())
                    .dontAnimate()
                    .transform(new CenterCrop(),
                            new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, holder.itemView.getResources().getDisplayMetrics())))
                    .into(ivRole);
        }

        ivRoleName.setText(item.getRoleName());
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ZenreLioRoleBean item, @NonNull List<?> payloads) {
        super.convert(holder, item, payloads);
        // An empty payload list means a full rebind. PAYLOAD_SELECT updates only the mark, and any
        // other payload leaves the row as the super call left it.
        if (payloads.isEmpty()) {
            convert(holder, item);
        } else if (payloads.contains(PAYLOAD_SELECT)) {
            updateSelectionState(holder);
        }
    }

    public final void updateSelectionState(BaseViewHolder holder) {
        ImageView ivSelect = holder.getView(R.id.iv_select);
        int adapterPosition = holder.getAdapterPosition();
        // The add-entry check comes first, so position 0 with showAdd stays unmarked even when
        // selectedPosition is 0.
        if (adapterPosition == 0 && showAdd) {
            ivSelect.setVisibility(View.GONE);
        } else if (adapterPosition == selectedPosition) {
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            ivSelect.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Refreshes both the old and new rows. Example: moving from 2 to 5 notifies 2, then 5. A
     * negative position clears without marking any row.
     */
    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous >= 0) {
            notifyItemChanged(previous, PAYLOAD_SELECT);
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition, PAYLOAD_SELECT);
        }
    }

    /**
     * Only the previously selected row needs refreshing, since no row is marked afterward.
     */
    public void clearSelection() {
        int previous = selectedPosition;
        selectedPosition = RecyclerView.NO_POSITION;
        if (previous >= 0) {
            notifyItemChanged(previous, PAYLOAD_SELECT);
        }
    }

    private void onItemClick(BaseViewHolder holder, View view) {
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(this, view, holder.getAdapterPosition());
        }
    }
}
