/*
 * Binds each effect item in a BaseQuickAdapter list by loading its recommended video URL with
 * Glide into the effectPreview image view, and sets nothing else in the row.
 */
package app.home2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.response.EffectResponse;
import cn.norvofen.caption.R;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class EffectItemAdapter extends BaseQuickAdapter<EffectResponse.EffectItem, BaseViewHolder> {

    public EffectItemAdapter(int layoutResId, @Nullable List<EffectResponse.EffectItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EffectResponse.EffectItem item) {
        // Glide gets the view's context rather than the view, so the request's lifecycle follows
        // that context.
        Glide.with(helper.itemView.getContext())
                .load(item.getRecoVideoUrl())
                .into((ImageView) helper.getView(R.id.effectPreview));

    }
}
