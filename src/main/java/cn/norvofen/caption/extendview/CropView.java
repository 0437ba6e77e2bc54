/*
 * Draws an adjustable crop box over a dimmed backdrop and lets one finger move it or drag its
 * edges and corners. It keeps the box inside a padded inset, above a minimum side and below 0.33
 * of the inset area. The box is held in mCropRect as view pixels, while OcrCaptionArea holds it as
 * fractions of the inset (the view size minus the padding on each side); getOcrCaptionArea, reset
 * and onLayout convert between the two. A touch-down picks a MoveMode from where the finger lands,
 * and each move applies its step to the edges that mode owns. fixCropRect then clamps the box and
 * updateMini decides whether it is too small for corner handles. onLayout places the initial box
 * only until a one-second timer marks layout as settled.
 */
package cn.norvofen.caption.extendview;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvofen.caption.R;
import cn.norvofen.caption.db.OcrCaptionArea;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ToastUtils;

public class CropView extends View {

    private static final String TAG = CropView.class.getSimpleName();

    /**
     * Drag modes chosen at touch-down; CROP_MINI is a placeholder that the first real move
     * resolves into CROP_MOVE or a single-edge scale, and CROP_NULL makes moves do nothing.
     */
    public enum MoveMode {
        CROP_MOVE, // 位置移动
        CROP_SCALE_LEFT_TOP,// 从左上缩放
        CROP_SCALE_LEFT_BOTTOM, // 从左下缩放
        CROP_SCALE_RIGHT_TOP, // 从右上缩放
        CROP_SCALE_RIGHT_BOTTOM, // 从右下缩放
        CROP_SCALE_RIGHT, // 右侧缩放
        CROP_SCALE_LEFT, // 左侧缩放
        CROP_SCALE_TOP, // 上侧缩放
        CROP_SCALE_BOTTOM, // 下侧缩放
        CROP_NULL, // 不执行任何操作
        CROP_MINI, // 裁剪框变小后操作模式(适配较小框的操作)
    }

    /**
     * 背景画笔
     */
    private Paint mBackgroundPaint;
    /**
     * 裁剪框画笔
     */
    private Paint mCropPaint;
    /**
     * 裁剪框背景画笔
     */
    private Paint mCropAreaBackgroundPaint;
    /**
     * 按压效果画笔
     */
    private Paint mCropPressPaint;
    /**
     * 拖拽效果画笔
     * */
    private Paint mCropCornerPaint;
    /**
     * 剪裁矩阵
     */
    private Rect mCropRect;
    /**
     * 最小宽高
     */
    private int mMinWidthAndHeight;

    /**
     * 操作模式
     */
    private MoveMode mMode;
    /**
     * 触点按压状态
     */
    private boolean mPressed;
    /**
     * 触控点初始位置
     */
    private int mDownX, mDownY;
    /**
     * 裁剪框四角线宽度(为方便绘图中心为准，绘制方向左右各一半)
     */
    private int mCropBordWidth;
    /**
     * 裁剪框四角部分宽度
     */
    private int mCropCornerWidth;
    /**
     * 裁剪框四角部分高度
     */
    private int mCropCornerHeight;
    /**
     * 点需要点击的区域
     */
    private int mCropCornerClickArea;
    /**
     * 是否发生改变
     */
    private boolean mChanged;

    /**
     * 裁剪框为缓冲区的边距
     */
    private int mCropPadding;
    /**
     * 裁剪框区域较小情况下的fix状态
     */
    private boolean mMinShow;
    /**
     * 裁剪框线宽(dp)
     */
    private final int CROP_BORD_WIDTH = 2;
    /**
     * 裁剪框四角部分宽度(dp)
     */
    private final int CROP_CORNER_WIDTH = 6;
    /**
     * 裁剪框四角部分高度(dp)
     */
    private final int CROP_CORNER_HEIGHT = 11;
    /**
     * 点击区域(dp)
     */
    private final int CROP_CORNER_CLICK_AREA = 10;
    /**
     * 最大裁剪框占比
     */
    private final float MAX_CROP_AREA_PROPERTY = 0.33f;
    /**
     * 最大裁剪框占用面积
     */
    private int mMaxCropArea;

    /**
     * 默认截取部分
     * */
    private OcrCaptionArea mDefaultRectArea;

    /**
     * 布局变化稳定完成
     * */
    private boolean mLayoutFinished;

    /**
     * Each constructor ends in init, so the paints, pixel sizes and empty crop rect exist before
     * any layout or touch.
     */
    public CropView(Context context) {
        super(context);
        init(context);
    }

    public CropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 外部方法
     */
    public OcrCaptionArea getOcrCaptionArea() {
        // Builds the fractional form of the current box by dividing each pixel distance by the
        // inset size. Example: view width 1080 with padding 40 gives an inset of 1000, so left 140
        // and right 940 yield marginL 0.1 and captionWidth 0.8.
        OcrCaptionArea area = new OcrCaptionArea();
        // The returned area carries the default's id only when hasDefaultRect holds.
        if (hasDefaultRect()) {
            area.setId(mDefaultRectArea.getId());
        }
        // These are float divisions, so a zero inset yields Infinity or NaN rather than throwing.
        area.setCaptionHeight(
                (mCropRect.bottom - mCropRect.top) / (float) (getHeight() - mCropPadding * 2));
        area.setCaptionWidth(
                (mCropRect.right - mCropRect.left) / (float) (getWidth() - mCropPadding * 2));
        area.setMarginL(
                (mCropRect.left - mCropPadding) / (float) (getWidth() - mCropPadding * 2));
        area.setMarginT(
                (mCropRect.top - mCropPadding) / (float) (getHeight() - mCropPadding * 2));

        // Rebuilds the pixel box from the fractions just computed, using the same formula as
        // reset, so the rect matches what the returned area reproduces. The int casts truncate, so
        // an edge can drop by a pixel when float rounding lands just below a whole number.
        mCropRect.left = (int) (area.getMarginL() * (getWidth() - mCropPadding * 2) + mCropPadding);
        mCropRect.right = mCropRect.left + (int) (area.getCaptionWidth() * (getWidth() - mCropPadding * 2));
        mCropRect.top = (int) (area.getMarginT() * (getHeight() - mCropPadding * 2) + mCropPadding);
        mCropRect.bottom = mCropRect.top + (int) (area.getCaptionHeight() * (getHeight() - mCropPadding * 2));

        return area;
    }

    /**
     * 成员方法
     */

    /**
     * 是否发生改变
     */
    public boolean hasChange() {
        // Becomes true in moveCrop once a drag step actually moves in an active mode; reset does
        // not clear it.
        return mChanged;
    }

    /**
     * 设置默认截取区域
     * */
    public void setDefaultRect(OcrCaptionArea ocrCaptionArea) {
        // A null area is ignored, leaving the current default and box unchanged. Before the view
        // has a size, reset works with a width and height of 0, so onLayout recomputes the box
        // from this default while layout is not yet settled.
        if (ocrCaptionArea != null) {
            mDefaultRectArea = ocrCaptionArea;
            reset();
        }
    }

    /**
     * 是否存在默认区域
     * */
    public boolean hasDefaultRect() {
        // An area whose id is null counts as no default here, even though reset and onLayout still
        // use its fractions.
        return mDefaultRectArea != null && mDefaultRectArea.getId() != null;
    }

    /**
     * 重置
     */
    public void reset() {
        // Turns the stored fractions back into pixels: left = marginL × inset + padding and right
        // = left + captionWidth × inset, and top and bottom work the same way. Example: marginL
        // 0.1 and captionWidth 0.8 on a 1080-wide view with padding 40 give left 140 and right
        // 940. Unlike onLayout, this enforces no minimum size.
        if (mDefaultRectArea != null) {
            mCropRect.left = (int) (mDefaultRectArea.getMarginL()
                    * (getWidth() - mCropPadding * 2) + mCropPadding);
            mCropRect.right = mCropRect.left + (int) (mDefaultRectArea.getCaptionWidth() * (getWidth() - mCropPadding * 2));
            mCropRect.top = (int) (mDefaultRectArea.getMarginT()
                    * (getHeight() - mCropPadding * 2) + mCropPadding);
            mCropRect.bottom = mCropRect.top + (int) (mDefaultRectArea.getCaptionHeight() * (getHeight() - mCropPadding * 2));
            updateMini();
            invalidate();
        }
    }

    /**
     * 初始化
     * *
     */
    private void init(Context context) {
        // Converts the dp constants to pixels once. The minimum side equals the corner handle
        // thickness, for example 18 px if dpToPx gives 3 px per dp.
        int pinkColor = getContext().getResources().getColor(R.color.colorNorvoFenPink, getContext().getTheme());
        mCropCornerWidth = DensityUtils.dpToPx(CROP_CORNER_WIDTH);
        mCropCornerHeight = DensityUtils.dpToPx(CROP_CORNER_HEIGHT);
        mCropCornerClickArea = DensityUtils.dpToPx(CROP_CORNER_CLICK_AREA);
        mCropBordWidth = DensityUtils.dpToPx(CROP_BORD_WIDTH);
        mCropPadding = context.getResources().getDimensionPixelSize(R.dimen.crop_padding);
        mMinWidthAndHeight = mCropCornerWidth;
        mCropRect = new Rect();
        // A new Paint draws black, so alpha 216 gives a dark scrim outside the box and alpha 127 a
        // lighter tint inside it.
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAlpha(216);
        mCropAreaBackgroundPaint = new Paint();
        mCropAreaBackgroundPaint.setAlpha(127);

        mCropPaint = new Paint();
        mCropPaint.setStrokeWidth(mCropBordWidth);
        mCropPaint.setStyle(Paint.Style.STROKE);
        mCropPaint.setColor(pinkColor);
        mCropPaint.setAntiAlias(true);

        // Pressed edges use double the border stroke so the active edge stands out.
        mCropPressPaint = new Paint();
        mCropPressPaint.setStrokeWidth(mCropBordWidth * 2);
        mCropPressPaint.setStyle(Paint.Style.STROKE);
        mCropPressPaint.setColor(pinkColor);
        mCropPressPaint.setAntiAlias(true);

        mCropCornerPaint = new Paint();
        mCropCornerPaint.setStyle(Paint.Style.FILL);
        mCropCornerPaint.setColor(pinkColor);
        mCropCornerPaint.setAntiAlias(true);

        // Starts idle with no default; mLayoutFinished false lets onLayout place the box.
        mPressed = false;
        mMode = MoveMode.CROP_NULL;

        mDefaultRectArea = null;
        mMinShow = false;
        mLayoutFinished = false;
    }

    /**
     * Draws the scrim as four rectangles around the box: full-height strips on the left and right,
     * and top and bottom strips between them. The border lines are then shifted outward by half
     * their stroke so they sit just outside the box, and the side lines are lengthened by a full
     * stroke to close the corners.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 左侧的背景
        canvas.drawRect(0, 0, mCropRect.left, getHeight(), mBackgroundPaint);
        // 上方的背景
        canvas.drawRect(mCropRect.left, 0, mCropRect.right, mCropRect.top, mBackgroundPaint);
        // 右侧的背景
        canvas.drawRect(mCropRect.right, 0, getWidth(), getHeight(), mBackgroundPaint);
        // 下方的背景
        canvas.drawRect(mCropRect.left, mCropRect.bottom, mCropRect.right, getHeight(), mBackgroundPaint);
        //裁剪框的边框(一半的线宽为了不脱开边界)
        //裁剪框的上框
        canvas.drawLine(mCropRect.left, mCropRect.top - mCropBordWidth / 2f, mCropRect.right, mCropRect.top - mCropBordWidth / 2f, mCropPaint);
        //裁剪框的下框
        canvas.drawLine(mCropRect.left, mCropRect.bottom + mCropBordWidth / 2f, mCropRect.right, mCropRect.bottom + mCropBordWidth / 2f, mCropPaint);
        //裁剪框的左框
        canvas.drawLine(mCropRect.left - mCropBordWidth / 2f, mCropRect.top - mCropBordWidth, mCropRect.left - mCropBordWidth / 2f, mCropRect.bottom + mCropBordWidth, mCropPaint);
        //裁剪框的右框
        canvas.drawLine(mCropRect.right + mCropBordWidth / 2f, mCropRect.top - mCropBordWidth, mCropRect.right + mCropBordWidth / 2f, mCropRect.bottom + mCropBordWidth, mCropPaint);
        //按压效果
        if (mPressed) {
            // Only the single-edge modes get the thick highlight, drawn a full stroke outside that
            // edge; corner drags and moves show none.
            switch (mMode) {
                case CROP_SCALE_TOP:
                    canvas.drawLine(mCropRect.left - mCropBordWidth, mCropRect.top - mCropBordWidth,
                            mCropRect.right + mCropBordWidth, mCropRect.top - mCropBordWidth, mCropPressPaint);
                    break;
                case CROP_SCALE_BOTTOM:
                    canvas.drawLine(mCropRect.left - mCropBordWidth, mCropRect.bottom + mCropBordWidth,
                            mCropRect.right + mCropBordWidth, mCropRect.bottom + mCropBordWidth, mCropPressPaint);
                    break;
                case CROP_SCALE_LEFT:
                    canvas.drawLine(mCropRect.left - mCropBordWidth, mCropRect.top - mCropBordWidth,
                            mCropRect.left - mCropBordWidth, mCropRect.bottom + mCropBordWidth, mCropPressPaint);
                    break;
                case CROP_SCALE_RIGHT:
                    canvas.drawLine(mCropRect.right + mCropBordWidth, mCropRect.top - mCropBordWidth,
                            mCropRect.right + mCropBordWidth, mCropRect.bottom + mCropBordWidth, mCropPressPaint);
                    break;
                default:
                    break;
            }
        }
        //绘制裁剪框背景
        canvas.drawRect(mCropRect.left, mCropRect.top, mCropRect.right, mCropRect.bottom, mCropAreaBackgroundPaint);
        // Each corner handle is an L made of two rects, cornerWidth thick and reaching
        // cornerHeight − cornerWidth along each edge into the box. In mini mode they are skipped,
        // because on a side shorter than twice that reach the two handles of one edge would
        // overlap.
        if (!mMinShow) {
            //裁剪框四角部分(为方便绘图中心为准，绘制方向左右各一半)
            //左上
            canvas.drawRect(mCropRect.left - mCropCornerWidth, mCropRect.top - mCropCornerWidth,
                    mCropRect.left, mCropRect.top - mCropCornerWidth + mCropCornerHeight, mCropCornerPaint);
            //左下
            canvas.drawRect(mCropRect.left - mCropCornerWidth, mCropRect.bottom - (mCropCornerHeight - mCropCornerWidth),
                    mCropRect.left, mCropRect.bottom + mCropCornerWidth, mCropCornerPaint);
            //左上
            canvas.drawRect(mCropRect.left - mCropCornerWidth, mCropRect.top - mCropCornerWidth,
                    mCropRect.left + (mCropCornerHeight - mCropCornerWidth), mCropRect.top, mCropCornerPaint);
            //左下
            canvas.drawRect(mCropRect.left - mCropCornerWidth, mCropRect.bottom,
                    mCropRect.left + (mCropCornerHeight - mCropCornerWidth), mCropRect.bottom + mCropCornerWidth, mCropCornerPaint);
            //右上
            canvas.drawRect(mCropRect.right - (mCropCornerHeight - mCropCornerWidth), mCropRect.top - mCropCornerWidth,
                    mCropRect.right + mCropCornerWidth, mCropRect.top, mCropCornerPaint);
            //右下
            canvas.drawRect(mCropRect.right - (mCropCornerHeight - mCropCornerWidth), mCropRect.bottom,
                    mCropRect.right + mCropCornerWidth, mCropRect.bottom + mCropCornerWidth, mCropCornerPaint);
            //右上
            canvas.drawRect(mCropRect.right, mCropRect.top - mCropCornerWidth,
                    mCropRect.right + mCropCornerWidth, mCropRect.top + (mCropCornerHeight - mCropCornerWidth), mCropCornerPaint);
            //右下
            canvas.drawRect(mCropRect.right, mCropRect.bottom - (mCropCornerHeight - mCropCornerWidth),
                    mCropRect.right + mCropCornerWidth, mCropRect.bottom + mCropCornerWidth, mCropCornerPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mode is fixed at touch-down and only move events act on it. Every other action,
        // including a second finger's pointer events, ends the drag and clears the highlight.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                setAdjustMode(mDownX, mDownY);
                mPressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                moveCrop((int) event.getX(), (int) event.getY());
                break;
            default:
                mPressed = false;
                mMode = MoveMode.CROP_NULL;
                updateMini();
                break;
        }
        invalidate();
        // Consuming the down event is what makes the view receive the following move events of the
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The resize cap is 33 percent of the inset area, recomputed on each measure. Example:
        // 1080 × 600 with padding 40 gives 1000 × 520 × 0.33 = 171600 px².
        mMaxCropArea = (int) ((getMeasuredHeight() - mCropPadding * 2) *
                (getMeasuredWidth() - mCropPadding * 2) * MAX_CROP_AREA_PROPERTY);
        // When the inset product is zero or negative, the cap falls back to the whole measured
        // area.
        if (mMaxCropArea <= 0) {
            mMaxCropArea = getMeasuredHeight() * getMeasuredWidth();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only for size-changing layouts before the settle timer fires, so later layout
        // passes keep whatever box the user has made.
        if(changed && !mLayoutFinished) {
            if (mDefaultRectArea == null) {
                // The box is 15% of the content height, with left and right inset by a tenth of
                // the content width. For example, view 1080 x 600 with padding 40 gives top 221,
                // bottom 299, left 140 and right 940.
                int cropHeight = (getHeight() - mCropPadding * 2) * 15 / 100;
                mCropRect.bottom = getHeight() / 2 - mCropPadding + cropHeight / 2;
                mCropRect.top = mCropRect.bottom - cropHeight;
                mCropRect.left = (getWidth() - mCropPadding * 2) / 10 + mCropPadding;
                mCropRect.right = getWidth() - mCropRect.left;
            } else {
                mCropRect.left = (int) (mDefaultRectArea.getMarginL()
                        * (getWidth() - mCropPadding * 2) + mCropPadding);
                mCropRect.right = mCropRect.left + (int) (mDefaultRectArea.getCaptionWidth() * (getWidth() - mCropPadding * 2));
                mCropRect.top = (int) (mDefaultRectArea.getMarginT()
                        * (getHeight() - mCropPadding * 2) + mCropPadding);
                mCropRect.bottom = mCropRect.top + (int) (mDefaultRectArea.getCaptionHeight() * (getHeight() - mCropPadding * 2));
            }
            // A box that is too short grows upward to the minimum; if that would cross the top
            // inset, it is centered vertically instead. Example with minimum 18, padding 40 and
            // height 600: top 45 and bottom 50 first give top 32, which is under 40, so the box
            // becomes 291 to 309.
            if (mCropRect.bottom - mCropRect.top < mMinWidthAndHeight) {
                mCropRect.top = mCropRect.bottom - mMinWidthAndHeight;
                if (mCropRect.top < mCropPadding) {
                    mCropRect.top = (getHeight() - mMinWidthAndHeight) / 2;
                    mCropRect.bottom = mCropRect.top + mMinWidthAndHeight;
                }
            }
            // A box that is too narrow grows rightward; if its right edge then lies within the
            // padding of the view's right side, it is centered horizontally at minimum width.
            if (mCropRect.right - mCropRect.left < mMinWidthAndHeight) {
                mCropRect.right = mCropRect.left + mMinWidthAndHeight;
                if (getWidth() - mCropRect.right < mCropPadding) {
                    mCropRect.left = (getWidth() - mMinWidthAndHeight) / 2;
                    mCropRect.right = mCropRect.left + mMinWidthAndHeight;
                }
            }
            // With no default given, the placed box is stored as the default so reset later
            // returns to it.
            if (mDefaultRectArea == null) {
                mDefaultRectArea = getOcrCaptionArea();
            }
            updateMini();
            // Each qualifying layout cancels the pending timer and starts a new one, so layout
            // counts as settled only one second after the last size change.
            getHandler().removeCallbacks(mRunnable);
            getHandler().postDelayed(mRunnable, 1000);
        }
    }

    /**
     * Only flips mLayoutFinished; it runs on the view's handler one second after the last
     * qualifying onLayout.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mLayoutFinished = true;
        }
    };

    /**
     * 设置判断为哪种拖拽模式
     */
    private void setAdjustMode(int downX, int downY) {
        // In mini mode the handles are hidden, so a press anywhere within the click margin around
        // the box gives CROP_MINI, and the real mode is picked later from the drag direction.
        if (mMinShow) {
            mMode = MoveMode.CROP_MINI;
            if (downY > mCropRect.bottom + mCropCornerClickArea
                    || downY < mCropRect.top - mCropCornerClickArea
                    || downX > mCropRect.right + mCropCornerClickArea
                    || downX < mCropRect.left - mCropCornerClickArea) {
                mMode = MoveMode.CROP_NULL;
            }
        } else if (clickCorner(mCropRect.left, mCropRect.top, downX, downY, mCropCornerClickArea)) {
            // Corners are tested first, each as a square within the click margin of the corner
            // point, so a press near a corner wins over the two edges it also touches.
            mMode = MoveMode.CROP_SCALE_LEFT_TOP;
        } else if (clickCorner(mCropRect.left, mCropRect.bottom, downX, downY, mCropCornerClickArea)) {
            mMode = MoveMode.CROP_SCALE_LEFT_BOTTOM;
        } else if (clickCorner(mCropRect.right, mCropRect.top, downX, downY, mCropCornerClickArea)) {
            mMode = MoveMode.CROP_SCALE_RIGHT_TOP;
        } else if (clickCorner(mCropRect.right, mCropRect.bottom, downX, downY, mCropCornerClickArea)) {
            mMode = MoveMode.CROP_SCALE_RIGHT_BOTTOM;
        } else if (clickLine(mCropRect.top, mCropRect.bottom, mCropRect.left, downY, downX, mCropCornerClickArea)) {
            // An edge needs the press inside the edge's span and within the click margin across
            // it. Example with a 30 px margin and the left edge at 140 spanning 221 to 299: a
            // press at (150, 260) scales the left edge, while one at (100, 260) is 40 px off and
            // outside the box, so it gives CROP_NULL.
            mMode = MoveMode.CROP_SCALE_LEFT;
        } else if (clickLine(mCropRect.top, mCropRect.bottom, mCropRect.right, downY, downX, mCropCornerClickArea)) {
            mMode = MoveMode.CROP_SCALE_RIGHT;
        } else if (clickLine(mCropRect.left, mCropRect.right, mCropRect.top, downX, downY, mCropCornerClickArea)) {
            mMode = MoveMode.CROP_SCALE_TOP;
        } else if (clickLine(mCropRect.left, mCropRect.right, mCropRect.bottom, downX, downY, mCropCornerClickArea)) {
            mMode = MoveMode.CROP_SCALE_BOTTOM;
        } else if (mCropRect.contains(downX, downY)) {
            // A press inside the box but away from every edge margin moves the whole box.
            mMode = MoveMode.CROP_MOVE;
        } else {
            mMode = MoveMode.CROP_NULL;
        }
    }

    /**
     * 移动裁剪框
     */
    private void moveCrop(int newX, int newY) {
        if (mMode == MoveMode.CROP_NULL) {
            return;
        }
        // Offsets are measured from the previous event rather than the press point, because mDownX
        // and mDownY are overwritten below on each step.
        int xOffset = newX - mDownX;
        int yOffset = newY - mDownY;
        // A zero step returns before mChanged is set or the mini mode is resolved.
        if (xOffset == 0 && yOffset == 0) {
            return;
        }
        // These flags record which edges this step moved, so the area check can undo exactly
        // those.
        boolean toLeft = false;
        boolean toRight = false;
        boolean toTop = false;
        boolean toBottom = false;
        if (mMode == MoveMode.CROP_MINI) {
            // Replaces CROP_MINI with a concrete mode that stays for the rest of the gesture; it
            // is given the previous touch point, not the new one.
            fixModeWhenMini(xOffset, yOffset, mDownX, mDownY);
        }
        mChanged = true;
        mDownX = newX;
        mDownY = newY;
        switch (mMode) {
            case CROP_MOVE:
                mCropRect.left += xOffset;
                mCropRect.right += xOffset;
                mCropRect.top += yOffset;
                mCropRect.bottom += yOffset;
                break;
            case CROP_SCALE_TOP:
                mCropRect.top += yOffset;
                toTop = true;
                break;
            case CROP_SCALE_BOTTOM:
                mCropRect.bottom += yOffset;
                toBottom = true;
                break;
            case CROP_SCALE_LEFT:
                mCropRect.left += xOffset;
                toLeft = true;
                break;
            case CROP_SCALE_RIGHT:
                mCropRect.right += xOffset;
                toRight = true;
                break;
            case CROP_SCALE_LEFT_TOP:
                mCropRect.left += xOffset;
                mCropRect.top += yOffset;
                toLeft = true;
                toTop = true;
                break;
            case CROP_SCALE_LEFT_BOTTOM:
                mCropRect.left += xOffset;
                mCropRect.bottom += yOffset;
                toLeft = true;
                toBottom = true;
                break;
            case CROP_SCALE_RIGHT_TOP:
                mCropRect.right += xOffset;
                mCropRect.top += yOffset;
                toRight = true;
                toTop = true;
                break;
            case CROP_SCALE_RIGHT_BOTTOM:
                mCropRect.right += xOffset;
                mCropRect.bottom += yOffset;
                toRight = true;
                toBottom = true;
                break;
            default:
                return;
        }
        // Moving keeps the size, so only resizes are checked against the cap. Over the cap, only
        // this step's change to the moved edges is undone, a toast is shown, and the clamp is
        // skipped. Example: cap 171600 and a box of 800 × 214 = 171200; dragging the bottom down 2
        // px gives 800 × 216 = 172800, so the bottom goes back up 2.
        if (mMode != MoveMode.CROP_MOVE) {
            int cropArea = (mCropRect.right - mCropRect.left) *
                    (mCropRect.bottom - mCropRect.top);
            if (cropArea > mMaxCropArea) {
                if (toLeft) {
                    mCropRect.left -= xOffset;
                } else if (toRight) {
                    mCropRect.right -= xOffset;
                }
                if (toTop) {
                    mCropRect.top -= yOffset;
                } else if (toBottom) {
                    mCropRect.bottom -= yOffset;
                }
                ToastUtils.getInstance().showToast(R.string.toast_crop_extend_area);
                return;
            }
        }
        // Clamping comes before updateMini so the mini state reflects the final box.
        fixCropRect();
        updateMini();
    }

    /**
     * 修正小框时的模式值
     */
    private void fixModeWhenMini(int xOffset, int yOffset, int newX, int newY) {
        // Horizontal motion must be strictly larger to count as a width drag; a tie counts as
        // vertical.
        boolean widthBigger = Math.abs(xOffset) > Math.abs(yOffset);
        // A side counts as mini when it is shorter than twice the handle reach, the same threshold
        // updateMini uses.
        boolean miniWidth = mCropRect.right - mCropRect.left <
                (mCropCornerHeight - mCropCornerWidth) * 2;
        boolean miniHeight = mCropRect.bottom - mCropRect.top <
                (mCropCornerHeight - mCropCornerWidth) * 2;
        // When the motion runs along a side too short to hold handles, its direction picks the
        // edge: rightward scales the right edge and leftward the left, and bottom or top work the
        // same way.
        if (widthBigger && miniWidth) {
            if (xOffset > 0) {
                mMode = MoveMode.CROP_SCALE_RIGHT;
            } else {
                mMode = MoveMode.CROP_SCALE_LEFT;
            }
        } else if (!widthBigger && miniHeight) {
            if (yOffset > 0) {
                mMode = MoveMode.CROP_SCALE_BOTTOM;
            } else {
                mMode = MoveMode.CROP_SCALE_TOP;
            }
        } else if (widthBigger && miniHeight) {
            // When the motion runs along the long side, the edge across it is scaled only if the
            // touch point sits on that edge within the click margin, with left or right chosen by
            // which half of the box the point is in. Example: on a 200 × 20 px box, a mostly
            // horizontal drag starting 10 px from the left edge scales that edge, and one starting
            // mid-box becomes a move.
            if (newX < (mCropRect.right + mCropRect.left) / 2) {
                if (clickLine(mCropRect.top, mCropRect.bottom, mCropRect.left, newY, newX, mCropCornerClickArea)) {
                    mMode = MoveMode.CROP_SCALE_LEFT;
                }
            } else {
                if (clickLine(mCropRect.top, mCropRect.bottom, mCropRect.right, newY, newX, mCropCornerClickArea)) {
                    mMode = MoveMode.CROP_SCALE_RIGHT;
                }
            }
        } else if (!widthBigger && miniWidth) {
            if (newY < (mCropRect.top + mCropRect.bottom) / 2) {
                if (clickLine(mCropRect.left, mCropRect.right, mCropRect.top, newX, newY, mCropCornerClickArea)) {
                    mMode = MoveMode.CROP_SCALE_TOP;
                }
            } else {
                if (clickLine(mCropRect.left, mCropRect.right, mCropRect.bottom, newX, newY, mCropCornerClickArea)) {
                    mMode = MoveMode.CROP_SCALE_BOTTOM;
                }
            }
        }
        // Any drag not resolved to an edge becomes a whole-box move.
        if (mMode == MoveMode.CROP_MINI) {
            mMode = MoveMode.CROP_MOVE;
        }
    }

    /**
     * 修正裁剪框部分位置
     * *
     */
    private void fixCropRect() {
        // Each offset is how far one edge lies outside the padded inset, signed to bring it back
        // in: left and top offsets are positive, right and bottom offsets negative.
        int leftOffset = 0;
        int rightOffset = 0;
        int topOffset = 0;
        int bottomOffset = 0;
        if (mCropRect.left < mCropPadding) {
            leftOffset = mCropPadding - mCropRect.left;
        }
        if (mCropRect.right > getWidth() - mCropPadding) {
            rightOffset = getWidth() - mCropPadding - mCropRect.right;
        }
        if (mCropRect.top < mCropPadding) {
            topOffset = mCropPadding - mCropRect.top;
        }
        if (mCropRect.bottom > getHeight() - mCropPadding) {
            bottomOffset = getHeight() - mCropPadding - mCropRect.bottom;
        }
        int heightOffset = 0;
        int widthOffset = 0;

        // These are the shortfalls below the minimum side; a side exactly at the minimum gives 0.
        if (mCropRect.bottom - mCropRect.top <= mMinWidthAndHeight) {
            heightOffset = mMinWidthAndHeight - (mCropRect.bottom - mCropRect.top);
        }
        if (mCropRect.right - mCropRect.left <= mMinWidthAndHeight) {
            widthOffset = mMinWidthAndHeight - (mCropRect.right - mCropRect.left);
        }
        // A move shifts opposite edges by the same summed correction, so the size never changes.
        if (mMode == MoveMode.CROP_MOVE) {
            mCropRect.left += leftOffset + rightOffset;
            mCropRect.right += leftOffset + rightOffset;
            mCropRect.top += topOffset + bottomOffset;
            mCropRect.bottom += topOffset + bottomOffset;
        } else {
            // A resize clamps each edge on its own, then restores the minimum by pushing edges
            // outward. Height grows at the top or bottom and width at the left or right as the
            // mode implies, and single-edge modes use a fixed side for the other axis. Example:
            // with minimum 18, dragging the top down to leave height 10 gives heightOffset 8, so
            // the top moves back up 8.
            mCropRect.left += leftOffset;
            mCropRect.right += rightOffset;
            mCropRect.top += topOffset;
            mCropRect.bottom += bottomOffset;
            switch (mMode) {
                case CROP_SCALE_TOP:
                case CROP_SCALE_LEFT:
                case CROP_SCALE_LEFT_TOP:
                    mCropRect.left -= widthOffset;
                    mCropRect.top -= heightOffset;
                    break;
                case CROP_SCALE_BOTTOM:
                case CROP_SCALE_LEFT_BOTTOM:
                    mCropRect.left -= widthOffset;
                    mCropRect.bottom += heightOffset;
                    break;
                case CROP_SCALE_RIGHT:
                case CROP_SCALE_RIGHT_TOP:
                    mCropRect.right += widthOffset;
                    mCropRect.top -= heightOffset;
                    break;
                case CROP_SCALE_RIGHT_BOTTOM:
                    mCropRect.right += widthOffset;
                    mCropRect.bottom += heightOffset;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 小框式更新
     */
    private void updateMini() {
        // The box is mini when either side is under twice the handle reach (cornerHeight −
        // cornerWidth), which is 10 dp, for example 30 px at 3 px per dp.
        mMinShow = mCropRect.right - mCropRect.left <
                (mCropCornerHeight - mCropCornerWidth) * 2 ||
                mCropRect.bottom - mCropRect.top <
                        (mCropCornerHeight - mCropCornerWidth) * 2;
    }

    /**
     * 是否点击上点
     */
    private boolean clickCorner(int cornerX, int cornerY, int downX, int downY, int clickArea) {
        // This is an inclusive square hit test: the press must be within clickArea on both axes,
        // so the target spans 2 × clickArea + 1 px per side.
        return Math.abs(cornerX - downX) <= clickArea && Math.abs(cornerY - downY) <= clickArea;
    }

    /**
     * 是否点击上边
     */
    private boolean clickLine(int lineMinX, int lineMaxX, int lineY, int isLineValue, int isLineY, int clickArea) {
        // Serves both edge directions. The first two arguments are the edge's span along its own
        // axis, and lineY is its position on the other axis. isLineValue is the press coordinate
        // along the span and isLineY the coordinate across it, so vertical edges pass y as the
        // value and x as the cross coordinate.
        return isLineValue >= lineMinX && isLineValue <= lineMaxX && Math.abs(isLineY - lineY) <= clickArea;
    }

}
