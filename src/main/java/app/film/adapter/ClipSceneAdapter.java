/*
 * Renders scene material cards whose look depends on three values: the adapter-wide selected
 * index, the adapter-wide step, and each item's type code. convert first sets the selection
 * background and hides every optional view. It then turns back on only what the step and type call
 * for, so a recycled holder never keeps views from a previous item. At step 0 a card shows
 * generating text, an image or a small spinner; at any other step it shows a background and cover
 * and picks overlays by type. setSelectIndex and setStep only store values, so callers must
 * refresh the list for a change to appear.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.model.MaterialItem;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;

import cn.norvofen.caption.R;

import java.util.List;

public class ClipSceneAdapter extends BaseQuickAdapter<MaterialItem, BaseViewHolder> {
    /**
     * Position of the highlighted card, compared with each holder's position while binding.
     */
    public int selectIndex = 0;
    /**
     * Zero selects the first rendering mode in convert; any other value selects the second.
     */
    public int step = 0;
    /**
     * Pixel sizes converted from dp once per adapter; they become the spinner's width and height
     * at step 0 (20dp) and at later steps (16dp).
     */
    public final int smallIconSize = DensityUtils.dp2px(20);
    public final int largeIconSize = DensityUtils.dp2px(16);

    public ClipSceneAdapter(int layoutResId, @Nullable List<MaterialItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MaterialItem item) {
        boolean isSelect = helper.getPosition() == selectIndex;

        // Passing 0 clears the background, so an unselected card loses a highlight left over from
        // an earlier binding.
        helper.setBackgroundResource(R.id.select_bg_iv, isSelect ? R.drawable.story_image_selected : 0);
        helper.setVisible(R.id.cover_iv, false);
        helper.setVisible(R.id.scene_icon_iv, false);
        helper.setVisible(R.id.scene_bg_iv, false);
        helper.setVisible(R.id.generating_tv, false);
        helper.setVisible(R.id.progress_icon_pb, false);

        int type = item.getType();

        if (step == 0) {
            // Checks run in order: any type above 20 shows only the generating text. Type 20 with
            // a non-empty image URL shows the image. Everything else, including type 20 with an
            // empty URL and all types below 20, falls through to the spinner. Example: type 21
            // shows the text, and type 5 shows the spinner.
            if (type > 20) {
                helper.setVisible(R.id.generating_tv, true);
            } else if (type == 20 && !TextUtils.isEmpty(item.getImageUrl())) {
                helper.setVisible(R.id.scene_bg_iv, true);
                helper.setVisible(R.id.cover_iv, true);
                helper.setBackgroundResource(R.id.scene_bg_iv, R.drawable.generate_select_bg);
                Glide.with(getContext()).load(
                        item.getImageUrl()
                ).into((ImageView) helper.getView(R.id.cover_iv));
            } else {
                helper.setVisible(R.id.progress_icon_pb, true);
                ProgressBar progressBar = helper.getView(R.id.progress_icon_pb);
                FrameLayout.LayoutParams LayoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                // Width and height get the same value so the spinner is square; the changed params
                // are set back so the view is laid out again.
                LayoutParams.width = LayoutParams.height = smallIconSize;
                progressBar.setLayoutParams(LayoutParams);
            }
        } else {
            helper.setVisible(R.id.scene_bg_iv, true);
            helper.setBackgroundResource(R.id.scene_bg_iv, R.drawable.generate_select_bg);
            helper.setVisible(R.id.cover_iv, true);

            // The cover is loaded whenever the URL is non-null, before the type branch below; the
            // type-20 branch may replace it with the clip image.
            if (item.getImageUrl() != null) {
                Glide.with(getContext()).load(
                        item.getImageUrl()
                ).into((ImageView) helper.getView(R.id.cover_iv));
            }

            // Type 0 adds the scene icon over the cover. Types above 20 add the icon and the
            // generating text. Type 20 with a clip image switches the background and loads the
            // clip image into the same cover view. Any other type shows the icon plus a spinner at
            // largeIconSize.
            if (type == 0) {
                helper.setVisible(R.id.scene_icon_iv, true);
            } else if (type > 20) {
                helper.setVisible(R.id.scene_icon_iv, true);
                helper.setVisible(R.id.generating_tv, true);
            } else if (type == 20 && !TextUtils.isEmpty(item.getClipImageUrl())) {
                helper.setBackgroundResource(R.id.scene_bg_iv, R.drawable.clip_select_bg);
                Glide.with(getContext()).load(
                        item.getClipImageUrl()
                ).into((ImageView) helper.getView(R.id.cover_iv));
            } else {
                helper.setVisible(R.id.scene_icon_iv, true);
                helper.setVisible(R.id.progress_icon_pb, true);
                ProgressBar progressBar = helper.getView(R.id.progress_icon_pb);
                FrameLayout.LayoutParams LayoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                LayoutParams.width = LayoutParams.height = largeIconSize;
                progressBar.setLayoutParams(LayoutParams);
            }
        }
    }


    /**
     * No notify call is made here; the new index applies only to rows bound afterwards.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
