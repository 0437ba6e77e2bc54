/*
 * Binds remote backgrounds from the server list. Each row loads the bean's thumbnail path with
 * Glide and shows a progress view while the bean is flagged as downloading. A selected row shows
 * the overlay, hides the border and uses 4dp padding instead of 3dp.
 */
package ai.ixtero.caption.edit.function.background;

import androidx.annotation.NonNull;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.model.response.BackgroundListResponse;
import cn.norvofen.caption.R;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class BackgroundListAdapter extends BaseQuickAdapter<BackgroundListResponse.BackgroundBean, BaseViewHolder> {

    public int selectedPadding = DensityUtils.dp2px(4);
    public int unselectedPadding = DensityUtils.dp2px(3);


    public BackgroundListAdapter(int layoutResId, @Nullable List<BackgroundListResponse.BackgroundBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BackgroundListResponse.BackgroundBean item) {
        ImageView ivBackground = (ImageView) helper.getView(R.id.background_image);
        View selectView = helper.getView(R.id.select_view);
        View backgroundView = helper.getView(R.id.background_container);

        // The list shows the thumbnail path, while BackgroundHelper uses the remote path to
        // download and name the full image.
        Glide.with(ivBackground).load(item.getThumbnailPath()).into(ivBackground);

        selectView.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);

        helper.setVisible(R.id.normal_border, !item.isSelect());

        // Visibility depends only on the bean flag, so the row must be refreshed after the flag
        // changes for the progress view to appear or disappear.
        helper.setVisible(R.id.download_progress, item.isDownloading());

        if (item.isSelect()) {
            // 更改padding
            backgroundView.setPadding(selectedPadding,
                    selectedPadding,
                    selectedPadding,
                    selectedPadding);
        } else {
            // 更改padding
            backgroundView.setPadding(unselectedPadding,
                    unselectedPadding,
                    unselectedPadding,
                    unselectedPadding);
        }
    }
}
