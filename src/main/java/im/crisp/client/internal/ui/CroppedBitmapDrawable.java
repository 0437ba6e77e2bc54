/*
 * Paints a bitmap through a BitmapShader into a rounded rectangle that fills the drawable's
 * bounds. draw rescales the shader to the current bounds on every call, so the picture is
 * stretched to fit rather than cropped to keep its aspect ratio.
 */
package im.crisp.client.internal.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws a bitmap clipped to rounded corners. A negative corner radius clips it to a circle (used
 * for avatars).
 */
public final class CroppedBitmapDrawable extends Drawable {

    /**
     * Height and corner radius, in pixels, of a link preview picture.
     */
    public static int previewHeight = Math.round(AppUtils.dpToPx(120));
    /**
     * Both values are computed once, when the class is first loaded, through AppUtils.dpToPx.
     */
    public static float previewCornerRadius = AppUtils.dpToPx(6);

    private final Bitmap bitmap;
    private final float cornerRadius;
    /**
     * Anti-aliasing smooths the rounded edge, and bitmap filtering smooths the scaling.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();

    public CroppedBitmapDrawable(@NonNull Bitmap bitmap, float cornerRadius) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        rect.set(getBounds());
        if (rect.isEmpty()) {
            // Empty bounds leave nothing to draw.
            return;
        }
        // Example: a 100 by 50 bitmap in bounds of 200 by 200 at (10, 10) is scaled by 2 and 4,
        // then shifted by 10 and 10, so it covers the bounds exactly.
        matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        matrix.postTranslate(rect.left, rect.top);
        paint.getShader().setLocalMatrix(matrix);
        // Half the shorter side gives a full circle on square bounds; on bounds of 200 by 120 the
        // radius is 60 and the shape becomes a pill.
        final float radius = cornerRadius < 0 ? Math.min(rect.width(), rect.height()) / 2f : cornerRadius;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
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
        // Translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
