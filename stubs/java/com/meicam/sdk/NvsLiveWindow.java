/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) preview view. This stand-in
 * renders no video: it fills its area black and maps points between the connected timeline's
 * coordinates (origin at the centre, y up) and its own pixels for the chosen fill mode.
 */
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    public static final int FILLMODE_PRESERVEASPECTCROP = 0;
    public static final int FILLMODE_PRESERVEASPECTFIT = 1;
    public static final int FILLMODE_STRETCH = 2;

    int fillMode = FILLMODE_PRESERVEASPECTCROP;
    NvsTimeline timeline;

    public NvsLiveWindow(Context context) {
        this(context, null);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
        invalidate();
    }

    public void clearVideoFrame() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
    }

    /** What the view shows now, as a bitmap of its size; null before layout. */
    public Bitmap takeScreenshot() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Scale from timeline pixels to view pixels, per axis. */
    private float[] scale() {
        if (timeline == null || timeline.videoRes.imageWidth <= 0 || timeline.videoRes.imageHeight <= 0) {
            return new float[] {1f, 1f};
        }
        float sx = getWidth() / (float) timeline.videoRes.imageWidth;
        float sy = getHeight() / (float) timeline.videoRes.imageHeight;
        if (fillMode == FILLMODE_STRETCH) {
            return new float[] {sx, sy};
        }
        float s = fillMode == FILLMODE_PRESERVEASPECTFIT ? Math.min(sx, sy) : Math.max(sx, sy);
        return new float[] {s, s};
    }

    public PointF mapCanonicalToView(PointF canonical) {
        float[] s = scale();
        return new PointF(getWidth() / 2f + canonical.x * s[0], getHeight() / 2f - canonical.y * s[1]);
    }

    public PointF mapViewToCanonical(PointF view) {
        float[] s = scale();
        return new PointF((view.x - getWidth() / 2f) / s[0], (getHeight() / 2f - view.y) / s[1]);
    }
}
