/*
 * Fills its bounds with a rounded rectangle in one colour. It has no picture of its own, so its
 * size comes entirely from the bounds the view gives it.
 */
package im.crisp.client.internal.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A plain rounded rectangle of one colour, drawn where content (an avatar, a button background) is
 * not there yet.
 */
public final class PlaceholderDrawable extends Drawable {

    /**
     * Passed to drawRoundRect as it is, so it is in pixels, with no density conversion here.
     */
    public static final float CORNER_RADIUS = 8f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cornerRadius;
    private final RectF rect = new RectF();

    public PlaceholderDrawable(@ColorInt int color, float cornerRadius) {
        paint.setColor(color);
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        rect.set(getBounds());
        // No intrinsic size is defined, so the Drawable default of -1 applies and the view decides
        // the size.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
