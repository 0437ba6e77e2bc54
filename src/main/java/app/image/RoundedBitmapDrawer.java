/*
 * Draws a bitmap into a target rect, either plain when the radius is 0 or with rounded corners
 * through a cached BitmapShader. setBounds and radius changes drop the cache, and draw rebuilds it
 * when it is missing or the bitmap has changed.
 */
package app.image;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedBitmapDrawer implements ImageDrawer {
    /**
     * Target rect in canvas coordinates, copied from setBounds.
     */
    public final RectF bounds = new RectF();

    // 缓存 Shader
    public Shader shader;

    // Bitmap the cached shader was built from
    private Bitmap shaderBitmap;

    public float radius;

    public RoundedBitmapDrawer(@FloatRange(from = 0) float radius) {
        applyRadius(radius);
    }

    @Override
    public void setBounds(Rect bounds) {
        this.bounds.set(bounds);
        // The shader's matrix depends on the bounds, so it must be rebuilt.
        shader = null;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Bitmap bitmap) {
        // A zero radius skips the shader and just scales the bitmap into the bounds.
        if (radius == 0.0f) {
            canvas.drawBitmap(bitmap, null, bounds, paint);
            return;
        }

        // 使用 shader 来绘制圆角图片
        if (shader == null || shaderBitmap != bitmap) {
            // The cache is rebuilt when a different bitmap is passed, or when bounds or radius
            // change.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shaderBitmap = bitmap;
            Matrix matrix = new Matrix();
            matrix.setTranslate(bounds.left, bounds.top);
            // Maps the bitmap onto the bounds, e.g. a 400x400 bitmap into a 200x100 rect at
            // (10,20) scales by 0.5 and 0.25, then shifts by 10 and 20.
            matrix.preScale(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        // The paint keeps this shader after the call, so callers that reuse the paint will still
        // have it set.
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @NonNull
    public RectF getBounds() {
        return bounds;
    }

    @FloatRange(from = 0)
    public float getRadius() {
        return radius;
    }

    public void setRadius(@FloatRange(from = 0) float radius) {
        applyRadius(radius);
    }

    public final void applyRadius(@FloatRange(from = 0) float radius) {
        // Negative input is clamped to 0, and the shader is dropped only when the value actually
        // changes.
        radius = Math.max(0, radius);
        if (radius != this.radius) {
            this.radius = radius;
            shader = null;
        }
    }
}
