/*
 * Binds each CaptionTypeModel row by writing the model's name into the item layout's caption type
 * name text view.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CaptionTypeAdapter extends BaseQuickAdapter<CaptionTypeModel, BaseViewHolder> {

    public CaptionTypeAdapter(int layoutResId, @Nullable List<CaptionTypeModel> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CaptionTypeModel item) {
        helper.setText(R.id.tv_caption_type_name, item.getName());
    }
}
