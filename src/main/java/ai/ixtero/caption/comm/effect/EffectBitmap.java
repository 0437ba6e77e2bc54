/*
 * Holds a bitmap with its placement and size. loadPixels rebuilds the bitmap from an ARGB int
 * array, and isValid reports whether a live, unrecycled bitmap is present.
 */
package ai.ixtero.caption.comm.effect;

import android.graphics.Bitmap;

public class EffectBitmap {
    public Bitmap bitmap;
    public int height;
    public int left;
    public int top;
    public int width;


    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getHeight() {
        return this.height;
    }

    public int getLeft() {
        return this.left;
    }

    public int getTop() {
        return this.top;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isValid() {
        return this.bitmap != null && !this.bitmap.isRecycled();
    }


    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The previous bitmap is recycled first. If width or height is not positive, no new bitmap is
     * made and the field keeps the recycled one, so isValid returns false. If pixels is null or
     * empty, the field is cleared to null.
     */
    public void loadPixels(int[] pixels, int width, int height, float scale) {
        this.width = width;
        this.height = height;
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        if (this.width > 0 && this.height > 0) {
            if (pixels == null || pixels.length == 0) {
                this.bitmap = null;
            } else {
                this.bitmap = Bitmap.createBitmap(pixels, this.width, this.height, Bitmap.Config.ARGB_8888);
            }
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
