/*
 * A custom view draws a horizontal track of evenly spaced, labelled dots, one per value in levels,
 * with a round thumb snapped onto the dot at index progress. Dots from maxEnable onward are drawn
 * in dimmer colours, and neither dragging nor tapping can reach them. onDraw works out dot and
 * thumb positions from the current width and builds touch targets only when hitRects is empty.
 * onTouchEvent relies on those rectangles and on thumbRect from the last draw. Dragging goes
 * through updateProgress and taps are handled in onTouchEvent; both notify the listener with the
 * index and its value only when the index changes.
 */
package cn.norvofen.caption.module_vip.view;

import cn.norvofen.caption.R;

import ai.ixtero.caption.base.utils.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SnapProgressBar extends View {
    public List<Integer> levels = new ArrayList<>();

    public int strokeWidth;
    public int dotRadius;
    public int thumbRadius;
    public int horizontalPadding;

    public Paint linePaint;
    public Paint dotPaint;
    public Paint thumbPaint;
    public Paint textPaint;

    public int progress = 0;
    /**
     * -1 means every level is enabled; otherwise only indices below this count are. setLevels sets
     * it to the level count, which has the same effect.
     */
    public int maxEnable = -1;

    /**
     * Thumb bounds from the last draw; a touch down inside them starts a drag.
     */
    public RectF thumbRect = new RectF();
    /**
     * One square per dot, with sides twice thumbRadius, built on the first draw after setLevels
     * and kept until the next setLevels call.
     */
    public List<RectF> hitRects = new ArrayList<>();
    public boolean dragging = false;
    /**
     * Time of the last down on a dot; an up within 300 ms of it counts as a tap.
     */
    public long lastDownTime;

    public ProgressChangeListener listener;

    public interface ProgressChangeListener {
        void onChange(int index, int value);
    }

    public SnapProgressBar(Context context) {
        this(context, null);
    }

    public SnapProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Sizes are converted from dp once, at construction. The dot and text colours set here are
     * replaced on every draw by the enabled or disabled colours in onDraw.
     */
    public final void initPaints(Context context) {
        strokeWidth = DensityUtils.dpToPx(4);
        dotRadius = DensityUtils.dpToPx(4);
        thumbRadius = DensityUtils.dpToPx(10);
        horizontalPadding = DensityUtils.dpToPx(20);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(context.getColor(R.color.progressLine));
        linePaint.setStrokeWidth(strokeWidth);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(context.getColor(R.color.progressDot));

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(context.getColor(R.color.progressThumb));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(context.getColor(R.color.progressText));
        textPaint.setTextSize(DensityUtils.dpToPx(14));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * maxWidth is the track width between the paddings, and x is measured from the track's left
     * end. Positions left of the track snap to 0, positions past the last enabled dot snap to that
     * dot, and otherwise the dot within half a segment of x is taken. For example, a width of 300
     * with 4 levels gives a segment of 100. With every level enabled, x = 160 lies 40 from the dot
     * at 200 and picks index 2; with maxEnable 2, any x above 100 picks index 1.
     */
    public final void updateProgress(float maxWidth, float x) {
        float segment = maxWidth / (levels.size() - 1);
        int newIndex;
        float threshold = segment / 2;
        int enabled = maxEnable == -1 ? levels.size() : maxEnable;
        if (x < 0) {
            newIndex = 0;
        } else if (x > segment * (enabled - 1)) {
            newIndex = enabled - 1; // 最后一个不能越过
        } else {
            newIndex = 0;
            for (int i = 0; i < levels.size(); i++) {
                float dotX = i * segment;
                if (Math.abs(x - dotX) < threshold) {
                    newIndex = i;
                }
            }
        }
        if (newIndex != progress) {
            progress = newIndex;
            if (listener != null) {
                listener.onChange(progress, levels.get(progress));
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Track, dots and thumb share a baseline 36 dp from the top, and the labels sit 17 dp
        // above it.
        float y = DensityUtils.dpToPx(36);

        canvas.drawLine(horizontalPadding, y, w - horizontalPadding, y, linePaint);

        // Touch targets are collected only on a draw that starts with hitRects empty, so they keep
        // the dot positions for the width at that draw.
        boolean generateHitRects = hitRects.isEmpty();
        for (int i = 0; i < levels.size(); i++) {
            if (maxEnable == -1 || i < maxEnable) {
                // 可用区域
                dotPaint.setColor(Color.parseColor("#A6A6B9"));
                textPaint.setColor(Color.parseColor("#8B8E90"));
            } else {
                // 禁止区域
                dotPaint.setColor(Color.parseColor("#41444E"));
                textPaint.setColor(Color.parseColor("#3B4043"));
            }

            // Dots are spread evenly over the width minus both paddings; a 340 px view with 20 px
            // padding and 4 levels puts them at 20, 120, 220 and 320.
            float dotX = horizontalPadding + i * (w - 2 * horizontalPadding) / (levels.size() - 1);
            canvas.drawCircle(dotX, y, dotRadius, dotPaint);

            // 绘制数字
            float textY = y - DensityUtils.dpToPx(17);
            canvas.drawText(String.valueOf(levels.get(i)), dotX, textY, textPaint);

            if (generateHitRects) {
                hitRects.add(new RectF(dotX - thumbRadius, y - thumbRadius, dotX + thumbRadius, y + thumbRadius));
            }
        }

        // The thumb uses the same spacing as the dots, and its rectangle is refreshed here for the
        // next touch down.
        float thumbX = horizontalPadding + progress * (w - 2 * horizontalPadding) / (levels.size() - 1);
        thumbRect.set(thumbX - thumbRadius, y - thumbRadius, thumbX + thumbRadius, y + thumbRadius);
        canvas.drawCircle(thumbX, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float w = getWidth();

        switch (event.getAction()) {
            // A down on the thumb starts a drag. A down on any dot, enabled or not, is consumed
            // and timed as a possible tap. Any other down goes to the default handling.
            case MotionEvent.ACTION_DOWN:
                if (thumbRect.contains(x, event.getY())) {
                    dragging = true;
                    return true;
                } else {
                    // 可能要点击
                    for (RectF r : hitRects) {
                        if (r.contains(x, event.getY())) {
                            lastDownTime = System.currentTimeMillis();
                            return true;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Coordinates are shifted by the padding, so updateProgress sees positions
                    // along the track only.
                    updateProgress(w - 2 * horizontalPadding, x - horizontalPadding);
                    invalidate();
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending a drag snaps to the dot nearest the release point; ACTION_CANCEL takes
                // the same path, so a cancelled drag also commits that position.
                if (dragging) {
                    dragging = false;
                    updateProgress(w - 2 * horizontalPadding, x - horizontalPadding);
                    invalidate();
                    return true;
                } else {
                    // 点击事件
                    long diff = System.currentTimeMillis() - lastDownTime;
                    // A tap selects the dot under the release point only if that dot is enabled
                    // and the up came within 300 ms of the last dot down. A tap on the current dot
                    // is consumed without notifying.
                    if (diff < 300) {
                        for (int i = 0; i < hitRects.size(); i++) {
                            if (hitRects.get(i).contains(x, event.getY()) && (maxEnable == -1 || i < maxEnable)) {
                                if (progress != i) {
                                    progress = i;
                                    invalidate();
                                    if (progress < levels.size()) {
                                        if (listener != null) {
                                            listener.onChange(progress, levels.get(progress));
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onChange(progress, levels.get(levels.size() - 1));
                                        }
                                    }
                                }
                                return true;
                            }
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Copies the values into the view's own list, clears the touch targets so the next draw
     * rebuilds them, and enables every level. progress is left as it was, so shrinking the list
     * may call for a following setProgress.
     */
    public void setLevels(List<Integer> levels) {
        this.levels.clear();
        this.levels.addAll(levels);
        hitRects.clear();
        this.maxEnable = levels.size();
        invalidate();
    }

    public void setMaxEnable(int maxEnable) {
        this.maxEnable = maxEnable;
        invalidate();
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps into the valid index range without notifying the listener: with 5 levels, 9 becomes 4
     * and -2 becomes 0, and with no levels any value becomes 0. maxEnable is not checked here, so
     * a disabled index can be set this way.
     */
    public void setProgress(int progress) {
        if (progress >= levels.size()) {
            this.progress = Math.max(0, levels.size() - 1);
        } else if (progress < 0) {
            this.progress = 0;
        } else {
            this.progress = progress;
        }
        invalidate();
    }
}
