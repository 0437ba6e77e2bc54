/*
 * An image view for dragging and pinch-zooming a picture inside an optional crop rectangle, then
 * exporting the covered pixels as a bitmap. Touch handling rebuilds imageMatrix from savedMatrix,
 * which is captured at each gesture start, so every move is measured from where the gesture began.
 * fixTranslation() then pulls the image back so it covers, or is centred in, the crop rectangle,
 * or the whole view when none is set. fitImage() resets the matrix and runs on layout after a new
 * image or a size change. getClippedBitmap() maps a view rectangle back through the inverted
 * matrix to crop the source drawable.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

// 缩放剪切图片组件
public class ZoomImageView extends androidx.appcompat.widget.AppCompatImageView {

    // 矩阵，用于图像的缩放和移动
    public Matrix imageMatrix = new Matrix(); // 操作的图像矩阵
    /**
     * Each move applies its offset or scale to this snapshot rather than to the previous move's
     * result, so deltas do not pile up.
     */
    public Matrix savedMatrix = new Matrix(); // 保存的图像矩阵

    // 模式常量
    public static final int MODE_NONE = 0; // 无操作
    public static final int MODE_DRAG = 1; // 拖动模式
    public static final int MODE_ZOOM = 2; // 缩放模式

    // 触摸事件
    public int mode = MODE_NONE; // 当前模式
    public PointF startPoint = new PointF(); // 拖动起始点
    public PointF midPoint = new PointF(); // 缩放中心点
    /**
     * Finger spacing when the second pointer went down; the zoom factor is the current spacing
     * divided by this value.
     */
    public float oldDist = 1f; // 初始两指间距

    // 缩放范围
    public float minScale = 1.0f; // 最小缩放比例
    /**
     * The limit is checked before each step, so the last step of a pinch can pass it.
     */
    public float maxScale = 4.0f; // 最大缩放比例

    // 初始化
    public boolean needsFit = true; // 是否需要拟合图片

    public ZoomImageView(Context context) {
        super(context);
        init();
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // 初始化设置
    private void init() {
        // The MATRIX scale type makes the view draw through the matrix given to setImageMatrix()
        // instead of scaling by itself.
        setScaleType(ScaleType.MATRIX); // 设置缩放类型为矩阵
    }

    // 触摸事件来处理拖动和缩放
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer index, so second-finger events match ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageMatrix);
                // 记录按下的点
                startPoint.set(event.getX(), event.getY());
                // 模式为拖动
                mode = MODE_DRAG;
                break;

            // 指针按下
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pinches that start with fingers 10 px or less apart never enter zoom mode, which
                // keeps the later ratio from dividing by a tiny distance.
                oldDist = spacing(event);
                // 原始两点间距
                if (oldDist > 10f) {
                    // 保存当前图像矩阵
                    savedMatrix.set(imageMatrix);
                    // 记录中点
                    computeMidPoint(midPoint, event);
                    // 模式为缩放
                    mode = MODE_ZOOM;
                }
                break;

            // 指针抬起
            case MotionEvent.ACTION_POINTER_UP:
                // 模式重置为无操作
                mode = MODE_NONE;
                // Lifting one of two fingers ends the gesture; the remaining finger does not drag
                // until a new ACTION_DOWN.
                break;

            // 触摸抬起
            case MotionEvent.ACTION_UP:
                // 模式重置为无操作
                mode = MODE_NONE;
                break;

            // 触摸移动
            case MotionEvent.ACTION_MOVE:
                // 拖动模式
                if (mode == MODE_DRAG) {
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(dx, dy);
                    fixTranslation();
                }
                // 缩放模式
                else if (mode == MODE_ZOOM) {
                    float newDist = spacing(event);
                    // 新的两点间距
                    if (newDist > 10f) {
                        // For example, a spacing that grows from 100 px to 150 px gives 1.5,
                        // applied around the midpoint recorded at pointer-down.
                        float scale = newDist / oldDist;
                        float currentScale = getScale();
                        // Growing is allowed only below maxScale and shrinking only above
                        // minScale; otherwise the matrix keeps its last value.
                        if ((currentScale < maxScale && scale > 1.0f)
                                || (currentScale > minScale && scale < 1.0f)) {
                            imageMatrix.set(savedMatrix);
                            imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            fixTranslation();
                        }
                    }
                }
                break;
        }
        // Runs for every event, including down and up, so the view always draws the current
        // matrix.
        setImageMatrix(imageMatrix);
        return true;
    }

    // 获取当前缩放比例
    public float getScale() {
        // The X scale serves as the zoom level because every scale applied here is uniform and no
        // rotation is ever added.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    // 计算两点间距离
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 计算两点间中点
    public final void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image marks the view for refitting on the next layout pass.
        needsFit = true;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        needsFit = true;
    }

    public void setImageUri(Uri uri) {
        setImageURI(uri);
        needsFit = true;
    }

    public void requestFit() {
        needsFit = true;
        // If the view has no size yet, fitImage() returns early; needsFit stays set, so onLayout
        // fits the image later.
        fitImage();
    }

    /**
     * The crop area in view coordinates. When it is empty, bounds checks and fitting use the whole
     * view.
     */
    public RectF clipRect = new RectF();

    public void setClipRect(RectF rect) {
        // A null rect is ignored. The image is refitted only when its current scale is below the
        // new minimum; otherwise the current matrix is kept.
        if (rect != null) {
            clipRect.set(rect);
            computeMinScale();
            if (getScale() < minScale) {
                fitImage();
            }
        }
    }

    /**
     * The drawable's bounds after imageMatrix, refreshed by updateImageRect(). viewRect is the
     * view's own rectangle from 0,0 to its width and height.
     */
    public RectF imageRect = new RectF();
    public RectF viewRect = new RectF();

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refitting discards any zoom and pan the user applied.
        if (changed || needsFit) {
            fitImage();
            needsFit = false;
        }
    }

    /**
     * Computes the smallest scale at which the image covers the crop in both directions. For
     * example, a 1000x500 image and a 300x300 crop give max(0.3, 0.6) = 0.6. Without a drawable, a
     * crop or an intrinsic size, it falls back to 1.0.
     */
    public final void computeMinScale() {
        Drawable drawable = getDrawable();
        if (drawable == null || clipRect.isEmpty()) {
            minScale = 1.0f;
            return;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicWidth == 0 || intrinsicHeight == 0) {
            minScale = 1.0f;
            return;
        }
        float scaleX = clipRect.width() / intrinsicWidth;
        float scaleY = clipRect.height() / intrinsicHeight;
        minScale = Math.max(scaleX, scaleY);
    }


    // 修复平移，确保图片不会平移出位置区域
    public final void fixTranslation() {
        // The rectangle is refreshed first, so the checks below see the matrix the caller just
        // set.
        updateImageRect();
        float[] values = new float[9];
        imageMatrix.getValues(values);

        // An empty crop rectangle means the image is kept within the whole view instead.
        RectF boundsRect = clipRect.isEmpty() ? viewRect : clipRect;

        float deltaX = 0, deltaY = 0;

        // An image at least as wide as the bounds has any edge gap closed. For example, bounds
        // 100..400 and an image at 150..600 give deltaX = -50. A narrower image is centred
        // instead, and the same rules apply vertically.
        if (imageRect.width() >= boundsRect.width()) {
            if (imageRect.left > boundsRect.left) {
                deltaX = boundsRect.left - imageRect.left;
            } else if (imageRect.right < boundsRect.right) {
                deltaX = boundsRect.right - imageRect.right;
            }
        } else {
            deltaX = boundsRect.centerX() - imageRect.centerX();
        }

        if (imageRect.height() >= boundsRect.height()) {
            if (imageRect.top > boundsRect.top) {
                deltaY = boundsRect.top - imageRect.top;
            } else if (imageRect.bottom < boundsRect.bottom) {
                deltaY = boundsRect.bottom - imageRect.bottom;
            }
        } else {
            deltaY = boundsRect.centerY() - imageRect.centerY();
        }

        if (deltaX != 0 || deltaY != 0) {
            imageMatrix.postTranslate(deltaX, deltaY);
        }
    }

    public final void fitImage() {
        // Returns without change while there is no drawable, the view has no size, or the drawable
        // reports a zero size.
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicWidth == 0 || intrinsicHeight == 0) {
            return;
        }

        float scale;
        float centerX;
        float centerY;

        if (!clipRect.isEmpty()) {
            // With a crop, the larger ratio makes the image cover it. For example, 1000x500 into a
            // 300x300 crop gives 0.6, so the image becomes 600x300.
            scale = Math.max(clipRect.width() / intrinsicWidth, clipRect.height() / intrinsicHeight);
            centerX = clipRect.centerX();
            centerY = clipRect.centerY();
        } else {
            // Without a crop, the smaller ratio fits the whole image in the view and 0.8 leaves a
            // margin. For example, a 1000x500 image in a 500x500 view gets 0.5 * 0.8 = 0.4.
            scale = Math.min((float) viewWidth / intrinsicWidth, (float) viewHeight / intrinsicHeight) * 0.8f;
            centerX = viewWidth / 2f;
            centerY = viewHeight / 2f;
        }

        // With a clip rect, never below minScale, which setClipRect() computes.
        if (!clipRect.isEmpty()) {
            scale = Math.max(scale, minScale);
        }

        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        // This places the scaled image's centre on the target centre. For example, a centre of 250
        // and a 400-wide scaled image give dx = 50.
        float dx = centerX - (intrinsicWidth * scale) / 2;
        float dy = centerY - (intrinsicHeight * scale) / 2;
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
        // Keeps imageRect in step with the new matrix for later bounds checks.
        updateImageRect();
    }

    public final void updateImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(imageRect);
        viewRect.set(0, 0, getWidth(), getHeight());
    }

    /**
     * The argument is in view coordinates and shadows the field. The drawable is rendered at its
     * intrinsic size, then the rectangle is mapped into image pixels through the inverse matrix
     * and cut out. For example, with scale 0.5 and a translation of (50,0), the view rect
     * (50,0)-(150,100) maps to (0,0)-(200,200). Returns null with no drawable, a non-invertible
     * matrix, an empty mapped area or any exception.
     */
    public Bitmap getClippedBitmap(RectF clipRect) {
        try {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return null;
            }

            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();

            Bitmap originalBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(originalBitmap);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);

            Matrix invertMatrix = new Matrix();
            if (imageMatrix.invert(invertMatrix)) {
                RectF mappedRect = new RectF();
                invertMatrix.mapRect(mappedRect, clipRect);

                // Clamps the mapped area to the source bitmap when the clip reaches past the image
                // edges.
                mappedRect.intersect(0, 0, intrinsicWidth, intrinsicHeight);

                if (!mappedRect.isEmpty()) {
                    int cropX = Math.max(0, (int) mappedRect.left);
                    int cropY = Math.max(0, (int) mappedRect.top);
                    int cropWidth = (int) Math.min(mappedRect.width(), intrinsicWidth - mappedRect.left);
                    int cropHeight = (int) Math.min(mappedRect.height(), intrinsicHeight - mappedRect.top);

                    Bitmap clippedBitmap = Bitmap.createBitmap(originalBitmap, cropX, cropY, cropWidth, cropHeight);
                    return clippedBitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
