/*
 * Stand-in for BlurView (eightbitlab blurview, not served): a layout that draws its target's
 * content scaled down and up again (a plain blur by resampling) under its own children, or the
 * frame-clear drawable before it is set up.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library, whose radius drives a real blur, here the rounded radius is only a downscale
 * factor. A radius of 16 on a 320×160 view draws a 20×10 copy stretched back up, and any radius
 * under 0.5 rounds to a factor of 1, so nothing is softened.
 */
public class BlurView extends FrameLayout {
    private BlurTarget target;
    private Drawable frameClearDrawable;
    private float blurRadius = 16f;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView setupWith(BlurTarget target) {
        this.target = target;
        invalidate();
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable drawable) {
        frameClearDrawable = drawable;
        invalidate();
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        blurRadius = radius;
        invalidate();
        return this;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (frameClearDrawable != null) {
            frameClearDrawable.setBounds(0, 0, w, h);
            frameClearDrawable.draw(canvas);
        }
        if (target == null || w <= 0 || h <= 0 || target.getWidth() <= 0 || target.getHeight() <= 0) {
            return;
        }
        int factor = Math.max(1, Math.round(blurRadius));
        Bitmap full = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(full);
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationInWindow(mine);
        target.getLocationInWindow(theirs);
        c.translate(theirs[0] - mine[0], theirs[1] - mine[1]);
        target.draw(c);
        Bitmap small = Bitmap.createScaledBitmap(full, Math.max(1, w / factor), Math.max(1, h / factor), true);
        canvas.drawBitmap(small, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        full.recycle();
        small.recycle();
    }
}
