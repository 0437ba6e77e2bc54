/*
 * Draws caption items as pink rectangles on a horizontal timeline and keeps them in time order.
 * Times map to pixels as mTimelineWidth * time / mDuration, rounded up. The horizontal padding is
 * added on both sides when measuring and drawing, and subtracted from touch x. Callers add items
 * at a cursor with one of two placement methods, move or resize them with adjustCaptionTimeFinish,
 * and remove them with deleteCaptionItem; getCaptionItemLeftRightWalls gives the pixel limits for
 * a drag. Each insert or delete rebuilds mLinearCaptionItemList, and the neighbour lookups read
 * that copy. Touch down picks the item under the finger and touch up reports it to the click
 * listener.
 */
package cn.norvofen.caption.extendview;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.norvofen.caption.R;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CaptionView extends View {

    private static final String TAG = CaptionView.class.getSimpleName();

    // 两侧 padding
    private int mHorizonalPadding;

    // 设置所有字幕
    private List<CaptionItem> mCaptionItemList;
    /**
     * Copy of mCaptionItemList in the same order, rebuilt by refreshLinearCaptionItemList. The
     * wall lookups take the i-1 and i+1 neighbours from it, so it must be refreshed after every
     * change to the main list.
     */
    private List<CaptionItem> mLinearCaptionItemList;
    // 视频总时长
    private int mDuration;

    /**
     * Timeline width in pixels, without padding. Example: width 1000, duration 10000, time 2500
     * gives ceil(250.0) = 250.
     */
    private int mTimelineWidth;

    /**
     * Called on ACTION_UP without a null check, so it must be set before the view receives a touch
     * that lands on an item.
     */
    private CaptionItemOnClickListener mCaptionItemOnClickListener;
    /**
     * Set on ACTION_DOWN and reported on the following ACTION_UP.
     */
    private CaptionItem mCurrentTouchedItem;
    // 新建的字幕
    private CaptionItem mNewCaptionItem;
    /**
     * Assigned by getCurrentCaptionItem and updateTargetCaption.
     */
    private CaptionItem mTargetCaptionItem;
    private Paint paint = new Paint();

    /**
     * Starts with an empty caption list, and width and duration 0; the four-argument constructor
     * sets them.
     */
    public CaptionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(null, 0, 0);
    }

    public CaptionView(@NonNull Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so this also starts with an empty list and zero width and
        // duration.
        this(context, attrs, 0);
    }

    /**
     * The given list becomes mCaptionItemList itself, so inserts and deletes made here also change
     * the caller's list.
     */
    public CaptionView(@NonNull Context context, List<CaptionItem> captionItemList, int timelineWidth, int duration) {
        super(context);
        init(captionItemList, timelineWidth, duration);
    }

    private void init(List<CaptionItem> captionItemList, int timelineWidth, int duration) {
        // A null list becomes an empty ArrayList, so later loops never have to check for null.
        mCaptionItemList = captionItemList == null ? new ArrayList<>() : captionItemList;
        mLinearCaptionItemList = new ArrayList<>();
        refreshLinearCaptionItemList();
        mTimelineWidth = timelineWidth;
        mDuration = duration;
        // Padding equals the width of the time-adjust handle, so a handle fits beside each end of
        // the timeline.
        mHorizonalPadding = getResources().getDimensionPixelOffset(R.dimen.caption_time_adjust_handler_width);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorCaptionViewPink));
    }

    /**
     * 将方块位置信息同步到列表中
     */
    private void refreshLinearCaptionItemList() {
        // Clear first so that repeated refreshes do not pile up duplicates; the copy then mirrors
        // the main list's order.
        mLinearCaptionItemList.clear();
        if (mCaptionItemList != null) {
            mLinearCaptionItemList.addAll(mCaptionItemList);
        }
    }

    /**
     * 从光标处添加一个字幕，原则要求该字幕尽量处于光标位置
     * 初始大小为 minLength, 位置情况有如下四种
     * 1. 两字幕中间，新字幕尽量处于正中间
     * 2. 处于左边界，新字幕尽量位于光标起点
     * 3. 处于右边界，新字幕尽量位于光标终点处
     * 4. 可用长度小于minLength，能添加几秒就添加
     *
     * @param cursorPosition 光标位置
     * @param minLength      最小长度
     * @return 新添加的字幕
     */
    public CaptionItem addNewCaptionItem(int cursorPosition, int minLength) {
        // Cleared so the null check after the loop can tell whether the loop inserted an item.
        mNewCaptionItem = null;
        // startTime follows the first free time after the last item that starts at or before the cursor,
        // and endTime becomes one before the next item's start. Example: duration 10000, minLength
        // 2000, items [0,999] and [5000,6000], cursor 4500. The gap is 1000..4999 and only 499 is
        // free to the right, so the new item is [2999,4999].
        int startTime = 0;
        // Used as the right edge when no item starts after the cursor.
        int endTime = mDuration;

        // An item that covers the cursor moves startTime past its end, so the new item follows
        // it.
        for (int i = 0; i < mCaptionItemList.size(); i++) {
            // The first item that starts after the cursor closes the gap; inserting at index i
            // keeps the list ordered by start time.
            if (mCaptionItemList.get(i).getStartTime() > cursorPosition) {
                // 找到光标后的第一个图
                endTime = mCaptionItemList.get(i).getStartTime() - 1;
                // Free time on each side of the cursor within the gap; the smaller side decides
                // which way the new item leans.
                int leftSpace = cursorPosition - startTime;
                int rightSpace = endTime - cursorPosition;

                // 设定空闲的 startTime 和 endTime
                // 如果剩余空间都小于 minLength，直接添加一个最大宽度的字幕
                if (endTime - startTime > minLength) {
                    // 空余空间大于 minLength，添加 minLength 时长字幕
                    if (leftSpace > rightSpace) {
                        // 右侧空间不足，尽量占用右侧
                        if (rightSpace > minLength / 2) {
                            startTime = cursorPosition - minLength / 2;
                            endTime = cursorPosition + minLength / 2;
                        } else {
                            // 右边的时间已经不足，占用左侧时间
                            startTime = endTime - minLength;
                        }
                    } else {
                        // 左侧空间不足，尽量占用左侧
                        if (leftSpace > minLength / 2) {
                            // Centred when the smaller side still holds half of minLength.
                            // Example: gap 1000..9999, cursor 4500, minLength 2000 gives left 3500
                            // and right 5499, so the item is [3500,5500].
                            startTime = cursorPosition - minLength / 2;
                            endTime = cursorPosition + minLength / 2;
                        } else {
                            // 左边的时间已经不足，占用右侧时间
                            endTime = startTime + minLength;
                        }
                    }
                }

                // When the gap is not longer than minLength, the whole gap [startTime, endTime] is
                // used unchanged.
                mNewCaptionItem = new CaptionItem(startTime, endTime);
                mCaptionItemList.add(i, mNewCaptionItem);
                // Refresh so that later wall lookups see the new neighbour.
                refreshLinearCaptionItemList();
                break;
            } else {
                // Each item that starts at or before the cursor moves the gap's left edge to one
                // past its end, so the last such item sets it.
                startTime = mCaptionItemList.get(i).getEndTime() + 1;
            }
        }

        // 光标后没找到字幕，则光标后的时间皆为空闲
        if (mNewCaptionItem == null) {
            // Same placement as in the loop, with the gap ending at mDuration. Example: duration
            // 10000, no items, cursor 9500, minLength 2000 gives left 9500 and right 500, so
            // startTime becomes 8000 and the item is [8000,10000].
            if (endTime - startTime > minLength) {
                int leftSpace = cursorPosition - startTime;
                int rightSpace = endTime - cursorPosition;
                if (leftSpace > rightSpace) {
                    // 右侧空间不足，尽量占用右侧
                    if (rightSpace > minLength / 2) {
                        startTime = cursorPosition - minLength / 2;
                        endTime = cursorPosition + minLength / 2;
                    } else {
                        // 右边的时间已经不足，占用左侧时间
                        startTime = endTime - minLength;
                    }
                } else {
                    // 左侧空间不足，尽量占用左侧
                    if (leftSpace > minLength / 2) {
                        startTime = cursorPosition - minLength / 2;
                        endTime = cursorPosition + minLength / 2;
                    } else {
                        // 左边的时间已经不足，占用右侧时间
                        endTime = startTime + minLength;
                    }
                }
            }
            mNewCaptionItem = new CaptionItem(startTime, endTime);
            // Appended because no item starts after the cursor.
            mCaptionItemList.add(mNewCaptionItem);
            refreshLinearCaptionItemList();
        }
        return mNewCaptionItem;
    }

    /**
     * 从光标添加一个字幕，新增开始终止时间起点都是光标位置，终止时间向后小于minLength
     *
     * @param cursorPosition 光标位置
     * @param minLength      最小字幕长度
     * @return 添加的字幕方块
     */
    public CaptionItem addNewCaptionItemToCursorRight(int cursorPosition, int minLength) {
        // Cleared so the check after the loop can tell whether an insert happened.
        mNewCaptionItem = null;
        int startTime;
        int endTime;

        for (int i = 0; i < mCaptionItemList.size(); i++) {
            // The new item starts at the cursor, or just after an item that covers it, and ends one before the next item's start,
            // or at mDuration, capped at cursor + minLength. Example: cursor 3000, minLength 2000,
            // next item at 8000 gives [3000,5000]; next item at 4000 gives [3000,3999].
            if (mCaptionItemList.get(i).getStartTime() > cursorPosition) {
                // 找到光标后的第一个图
                startTime = cursorPosition;
                endTime = mCaptionItemList.get(i).getStartTime() - 1;
                // 空闲时间段大于最小长度，endTime 改为 startTime + minLength
                if (endTime - startTime > minLength) {
                    endTime = startTime + minLength;
                }
                mNewCaptionItem = new CaptionItem(startTime, endTime);
                mCaptionItemList.add(i, mNewCaptionItem);
                refreshLinearCaptionItemList();
                break;
            } else if (mCaptionItemList.get(i).getEndTime() >= cursorPosition) {
                // Shifts the cursor itself, so later comparisons and the start of the new item use
                // the shifted value; items that end before the cursor leave it unchanged.
                cursorPosition = mCaptionItemList.get(i).getEndTime() + 1;
            }
        }

        // 光标后没找到字幕，则光标后的时间皆为空闲
        if (mNewCaptionItem == null) {
            startTime = cursorPosition;
            // Without a following item the free time runs to the end of the video.
            endTime = mDuration;
            // 空闲时间段大于最小长度，endTime 改为 startTime + minLength
            if (endTime - startTime > minLength) {
                endTime = startTime + minLength;
            }
            mNewCaptionItem = new CaptionItem(startTime, endTime);
            mCaptionItemList.add(mNewCaptionItem);
            refreshLinearCaptionItemList();
        }
        return mNewCaptionItem;
    }

    /**
     * 滑动完成后，调整字幕时长
     *
     * @param translateOver    滑动完成的字幕
     * @param correctBeginTime 调整后的开始时间
     * @param correctEndTime   调整后的结束时间
     */
    public void adjustCaptionTimeFinish(CaptionItem translateOver, int correctBeginTime, int correctEndTime) {
        if (translateOver != null) {
            int leftWallTime = 0;
            int rightWallTime = mDuration;
            // The list size serves as the "not found" marker checked after the loop.
            int foundPosition = mLinearCaptionItemList.size();
            for (int i = 0; i < mLinearCaptionItemList.size(); i++) {
                if (mLinearCaptionItemList.get(i).equals(translateOver)) {

                    // 待调整项的左侧墙壁时间
                    if (i > 0) {
                        // Walls are the previous item's end and the next item's start, or 0 and
                        // mDuration at the edges. Clamping to wall+1 and wall-1 keeps the adjusted
                        // item from touching its neighbours. Example: previous item ends at 2000,
                        // next starts at 5000, request [1500,5200] gives [2001,4999].
                        leftWallTime = mLinearCaptionItemList.get(i - 1).getEndTime();
                    }
                    // 待调整项的右侧墙壁时间
                    if (i < mLinearCaptionItemList.size() - 1) {
                        rightWallTime = mLinearCaptionItemList.get(i + 1).getStartTime();
                    }
                    // 修正时间，同时确保时间没有和已有字幕重合
                    if (correctBeginTime <= leftWallTime) {
                        correctBeginTime = leftWallTime + 1;
                    }
                    if (correctEndTime >= rightWallTime) {
                        correctEndTime = rightWallTime - 1;
                    }
                    foundPosition = i;
                    break;
                }
            }

            // An item not in the list is only logged and its times stay unchanged.
            if (foundPosition == mLinearCaptionItemList.size()) {
                Logger.log(TAG, "error adjust time finish, but not find caption to change");
            } else {
                // Changes the item in place; both lists hold the same item objects, so no refresh
                // is needed.
                translateOver.setBt(correctBeginTime);
                translateOver.setEt(correctEndTime);
            }
        }
    }

    /**
     * 删除字幕
     *
     * @param deleteCaptionItem 要删除的字幕
     * @return 是否删除成功
     */
    public boolean deleteCaptionItem(CaptionItem deleteCaptionItem) {
        if (deleteCaptionItem != null) {
            // Removes only the first match, refreshes the copy and requests layout; returns false
            // for null or an item that is not in the list.
            for (int i = 0; i < mCaptionItemList.size(); i++) {
                if (mCaptionItemList.get(i).equals(deleteCaptionItem)) {
                    mCaptionItemList.remove(i);
                    refreshLinearCaptionItemList();
                    requestLayout();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前字幕方块的左右可拖动宽度
     *
     * @param captionItem 字幕方块
     * @return 可拖动区域
     */
    public Rect getCaptionItemLeftRightWalls(CaptionItem captionItem) {
        // An all-zero rect is returned for null or an item that is not found.
        Rect rect = new Rect(0, 0, 0, 0);

        if (captionItem != null) {
            int leftWallTime = 0;
            int rightWallTime = mDuration;
            for (int i = 0; i < mLinearCaptionItemList.size(); i++) {
                if (mLinearCaptionItemList.get(i).equals(captionItem)) {

                    // 待调整项的左侧墙壁时间
                    if (i > 0) {
                        leftWallTime = mLinearCaptionItemList.get(i - 1).getEndTime();
                    }
                    // 待调整项的右侧墙壁时间
                    if (i < mLinearCaptionItemList.size() - 1) {
                        rightWallTime = mLinearCaptionItemList.get(i + 1).getStartTime();
                    }

                    // Walls are converted with the same scale as onDraw but without padding, and
                    // only left and right carry values. Example: width 1000, duration 10000, walls
                    // 2000 and 5000 give left 200 and right 500.
                    int leftPosition = (int) Math.ceil(mTimelineWidth * ((float) leftWallTime / mDuration));
                    int rightPosition = (int) Math.ceil(mTimelineWidth * ((float) rightWallTime / mDuration));
                    rect.set(leftPosition, 0, rightPosition, 0);
                    break;
                }
            }
        }
        return rect;
    }

    /**
     * 通过点击获取当前字幕
     *
     * @param motionEvent 点击事件
     * @return 字幕块
     */
    public CaptionItem getCaptionItemTouched(MotionEvent motionEvent) {
        // Subtracting the padding puts x in timeline coordinates, matching the unpadded positions
        // computed below.
        float x = motionEvent.getX() - mHorizonalPadding;
        for (int i = 0; i < mCaptionItemList.size(); i++) {
            CaptionItem captionItem = mCaptionItemList.get(i);
            int startPosition = (int) Math.ceil(mTimelineWidth * ((float) captionItem.getStartTime() / mDuration));
            int endPosition = (int) Math.ceil(mTimelineWidth * ((float) captionItem.getEndTime() / mDuration));
            // Both ends are inclusive, so when two items meet at one pixel the earlier item in the
            // list wins.
            if (x >= startPosition && x <= endPosition) {
                return captionItem;
            }
        }
        return null;
    }

    /**
     * 获取指定时间的字幕对象
     *
     * @param position 需要显示的位置
     * @return 字幕对象
     */
    public CaptionItem getCurrentCaptionItem(int position) {
        // A negative time matches nothing.
        if (position < 0) {
            return null;
        }
        if (mCaptionItemList != null) {
            for (int i = 0; i < mCaptionItemList.size(); i++) {
                // Inclusive at both ends; the first match is also stored as the target caption.
                if (mCaptionItemList.get(i).getStartTime() <= position && mCaptionItemList.get(i).getEndTime() >= position) {
                    mTargetCaptionItem = mCaptionItemList.get(i);
                    return mTargetCaptionItem;
                }
            }
        }
        return null;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        for (int i = 0; i < mCaptionItemList.size(); i++) {
            CaptionItem captionItem = mCaptionItemList.get(i);
            // Example: padding 20, width 1000, duration 10000, item [2000,3000] gives a
            // full-height rect from x 220 to x 320.
            int startPosition = (int) Math.ceil(mTimelineWidth * ((float) captionItem.getStartTime() / mDuration));
            int endPosition = (int) Math.ceil(mTimelineWidth * ((float) captionItem.getEndTime() / mDuration));
            int left = startPosition + mHorizonalPadding;
            int right = endPosition + mHorizonalPadding;
            canvas.drawRect(left, 0, right, getHeight(), paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: width is the timeline plus padding on both sides, and
        // height comes from a dimension resource.
        int width = mTimelineWidth ;
        int height = getResources().getDimensionPixelOffset(R.dimen.time_line_height);
        setMeasuredDimension(width + mHorizonalPadding * 2, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps ACTION_UP coming to this view after ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentTouchedItem = getCaptionItemTouched(event);
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentTouchedItem != null) {
                    mCaptionItemOnClickListener.onCaptionItemClick(mCurrentTouchedItem);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setCaptionClickListener(CaptionItemOnClickListener captionItemOnClickListener) {
        mCaptionItemOnClickListener = captionItemOnClickListener;
    }

    /**
     * Sets the target directly, without the time lookup of getCurrentCaptionItem.
     */
    public void updateTargetCaption(CaptionItem captionItem) {
        mTargetCaptionItem = captionItem;
    }

    /**
     * Receives the item that was under the finger when the touch began.
     */
    public interface CaptionItemOnClickListener {
        void onCaptionItemClick(CaptionItem captionItem);
    }
}
