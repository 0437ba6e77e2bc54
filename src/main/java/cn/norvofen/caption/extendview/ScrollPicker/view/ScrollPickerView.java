/*
 * A vertical RecyclerView picker for choosing where lyrics begin, driven by a three-step status
 * that the adapter pushes in through the OnChangeScrollStatusListener callback. The adapter must
 * implement PickerViewOperation; the view reads and writes the centre position, selection and item
 * styles through it. Every child must carry its adapter position as an Integer tag, and the first
 * and last positions are padding items that can never be the centre. After each finger lift, a
 * runnable polls the scroll offset every 30 ms until it stops changing, then snaps the centre
 * child to the vertical middle. In STEP_TWO_BEGIN, a right-aligned button lets the user lock the
 * centre item as the start, which moves the view to STEP_TWO_OVER.
 */
package cn.norvofen.caption.extendview.ScrollPicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import cn.norvofen.caption.extendview.ScrollPicker.OnChangeScrollStatusListener;
import cn.norvofen.caption.extendview.ScrollPicker.PickerViewOperation;
import cn.norvofen.caption.utils.AnalyticsTracker;
import ai.ixtero.caption.base.utils.DensityUtils;

public class ScrollPickerView extends RecyclerView implements OnChangeScrollStatusListener {

    //起唱按钮颜色
    public final int BEGIN_BUTTON_COLOR = Color.parseColor("#FFD8D8D8");

    /**
     * The current value lives in mStatus and is changed only by the listener callback or by a tap
     * on the begin button; changeScrollStatus() then restyles the items.
     */
    public enum ScrollStatus {
        STEP_ONE,//item不可选择
        STEP_TWO_BEGIN,//显示起唱按钮，设置歌词起始点
        STEP_TWO_OVER //已确定歌词起始位置
    }

    /**
     * 子items开关
     */
    private PickerViewOperation mOperation;

    /**
     * Snap task: it reposts itself while the list is still moving and stops after one correcting
     * scroll.
     */
    private Runnable mSmoothScrollTask;

    /**
     * Last sample of getScrollYDistance(); the snap task compares each new sample with it to tell
     * whether scrolling has settled.
     */
    private int mInitialY;

    private void init() {
        mSmoothScrollTask = new Runnable() {
            @Override
            public void run() {
                int newCheck = getScrollYDistance();
                // Two samples 30 ms apart that differ mean the list is still moving, so record the
                // new value and poll again.
                if (mInitialY != newCheck) {
                    mInitialY = newCheck;
                    postDelayed(mSmoothScrollTask, 30);
                } else {
                    // 已确定起始位置后，只在首尾位置继续校正
                    if (mStatus == ScrollStatus.STEP_TWO_OVER
                            && getAdapter() != null
                            && getCenterItemPosition() != 1
                            && getCenterItemPosition() != getAdapter().getItemCount() - 2) {
                        return;
                    }

                    for (int i = 0; i < getChildCount(); i++) {
                        // Unboxes the tag, so a child without an Integer position tag fails here.
                        if ((Integer) getChildAt(i).getTag() == getCenterItemPosition()) {
                            int scrollY = 0;
                            //计算center item距离中心位置距离,自动滚动到其位于中心位置
                            scrollY = getChildAt(i).getHeight() / 2 - (getHeight() / 2 - getChildAt(i).getTop());
                            smoothScrollBy(0, scrollY);
                            // Keeps the highlight band and the begin-button hit zone aligned with
                            // the snapped child's height.
                            updateCenterRect(getChildAt(i).getHeight());
                            return;
                        }
                    }

                    // The centre child is not attached yet, so scroll it into view and run the
                    // task again on the next frame to centre it once it is laid out.
                    smoothScrollToPosition(getCenterItemPosition());
                    post(mSmoothScrollTask);
                }
            }
        };
        mBeginButtonText = getResources().getString(R.string.label_set_as_lyric_begin);
        mBeginButtonRect = new RectF();
        mStatus = ScrollStatus.STEP_ONE;
        mHasScrolled = false;
        // Decoded here as well as lazily in initBackground(), which decodes again only if this
        // returned null.
        mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lyric_picker_background);
        initPaint();
        mIsFirst = true;
    }

    /**
     * Each paint is created only when still null, so calling this again keeps the existing paints
     * and colours.
     */
    private void initPaint() {
        if (mCenterRectPaint == null) {
            mCenterRectPaint = new Paint();
            mCenterRectPaint.setAntiAlias(true);
            mCenterRectPaint.setColor(UNABLE_CENTER_RECT_COLOR);
            mCenterRectPaint.setStyle(Paint.Style.FILL);
        }

        if (mBeginButtonRectPaint == null) {
            mBeginButtonRectPaint = new Paint();
            mBeginButtonRectPaint.setColor(BEGIN_BUTTON_COLOR);
            mBeginButtonRectPaint.setStyle(Paint.Style.STROKE);
            mBeginButtonRectPaint.setAntiAlias(true);

            mBeginButtonRectPaint.setStrokeWidth(DensityUtils.dp2pxF(1));
        }

        if (mBeginButtonTextPaint == null) {
            Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            mBeginButtonTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBeginButtonTextPaint.setColor(BEGIN_BUTTON_COLOR);
            mBeginButtonTextPaint.setAntiAlias(true);
            mBeginButtonTextPaint.setTypeface(typeface);
            // The size is converted from dp and is not scaled by the user's font setting.
            mBeginButtonTextPaint.setTextSize(DensityUtils.dp2pxF(BEGIN_BUTTON_TEXT_SIZE));
            mBeginButtonTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        if (mBackgroundPaint == null) {
            mBackgroundPaint = new Paint();
        }
    }

    public ScrollPickerView(@NonNull Context context) {
        super(context);
        init();
    }

    public ScrollPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the status already stored; it does nothing if no adapter has been set yet.
        changeScrollStatus();
    }

    /**
     * Guards a one-time centring on the first layout that has children.
     */
    private boolean mIsFirst;
    private int mCenterRectTop, mCenterRectBottom;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mIsFirst && getChildCount() > 0) {
            // Cleared before searching, so the centring is attempted only once, even if the centre
            // child is not among the attached children.
            mIsFirst = false;
            scrollToPosition(getCenterItemPosition());
            for (int i = 0; i < getChildCount(); i++) {
                if ((Integer) getChildAt(i).getTag() == getCenterItemPosition()) {
                    int scrollY = 0;
                    //计算center item距离中心位置距离,自动滚动到其位于中心位置
                    scrollY = getChildAt(i).getHeight() / 2 - (getHeight() / 2 - getChildAt(i).getTop());
                    // Jumps without animation so the first frame already shows the centre item in
                    // the middle.
                    scrollBy(0, scrollY);
                    updateCenterRect(getChildAt(i).getHeight());
                    return;
                }
            }
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // Any adapter passed here must implement PickerViewOperation, otherwise the cast
            // throws. A null adapter leaves the previous mOperation in place.
            mOperation = (PickerViewOperation) adapter;
            mOperation.setOnChangeScrollStatusListener(this);
        }
    }

    private RectF mBeginButtonRect;
    /**
     * Set on ACTION_DOWN inside the button zone and checked again on ACTION_UP, so only a press
     * that both starts and ends there confirms the start.
     */
    private boolean mBeginButtonIsDown;
    private int mBeginButtonTextHorizontalCenter, mBeginButtonTextBaseLine;

    /**
     * Button sizes are in dp and are converted in initBeginButton().
     */
    final private int BEGIN_BUTTON_WIDTH = 62;
    final private int BEGIN_BUTTON_HEIGHT = 26;
    final private int BEGIN_BUTTON_END_PADDING = 14;
    final private float BEGIN_BUTTON_TEXT_SIZE = 13;
    final private int BEGIN_BUTTON_TEXT_RES_ID = R.string.label_set_as_lyric_begin;

    private ScrollStatus mStatus;

    /**
     * 更新起唱button的圆角矩形居中位置距离
     */
    private void initBeginButton() {
        int buttonWidth = DensityUtils.dp2px(BEGIN_BUTTON_WIDTH);
        int buttonHeight = DensityUtils.dp2px(BEGIN_BUTTON_HEIGHT);
        int endPadding = DensityUtils.dp2px(BEGIN_BUTTON_END_PADDING);
        mBeginButtonRect.left = getMeasuredWidth() - buttonWidth - endPadding;
        mBeginButtonRect.top = (getMeasuredHeight() - buttonHeight) / 2f;
        mBeginButtonRect.right = getMeasuredWidth() - endPadding;
        mBeginButtonRect.bottom = (getMeasuredHeight() + buttonHeight) / 2f;

        mBeginButtonTextHorizontalCenter = (int) (mBeginButtonRect.left + mBeginButtonRect.right) / 2;
        mBeginButtonTextBaseLine = getMeasuredHeight() / 2 + (int)
                (Math.abs(mBeginButtonTextPaint.getFontMetrics().descent + mBeginButtonTextPaint.getFontMetrics().ascent) / 2f);
    }

    /**
     * A band with the centre item's height, centred in the view. For example, a height of 600 and
     * an item of 100 gives 250 to 350; the band is both drawn and used as the button's vertical
     * hit range.
     */
    private void updateCenterRect(int centerItemHeight) {
        mCenterRectTop = (getMeasuredHeight() - centerItemHeight) / 2;

        mCenterRectBottom = (getMeasuredHeight() + centerItemHeight) / 2;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Caps the width at the screen width, then rebuilds the button and background geometry,
        // since both depend on the final measured size.
        int maxWidth = getContext() == null ? 0 : getContext().getResources().getDisplayMetrics().widthPixels;
        setMeasuredDimension(Math.min(getMeasuredWidth(), maxWidth), getMeasuredHeight());
        initBeginButton();
        initBackground();
    }

    private Paint mCenterRectPaint;                                     //中心位置歌词画笔
    final private int UNABLE_CENTER_RECT_COLOR = Color.parseColor("#FF1C1C1C");//中心位置不可用颜色
    final private int ENABLE_CENTER_RECT_COLOR = Color.parseColor("#FF5F2A37");//中心位置可用颜色

    private Paint mBeginButtonRectPaint;                                //起唱button边框画笔
    private Paint mBeginButtonTextPaint;                                //起唱button文字画笔
    /**
     * Set by any drag, and also after the tip is first shown in STEP_TWO_BEGIN, so that tip
     * appears only before the user has scrolled.
     */
    private boolean mHasScrolled;

    private Bitmap mBackgroundBitmap;
    private Rect mBackgroundPosition;
    private Paint mBackgroundPaint;

    /**
     * 缩放拖拽背景显示
     */
    public void initBackground() {
        if (mBackgroundBitmap == null) {
            mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lyric_picker_background);
            if (mBackgroundBitmap == null) {
                return;
            }
        }

        float itemHeight = DensityUtils.dp2px(25);//首尾额外的item高度
        // The > 0 checks skip scaling during zero-size measure passes.
        if (getMeasuredWidth() < mBackgroundBitmap.getWidth() && getMeasuredWidth() > 0) {
            float targetWidth = getMeasuredWidth() * 0.76f;
            Matrix light = new Matrix();
            light.postScale(targetWidth / mBackgroundBitmap.getWidth(),
                    targetWidth / mBackgroundBitmap.getWidth());
            mBackgroundBitmap = Bitmap.createBitmap(mBackgroundBitmap, 0, 0, mBackgroundBitmap.getWidth(),
                    mBackgroundBitmap.getHeight(), light, true);
        }

        if (getMeasuredHeight() < mBackgroundBitmap.getHeight() + itemHeight && getMeasuredHeight() > 0) {
            float targetHeight = getMeasuredHeight() * 0.76f;
            Matrix light = new Matrix();
            light.postScale(targetHeight / mBackgroundBitmap.getHeight(),
                    targetHeight / mBackgroundBitmap.getHeight());
            // Shrinks the top offset by the same factor as the image, so the gap keeps its
            // proportion.
            itemHeight = itemHeight * targetHeight / mBackgroundBitmap.getHeight();
            mBackgroundBitmap = Bitmap.createBitmap(mBackgroundBitmap, 0, 0, mBackgroundBitmap.getWidth(),
                    mBackgroundBitmap.getHeight(), light, true);
        }
        mBackgroundPosition = new Rect();
        // Centres the bitmap horizontally; its top sits one padding item's height down.
        mBackgroundPosition.left = getMeasuredWidth() / 2 - mBackgroundBitmap.getWidth() / 2;
        mBackgroundPosition.top = (int) itemHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Everything painted in this method lies under the children, which RecyclerView draws
        // after onDraw().
        if (mBackgroundBitmap != null) {
            canvas.drawBitmap(mBackgroundBitmap, mBackgroundPosition.left, mBackgroundPosition.top, mBackgroundPaint);
        }
        // The grey or red band shows only while no item is selected and the start is not yet
        // locked.
        if (mStatus != ScrollStatus.STEP_TWO_OVER
                && mOperation != null
                && mOperation.getSelectItemPosition() < 0) {
            canvas.drawRect(0, mCenterRectTop, getWidth(), mCenterRectBottom, mCenterRectPaint);
        }

        super.onDraw(canvas);

        // 绘制头部发光歌词起始点按钮
        if (mStatus == ScrollStatus.STEP_TWO_BEGIN) {
            canvas.drawRoundRect(mBeginButtonRect,
                    DensityUtils.dp2pxF(2),
                    DensityUtils.dp2pxF(2),
                    mBeginButtonRectPaint);
            canvas.drawText(mBeginButtonText,
                    mBeginButtonTextHorizontalCenter,
                    mBeginButtonTextBaseLine, mBeginButtonTextPaint);
        }
    }

    private String mBeginButtonText;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The parent is always called first so that RecyclerView keeps its own drag-tracking
        // state.
        boolean result = super.onInterceptTouchEvent(e);
        float x = e.getX();
        float y = e.getY();
        // 判断只有头部发光起始歌词可以onInterceptTouchEvent
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mBeginButtonIsDown = false;
            // The hit zone is everything from the button's left edge to the right, within the
            // centre band's height rather than the box's own height. Returning true takes the
            // gesture away from the children.
            if (mStatus == ScrollStatus.STEP_TWO_BEGIN
                    && e.getPointerCount() == 1
                    && x >= mBeginButtonRect.left
                    && y <= mCenterRectBottom
                    && y >= mCenterRectTop) {
                mBeginButtonIsDown = true;
                return true;
            }
        }
        return result;
    }

    /**
     * 触摸到起唱button区域，更新歌词位置，并停止响应滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mHasScrolled = true;
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                return handleActionUp(event);
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取滑动的距离
     *
     * @return lastY
     */
    private int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        if (layoutManager == null) {
            return 0;
        }

        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);

        if (firstVisiableChildView == null) {
            return 0;
        }

        return firstVisiableChildView.getHeight() + firstVisiableChildView.getTop();
    }

    /**
     * 记录当前滑动距离，并延迟校正中心item位置
     */
    private void processItemOffset() {
        // Every finger lift (re)starts the snap polling, whether or not the button was pressed.
        mInitialY = getScrollYDistance();
        // Removing the pending task first keeps a single polling chain alive, even after repeated
        // lifts.
        removeCallbacks(mSmoothScrollTask);
        postDelayed(mSmoothScrollTask, 30);
    }

    /**
     * 根据滚动状态刷新item状态
     */
    private void changeScrollStatus() {
        if (mOperation == null || getAdapter() == null) {
            return;
        }

        switch (mStatus) {
            case STEP_ONE:
                mOperation.setItemViewEnable(false);
                if (getCenterItemPosition() == 1) {
                    mOperation.updateTipsView(getChildAt(0), false);
                }
                mCenterRectPaint.setColor(UNABLE_CENTER_RECT_COLOR);
                getAdapter().notifyDataSetChanged();
                break;
            case STEP_TWO_BEGIN:
                mOperation.setItemViewEnable(true);
                freshItemView();
                removeCallbacks(mSmoothScrollTask);
                post(mSmoothScrollTask);
                mOperation.setSelectItemPosition(-1);

                // The tip on the first attached child is turned on only when nothing has been
                // dragged yet and the centre is the first real item.
                if (!mHasScrolled && getCenterItemPosition() == 1) {
                    mOperation.updateTipsView(getChildAt(0), true);
                    mHasScrolled = true;
                }

                mCenterRectPaint.setColor(ENABLE_CENTER_RECT_COLOR);
                getAdapter().notifyDataSetChanged();
                break;
            case STEP_TWO_OVER:
                mOperation.setItemViewEnable(true);
                mOperation.setSelectItemPosition(mOperation.getCenterItemPosition());
                if (getCenterItemPosition() == 1) {
                    mOperation.updateTipsView(getChildAt(0), false);
                }
                getAdapter().notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 修正label、选中、歌词起始点
     *
     * @param position 当前中间position
     */
    private int adjustCenterPosition(int position) {
        if (position == 0) {
            return 1;
        } else if (getAdapter() != null && position == getAdapter().getItemCount() - 1) {
            return getAdapter().getItemCount() - 2;
        }
        return position;
    }

    /**
     * 刷新item style
     */
    private void freshItemView() {
        if (mOperation != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The child covering the vertical midpoint becomes the centre, with inclusive
                // bounds. If two children share an edge on the midpoint, the later one in child
                // order wins.
                if (getHeight() / 2 <= child.getBottom() && getHeight() / 2 >= child.getTop()) {
                    int pos = adjustCenterPosition((Integer) getChildAt(i).getTag());
                    mOperation.setCenterItemPosition(pos);

                    if (pos == 1) {//label
                        mOperation.updateTipsView(getChildAt(0), false);
                    }
                }
            }
        }

        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);
            int pos = (Integer) getChildAt(j).getTag();
            // In STEP_TWO_BEGIN, each child gets its distance in positions from the centre for
            // graded styling; in the other statuses it gets -1, which leaves its style unchanged.
            updateView(child, mStatus == ScrollStatus.STEP_TWO_BEGIN ?
                    Math.abs(pos - mOperation.getCenterItemPosition()) : -1);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        // Zero-delta callbacks are ignored, so restyling happens only on real movement.
        if (dx == 0 && dy == 0) {
            return;
        }

        freshItemView();
    }

    private boolean handleActionUp(MotionEvent event) {
        // The snap restarts on every lift before the button check, whether or not the button was
        // pressed.
        processItemOffset();

        if (mStatus == ScrollStatus.STEP_TWO_BEGIN && mBeginButtonIsDown) {
            float x = event.getX();
            float y = event.getY();
            // The release must also fall inside the button zone, so dragging off the button
            // cancels the confirmation.
            if (x >= mBeginButtonRect.left
                    && y <= mCenterRectBottom
                    && y >= mCenterRectTop) {
                // 歌词的起始位置已经确定
                AnalyticsTracker.trackEvent("clickSongStart");
                mStatus = ScrollStatus.STEP_TWO_OVER;
                mBeginButtonIsDown = false;
                changeScrollStatus();
                return true;
            }
        }
        // In any other case the event goes to RecyclerView's own handling, for example to start a
        // fling.
        return super.onTouchEvent(event);
    }

    /**
     * @param distance <0：未改变距离状态，>=0：距离计算加亮显示
     */
    private void updateView(View view, int distance) {
        if (mOperation != null) {
            mOperation.updateView(view, distance);
        }
    }

    private int getCenterItemPosition() {
        // Falls back to 1, the first real item, when no adapter operation is attached.
        return mOperation != null ? mOperation.getCenterItemPosition() : 1;
    }

    @Override
    public void changeScrollStatus(ScrollStatus status) {
        this.mStatus = status;
        changeScrollStatus();
    }
}
