/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) animated sticker: keeps its
 * image, scale, rotation, translation and depth, and answers its box in timeline coordinates
 * (origin at the centre, y up; the box of the unscaled image is its pixel size read from the
 * image file).
 */
package com.meicam.sdk;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import stubs.media.MediaTools;

public class NvsAnimatedSticker extends NvsFx {
    final String packageId;
    final String imagePath;
    float scale = 1f;
    float rotationZ;
    final PointF translation = new PointF();
    float zValue;
    boolean horizontalFlip;
    boolean verticalFlip;
    private int[] imageSize;

    NvsAnimatedSticker(String packageId, String imagePath) {
        super("animatedSticker");
        this.packageId = packageId;
        this.imagePath = imagePath;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setZValue(float zValue) {
        this.zValue = zValue;
    }

    public void setRotationZ(float degrees) {
        this.rotationZ = degrees;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public void setTranslation(PointF translation) {
        this.translation.set(translation.x, translation.y);
    }

    public void translateAnimatedSticker(PointF offset) {
        translation.offset(offset.x, offset.y);
    }

    public void scaleAnimatedSticker(float factor, PointF anchor) {
        scale *= factor;
        translation.x = anchor.x + (translation.x - anchor.x) * factor;
        translation.y = anchor.y + (translation.y - anchor.y) * factor;
    }

    public void setHorizontalFlip(boolean flip) {
        horizontalFlip = flip;
    }

    private int[] imageSize() {
        if (imageSize == null) {
            int[] size = imagePath == null ? null : MediaTools.imageSize(imagePath);
            imageSize = size != null ? size : new int[] {0, 0};
        }
        return imageSize;
    }

    /** The unscaled, unmoved box: the image's pixel size around the origin, top above bottom. */
    public RectF getOriginalBoundingRect() {
        int[] size = imageSize();
        return new RectF(-size[0] / 2f, size[1] / 2f, size[0] / 2f, -size[1] / 2f);
    }

    /** Corners after scale, rotation and translation: top-left, bottom-left, bottom-right, top-right. */
    public List<PointF> getBoundingRectangleVertices() {
        RectF r = getOriginalBoundingRect();
        float[][] corners = {{r.left, r.top}, {r.left, r.bottom}, {r.right, r.bottom}, {r.right, r.top}};
        double rad = Math.toRadians(rotationZ);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        List<PointF> out = new ArrayList<>(4);
        for (float[] c : corners) {
            float x = c[0] * scale;
            float y = c[1] * scale;
            out.add(new PointF(x * cos - y * sin + translation.x, x * sin + y * cos + translation.y));
        }
        return out;
    }
}
