package app.caption.adapter;

import B5.f_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.main.ResourceIds;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class EffectPreviewAdapter extends B5.c<EffectResponse.EffectItem, f_2> {

    public EffectPreviewAdapter(int layoutResId, @Nullable List<EffectResponse.EffectItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void O(@NonNull f_2 helper, EffectResponse.EffectItem item) {
        // The view with id iv_cover must be an ImageView or the cast throws; the layout given to
        // the constructor must contain it.
        Glide.F(helper.itemView.getContext())
                .i(item.getRecoVideoUrl())
                .t1((ImageView) helper.s(ResourceIds.ViewIds.iv_cover));
    }
}
