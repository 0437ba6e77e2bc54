/*
 * Binds one template per row. When setItemSize has been given a positive size, each row's root
 * view is resized to it. The row also gets the template's name, the Pro mark's visibility and a
 * cover image that Glide loads from the preview video.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.response.EffectResponse.EffectItem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import cn.norvofen.caption.R;

/**
 * Rows of the template list: the preview video's first frame, the template's name and a Pro mark
 * for Pro-only templates, each row sized by setItemSize.
 */
public class TemplateAdapter extends BaseQuickAdapter<EffectItem, BaseViewHolder> {
    /**
     * Both sizes start at 0, and convert leaves rows at the layout's own size until setItemSize
     * sets both of them to positive values.
     */
    public int itemWidth;
    public int itemHeight;

    public TemplateAdapter(int layoutResId, @Nullable List<EffectItem> data) {
        super(layoutResId, data);
    }

    /**
     * Only stores the size. Rows that are already bound keep their old size until they are bound
     * again.
     */
    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EffectItem item) {
        // Both sizes must be positive. A call with a width of 300 and a height of 0 resizes
        // nothing.
        if (itemWidth > 0 && itemHeight > 0) {
            View view = helper.itemView;
            // Changes the existing layout params in place and sets them back, so the row's item
            // view must already have params when this runs.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            view.setLayoutParams(params);
        }
        helper.setText(R.id.tv_template_name, item.getPackageName());
        // setGone(true) hides the mark, so the mark shows only when proOnly is exactly 1. Values
        // such as 0 or 2 hide it.
        helper.setGone(R.id.iv_template_pro, item.getProOnly() != 1);
        // frame(0L) asks Glide for the frame at time 0 (microseconds), so the cover is the video's
        // first frame. Tying the request to itemView links it to that view's lifecycle.
        Glide.with(helper.itemView)
            .load(item.getPreviewVideoUrl())
            .apply(new RequestOptions().frame(0L))
            .into((ImageView) helper.getView(R.id.iv_template_cover));
    }
}
