/*
 * Box view that draws a background frame inset 12dp on each side and a 24dp type badge at its
 * top-right corner. setSize records the width and height, and onLayout uses them to place both
 * children by hand. Until setSize is called both values are 0.
 */
package app.caption.aspect;

import ai.ixtero.caption.base.utils.DensityUtils;
import cn.norvofen.caption.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;


public class ElementView extends ConstraintLayout {
    public View frameView;
    public ImageView iconView;

    public int viewWidth = 0;
    public int viewHeight = 0;

    public ElementView(Context context) {
        this(context, null);
    }

    public ElementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clipping is turned off so the children may draw beyond this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        initViews(context);
    }

    public final void initViews(Context context) {
        frameView = new View(getContext());
        frameView.setBackgroundResource(R.drawable.elementframebackground);
        // The real frame size is set later by setSize.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These 12dp margins match the inset that onLayout applies.
        int dp12 = DensityUtils.dpToPx(12);
        layoutParams.setMargins(dp12, dp12, dp12, dp12);
        frameView.setLayoutParams(layoutParams);
        addView(frameView);

        iconView = new ImageView(getContext());
        iconView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(24), DensityUtils.dpToPx(24)));
        addView(iconView);
    }

    public void setSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        // RelativeLayout params, so the view is sized as a child of a RelativeLayout.
        setLayoutParams(new RelativeLayout.LayoutParams(w, h));

        LayoutParams layoutParams = (LayoutParams) frameView.getLayoutParams();
        // The frame is the box minus 12dp per side. For example, w = 300 px at 2x density gives
        // 300 - 48 = 252 px.
        layoutParams.width = w - DensityUtils.dpToPx(24);
        layoutParams.height = h - DensityUtils.dpToPx(24);

        frameView.setLayoutParams(layoutParams);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super positions the children first, and these calls override both positions. The badge
        // therefore straddles the frame's top-right corner, 12dp inside and 12dp outside it.
        frameView.layout(DensityUtils.dpToPx(12), DensityUtils.dpToPx(12), viewWidth - DensityUtils.dpToPx(12), viewHeight - DensityUtils.dpToPx(12));
        iconView.layout(viewWidth - DensityUtils.dpToPx(24), 0, viewWidth, DensityUtils.dpToPx(24));
    }

    /**
     * 设置右上角的元素类型图标
     */
    public void setElementType(int type) {
        // Types 1 and 3 share the default badge; any other value keeps the current image.
        if (type == 1) {
            iconView.setImageResource(R.drawable.elementbadgedefault);
        } else if (type == 2) {
            iconView.setImageResource(R.drawable.elementbadgetypetwo);
        } else if (type == 0) {
            iconView.setImageResource(R.drawable.elementbadgetypezero);
        } else if (type == 3) {
            iconView.setImageResource(R.drawable.elementbadgedefault);
        }
        iconView.requestLayout();
        iconView.invalidate();
    }
}
