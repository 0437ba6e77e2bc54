package app.home2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.main.ResourceIds;

import com.bumptech.glide.Glide;

import java.util.List;

import l5.c;
import l5.f_2;

public class EffectItemAdapter extends c<EffectResponse.EffectItem, f_2> {

    public EffectItemAdapter(int layoutResId, @Nullable List<EffectResponse.EffectItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void O(@NonNull f_2 helper, EffectResponse.EffectItem item) {
        // Loads the recommendation video URL into the preview view through Glide.
        Glide.with(helper.itemView.getContext())
                .load(item.getRecoVideoUrl())
                .into(helper.s(ResourceIds.ViewIds.effectPreview));

    }
}
