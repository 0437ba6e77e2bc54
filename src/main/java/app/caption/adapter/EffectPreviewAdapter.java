/*
 * Shows effect items in a quick adapter whose single row layout comes from the constructor.
 * convert loads each item's recoVideoUrl into that layout's iv_cover with Glide.
 */
package app.caption.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.response.EffectResponse;
import cn.norvofen.caption.R;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class EffectPreviewAdapter extends BaseQuickAdapter<EffectResponse.EffectItem, BaseViewHolder> {

    public EffectPreviewAdapter(int layoutResId, @Nullable List<EffectResponse.EffectItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EffectResponse.EffectItem item) {
        // The layout must contain an ImageView with id iv_cover, because the view is cast to
        // ImageView before loading.
        Glide.with(helper.itemView.getContext())
                .load(item.getRecoVideoUrl())
                .into((ImageView) helper.getView(R.id.iv_cover));
    }
}
