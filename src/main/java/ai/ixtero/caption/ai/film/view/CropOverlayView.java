/*
 * Shows a crop frame that the user can move and resize on top of other content. Outside the frame
 * a translucent black mask is drawn, the inside stays clear, and the frame gets an outline plus
 * corner and edge-midpoint handles. onDraw creates the frame lazily as the largest centred 3:4
 * (width:height) rectangle inside a padding margin, so touch handling does nothing until the view
 * has drawn once. On ACTION_DOWN, hitTest picks a region and the frame is snapshotted. Each
 * ACTION_MOVE then either shifts the frame with moveClipRect or reshapes it with resizeClipRect,
 * notifies the listener with a copy, and redraws.
 */
package ai.ixtero.caption.ai.film.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvofen.caption.R;

/**
 * 可拖动裁剪区域的视图，区域内部为透明，外部一层半透明黑色遮罩
 */
public class CropOverlayView extends View {
    public Paint overlayPaint;
    /**
     * Frame in view pixel coordinates. It stays null until the first onDraw creates it, and the
     * touch, move, resize and notify paths all return early while it is null.
     */
    public RectF clipRect;
    /**
     * Touch regions returned by hitTest and stored in touchRegion. REGION_INSIDE moves the frame,
     * the eight edge and corner values resize it, and REGION_NONE means the gesture is not
     * handled.
     */
    public static final int REGION_NONE = 0;
    public static final int REGION_LEFT = 1;
    public static final int REGION_TOP = 2;
    public static final int REGION_RIGHT = 3;
    public static final int REGION_BOTTOM = 4;
    public static final int REGION_TOP_LEFT = 5;
    public static final int REGION_TOP_RIGHT = 6;
    public static final int REGION_BOTTOM_LEFT = 7;
    public static final int REGION_BOTTOM_RIGHT = 8;
    public static final int REGION_INSIDE = 9;
    /**
     * Region chosen on ACTION_DOWN; it stays fixed for the whole gesture and is reset to
     * REGION_NONE on up or cancel.
     */
    public int touchRegion = REGION_NONE;
    /**
     * Previous touch position, used only by moveClipRect to turn each move event into an
     * incremental offset.
     */
    public float lastTouchX, lastTouchY;
    /**
     * Copy of the frame taken on ACTION_DOWN. resizeClipRect always starts from this snapshot and
     * the absolute finger position, never from the frame left by the previous move event.
     */
    public RectF clipRectAtDown = new RectF();

    // 外部监听接口
    public interface ClipRectChangeListener {
        void onClipRectChanged(RectF newRect);
    }
    /**
     * Optional; notifyClipRectChanged calls it on every ACTION_MOVE of a handled gesture.
     */
    public ClipRectChangeListener listener;
    public void setOnClipRectChangeListener(ClipRectChangeListener l) { this.listener = l; }

    // 竖直把手：使用图片资源（绘制为 11x26dp）
    public Bitmap verticalHandle;
    // 水平把手：使用图片资源（绘制为 26x11dp）
    public Bitmap horizontalHandle;
    // 角点把手：ic_zoom_cr，绘制时缩放到 18dp
    public Bitmap cornerHandle;
    /**
     * Blur radius in dp of the shadow under the fallback handle shapes; STROKE_WIDTH_DP is the
     * frame outline width in dp.
     */
    public static final float SHADOW_RADIUS_DP = 4f;
    public static final float STROKE_WIDTH_DP = 3f;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Software rendering lets setShadowLayer draw shadows under non-text shapes such as the
        // fallback handles, which hardware acceleration does not support on older API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setColor(0xAA000000); // 约67%黑色
        overlayPaint.setStyle(Paint.Style.FILL);
        // 加载图片把手（drawable）：
        verticalHandle = BitmapFactory.decodeResource(getResources(), R.drawable.dp_11dp_26);
        // decodeResource returns null when a resource cannot be decoded; onDraw checks each bitmap
        // separately and draws plain shapes for any that is null.
        horizontalHandle = BitmapFactory.decodeResource(getResources(), R.drawable.dp_26dp_11);
        // 角点把手：ic_zoom_cr
        cornerHandle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_zoom_cr);
    }

    /**
     * 计算两点距离
     */
    public final float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 命中测试，返回触点区域类型
     */
    public final int hitTest(float x, float y) {
    	// 采用“真实节点尺寸 + 触控额外缩放”的策略：
    	// - 视觉节点尺寸保持小尺寸
    	// - 角点命中半径 = 6dp + 16dp
    	float touchExtra = dpToPx(6f);   // 触控额外缩放
    	float cornerExtra = dpToPx(16f);
    	// At density 2 a corner is hit within 12 + 32 = 44px of the corner point.
    	float cornerTouchExtra = touchExtra + cornerExtra; // 角点命中半径在原基础上增加 16dp

    	float l = clipRect.left;
    	float t = clipRect.top;
    	float r = clipRect.right;
    	float b = clipRect.bottom;
    	float mx = (l + r) / 2f;
    	float my = (t + b) / 2f;

    	// 四角
    	if (distance(x, y, l, t) <= cornerTouchExtra) return REGION_TOP_LEFT;
    	if (distance(x, y, r, t) <= cornerTouchExtra) return REGION_TOP_RIGHT;
    	if (distance(x, y, l, b) <= cornerTouchExtra) return REGION_BOTTOM_LEFT;
    	if (distance(x, y, r, b) <= cornerTouchExtra) return REGION_BOTTOM_RIGHT;

    	// 四边（命中半宽 = max(把手半厚, 8dp)，命中半长 = 把手半长 + 16dp）
    	@SuppressWarnings("UnnecessaryLocalVariable")
    	float horiLen = dpToPx(22f);      // 水平把手长度
    	float horiThick = dpToPx(8f);     // 水平把手厚度
    	float vertThick = dpToPx(8f);     // 垂直把手厚度
    	float vertLen = dpToPx(22f);      // 垂直把手长度
    	float halfCornerExtra = cornerExtra / 2f;
    	// Edge bands have a half thickness of max(4dp, 8dp) = 8dp and a half length of 11dp + 16dp
    	// = 27dp around each edge midpoint. At density 2 that is a band 32px thick and 108px long.
    	float edgeHalfH = Math.max(horiThick / 2f, halfCornerExtra);
    	float edgeHalfV = Math.max(vertThick / 2f, halfCornerExtra);

    	// 上边
    	if (Math.abs(y - t) <= edgeHalfH && Math.abs(x - mx) <= (horiLen / 2f + cornerExtra)) return REGION_TOP;
    	// 下边
    	if (Math.abs(y - b) <= edgeHalfH && Math.abs(x - mx) <= (horiLen / 2f + cornerExtra)) return REGION_BOTTOM;
    	// 左边
    	if (Math.abs(x - l) <= edgeHalfV && Math.abs(y - my) <= (vertLen / 2f + cornerExtra)) return REGION_LEFT;
    	// 右边
    	if (Math.abs(x - r) <= edgeHalfV && Math.abs(y - my) <= (vertLen / 2f + cornerExtra)) return REGION_RIGHT;

    	// 内部移动
    	if (clipRect.contains(x, y)) return REGION_INSIDE;
    	return REGION_NONE;
    }

    /**
     * 移动整个裁剪区域
     */
    public final void moveClipRect(float x, float y) {
        if (clipRect == null) return;
        // The offset is measured from the previous move event, which is why lastTouchX/Y are
        // updated at the end.
        float dx = x - lastTouchX;
        float dy = y - lastTouchY;
        // Margin kept from the view edges: max(6dp, 4dp, 2px), which is 12px at density 2.
        // resizeClipRect and onDraw use the same expression, so all three agree on the bounds.
        float pad = Math.max(dpToPx(6f), Math.max(dpToPx(8f) / 2f, 2f));
        float minX = pad;
        float minY = pad;
        float maxX = getWidth() - pad;
        float maxY = getHeight() - pad;
        RectF newRect = new RectF(clipRect);
        newRect.offset(dx, dy);
        // The frame is shifted back inside rather than shrunk, so moving never changes its size.
        // Through else-if, left and top take priority over right and bottom.
        if (newRect.left < minX) newRect.offset(minX - newRect.left, 0);
        else if (newRect.right > maxX) newRect.offset(maxX - newRect.right, 0);
        if (newRect.top < minY) newRect.offset(0, minY - newRect.top);
        else if (newRect.bottom > maxY) newRect.offset(0, maxY - newRect.bottom);
        clipRect.set(newRect);
        lastTouchX = x;
        lastTouchY = y;
    }

    /**
     * 按宽:高 = 3:4 的比例缩放裁剪框
     */
    public final void resizeClipRect(float x, float y) {
        if (clipRect == null) return;
        // Minimum width. Every case below keeps the width at 60dp or more, and so the height at
        // 80dp or more.
        float minSize = dpToPx(60);
        float right = getWidth();
        float bottom = getHeight();
        float pad = Math.max(dpToPx(6f), Math.max(dpToPx(8f) / 2f, 2f));
        float maxRight = right - pad;
        float maxBottom = bottom - pad;
        float maxWidth = maxRight - pad;
        float maxHeight = maxBottom - pad;
        // Height divided by width, so the frame is 3 wide by 4 high.
        float targetRatio = 4f / 3f;
        float allowedWidth = maxWidth;
        float allowedHeight = maxHeight;
        // Fits the largest 3:4 box into the padded area. Example: a 600x1000px view at density 2
        // has pad 12 and a 576x976 area; 576*4/3 = 768 <= 976, so the frame may be at most
        // 576x768.
        if (allowedWidth * targetRatio <= allowedHeight) {
            allowedHeight = allowedWidth * targetRatio;
        } else {
            allowedWidth = allowedHeight / targetRatio;
        }
        RectF newRect = new RectF(clipRectAtDown);
        float centerX = newRect.centerX();
        float centerY = newRect.centerY();
        // Edge drags resize symmetrically about the snapshot centre, using the finger's distance
        // from the centre as the half-size. Corner drags pin the opposite corner. Any other region
        // leaves newRect as the snapshot.
        switch (touchRegion) {
            case REGION_LEFT:
                // 以中心为基准，确保缩放不越界
                float halfW = Math.min(Math.max(minSize / 2, Math.abs(centerX - x)), allowedWidth / 2);
                float halfH = targetRatio * halfW;
                newRect.left = centerX - halfW;
                newRect.right = centerX + halfW;
                newRect.top = centerY - halfH;
                newRect.bottom = centerY + halfH;
                break;
            case REGION_TOP:
                // 以中心为基准，确保缩放不越界
                halfH = Math.min(Math.max(minSize * targetRatio / 2, Math.abs(centerY - y)), allowedHeight / 2);
                halfW = halfH / targetRatio;
                newRect.left = centerX - halfW;
                newRect.right = centerX + halfW;
                newRect.top = centerY - halfH;
                newRect.bottom = centerY + halfH;
                break;
            case REGION_RIGHT:
                // 以中心为基准，确保缩放不越界
                halfW = Math.min(Math.max(minSize / 2, Math.abs(x - centerX)), allowedWidth / 2);
                halfH = targetRatio * halfW;
                newRect.left = centerX - halfW;
                newRect.right = centerX + halfW;
                newRect.top = centerY - halfH;
                newRect.bottom = centerY + halfH;
                break;
            case REGION_BOTTOM:
                // 以中心为基准，确保缩放不越界
                halfH = Math.min(Math.max(minSize * targetRatio / 2, Math.abs(y - centerY)), allowedHeight / 2);
                halfW = halfH / targetRatio;
                newRect.left = centerX - halfW;
                newRect.right = centerX + halfW;
                newRect.top = centerY - halfH;
                newRect.bottom = centerY + halfH;
                break;
            case REGION_TOP_LEFT:
                // 拖动角点，对侧点固定
                halfW = Math.min(Math.max(minSize, clipRectAtDown.right - x), allowedWidth);
                newRect.right = clipRectAtDown.right;
                newRect.bottom = clipRectAtDown.bottom;
                newRect.left = newRect.right - halfW;
                newRect.top = newRect.bottom - targetRatio * halfW;
                break;
            case REGION_TOP_RIGHT:
                halfW = Math.min(Math.max(minSize, x - clipRectAtDown.left), allowedWidth);
                newRect.left = clipRectAtDown.left;
                newRect.bottom = clipRectAtDown.bottom;
                newRect.right = newRect.left + halfW;
                newRect.top = newRect.bottom - targetRatio * halfW;
                break;
            case REGION_BOTTOM_LEFT:
                halfW = Math.min(Math.max(minSize, clipRectAtDown.right - x), allowedWidth);
                newRect.right = clipRectAtDown.right;
                newRect.top = clipRectAtDown.top;
                newRect.left = newRect.right - halfW;
                newRect.bottom = newRect.top + targetRatio * halfW;
                break;
            case REGION_BOTTOM_RIGHT:
                halfW = Math.min(Math.max(minSize, x - clipRectAtDown.left), allowedWidth);
                newRect.left = clipRectAtDown.left;
                newRect.top = clipRectAtDown.top;
                newRect.right = newRect.left + halfW;
                newRect.bottom = newRect.top + targetRatio * halfW;
                break;
        }
        // 边界修正
        float dx = 0, dy = 0;
        if (newRect.left < pad) dx = pad - newRect.left;
        else if (newRect.right > maxRight) dx = maxRight - newRect.right;
        if (newRect.top < pad) dy = pad - newRect.top;
        else if (newRect.bottom > maxBottom) dy = maxBottom - newRect.bottom;
        newRect.offset(dx, dy);
        // Updates the existing RectF in place, so the object returned by getClipRect reflects the
        // change.
        clipRect.set(newRect);
    }

    /**
     * dp转px
     */
    public final float dpToPx(float dp) {
        // Density is read on every call, and every dp size in this class goes through here.
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * Returns the live frame, not a copy, and null before the first draw; notifyClipRectChanged
     * hands out copies instead.
     */
    public RectF getClipRect() {
        return clipRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 首次绘制时按宽:高 = 3:4 居中初始化裁剪框，四周留出边距
        if (clipRect == null) {
            int w = getWidth();
            int h = getHeight();
            float pad = Math.max(dpToPx(6f), Math.max(dpToPx(8f) / 2f, 2f));
            float maxW = Math.max(0, w - 2 * pad);
            float maxH = Math.max(0, h - 2 * pad);
            float rectW, rectH;
            if (maxW * 4f < maxH * 3f) {
                rectW = maxW;
                rectH = maxW * 4f / 3f;
            } else {
                rectH = maxH;
                rectW = maxH * 3f / 4f;
            }
            float left = (w - rectW) / 2f;
            float top = (h - rectH) / 2f;
            clipRect = new RectF(left, top, left + rectW, top + rectH);
        }
        // 1. 绘制半透明黑色遮罩（挖空clipRect）
        Path overlay = new Path();
        overlay.addRect(clipRect, Path.Direction.CW);
        canvas.save();
        // clipOutPath exists from API 26; older versions get the same result from the DIFFERENCE
        // region op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(overlay);
        } else {
            canvas.clipPath(overlay, Region.Op.DIFFERENCE);
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        canvas.restore();
        // 2. 绘制裁剪框描边
        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xFF23A4FC); // 主题蓝色（#23A4FC）
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(STROKE_WIDTH_DP));
        // Zero radius, so the outline is drawn with square corners.
        float radius = dpToPx(0f);
        canvas.drawRoundRect(clipRect, radius, radius, borderPaint);
        // 3. 绘制拖动手柄
        // 统一的手柄样式与阴影
        Paint handle = new Paint();
        handle.setAntiAlias(true);
        handle.setColor(0xFFFFFFFF);
        handle.setStyle(Paint.Style.FILL);
        handle.setShadowLayer(dpToPx(SHADOW_RADIUS_DP), 0, 0, 0x29000000);
        float l = clipRect.left;
        float t = clipRect.top;
        float r = clipRect.right;
        float b = clipRect.bottom;
        float cx = (l + r) / 2f;
        float cy = (t + b) / 2f;
        // Radius of the fallback corner dots, also used as their clamp margin so the dots stay
        // inside the view.
        float handleRadius = dpToPx(6);

        // 把手尺寸与钳制边界（把手不超出本View）
        float hiLen = dpToPx(22f);
        float vwLen = dpToPx(22f);
        float hiThick = dpToPx(8f);
        float hiRound = hiThick / 2f;
        float vTW = dpToPx(8f);
        float vTW2 = vTW / 2f;
        int vw = getWidth();
        int vh = getHeight();
        float maxX = vw - handleRadius;
        float maxY = vh - handleRadius;

        // 角点：优先使用图片 cornerHandle（缩放为 18dp）
        if (cornerHandle != null) {
            Paint bmp = new Paint();
            bmp.setAntiAlias(true);
            float side = dpToPx(18f);
            float half = side / 2f;
            float minCx = half;
            float minCy = half;
            float maxCx = vw - half;
            float maxCy = vh - half;
            float cxTL = Math.max(minCx, Math.min(l, maxCx));
            float cyTL = Math.max(minCy, Math.min(t, maxCy));
            float cxTR = Math.max(minCx, Math.min(r, maxCx));
            float cyTR = cyTL;
            float cxBL = cxTL;
            float cyBL = Math.max(minCy, Math.min(b, maxCy));
            float cxBR = cxTR;
            float cyBR = cyBL;

            RectF tl = new RectF(cxTL - half, cyTL - half, cxTL + half, cyTL + half);
            canvas.drawBitmap(cornerHandle, null, tl, bmp);
            RectF tr = new RectF(cxTR - half, cyTR - half, cxTR + half, cyTR + half);
            canvas.drawBitmap(cornerHandle, null, tr, bmp);
            RectF bl = new RectF(cxBL - half, cyBL - half, cxBL + half, cyBL + half);
            canvas.drawBitmap(cornerHandle, null, bl, bmp);
            RectF br = new RectF(cxBR - half, cyBR - half, cxBR + half, cyBR + half);
            canvas.drawBitmap(cornerHandle, null, br, bmp);
        } else {
            // 回退为实心圆点
            float cxTL = Math.max(handleRadius, Math.min(l, maxX));
            float cyTL = Math.max(handleRadius, Math.min(t, maxY));
            float cxTR = Math.max(handleRadius, Math.min(r, maxX));
            float cyTR = cyTL;
            float cxBL = cxTL;
            float cyBL = Math.max(handleRadius, Math.min(b, maxY));
            float cxBR = cxTR;
            float cyBR = cyBL;

            canvas.drawCircle(cxTL, cyTL, handleRadius, handle);
            canvas.drawCircle(cxTR, cyTR, handleRadius, handle);
            canvas.drawCircle(cxBL, cyBL, handleRadius, handle);
            canvas.drawCircle(cxBR, cyBR, handleRadius, handle);
        }

        // 四边中点：
        // - 水平把手：优先使用图片 horizontalHandle（绘制为 26x11dp）
        //   若图片不可用则回退为 22x8 圆角
        float half = vTW2;
        float maxYTB = vh - half;
        float maxXLR = vw - half;
        RectF seg = new RectF();
        if (horizontalHandle != null) {
            Paint bmp = new Paint();
            bmp.setAntiAlias(true);
            float w26 = dpToPx(26f);
            float h11 = dpToPx(11f);
            // 上边中点（钳制在顶部区域）
            float ctopY = Math.max(half, Math.min(t, maxYTB));
            // Horizontal handles stay centred on the frame's x midpoint; only their y is clamped.
            RectF top = new RectF(cx - w26 / 2f, ctopY - h11 / 2f, cx + w26 / 2f, ctopY + h11 / 2f);
            canvas.drawBitmap(horizontalHandle, null, top, bmp);
            // 下边中点（钳制在底部区域）
            float cbotY = Math.max(half, Math.min(b, maxYTB));
            RectF bottom = new RectF(cx - w26 / 2f, cbotY - h11 / 2f, cx + w26 / 2f, cbotY + h11 / 2f);
            canvas.drawBitmap(horizontalHandle, null, bottom, bmp);
        } else {
            // 回退为 22x8（圆角）
            // 上边中点（钳制在顶部区域）
            float ctopY = Math.max(half, Math.min(t, maxYTB));
            seg.set(cx - hiLen / 2f, ctopY - hiThick / 2f, cx + hiLen / 2f, ctopY + hiThick / 2f);
            canvas.drawRoundRect(seg, hiRound, hiRound, handle);
            // 下边中点（钳制在底部区域）
            float cbotY = Math.max(half, Math.min(b, maxYTB));
            seg.set(cx - hiLen / 2f, cbotY - hiThick / 2f, cx + hiLen / 2f, cbotY + hiThick / 2f);
            canvas.drawRoundRect(seg, hiRound, hiRound, handle);
        }
        // - 垂直把手：优先使用图片 verticalHandle（11x26），若不可用则回退为 8x22 圆角
        if (verticalHandle != null) {
            Paint bmp = new Paint();
            bmp.setAntiAlias(true);
            float w11 = dpToPx(11f);
            float h26 = dpToPx(26f);
            // 左边中点（钳制在左侧区域）
            float lcx = Math.max(half, Math.min(l, maxXLR));
            // Vertical handles stay centred on the frame's y midpoint; only their x is clamped.
            RectF left = new RectF(lcx - w11 / 2f, cy - h26 / 2f, lcx + w11 / 2f, cy + h26 / 2f);
            canvas.drawBitmap(verticalHandle, null, left, bmp);
            // 右边中点（钳制在右侧区域）
            float rcx = Math.max(half, Math.min(r, maxXLR));
            RectF right = new RectF(rcx - w11 / 2f, cy - h26 / 2f, rcx + w11 / 2f, cy + h26 / 2f);
            canvas.drawBitmap(verticalHandle, null, right, bmp);
        } else {
            // 回退为 8x22（圆角）
            // 左边中点（钳制在左侧区域）
            float lcx = Math.max(half, Math.min(l, maxXLR));
            seg.set(lcx - vTW2, cy - vwLen / 2f, lcx + vTW2, cy + vwLen / 2f);
            canvas.drawRoundRect(seg, vTW2, vTW2, handle);
            // 右边中点（钳制在右侧区域）
            float rcx = Math.max(half, Math.min(r, maxXLR));
            seg.set(rcx - vTW2, cy - vwLen / 2f, rcx + vTW2, cy + vwLen / 2f);
            canvas.drawRoundRect(seg, vTW2, vTW2, handle);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until onDraw has created the frame, touches are not consumed.
        if (clipRect == null) return false;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchRegion = hitTest(event.getX(), event.getY());
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Snapshot that resizeClipRect reads on every move of this gesture.
                clipRectAtDown.set(clipRect);
                // Returning false for REGION_NONE lets the touch pass to views beneath; returning
                // true makes this view receive the rest of the gesture.
                return touchRegion != REGION_NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchRegion != REGION_NONE) {
                    if (touchRegion == REGION_INSIDE) {
                        moveClipRect(event.getX(), event.getY());
                    } else {
                        resizeClipRect(event.getX(), event.getY());
                    }
                    // 实时通知外部矩形变化（像素坐标，相对于本View）
                    notifyClipRectChanged();
                    // The listener runs before the redraw is requested and gets a copy, so
                    // changing that copy does not move the frame.
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchRegion != REGION_NONE) {
                    // Ending a gesture only resets the region. The frame stays where the last move
                    // left it, and no extra notification is sent.
                    touchRegion = REGION_NONE;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public final void notifyClipRectChanged() {
        if (listener != null && clipRect != null) {
            // A fresh RectF per call, so listeners can keep or modify it without affecting
            // clipRect.
            listener.onClipRectChanged(new RectF(clipRect));
        }
    }
}
