/*
 * Draws a rounded-rectangle outline that fills clockwise from the middle of the top edge in
 * proportion to progress / maxProgress, with the percentage as text. onMeasure stores the measured
 * size in viewWidth and viewHeight, getMeasurePath builds the outline from them, and onDraw draws
 * the whole outline as the track and then a leading piece of it as the progress. setCurProgress
 * stores the value and asks for a redraw.
 */
package ai.ixtero.caption.comm.widget;

import ai.ixtero.caption.base.utils.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.norvofen.caption.R;

public class SquareProgress extends View {

    public String tag = "SquareProgress";
    /**
     * 进度条的宽度，也可以叫线的宽度
     */
    public float strokeWidth;
    /**
     * 进度条内距，离view边的距离
     */
    public float inset;
    /**
     * 画笔
     */
    public Paint progressPaint;

    /**
     * 背景画笔
     */
    public Paint trackPaint;

    /**
     * 画进度条颜色
     */
    public int progressColor;
    /**
     * 最大值
     */
    public int maxProgress = 100;
    /**
     * 当前进度
     */
    public int progress = 0;

    /**
     * Measured size saved by onMeasure; getMeasurePath reads these fields, so the outline depends
     * on measurement having run first.
     */
    public int viewWidth;
    public int viewHeight;

    public Paint textPaint;
    //矩形圆角半径
    public float cornerRadius;

    public SquareProgress(Context context) {
        super(context);
        initPaints();
    }

    public SquareProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SquareProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public SquareProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }


    public final void initPaints() {
        progressColor = this.getContext()
                .getColor(R.color.progressStroke);
        // The 2dp inset is half of the 4dp stroke, so the stroke's outer edge stays inside the
        // view bounds.
        inset = DensityUtils.dpToPx(2);
        // Each corner arc is drawn in an oval that is cornerRadius wide and high, so the visible
        // corner radius is half of it, 22dp.
        cornerRadius = DensityUtils.dpToPx(44);
        progressPaint = new Paint();
        strokeWidth = DensityUtils.dpToPx(4);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        //背景画笔
        int mBottomColor = Color.parseColor("#2B2B37");
        trackPaint = new Paint();
        trackPaint.setColor(mBottomColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(DensityUtils.dpToPx(4));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), 24));
        textPaint.setColor(Color.WHITE);
    }

    public final int measureHeight(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = getPaddingTop() + getPaddingBottom();
        // EXACTLY uses the given size; AT_MOST takes the larger of the offered size and the
        // minimum plus padding, so the view fills the space it is offered; UNSPECIFIED falls back
        // to the suggested minimum plus padding.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            int minSize = getSuggestedMinimumHeight() + padding;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.max(minSize, size);
            } else {
                result = minSize;
            }
        }
        return result;
    }

    public final int measureWidth(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = getPaddingLeft() + getPaddingRight();
        // Applies the same rules as measureHeight to the horizontal padding and the suggested
        // minimum width.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            int minSize = getSuggestedMinimumWidth() + padding;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.max(minSize, size);
            } else {
                result = minSize;
            }
        }
        return result;
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These locals subtract padding and are used only to place the text; the outline itself
        // uses the full measured size.
        int viewWidth = this.viewWidth - getPaddingRight()-getPaddingLeft();
        int viewHeight = this.viewHeight - getPaddingTop()-getPaddingBottom();

        // The measure is forced closed, so its length includes the final edge back to the start
        // point.
        PathMeasure pm = new PathMeasure(getMeasurePath(), true);
        Path trackPath = new Path();
        pm.getSegment(0, pm.getLength(), trackPath, true);
        canvas.drawPath(trackPath, trackPaint);

        PathMeasure progressMeasure = new PathMeasure(getMeasurePath(), true);
        Path path = new Path();
        // Gives the length of outline to draw; e.g. a 1000px perimeter with progress 25 out of 100
        // gives 250px, running clockwise from the top middle.
        float currentLength = progressMeasure.getLength() * progress / maxProgress;
        // At zero progress no segment is taken, and the empty path draws nothing.
        if (currentLength > 0) {
            progressMeasure.getSegment(0, currentLength, path, true);
        }
        canvas.drawPath(path, progressPaint);
        float contentWidth = textPaint.measureText(progress + "%");
        // The x value centers the measured text width, and the y value is the text baseline, so
        // the text sits above the exact vertical center.
        canvas.drawText(progress + "%", (viewWidth -contentWidth) / 2, viewHeight * 1.0f / 2, textPaint);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = measureWidth(widthMeasureSpec);
        viewHeight = measureHeight(heightMeasureSpec);
        // Saving the sizes here is what lets getMeasurePath size the outline.
        setMeasuredDimension(viewWidth, viewHeight);
    }


    public void setCurProgress(int progress) {
        // The value is not clamped; PathMeasure pins a length past the perimeter to the full
        // outline, while the text shows the raw number.
        this.progress = progress;
        invalidate();
    }

    private Path getMeasurePath() {

        // The outline rectangle is the measured size inset on all sides.
        RectF rect =  new RectF(inset,
                inset,
                viewWidth - inset,
                viewHeight - inset);

        // The path starts at the top middle, so progress begins at twelve o'clock and runs
        // clockwise, since positive sweep angles are clockwise in screen coordinates. Each arcTo
        // also adds a straight line from the previous point to the arc's start, which draws the
        // straight edges between corners, and close adds the last edge from the top-left arc back
        // to the start.
        Path path = new Path();

        // 1. 起点：上边中间
        path.moveTo(rect.left + rect.width() / 2, rect.top);

        // 2. 上边右半线段与右上角圆弧
        path.arcTo(new RectF(rect.right - cornerRadius, rect.top, rect.right, rect.top + cornerRadius),
                -90,90 );

        // 3. 右边线段
        path.lineTo(rect.right, rect.bottom - cornerRadius);
        // 4. 右下角圆弧
        path.arcTo(new RectF(rect.right - cornerRadius, rect.bottom - cornerRadius, rect.right, rect.bottom),
                0,90 );

        // 5. 底边线段
        path.lineTo(rect.left + cornerRadius, rect.bottom);
        // 6. 左下角圆弧
        path.arcTo(new RectF(rect.left, rect.bottom - cornerRadius, rect.left + cornerRadius, rect.bottom),
                90,90 );

        // 7. 左边线段
        path.lineTo(rect.left, rect.top + cornerRadius);
        // 8. 左上角圆弧
        path.arcTo(new RectF(rect.left, rect.top, rect.left + cornerRadius, rect.top + cornerRadius),
                180,90 );

        // 9. 闭合，回到起点
        path.close();
        return path;
    }


}
