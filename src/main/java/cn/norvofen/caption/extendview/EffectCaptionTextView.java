/*
 * Draws a caption effect bitmap inside a dashed pink outline rectangle, both taken from an
 * AssEffectEntity and caller-supplied coordinates. setLineAndBitmapPosition moves the bitmap
 * offset and the outline into view-local coordinates by subtracting a shared origin, and it keeps
 * that origin so a parent can place the view. onMeasure sizes the view to enclose the offset
 * bitmap and the outline, and onDraw paints the bitmap and, when enabled, the outline with one
 * shared paint. Bitmap setters invalidate and request layout because the bitmap size drives the
 * measured size.
 */
package cn.norvofen.caption.extendview;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.norvofen.caption.R;
import cn.norvofen.caption.models.AssEffectEntity;
import ai.ixtero.caption.base.utils.DensityUtils;

public class EffectCaptionTextView extends View {
    private static final String TAG = "EffectCaptionTextView";
    /**
     * Both constants are in dp; init multiplies them by the screen density and adds 0.5 to get
     * pixels.
     */
    private static final int STROKE_WIDTH = 2;
    private static final int INTERVALS = 4;

    private Paint mPaint;
    private AssEffectEntity mAssEntity;
    /**
     * Outline rectangle in view-local pixels; (-1, -1, -1, -1) marks it as not positioned yet.
     */
    private Rect mBackgroundPositionRect;
    private boolean mNeedRedBackground;
    /**
     * Origin subtracted from the caller's coordinates in setLineAndBitmapPosition, or the raw
     * bitmap position when no outline is given; -1 until then.
     */
    private int mViewPositionLeft, mViewPositionTop;

    public EffectCaptionTextView(Context context) {
        super(context);
        mAssEntity = new AssEffectEntity();
        init(context);
    }

    public EffectCaptionTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mAssEntity = new AssEffectEntity();
        init(context);
    }

    public EffectCaptionTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAssEntity = new AssEffectEntity();
        init(context);
    }

    public EffectCaptionTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mAssEntity = new AssEffectEntity();
        init(context);
    }

    /**
     * Unlike View's version, only EXACTLY replaces the content size; AT_MOST keeps the content
     * size even when it is larger, so content 300 under AT_MOST 200 measures 300.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    private void init(Context context) {
        mPaint = new Paint();
        // The all -1 rectangle is the same sentinel that setLineAndBitmapPosition checks for an
        // absent outline.
        mBackgroundPositionRect = new Rect(-1, -1, -1, -1);
        mViewPositionLeft = -1;
        mViewPositionTop = -1;

        // Dash and gap lengths are equal: at density 3 each is 3 * 4 + 0.5 = 12.5 px, and the
        // stroke set below is 3 * 2 + 0.5 = 6.5 px.
        float[] intervals = new float[] {
                DensityUtils.getDensity(context) * INTERVALS + 0.5f,
                DensityUtils.getDensity(context) * INTERVALS + 0.5f
        };
        DashPathEffect effect = new DashPathEffect(intervals, 0);
        mPaint.setColor(getContext().getResources().getColor(R.color.colorCaptionPink));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(effect);
        mPaint.setStrokeWidth(DensityUtils.getDensity(context) * STROKE_WIDTH + 0.5f);
        mNeedRedBackground = false;
    }

    /**
     * Edge gaps between the outline and the view bounds depend on getWidth/getHeight, so they are
     * only meaningful after layout; a height of 100 with outline bottom 80 gives 20.
     */
    public int getBackgroundToViewBottom() {
        return getHeight() - mBackgroundPositionRect.bottom;
    }

    public int getBackgroundToViewLeft() {
        return mBackgroundPositionRect.left;
    }

    public int getBackgroundToViewRight() {
        return getWidth() - mBackgroundPositionRect.right;
    }

    public int getBackgroundToViewTop() {
        return mBackgroundPositionRect.top;
    }

    public int getViewPositionLeft() {
        return mViewPositionLeft;
    }

    public int getViewPositionTop() {
        return mViewPositionTop;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The outline is drawn after the bitmap so it sits on top, and it is skipped entirely when
        // the entity is disabled.
        if (mAssEntity.isEnable()) {
            canvas.drawBitmap(mAssEntity.getEffectBitmap(),
                    mAssEntity.getPositionLeft(), mAssEntity.getPositionTop(),
                    mPaint);

            if (mNeedRedBackground) {
                canvas.drawRect(mBackgroundPositionRect, mPaint);
            }
        }
        canvas.save();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();

        // Worked case: a 200x50 bitmap at (10, 5) with outline right 230 and bottom 40 gives
        // max(210, 230) = 230 by max(55, 40) = 55.
        if (mAssEntity.isEnable()) {
            width = mAssEntity.getEffectBitmap().getWidth();
            height = mAssEntity.getEffectBitmap().getHeight();
            width = Math.max(width + mAssEntity.getPositionLeft(),
                    mBackgroundPositionRect.right);
            height = Math.max(height + mAssEntity.getPositionTop(),
                    mBackgroundPositionRect.bottom);
        }
        // Width and height stay 0 when the entity is disabled unless the spec is EXACTLY.
        width = getDefaultSize(width, widthMeasureSpec);
        height = getDefaultSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setBitmap(Bitmap fontBitmap) {
        mAssEntity.setEffectBitmap(fontBitmap);
        invalidate();
        requestLayout();
    }

    public void setBitmapPixels(int[] pixels, int width, int height) {
        mAssEntity.setFontBitmapPixels(pixels, width, height);
        invalidate();
        requestLayout();
    }

    /**
     * It updates fields only, with no invalidate or requestLayout, so the new geometry appears on
     * the next measure and draw pass.
     */
    public void setLineAndBitmapPosition(Rect rect, int positionLeft, int positionTop) {
        // A null or all -1 rectangle means no outline: the view origin becomes the bitmap
        // position, the bitmap moves to (0, 0) and the outline becomes the bitmap's own bounds.
        if (rect == null ||
                (rect.right == -1 && rect.left == -1 && rect.top == -1 && rect.bottom == -1)) {
            mViewPositionLeft = positionLeft;
            mViewPositionTop = positionTop;

            mBackgroundPositionRect.left = 0;
            mBackgroundPositionRect.top = 0;

            // The bitmap size is read only when the entity is enabled; otherwise right and bottom
            // keep their previous values.
            if (mAssEntity.isEnable()) {
                mBackgroundPositionRect.right = mAssEntity.getEffectBitmap().getWidth();
                mBackgroundPositionRect.bottom = mAssEntity.getEffectBitmap().getHeight();

                mAssEntity.setPositionLeft(0);
                mAssEntity.setPositionTop(0);
            }
            return;
        }
        // The smaller coordinates become the view origin: rect (20, 30, 300, 90) with bitmap at
        // (50, 10) gives origin (20, 10), bitmap at (30, 0) and outline (0, 20, 280, 80).
        int xDebt = Math.min(rect.left, positionLeft);
        int yDebt = Math.min(rect.top, positionTop);
        mAssEntity.setPositionLeft(positionLeft - xDebt);
        mAssEntity.setPositionTop(positionTop - yDebt);

        mViewPositionLeft = xDebt;
        mViewPositionTop = yDebt;

        mBackgroundPositionRect.left = rect.left - xDebt;
        mBackgroundPositionRect.right = rect.right - xDebt;
        mBackgroundPositionRect.top = rect.top - yDebt;
        mBackgroundPositionRect.bottom = rect.bottom - yDebt;
    }

    /**
     * Only a redraw is needed because the outline's geometry does not change.
     */
    public void setRedBackground(boolean needRedBackground) {
        mNeedRedBackground = needRedBackground;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
