/*
 * Holds one rendered effect bitmap with the position of its top-left corner. A caller fills it
 * from raw pixels or a ready bitmap and checks isEnable before drawing.
 */
package cn.norvofen.caption.models;

import android.graphics.Bitmap;

/**
 * This holds the effect bitmap and the position of its
 * top-left corner (positionLeft and positionTop).
 */
public class AssEffectEntity {
    private Bitmap effectBitmap;
    private int positionLeft;
    private int positionTop;
    public Bitmap getEffectBitmap() {
        return effectBitmap;
    }

    public int getPositionLeft() {
        return positionLeft;
    }

    public int getPositionTop() {
        return positionTop;
    }

    /**
     * False both before any bitmap is set and after the current one has been recycled.
     */
    public boolean isEnable() {
        return effectBitmap != null && !effectBitmap.isRecycled();
    }

    public void setEffectBitmap(Bitmap effectBitmap) {
        this.effectBitmap = effectBitmap;
    }

    /**
     * Recycles the previous bitmap first. If w or h is zero or negative, no new bitmap is made and
     * the recycled one stays, so isEnable turns false. The array must hold at least w*h ARGB
     * pixels.
     */
    public void setFontBitmapPixels(int[] fontBitmapPixels, int w, int h) {
        if (effectBitmap != null && !effectBitmap.isRecycled())
            effectBitmap.recycle();

        if (w > 0 && h > 0)
            effectBitmap = Bitmap.createBitmap(fontBitmapPixels, w, h, Bitmap.Config.ARGB_8888);
    }

    public void setPositionLeft(int positionLeft) {
        this.positionLeft = positionLeft;
    }

    public void setPositionTop(int positionTop) {
        this.positionTop = positionTop;
    }
}
