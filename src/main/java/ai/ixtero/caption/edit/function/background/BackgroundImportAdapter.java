/*
 * Binds imported backgrounds in a list. Two reserved file path values, NONE and IMPORT, show fixed
 * icons with no selection state or edit button, and any other path loads that image with Glide.
 * Selected items show the select overlay, hide the plain border and get wider padding. Taps on the
 * edit button are reported as child clicks.
 */
package ai.ixtero.caption.edit.function.background;

import androidx.annotation.NonNull;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import cn.norvofen.caption.R;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class BackgroundImportAdapter extends BaseQuickAdapter<BackgroundImportBean, BaseViewHolder> {

    /**
     * Selected rows are padded 4dp and others 3dp, so the image shrinks by 1dp per side when
     * chosen.
     */
    public int selectedPadding = DensityUtils.dp2px(4);
    public int unselectedPadding = DensityUtils.dp2px(3);


    public BackgroundImportAdapter(int layoutResId, @Nullable List<BackgroundImportBean> data) {
        super(layoutResId, data);
        // Registers the edit button so that BaseQuickAdapter reports its taps through the child
        // click listener instead of the item click.
        addChildClickViewIds(R.id.edit_button);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BackgroundImportBean item) {
        ImageView ivBackground = (ImageView) helper.getView(R.id.background_image);
        View selectView = helper.getView(R.id.select_view);
        View backgroundView = helper.getView(R.id.background_container);
        helper.setVisible(R.id.normal_border, true);
        if ("NONE".equals(item.getFilePath())) {
            // 无背景
            selectView.setVisibility(View.GONE);
            helper.setVisible(R.id.normal_border, false);
            helper.setVisible(R.id.edit_button, false);
            // Clearing first cancels any Glide load still pending on this recycled view, which
            // would otherwise replace the fixed icon when it finished.
            Glide.with(ivBackground).clear(ivBackground);
            ivBackground.setImageResource(R.drawable.ic_background_none);
        } else if ("IMPORT".equals(item.getFilePath())) {
            // 导入
            selectView.setVisibility(View.GONE);
            helper.setVisible(R.id.normal_border, false);
            helper.setVisible(R.id.edit_button, false);
            Glide.with(ivBackground).clear(ivBackground);
            ivBackground.setImageResource(R.drawable.ic_background_import);
        } else {
            Glide.with(ivBackground).load(item.getFilePath()).into(ivBackground);

            selectView.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);

            // The edit button follows the bean's edit flag, whether or not the item is selected.
            helper.setVisible(R.id.edit_button, item.isEdit());

            if (item.isSelect()) {
                // 更改padding
                helper.setVisible(R.id.normal_border, false);
                backgroundView.setPadding(selectedPadding,
                        selectedPadding,
                        selectedPadding,
                        selectedPadding);
            } else {
                // 更改padding
                helper.setVisible(R.id.normal_border, true);
                backgroundView.setPadding(unselectedPadding,
                        unselectedPadding,
                        unselectedPadding,
                        unselectedPadding);
            }
        }
    }
}
