package cn.norvofen.caption.extendview;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ai.ixtero.caption.base.utils.DensityUtils;

/**
 * A filled round rectangle in the chosen color covers the view; selection insets it and tightens
 * the corners.
 */
public class MusicalTextColorView extends View {

    private int mDrawPadding;
    private int mRoundRectRadius;
    private Paint mPaint;

    private static final int DRAW_PADDING = 7;
    private static final int PAINT_STROKE_WIDTH = 6;
    private static final int ROUND_RECT_RADIUS_NORMAL = 10;
    private static final int ROUND_RECT_RADIUS_SELECTED = 8;

    public MusicalTextColorView(Context context) {
        super(context);
        init();
    }

    public MusicalTextColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public MusicalTextColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicalTextColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * At density 2 the normal radius is 2 * 10 + 0.5 = 20 px with no inset; the fill style means
     * the stroke width does not affect the fill.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(PAINT_STROKE_WIDTH);
        mPaint.setStyle(Paint.Style.FILL);
        mRoundRectRadius = (int) (DensityUtils.getDensity(getContext()) *
                ROUND_RECT_RADIUS_NORMAL + 0.5f);
        mDrawPadding = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(mDrawPadding, mDrawPadding, getWidth() - mDrawPadding,
                getHeight() - mDrawPadding, mRoundRectRadius, mRoundRectRadius, mPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mRoundRectRadius = (int) (DensityUtils.getDensity(getContext()) *
                    ROUND_RECT_RADIUS_SELECTED + 0.5f);
            mDrawPadding = (int) (DensityUtils.getDensity(getContext()) * DRAW_PADDING + 0.5f);
        }
        else {
            mRoundRectRadius = (int) (DensityUtils.getDensity(getContext()) *
                    ROUND_RECT_RADIUS_NORMAL + 0.5f);
            mDrawPadding = 0;
        }

        super.setSelected(selected);
    }

    /**
     * The color fills the whole rectangle, so this only needs a redraw.
     */
    public void setTextColor(int textColor) {
        mPaint.setColor(textColor);
        invalidate();
    }
}
