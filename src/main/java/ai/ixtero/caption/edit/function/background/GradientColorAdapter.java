/*
 * Binds gradient presets as rounded color swatches. Each bind builds a linear GradientDrawable
 * from the bean's start, optional center and end colors and its angle, and sets it as the swatch
 * background. The swatch is 31dp when selected or 33dp otherwise, inside a container fixed at 43dp
 * wide. The angle table matches BackgroundHelper.toGradientOrientation, so a swatch shows the same
 * direction as the image later rendered from that bean.
 */
package ai.ixtero.caption.edit.function.background;

import androidx.annotation.NonNull;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.model.font.ColorEntity;
import cn.norvofen.caption.R;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

/**
 * 默认支持圆角
 */
public class GradientColorAdapter extends BaseQuickAdapter<ColorEntity.GradientColorsBean, BaseViewHolder> {
    /**
     * Selected swatches are drawn 2dp smaller than normal ones, and the normal border is hidden in
     * that state.
     */
    public int normalSize = DensityUtils.dp2px(33);
    public int selectedSize = DensityUtils.dp2px(31);


    public GradientColorAdapter(int layoutResId, @Nullable List<ColorEntity.GradientColorsBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ColorEntity.GradientColorsBean item) {
        View color = helper.getView(R.id.color_view);
        View selectView = helper.getView(R.id.select_view);

        helper.setVisible(R.id.extra_icon, false);

        int cornerRadius = DensityUtils.dp2px(6);

        // Clip-to-outline stays set on a recycled view, so the provider is installed only on the
        // first bind of each view, with the 6dp radius captured from that bind.
        if (!color.getClipToOutline()) {
            color.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(final View view, final Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
            color.setClipToOutline(true);
        }

        int[] colors;
        // Follows the same two- or three-stop rule as BackgroundHelper.createGradientImage;
        // Color.parseColor throws on a string it cannot parse, which fails the bind.
        if (TextUtils.isEmpty(item.getCenterColor())) {
            colors = new int[]{
                    Color.parseColor(item.getStartColor()),
                    Color.parseColor(item.getEndColor())
            };
        } else {
            colors = new int[]{
                    Color.parseColor(item.getStartColor()),
                    Color.parseColor(item.getCenterColor()),
                    Color.parseColor(item.getEndColor())
            };
        }

        GradientDrawable gradientDrawable = new GradientDrawable(getGradientOrientation(item.getAngle()), colors);
        // Linear is also the GradientDrawable default, so this does not change the result for a
        // new drawable.
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        color.setBackground(gradientDrawable);

        selectView.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);

        boolean showStrokeBackground = item.isSelect();

        helper.setVisible(R.id.normal_border, !showStrokeBackground);

        // These casts assume the swatch sits in a ConstraintLayout and its container in a
        // FrameLayout; any other parent throws ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) color.getLayoutParams();
        params.width = item.isSelect() ? selectedSize: normalSize;
        params.height = item.isSelect() ? selectedSize: normalSize;
        color.setLayoutParams(params);

        View frameLayout = helper.getView(R.id.color_container);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(43);
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Any angle not listed, such as 0 or 360, falls back to LEFT_RIGHT.
     */
    public GradientDrawable.Orientation getGradientOrientation(int angle) {
        switch (angle) {
            case 45:
                return GradientDrawable.Orientation.TR_BL;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.BL_TR;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
