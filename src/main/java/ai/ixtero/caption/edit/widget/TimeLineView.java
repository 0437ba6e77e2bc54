/*
 * Draws a time ruler with second labels on even ticks and dots on odd ticks, spaced tickSpacing
 * pixels apart and starting at the view's horizontal centre. setDuration fixes how many ticks
 * exist, onSizeChanged sets the centre, and onScroll shifts the ruler left by the scroll offset
 * and redraws. In RTL layouts the ruler is mirrored while each label is flipped back to read
 * normally.
 */
package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.base.utils.TimeFormatUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.norvofen.caption.R;

import listener.ScrollListener;

import androidx.annotation.NonNull;

public class TimeLineView extends View implements ScrollListener {
    // 时间轴居中位置
    public float centerX = 0;
    public int height;
    // 画笔
    public Paint paint;
    // 时长（毫秒）
    public long duration;
    // 最大秒数
    public int maxTick;
    public float offset = 0;
    public Rect textBounds = new Rect();
    /**
     * Comes from the same dimension resource as AudioContentView's itemWidth, so ticks line up
     * with the audio row's units.
     */
    public final int tickSpacing;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineView(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(34);
        tickSpacing = getResources().getDimensionPixelOffset(R.dimen.timeline_unit_width);
    }

    @Override
    public void onScroll(float offset, int type) {
        this.offset = offset;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setDuration gives a nonzero value.
        if (duration == 0) {
            return;
        }
        int layoutDirection = getLayoutDirection();
        boolean isRTL = layoutDirection == LAYOUT_DIRECTION_RTL;

        // Draw the tick marks and text at 1-second intervals
        int save = canvas.save();
        // 如果布局方向为RTL，则翻转画布
        if (isRTL) {
            // Mirrors the whole ruler about the view's centre; each label is flipped back below so
            // its text is not reversed.
            canvas.scale(-1f, 1f, getWidth() / 2.0f, 0);
        }
        // Puts tick 0 at the centre, minus the scroll offset, on the vertical middle line.
        canvas.translate(getPaddingLeft() + centerX - offset, height * 1.0f / 2); // Move the canvas
        for (int i = 0; i <= maxTick; i++) {
            // 偶数刻度绘制时间，奇数刻度绘制圆点
            if (i % 2 == 0) {
                // 绘制时间
                canvas.save();
                if (isRTL) {
                    canvas.scale(-1f, 1f, 0.0f, 0);
                }
                // The tick index is passed as whole seconds.
                String timeText = TimeFormatUtils.formatTime(i);
                paint.getTextBounds(timeText, 0, timeText.length(), textBounds);
                // Centres the label horizontally on the tick and vertically around the middle
                // line.
                canvas.drawText(timeText,
                        0 - textBounds.width() * 1.0f / 2,
                        textBounds.height() * 1.0f / 2,
                        paint);
                canvas.restore();
            } else {
                // 绘制刻度
                canvas.drawCircle(0, 0, 5, paint);
            }

            // 跳转隔tickSpacing
            canvas.translate(tickSpacing, 0);
        }
        // Undoes the mirror and all per-tick translations together.
        canvas.restoreToCount(save);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w * 1.0f / 2;
        height = h;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // Counts whole seconds. For example, 4500 ms gives 4, drawing ticks 0 to 4, with labels at
        // 0, 2 and 4.
        maxTick = (int) Math.floor(duration * 1.0f / 1000.0f);
        invalidate();
    }
}
