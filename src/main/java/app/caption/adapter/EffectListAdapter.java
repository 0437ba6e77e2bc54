/*
 * Lists effect items as covers loaded with Glide, plus an optional add tile. d0 picks the row
 * type: only the entry at the last position whose id is -1 gets TYPE_ADD, and Z0 then inflates the
 * add layout instead of the item layout. In O, the add tile forwards clicks to the listener set
 * through setListener, and every other row loads its recoVideoUrl into iv_cover.
 */
package app.caption.adapter;

import B5.f_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.main.ResourceIds;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import cn.norvofen.caption.R;

public class EffectListAdapter extends B5.c<EffectResponse.EffectItem, f_2> {
    public final static int TYPE_ITEM = 1;
    public final static int TYPE_ADD = 2;
    public EffectAddListener listener;

    public EffectListAdapter(@Nullable List<EffectResponse.EffectItem> data) {
        super(data);
    }

    @Override
    public f_2 Z0(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            return Q(s0(ResourceIds.LayoutIds.item_effect_add, parent));
        } else {
            return Q(s0(ResourceIds.LayoutIds.item_effect, parent));
        }
    }

    @Override
    public int d0(int position) {
        // Only the last position is checked. With three entries, an id of -1 at position 2 gives
        // TYPE_ADD, but the same id at position 0 still gives TYPE_ITEM.
        if (Q != null && position == Q.size() - 1) {
            EffectResponse.EffectItem model = Q.get(position);
            if (model != null && model.getId() == -1) {
                return TYPE_ADD;
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public void O(@NonNull f_2 helper, EffectResponse.EffectItem item) {
        if (helper.getItemViewType() == TYPE_ADD) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be unset, and clicks on the add tile are then ignored.
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        } else {
            if (item == null) {
                return;
            }
            // A row whose layout lacks iv_cover is left without an image.
            ImageView image = helper.s(ResourceIds.ViewIds.iv_cover);
            if (image == null) {
                return;
            }
            // One ColorDrawable of the placeholder color is passed to both z0 and y.
            int loadColor = J1.d_2.getColor(helper.itemView.getContext(), R.color.font_placeholder);
            ColorDrawable loadDrawable = new ColorDrawable(loadColor);
            Glide.F(helper.itemView.getContext())
                    .i(item.getRecoVideoUrl())
                    .z0(loadDrawable)
                    .y(loadDrawable)
                    .t1(image);

        }

    }

    public void setListener(EffectAddListener listener) {
        this.listener = listener;
    }

    public interface EffectAddListener {
        void onAddClick();
    }
}
