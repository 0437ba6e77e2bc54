/*
 * Binds each color swatch entry into a list row. The entry's color string chooses between a
 * transparent "none" swatch with an extra marker view, a picker swatch drawn from a drawable, and
 * a solid color parsed from the string. The entry's own select flag resizes a plain-color swatch
 * and shows its highlight background. Separately, the adapter-wide selectedPosition, set through
 * setSelectedPosition, widens the whole row container and shows another view. Each swatch view
 * gets a rounded outline clip the first time it is bound.
 */
package app.caption.style;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.model.font.ColorEntity;
import cn.norvofen.caption.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import android.graphics.Color;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

public class ColorListAdapter extends BaseQuickAdapter<ColorEntity.ColorsBean, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so every row container keeps the narrow 43dp width until
     * setSelectedPosition is called.
     */
    public int selectedPosition = -1;
    /**
     * Swatch edge lengths in pixels: an unselected plain-color swatch is drawn at 33dp and a
     * selected one at 31dp.
     */
    public int unselectedSize = DensityUtils.dpToPx(33);
    public int selectedSize = DensityUtils.dpToPx(31);

    public ColorListAdapter(int layoutResId, @Nullable List<ColorEntity.ColorsBean> data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ColorEntity.ColorsBean item) {
        View colorView = helper.getView(R.id.v0);
        View selectedBg = helper.getView(R.id.u6);
        String hexColor = item.getColor();
        // The two marker strings are checked before parsing because Color.parseColor throws
        // IllegalArgumentException for any string that is not a color.
        if (hexColor.equals("color_none")) {
            colorView.setBackgroundColor(Color.TRANSPARENT);
            helper.setVisible(R.id.l5, true);
        } else if (hexColor.equals("color_picker")) {
            colorView.setBackgroundResource(R.drawable.i2);
            helper.setVisible(R.id.l5, false);
        } else {
            colorView.setBackgroundColor(Color.parseColor(hexColor));
            helper.setVisible(R.id.l5, false);
        }

        int radius = DensityUtils.dpToPx(6);
        // Recycled views keep clipToOutline set, so this check installs the 6dp outline provider
        // only on the first bind of each view.
        if (!colorView.getClipToOutline()) {
            colorView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            colorView.setClipToOutline(true);
        }

        if (hexColor.equals("color_none")) {
            selectedBg.setVisibility(View.GONE);
            helper.setVisible(R.id.i9, false);
        } else if (hexColor.equals("color_picker")) {
            selectedBg.setVisibility(View.GONE);
            helper.setVisible(R.id.i9, false);
        } else {
            helper.getView(R.id.l5).setPadding(0, 0, 0, 0);
            selectedBg.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
            boolean isSelected = item.isSelect();
            helper.setVisible(R.id.i9, !isSelected);
            // The cast requires the swatch's parent to be a ConstraintLayout; any other parent
            // throws ClassCastException.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) colorView.getLayoutParams();
            params.width = isSelected ? selectedSize : unselectedSize;
            params.height = isSelected ? selectedSize : unselectedSize;
            colorView.setLayoutParams(params);
        }

        View container = helper.getView(R.id.x0);
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        // This keys off the adapter position, not the item's select flag, so the two can disagree:
        // the dialog updates only the flags.
        if (helper.getPosition() == selectedPosition) {
            containerParams.width = DensityUtils.dpToPx(53);
            container.setLayoutParams(containerParams);
            helper.setVisible(R.id.d9, true);
        } else {
            containerParams.width = DensityUtils.dpToPx(43);
            container.setLayoutParams(containerParams);
            helper.setVisible(R.id.d9, false);
        }
    }
}
