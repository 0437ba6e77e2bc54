/*
 * Draws a row of bitmap frames side by side, shifted horizontally by the offset that a parent
 * delivers through onScroll. The frames list owns its bitmaps: they are recycled and the list
 * emptied when new data is set or the view is detached.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.edit.model.TimeLineModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import listener.ScrollListener;

import cn.norvofen.caption.R;

public class TimelineFrameView extends View implements ScrollListener {

    public final String tag = TimelineFrameView.class.getSimpleName();
    public List<TimeLineModel> models;
    public final int frameHeight;
    public final int frameWidth;
    public final int spacing = 2;
    public int viewHeight;
    public final ArrayList<Bitmap> frames = new ArrayList<>();
    public final Matrix scaleMatrix;
    public float offset = 0;
    public int viewWidth;

    public TimelineFrameView(Context context) {
        this(context, null);
    }

    public TimelineFrameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each frame slot is square, with side viewHeight minus vertical padding; for example a
     * viewHeight of 60 with 5 px top and bottom padding gives 50 x 50.
     */
    public TimelineFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewHeight = getResources().getDimensionPixelOffset(R.dimen.viewHeight);
        frameWidth = viewHeight - getPaddingTop() - getPaddingBottom();
        frameHeight = viewHeight - getPaddingTop() - getPaddingBottom();
        scaleMatrix = new Matrix();
        // Bitmaps are drawn at twice their size, so a 25 px bitmap fills a 50 px slot.
        scaleMatrix.postScale(2f, 2f);
    }

    @Override
    public void onScroll(float of, int offsetType) {
        // Only the offset value is kept. invalidate schedules onDraw, which reads it.
        this.offset = of;
        invalidate();
    }

    public final void recycleFrames() {
        for (Bitmap frame : frames) {
            // recycle frees each bitmap's pixels. The list is then cleared so onDraw never draws a
            // recycled bitmap, which would throw.
            frame.recycle();
        }
        frames.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogUtils.logVerbose(tag, "" + event.getX());
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleFrames();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frames.isEmpty()) return;
        canvas.save();
        //偏移画布
        float topLeftX = getPaddingLeft() + offset;
        // Centers frames vertically: (60 - 50) / 2 = 5 in the example above.
        int topLeftY = (viewHeight - frameHeight) / 2;
        canvas.translate(topLeftX, topLeftY);
        for (int i = 0; i < frames.size(); i++) {
            Bitmap bitmap = frames.get(i);
            // A null entry leaves an empty slot but still advances the position, so later frames
            // keep their place.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, scaleMatrix, null);
            }
            // Frames are placed frameWidth apart.
            canvas.translate(frameWidth, 0);
        }
        // Undoes the translations so later drawing starts from the original origin.
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int newW, int newH, int oldW, int oldH) {
        super.onSizeChanged(newW, newH, oldW, oldH);
        LogUtils.logVerbose(tag, "w=" + newW + "  h=" + newH);
        // Starts with the first frame at the horizontal center, matching the initial offset of the
        // scrollable layouts.
        offset = 1.0f * newW / 2f;
        viewWidth = newW;
    }

    private void getAllFrames() {
    }


    public void setData(List<TimeLineModel> models) {
        // Old bitmaps are released before the new models are stored.
        if (!frames.isEmpty()) {
            recycleFrames();
        }
        this.models = models;
        getAllFrames();
    }
}
