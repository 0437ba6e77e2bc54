/*
 * Lays out audio items as horizontal rows on a time scale and lets the user select, trim, split,
 * delete and drag them, writing those changes back into the shared ClipInfo list. Each ClipInfo is
 * one row and its tracks are the items in it; itemViews holds one ClipItemView per item in
 * row-major order, and refreshItemListeners, onLayout and setCurrentItem all rely on that
 * flattened index. Touches pass through dispatchTouchEvent, which starts handle trims and runs
 * long-press moves, and onTouchEvent, which tracks trims; both set fields that onLayout reads, and
 * layout is batched through scheduleLayout. autoScrollHandler keeps a drag going while the finger
 * rests near a screen edge, and committed edits post numbered events and push a snapshot function
 * to EditStack.
 */
package ai.ixtero.caption.edit.widget;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;

import ai.ixtero.caption.edit.NumericCodes;
import ai.ixtero.caption.edit.handle.HandleModel;
import ai.ixtero.caption.edit.redoundo.ClipEditInfoSnapShot;
import ai.ixtero.caption.edit.redoundo.EditStack;
import ai.ixtero.caption.edit.redoundo.OperationName;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import app.events.EventPoster;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import listener.ScrollListener;

import track.ClipItemView;

/**
 * Implements ScrollListener so onScroll can drop the selection once the cursor scrolls to the left
 * of the selected item.
 */
public class AudioEditView extends ViewGroup implements ScrollListener {
    public final String tag = AudioEditView.class.getSimpleName();
    /**
     * Rows of audio; each ClipInfo's tracks are the items of one row. Assigned by setClips and
     * changed in place by split, delete and move, which keep a row's items ordered by timeline
     * start.
     */
    public List<ClipInfo> clips;
    /**
     * One view per item across all rows in row-major order: index 0 is row 0's first item, and
     * each row continues after the last item of the row before. Views are interchangeable, since
     * refreshItemListeners rebinds each by position, so new views can simply be appended.
     */
    public final List<ClipItemView> itemViews = new ArrayList<>();
    /**
     * Pixels drawn per timeInterval units of time; a time t maps to t * pixelsPerSecond /
     * timeInterval pixels. With 100 px and an interval of 1000, a start of 2500 sits 250 px right
     * of offset.
     */
    public final int pixelsPerSecond;
    public int timeInterval = NumericCodes.DEFAULT_TIME_INTERVAL;
    /**
     * Pixel x of time zero inside this view; offset + scrollX is the content x under the cursor
     * that split, selection scrolling and onScroll work against. onMeasure adds it on both sides
     * of the content.
     */
    public int offset;
    public HorizontalScrollView scrollView;
    /**
     * Flattened index into itemViews of the item whose handles are shown, or -1 for none.
     */
    public int selectedIndex = -1;
    public View indicatorView;
    public ImageView leftHandle, rightHandle;
    /**
     * handleWidth is both the drawn width and the touch width of each trim handle, in pixels.
     */
    public int dragMode = 0, handleWidth; // 0:无，1:左，2:右
    public boolean isDragging = false;
    public float touchDownX;
    public ClipItemInfo selectedItem;
    /**
     * Smallest length, in time units, that a trim may leave between start and end; the trim bounds
     * subtract or add it.
     */
    public int trimPadding = 500;
    public final int screenWidth;
    /**
     * Pixel distance the dragged handle has moved since touch down, clamped to the trim bounds;
     * onLayout shifts the item's left edge by it during a start trim.
     */
    public float dragOffset;
    /**
     * Last raw x seen in the middle half of the screen; edge auto-scroll starts only when the
     * finger crosses from there into an outer quarter.
     */
    public float edgeTouchX;
    /**
     * The item's left edge (start trim) or right edge (end trim) in pixels at touch down; the
     * neighbour limits are measured from it.
     */
    public float dragItemLeft;
    /**
     * Horizontal pixel shift of the long-pressed item, made of finger movement plus edge
     * auto-scroll; reset to 0 on release.
     */
    public float autoScrollDelta;
    /**
     * The item's start time (left handle) or end time (right handle) when the trim began; each
     * trim step stores this plus the converted dragOffset.
     */
    public long dragStartTime;
    /**
     * True while a posted requestLayout is still waiting, so repeated scheduleLayout calls before
     * it runs cost a single layout.
     */
    public boolean relayoutPending = false;
    /**
     * Raw x that long-press movement is measured from; edge auto-scroll moves it against
     * autoScrollDelta so x - dragStartPos still equals the shift when auto-scroll ends.
     */
    public float dragStartPos = 0;
    public float downRawY = 0;
    /**
     * Flattened index of the long-pressed item being moved, or -1.
     */
    public int pressedIndex = -1;
    /**
     * Vertical finger movement since touch down during a move; at half a row pitch or more the
     * release tries a row change.
     */
    public float moveDeltaY;
    public int rowHeight;
    public final int rowGap;
    /**
     * Top y of each row as laid out, filled once per row up to rowCount; the release search walks
     * it to find the row under the finger.
     */
    public final List<Integer> rowTops = new ArrayList<>();
    public int edgeInset;
    public boolean edgeScrolling = false;
    public float lastTouchX;
    public int scrollStep = 8;
    public boolean autoScrolling = false;
    /**
     * Set by onLayout when the moved item would pass the view's right edge; it stops right edge
     * auto-scroll and blocks a new one.
     */
    public boolean clipOverflow = false;
    /**
     * Number of rows; setClips sets it from the row list and onMeasure derives the height from it.
     */
    public int rowCount = 3;
    /**
     * Pixels by which every item after the first in a row is shifted right when laid out.
     */
    public final int secondTrackIndent;
    /**
     * msgLeftScroll and msgRightScroll drive trim auto-scroll, sent when the finger reaches the
     * right and the left quarter of the screen respectively; msgEdgeRightStart and
     * msgEdgeLeftStart do the same for a long-press move.
     */
    public final int msgLeftScroll = 0x1001;
    public final int msgRightScroll = 0x1002;
    public final int msgEdgeRightStart = 0x1003;
    public final int msgEdgeLeftStart = 0x1004;
    /**
     * Pixel x of the start of each item in CaptionEditStore's list, plus offset; rebuilt by
     * rebuildSnapPoints and read by snapToPoint and snapDelta.
     */
    public List<Integer> snapPoints = new ArrayList<>();
    public final int snapDistance = DensityUtils.dp2px(10); // 吸附距离
    public final int smallSpacing = DensityUtils.dp2px(4);
    /**
     * Runs on the main looper. Each branch does one step of scrollStep pixels and, unless it hit a
     * limit, queues the same message again with no delay, so scrolling continues until a bound is
     * reached or the message is removed.
     */
    public Handler autoScrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Trim auto-scroll toward the right edge: dragOffset grows by one step, then the
            // bounds from onTouchEvent apply. For a start trim with pixelsPerSecond 100,
            // timeInterval 1000, start 2000, end 5000 and trimPadding 500, the upper bound is
            // (5000 - 2000 - 500) * 100 / 1000 = 250 px and the lower bound begins at -2000 * 100
            // / 1000 = -200 px.
            if (msg.what == msgLeftScroll) {
                dragOffset += scrollStep;
                boolean reachEnd = false;
                if (dragMode == 1) {
                    if (selectedItem != null) {
                        float maxLeftOffset = (selectedItem.getClipEndTime() - dragStartTime - trimPadding) * pixelsPerSecond * 1.0f / timeInterval;
                        float minLeftOffset = -dragStartTime * pixelsPerSecond * 1.0f / timeInterval;
                        float maxLeft = 0;
                        // The lower bound keeps the new left edge from going left of offset (time
                        // zero), or, when the previous view is in the same row and this item
                        // begins at or after its right edge, from going left of that neighbour.
                        if (selectedIndex == 0) {
                            maxLeft = Math.max(minLeftOffset, offset - dragItemLeft);
                        } else if (itemViews.get(selectedIndex - 1).getClipIndex() ==
                                itemViews.get(selectedIndex).getClipIndex()) {
                            if (dragItemLeft >= itemViews.get(selectedIndex - 1).getView().getRight()) {
                                maxLeft = Math.max(minLeftOffset, itemViews.get(selectedIndex - 1).getView().getRight() - dragItemLeft);
                            } else {
                                maxLeft = Math.max(minLeftOffset, offset - dragItemLeft);
                            }
                        } else {
                            maxLeft = Math.max(minLeftOffset, offset - dragItemLeft);
                        }
                        // Hitting either bound pins dragOffset there and sets reachEnd, which ends
                        // the loop below.
                        if (dragOffset > maxLeftOffset) {
                            dragOffset = maxLeftOffset;
                            reachEnd = true;
                        }
                        if (dragOffset < maxLeft) {
                            dragOffset = maxLeft;
                            reachEnd = true;
                        }
                        // Converts the pixel offset back to time, truncating toward zero, and
                        // stores it; the trim view receives that time multiplied by 1000.
                        long snapDeltaTime = (long) (dragOffset * timeInterval / pixelsPerSecond);
                        selectedItem.setClipStartTime(dragStartTime + snapDeltaTime);
                        itemViews.get(selectedIndex).getView().setTrimIn(selectedItem.getClipStartTime() * 1000L);
                        scheduleLayout();
                    }
                } else if (dragMode == 2) {
                    if (selectedItem != null) {
                        // End trim bounds: the end may not come within trimPadding of the start,
                        // may not pass getDuration, and may not pass the left edge of the next
                        // view when that view is in the same row.
                        float minRightOffset = (selectedItem.getClipStartTime() - dragStartTime + trimPadding) * pixelsPerSecond * 1.0f / timeInterval;
                        float maxRightOffset = (selectedItem.getDuration() - dragStartTime) * pixelsPerSecond * 1.0f / timeInterval;
                        if (selectedIndex < itemViews.size() - 1 && itemViews.get(selectedIndex).getClipIndex() ==
                                itemViews.get(selectedIndex + 1).getClipIndex()) {
                            maxRightOffset = Math.min(maxRightOffset, itemViews.get(selectedIndex + 1).getView().getLeft() - dragItemLeft);
                        }

                        if (dragOffset < minRightOffset) {
                            dragOffset = minRightOffset;
                            reachEnd = true;
                        }
                        if (dragOffset > maxRightOffset) {
                            dragOffset = maxRightOffset;
                            reachEnd = true;
                        }
                        long snapDeltaTime = (long) (dragOffset * timeInterval / pixelsPerSecond);
                        selectedItem.setClipEndTime(dragStartTime + snapDeltaTime);
                        itemViews.get(selectedIndex).getView().setTrimOut(selectedItem.getClipEndTime() * 1000L);
                        scheduleLayout();
                    }
                }

                // Scroll and re-queue only while inside the bounds; at a bound the loop stops
                // until a new edge crossing in onTouchEvent sends the message again.
                if (!reachEnd) {
                    scrollView.scrollBy(scrollStep, 0);
                    autoScrollHandler.sendEmptyMessage(msgLeftScroll);
                }
            } else if (msg.what == msgRightScroll) {
                dragOffset -= scrollStep;
                boolean reachEnd = false;
                if (dragMode == 1) {
                    if (selectedItem != null) {
                        float maxLeftOffset = (selectedItem.getClipEndTime() - dragStartTime - trimPadding) * pixelsPerSecond * 1.0f / timeInterval;
                        float minLeftOffset = -dragStartTime * pixelsPerSecond * 1.0f / timeInterval;
                        float maxLeft = 0;
                        if (selectedIndex == 0) {
                            maxLeft = Math.max(minLeftOffset, offset - dragItemLeft);
                        } else if (itemViews.get(selectedIndex - 1).getClipIndex() ==
                                itemViews.get(selectedIndex).getClipIndex()) {
                            if (dragItemLeft >= itemViews.get(selectedIndex - 1).getView().getRight()) {
                                maxLeft = Math.max(minLeftOffset, itemViews.get(selectedIndex - 1).getView().getRight() - dragItemLeft);
                            } else {
                                maxLeft = Math.max(minLeftOffset, offset - dragItemLeft);
                            }
                        } else {
                            maxLeft = Math.max(minLeftOffset, offset - dragItemLeft);
                        }
                        if (dragOffset > maxLeftOffset) {
                            dragOffset = maxLeftOffset;
                            reachEnd = true;
                        }
                        if (dragOffset < maxLeft) {
                            dragOffset = maxLeft;
                            reachEnd = true;
                        }
                        long snapDeltaTime = (long) (dragOffset * timeInterval / pixelsPerSecond);
                        selectedItem.setClipStartTime(dragStartTime + snapDeltaTime);
                        itemViews.get(selectedIndex).getView().setTrimIn(selectedItem.getClipStartTime() * 1000L);
                        scheduleLayout();
                    }
                } else if (dragMode == 2) {
                    if (selectedItem != null) {
                        float minRightOffset = (selectedItem.getClipStartTime() - dragStartTime + trimPadding) * pixelsPerSecond * 1.0f / timeInterval;
                        float maxRightOffset = (selectedItem.getDuration() - dragStartTime) * pixelsPerSecond * 1.0f / timeInterval;
                        if (selectedIndex < itemViews.size() - 1 && itemViews.get(selectedIndex).getClipIndex() ==
                                itemViews.get(selectedIndex + 1).getClipIndex()) {
                            maxRightOffset = Math.min(maxRightOffset, itemViews.get(selectedIndex + 1).getView().getLeft() - dragItemLeft);
                        }

                        if (dragOffset < minRightOffset) {
                            dragOffset = minRightOffset;
                            reachEnd = true;
                        }
                        if (dragOffset > maxRightOffset) {
                            dragOffset = maxRightOffset;
                            reachEnd = true;
                        }
                        long snapDeltaTime = (long) (dragOffset * timeInterval / pixelsPerSecond);
                        selectedItem.setClipEndTime(dragStartTime + snapDeltaTime);
                        itemViews.get(selectedIndex).getView().setTrimOut(selectedItem.getClipEndTime() * 1000L);
                        scheduleLayout();
                    }
                }

                if (!reachEnd) {
                    scrollView.scrollBy(-scrollStep, 0);
                    autoScrollHandler.sendEmptyMessage(msgRightScroll);
                }

            } else if (msg.what == msgEdgeRightStart) { // 向右滑动滚动
                if (autoScrolling) {
                    autoScrollDelta += scrollStep;
                    dragStartPos -= scrollStep;
                    scheduleLayout();
                    scrollView.scrollBy(scrollStep, 0);
                    autoScrollHandler.sendEmptyMessage(msgEdgeRightStart);
                    // clipOverflow comes from the latest layout, so the loop stops once the moved
                    // item has reached the view's right edge.
                    if (clipOverflow) {
                        LogUtils.debug(tag, "到这了 ===:" + scrollView.getScrollX());
                        LogUtils.debug(tag, "到这了 ===1:" + getWidth());
                        LogUtils.debug(tag, "到这了 ===2:" + (getWidth() - offset * 2));
                        autoScrollHandler.removeMessages(msgEdgeRightStart);
                        autoScrolling = false;
                    }
                }
            } else if (msg.what == msgEdgeLeftStart) { // 向左滑动滚动
                if (autoScrolling) {
                    autoScrollDelta -= scrollStep;
                    dragStartPos += scrollStep;
                    scheduleLayout();
                    scrollView.scrollBy(-scrollStep, 0);
                    autoScrollHandler.sendEmptyMessage(msgEdgeLeftStart);
                    // The left loop ends when the scroll view is back at 0.
                    if (scrollView.getScrollX() == 0) {
                        autoScrollHandler.removeMessages(msgEdgeLeftStart);
                        autoScrolling = false;
                    }
                }
            }

        }
    };

    public AudioEditView(Context context) {
        this(context, null);
    }

    public AudioEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Row, indent and handle sizes come from dimension resources and dp conversions and stay
        // fixed for the view's life.
        pixelsPerSecond = getResources().getDimensionPixelOffset(R.dimen.timelineUnitWidth);
        secondTrackIndent = getResources().getDimensionPixelOffset(R.dimen.trackItemIndent);
        rowGap = DensityUtils.dp2px(5); // 行间距
        edgeInset = DensityUtils.dp2px(2);
        screenWidth = ScreenUtils.getScreenWidth();
        rowHeight = getResources().getDimensionPixelOffset(R.dimen.trackHeight);
        handleWidth = DensityUtils.dp2px(20);
        // A tap on the group itself goes through setClick with the current index, which clears any
        // selection, then posts event 50.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug(tag, "被点击了");
                setClick(selectedIndex);
                EventPoster.getInstance().postEvent(50);
            }
        });
    }

    /**
     * Layout direction from the resource configuration; handle mirroring and getRawXAdjusted
     * depend on it.
     */
    private boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Creates the white selection frame once and keeps it as a child; onLayout sizes it around the
     * selected item, or to zero when nothing is selected.
     */
    public final void ensureIndicatorView() {
        if (indicatorView == null) {
            indicatorView = new View(getContext());
            indicatorView.setBackgroundColor(Color.WHITE);
            addView(indicatorView);
        }
    }

    /**
     * Creates a new pair of handle views on every call; setClips removes the previous pair before
     * calling it. Elevation 11 draws them above items, which use 0 or 1. Both use the same
     * drawable, and a 180 degree Y rotation mirrors one so the two face opposite ways, swapped in
     * right-to-left layouts.
     */
    public final void addHandles() {
        leftHandle = new ImageView(getContext());
        leftHandle.setElevation(11);
        leftHandle.setImageResource(R.drawable.trim_handle);
        leftHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(leftHandle);
        rightHandle = new ImageView(getContext());
        rightHandle.setElevation(11);
        rightHandle.setImageResource(R.drawable.trim_handle);
        rightHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(rightHandle);
        if (!isRtl()) {
            leftHandle.setRotationY(0);
            rightHandle.setRotationY(180);
        } else {
            leftHandle.setRotationY(180);
            rightHandle.setRotationY(0);
        }
    }

    /**
     * Returns the first snap point in list order that is less than snapDistance away, not the
     * nearest one, or current unchanged when none is. With a snapDistance of 30 px and points 100
     * and 120, current 118 snaps to 100.
     */
    public final int snapToPoint(int current) {
        for (int point : snapPoints) {
            if (Math.abs(current - point) < snapDistance) {
                current = point;
                break;
            }
        }
        return current;
    }

    /**
     * Companion to snapToPoint for a start trim: returns, in time units truncated to int, how far
     * current lies right of the matched point (negative if left of it), or 0 with no match.
     * onLayout adds it to the item's length; current 505, point 500, pixelsPerSecond 100 and
     * timeInterval 1000 give 50.
     */
    public final int snapDelta(int current) {
        for (int point : snapPoints) {
            if (Math.abs(current - point) < snapDistance) {
                return (int) ((current - point) * 1.0f / pixelsPerSecond * timeInterval);
            }
        }
        return 0;
    }

    /**
     * Snaps a time to an item boundary of CaptionEditStore's list when closer than snapThreshold,
     * the time equivalent of snapDistance. Boundaries are running sums of duration divided by
     * speed, and each is tested before the next item's length is added, so the tested values are 0
     * and the end of every item but the last. Lengths 3000 at speed 1 and 4000 at speed 2 give
     * tested boundaries 0 and 3000.
     */
    public final long snapTime(long current) {
        long target = 0;
        long snapThreshold = (long) (snapDistance * (1.0f * timeInterval / pixelsPerSecond));
        for (ClipItemInfo info : CaptionEditStore.getInstance().getClipItems()) {
            if (Math.abs(current - target) < snapThreshold) {
                current = target;
                break;
            }
            target += (long) (1.0f * info.getClipDuration() / info.getSpeed());
        }
        return current;
    }

    public final void logTrim(long touchTime, long time) {
        LogUtils.debug("madetong", "touchTime = " + touchTime + " time = " + time);
    }

    /**
     * Dispatches on model.getIndex(): 0 splits the selected item at the cursor, 2 deletes it and 1
     * posts its volume and position as event 18. Each branch does nothing without a selection.
     */
    public void handleOperation(HandleModel model) {
        if (model.getIndex() == 0) {
            if (selectedIndex == -1) {
                return;
            }
            // Items shorter than 200 time units are not split.
            if (selectedItem.getClipEndTime() - selectedItem.getClipStartTime() < 200) {
                ToastUtils.getInstance().show(getContext().getString(R.string.splitNotAllowed));
                return;
            }
            View left = itemViews.get(selectedIndex).getView();
            // Clips after the first in their row are laid out secondTrackIndent right of their
            // start time, so the indent is taken off to get the clip's start in pixels.
            int viewLeft = left.getLeft() - (itemViews.get(selectedIndex).getItemIndex() > 0 ? secondTrackIndent : 0);
            // Content x under the cursor.
            int screenLeft = offset + scrollView.getScrollX();
            // This local offset hides the field for the rest of the branch; it is the cursor's
            // distance into the item in pixels, turned into a time delta next. Cursor 650, item
            // start 400, pixelsPerSecond 100 and timeInterval 1000 give a delta of 2500.
            int offset = screenLeft - viewLeft;
            long snapDelta = (long) offset * timeInterval / pixelsPerSecond;
            if (viewLeft >= screenLeft) { // 离片段边缘太近时不允许拆分，toast提示
                ToastUtils.getInstance().show(getContext().getString(R.string.splitNotAllowed));
                return;
            }
            // With pixelsPerSecond 100 the cursor must be at least 10 px inside the item's right
            // edge.
            if (left.getRight() - screenLeft < pixelsPerSecond * 0.1) { // 离片段边缘太近时不允许拆分，toast提示
                ToastUtils.getInstance().show(getContext().getString(R.string.splitNotAllowed));
                return;
            }
            // 走到这里，正常拆分逻辑
            ClipItemInfo info = selectedItem.copy();
            // The original keeps the first half, now ending at start + delta; the copy starts
            // delta later in both its clip time and its timeline position, so the two halves meet
            // at the cursor.
            ClipItemInfo old = selectedItem;
            old.setClipEndTime(old.getClipStartTime() + snapDelta);
            info.setClipStartTime(info.getClipStartTime() + snapDelta);
            info.setCurrentStartInTotalTime(selectedItem.getCurrentStartInTotalTime() + snapDelta);
            // The copy goes right after the original in its row, so its flattened index is
            // selectedIndex + 1.
            clips.get(itemViews.get(selectedIndex).getClipIndex()).getTracks()
                    .add(itemViews.get(selectedIndex).getItemIndex() + 1, info);
            // The new view is appended to itemViews; refreshItemListeners then rebinds every view
            // by position, so where it sits in the list does not matter.
            ClipItemView view = ClipItemView.create(getContext(), isRtl());
            itemViews.add(view);
            addView(view.getView());
            addView(view.getIndicatorView());

            refreshItemListeners();
            // Selects the second half: the pre-increment moves selectedIndex onto the copy and
            // setCurrentItem makes it selectedItem.
            setCurrentItem(++selectedIndex);
            scheduleLayout();
            // EditStack receives snapshotOperation, so it builds the history snapshot itself
            // through takeSnapShot.
            EditStack.addOperation(OperationName.OPERATION_SPLIT_AUDIO, snapshotOperation());
            EventPoster.getInstance().postEvent(17);
        } else if (model.getIndex() == 2) {
            // Removes the item from its row by itemIndex and drops both its views;
            // refreshItemListeners renumbers the rest. setClick with the unchanged index then
            // toggles the selection off, since selectedIndex still equals it.
            if (selectedIndex != -1) {
                ClipItemView view = itemViews.get(selectedIndex);
                clips.get(view.getClipIndex()).getTracks().remove(view.getItemIndex());
                removeView(view.getView());
                removeView(view.getIndicatorView());
                itemViews.remove(view);
                refreshItemListeners();
                setClick(selectedIndex);
                EditStack.addOperation(OperationName.OPERATION_DELETE_AUDIO, snapshotOperation());
                EventPoster.getInstance().postEvent(17);
            }
        } else if (model.getIndex() == 1) {
            if (selectedIndex != -1) {
                BaseEvent baseEvent = new BaseEvent(18);
                // Payload joins volume, row and position in the row with dashes; the first item of
                // row 1 gives the volume followed by -1-0.
                baseEvent.setStringData(selectedItem.getVolume() + "-" + itemViews.get(selectedIndex).getClipIndex()
                        + "-" + itemViews.get(selectedIndex).getItemIndex());
                EventPoster.getInstance().post(baseEvent);
            }
        }
    }

    /**
     * Both trim refreshes only batch a layout; onTouchEvent posts them so they run after the
     * current event.
     */
    public final void refreshAfterTrimIn() {
        scheduleLayout();
    }

    public final void refreshAfterTrimOut() {
        scheduleLayout();
    }

    /**
     * 防抖清除
     */
    public final void clearRelayoutPending() {
        // Runs from the runnable that scheduleLayout posted; clearing the flag first lets the next
        // change schedule a fresh pass.
        relayoutPending = false;
        requestLayout();
    }

    /**
     * 深拷贝当前轨道数据为快照
     */
    public final ClipEditInfoSnapShot takeSnapShot(ClipEditInfoSnapShot sourceSnapShot) {
        // Builds a snapshot from sourceSnapShot whose audio part is made from deepCopy of every
        // row, wrapped in a ClipItemWrapInfo and converted with trans2SnapShot.
        ClipEditInfoSnapShot shot = new ClipEditInfoSnapShot(sourceSnapShot);
        ClipItemWrapInfo original = new ClipItemWrapInfo();
        ArrayList<ClipInfo> infos = new ArrayList<>();
        for (ClipInfo info:clips) {
            infos.add(info.deepCopy());
        }
        original.setTracks(infos);
        shot.setAudio(original.trans2SnapShot());
        return shot;
    }

    /**
     * Coalesces layout requests: the first call posts clearRelayoutPending to the view's queue and
     * later calls return until it runs, so three trim steps in one event handler give one
     * requestLayout.
     */
    public final void scheduleLayout() {
        if (relayoutPending) return;
        relayoutPending = true;
        post(() -> clearRelayoutPending());
    }

    /**
     * 返回深拷贝回调
     */
    public final Function1<ClipEditInfoSnapShot, ClipEditInfoSnapShot> snapshotOperation() {
        // Hands EditStack a function rather than a finished snapshot, so the copy is made whenever
        // EditStack applies it to a source snapshot.
        return this::takeSnapShot;
    }

    /**
     * Replaces the rows and time scale, then reconciles the views. Item totals of the old and new
     * lists are counted before clips is reassigned so the two can be compared. audioClips must not
     * be null, since clips.isEmpty() runs on it.
     */
    public void setClips(List<ClipInfo> audioClips, int interval) {
        int originSize = 0;
        int newSize = 0;
        if (audioClips != null) {
            for (ClipInfo clip: audioClips) {
                newSize += clip.getTracks().size();
            }
            rowCount = audioClips.size();
        }
        if (clips != null) {
            for (ClipInfo clip: clips) {
                originSize += clip.getTracks().size();
            }
        }
        clips = audioClips;
        timeInterval = interval;
        // Clamps the selection below the smaller of row count and view count, or sets -1 when
        // either is empty.
        if (clips.isEmpty() || itemViews.isEmpty()) {
            selectedIndex = -1;
        } else {
            if (selectedIndex >= Math.min(clips.size(), itemViews.size()))
                selectedIndex = Math.min(clips.size(), itemViews.size()) - 1;
        }
        // The old handles go because addHandles below creates a fresh pair.
        removeView(leftHandle);
        removeView(rightHandle);
        // When the item count did not grow, views whose bound info equals one of the new items are
        // kept and rebound and all others are removed; matching uses ClipItemInfo.equals and takes
        // the first view in row order after the sort.
        if (newSize <= originSize) {
            itemViews.sort(Comparator.comparingInt(ClipItemView::getClipIndex));
            ArrayList<ClipItemView> remainList = new ArrayList<>();
            ArrayList<ClipItemInfo> infos = new ArrayList<>();
            for (ClipInfo info: audioClips) {
                infos.addAll(info.getTracks());
            }
            for (ClipItemInfo info: infos) {
                for (ClipItemView itemView: itemViews) {
                    if (itemView.getClipItemInfo().equals(info)) {
                        itemView.bind(info, getContext());
                        remainList.add(itemView);
                        break;
                    }
                }
            }
            List<ClipItemView> collect = itemViews.stream()
                    .filter(clipItemView -> isNotInList(remainList, clipItemView)).collect(Collectors.toList());
            for (ClipItemView clipItemView : collect) {
                removeView(clipItemView.getView());
                removeView(clipItemView.getIndicatorView());
                itemViews.remove(clipItemView);
            }
        }
        if (selectedIndex > itemViews.size()) {
            selectedIndex = -1;
            selectedItem = null;
        }
        ensureIndicatorView();
        addHandles();
        // updateItemCount then brings the view count to the item total, rebinds everything and
        // clears the selection; snap points are rebuilt for the new timeInterval.
        updateItemCount();
        rebuildSnapPoints();
        EventPoster.getInstance().postEvent(17);
    }

    public static boolean isNotInList(ArrayList<ClipItemView> list, ClipItemView clipItemView) {
        return !list.contains(clipItemView);
    }

    /**
     * Matches the number of views to the number of items: missing views are created and appended,
     * extra ones are removed from the end, and null track lists count as zero. It ends by
     * rebinding all views and clearing the selection through setClick(-1), which posts no event.
     */
    public void updateItemCount() {
        int totalClipCount = 0;
        for (ClipInfo it : clips) {
            List<ClipItemInfo> tracks = it.getTracks();
            totalClipCount += tracks != null ? tracks.size() : 0;
        }
        int currentSize = itemViews.size();
        if (totalClipCount > currentSize) {
            int delta = totalClipCount - currentSize;
            for (int i = 0; i < delta; i++) {
                ClipItemView itemView = ClipItemView.create(getContext(), isRtl());
                itemViews.add(itemView);
                addView(itemView.getView());
                addView(itemView.getIndicatorView());
            }
        } else if (totalClipCount < currentSize) {
            List<ClipItemView> removeItemsViews = new ArrayList<>();
            for (int i = totalClipCount; i < itemViews.size(); i++) {
                ClipItemView view = itemViews.get(i);
                removeView(view.getView());
                removeView(view.getIndicatorView());
                removeItemsViews.add(view);
            }
            itemViews.removeAll(removeItemsViews);
        }
        refreshItemListeners();
        setClick(-1);
        scheduleLayout();
    }

    /**
     * Binds view k to the k-th item in row-major order and records its row and position in the
     * row; null or empty rows are skipped. itemViews must hold at least as many views as there are
     * items, which updateItemCount and the split path keep true. The view tag stores k so both
     * listeners can find their index.
     */
    private void refreshItemListeners() {
        int viewIndex = 0;
        for (int clipIndex = 0; clipIndex < clips.size(); clipIndex++) {
            List<ClipItemInfo> tracks = clips.get(clipIndex).getTracks();
            if (tracks == null || tracks.isEmpty()) continue;
            for (int itemIndex = 0; itemIndex < tracks.size(); itemIndex++) {
                ClipItemView itemView = itemViews.get(viewIndex);
                itemView.bind(tracks.get(itemIndex), getContext());
                itemView.setClipIndex(clipIndex);
                itemView.setItemIndex(itemIndex);
                itemView.getView().setTag(viewIndex);
                // A tap selects the item, or deselects it if it is already selected.
                itemView.getView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        LogUtils.debug(tag, "点击==>" + index);
                        setClick(index);
                    }
                });
                // A long press starts a move: any selection is toggled off so the handles vanish,
                // the item becomes pressedIndex and selectedItem while selectedIndex stays -1, it
                // turns translucent, and the parent is told not to intercept, so it cannot take
                // the move as a scroll.
                itemView.getView().setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        LogUtils.debug(tag, "长按了");
                        if (selectedIndex != -1)
                            setClick(selectedIndex);
                        pressedIndex = (int) v.getTag();
                        setCurrentItem(pressedIndex);
                        v.setAlpha(0.6f);
                        isDragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                });
                viewIndex++;
            }
        }
    }

    @Override
    public void onScroll(float currentScroll, int distanceWithBubble) {
        // While no trim is active, scrolling so the cursor lies left of the selected item's left
        // edge toggles the selection off.
        if (dragMode == 0 && selectedIndex != -1) {
            if (itemViews.get(selectedIndex).getView().getLeft() > scrollView.getScrollX() + offset) {
                setClick(selectedIndex);
            } else {
                itemViews.get(selectedIndex).getView().getRight();
                scrollView.getScrollX();
            }
        }
    }

    /**
     * Recomputes snapPoints from CaptionEditStore's items: each point is the pixel x of an item's
     * start, from running sums of duration divided by speed. Lengths 3000 and 2000, timeInterval
     * 1000, pixelsPerSecond 100 and offset 40 give points 40 and 340.
     */
    public void rebuildSnapPoints() {
        snapPoints.clear();
        long cumulative = 0;
        for (ClipItemInfo info : CaptionEditStore.getInstance().getClipItems()) {
            int x = (int) (cumulative * 1.0f / timeInterval * pixelsPerSecond);
            snapPoints.add(x + offset);
            cumulative += (long) (1.0f * info.getClipDuration() / info.getSpeed());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragStartPos = getRawXAdjusted(ev);
            downRawY = ev.getRawY();
            lastTouchX = getRawXAdjusted(ev);
            // On down with a selection, a hit inside a handle's box starts a trim; the box is
            // handleWidth wide and rowHeight tall from the handle's top. Returning true without
            // calling super keeps the down away from children and the click handling.
            if (selectedIndex != -1 && leftHandle != null && rightHandle != null) {
                if (ev.getX() >= leftHandle.getLeft() && ev.getX() <= leftHandle.getX() + handleWidth &&
                        ev.getY() >= leftHandle.getTop() && ev.getY() <= leftHandle.getTop() + rowHeight) {
                    LogUtils.debug(tag, "左边被摁住了");
                    touchDownX = ev.getX();
                    dragMode = 1;
                    edgeTouchX = getRawXAdjusted(ev);
                    // A start trim records the start time and the view's left edge; the end trim
                    // below records the end time and the right edge.
                    dragStartTime = selectedItem.getClipStartTime();
                    dragItemLeft = itemViews.get(selectedIndex).getView().getLeft();
                    getParent().requestDisallowInterceptTouchEvent(true); // 让 parent 别拦截
                    return true;
                } else if (ev.getX() >= rightHandle.getLeft() && ev.getX() <= rightHandle.getLeft() + handleWidth &&
                        ev.getY() >= rightHandle.getTop() && ev.getY() <= rightHandle.getTop() + rowHeight) {
                    LogUtils.debug(tag, "摁住右边了");
                    touchDownX = ev.getX();
                    dragMode = 2;
                    edgeTouchX = getRawXAdjusted(ev);
                    dragStartTime = selectedItem.getClipEndTime();
                    dragItemLeft = itemViews.get(selectedIndex).getView().getRight();
                    getParent().requestDisallowInterceptTouchEvent(true); // 让 parent 别拦截
                    return true;
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Right of mid screen, moving back left or staying within three quarters of the width
            // updates the shift directly, while moving right past three quarters starts right
            // auto-scroll. The left half mirrors this around the one-quarter line.
            if (isDragging) {
                float currentX = getRawXAdjusted(ev);
                moveDeltaY = ev.getRawY() - downRawY;

                if (currentX > screenWidth * 1.0f / 2) {
                    if (currentX < lastTouchX || currentX <= screenWidth * 3.0f / 4) {
                        // Leaving the edge zone stops auto-scroll and rebases dragStartPos so the
                        // shift keeps what auto-scroll added; a shift of 300 with the finger at
                        // 900 sets dragStartPos to 600.
                        if (autoScrolling) {
                            dragStartPos = getRawXAdjusted(ev) - autoScrollDelta;
                            autoScrollHandler.removeCallbacksAndMessages(null);
                            autoScrolling = false;
                        } else {
                            autoScrollDelta = getRawXAdjusted(ev) - dragStartPos;
                            scheduleLayout();
                        }
                    } else {
                        // No new right auto-scroll once the moved item already touches the view's
                        // right edge.
                        if (!autoScrolling && !clipOverflow) {
                            LogUtils.debug(tag, "接着>>>");
                            autoScrollHandler.removeCallbacksAndMessages(null);
                            autoScrollHandler.sendEmptyMessage(msgEdgeRightStart);
                            autoScrolling = true;
                        }
                    }
                } else {
                    if (currentX >= lastTouchX || currentX >= screenWidth * 1.0f / 4) {
                        if (autoScrolling) {
                            dragStartPos = getRawXAdjusted(ev) - autoScrollDelta;
                            autoScrollHandler.removeCallbacksAndMessages(null);
                            autoScrolling = false;
                        } else {
                            autoScrollDelta = getRawXAdjusted(ev) - dragStartPos;
                            scheduleLayout();
                        }
                    } else {
                        if (!autoScrolling) {
                            autoScrollHandler.removeCallbacksAndMessages(null);
                            autoScrollHandler.sendEmptyMessage(msgEdgeLeftStart);
                            autoScrolling = true;
                        }
                    }
                }

                // lastTouchX gives the direction of the next move.
                lastTouchX = currentX;
                return true;
            }
        } else if (isDragging && pressedIndex != -1) {
            autoScrolling = false;
            autoScrollHandler.removeCallbacksAndMessages(null);
            if (Math.abs(moveDeltaY) >= (rowHeight + rowGap) * 1.0f / 2) {
                boolean findResultView = false;
                float y = ev.getY();
                LogUtils.debug(tag, "当前y=" + y);
                int targetRow = 0;
                // Picks the lowest row whose top is above y; if y is above every row top, row 0 is
                // kept.
                for (int i = rowTops.size() - 1; i >= 0; i--) {
                    if (y > rowTops.get(i)) {
                        targetRow = i;
                        break;
                    }
                }
                // The pressed view is laid out at its dragged position, so this tests whether the
                // drop overlaps a view in the target row; edges that only touch count as overlap
                // because the test is left <= right.
                for (ClipItemView itemView : itemViews) {
                    if (itemView.getClipIndex() == targetRow) {
                        int left = Math.max(itemView.getView().getLeft(), itemViews.get(pressedIndex).getView().getLeft());
                        int right = Math.min(itemView.getView().getRight(), itemViews.get(pressedIndex).getView().getRight());
                        if (left <= right) {
                            findResultView = true;
                            break;
                        }
                    }
                }
                // With no overlap the move is committed: the shift becomes a time delta, the new
                // start is clamped at 0 or snapped by snapTime, and the item leaves its row and
                // goes into the target row before the first item that starts later, keeping that
                // row ordered.
                if (!findResultView) {
                    long snapDeltaTime = (long) (autoScrollDelta * timeInterval / pixelsPerSecond);
                    if (itemViews.get(pressedIndex).getClipItemInfo().getCurrentStartInTotalTime() + snapDeltaTime < 0) {
                        itemViews.get(pressedIndex).getClipItemInfo().setCurrentStartInTotalTime(0);
                    } else {
                        itemViews.get(pressedIndex).getClipItemInfo().setCurrentStartInTotalTime(
                                snapTime(itemViews.get(pressedIndex).getClipItemInfo().getCurrentStartInTotalTime() + snapDeltaTime));
                    }
                    int clipIndex = itemViews.get(pressedIndex).getClipIndex();
                    int itemIndex = itemViews.get(pressedIndex).getItemIndex();
                    ClipItemInfo temp = clips.get(clipIndex).getTracks().remove(itemIndex);
                    List<ClipItemInfo> list = clips.get(targetRow).getTracks();
                    if (list.isEmpty()) {
                        list.add(temp);
                    } else {
                        boolean hasAdd = false;
                        for (int i = 0; i < list.size(); i++) {
                            ClipItemInfo itemInfo = list.get(i);
                            if (temp.getCurrentStartInTotalTime() < itemInfo.getCurrentStartInTotalTime()) {
                                list.add(i, temp);
                                hasAdd = true;
                                break;
                            }
                        }
                        if (!hasAdd) {
                            list.add(temp);
                        }
                    }
                    refreshItemListeners();
                    EditStack.addOperation(OperationName.OPERATION_AUDIO_POSITION, snapshotOperation());
                    EventPoster.getInstance().postEvent(17);
                }
                autoScrolling = false;
                autoScrollHandler.removeMessages(msgEdgeRightStart);
                autoScrollHandler.removeMessages(msgEdgeLeftStart);
            } else {
                // A small vertical move only checks overlap with the other items of the same row;
                // with none, the new start is stored and the row is re-sorted by timeline start.
                boolean findResultView = false;
                for (ClipItemView itemView : itemViews) {
                    if (itemView.getClipIndex() == itemViews.get(pressedIndex).getClipIndex()) {
                        if (itemView.getItemIndex() != itemViews.get(pressedIndex).getItemIndex()) {
                            int left =
                                    Math.max(itemView.getView().getLeft(), itemViews.get(pressedIndex).getView().getLeft());
                            int right =
                                    Math.min(itemView.getView().getRight(), itemViews.get(pressedIndex).getView().getRight());
                            if (left <= right) {
                                findResultView = true;
                                break;
                            }
                        }
                    }
                }
                if (!findResultView) {
                    long snapDeltaTime = (long) (autoScrollDelta * timeInterval / pixelsPerSecond);
                    if (itemViews.get(pressedIndex).getClipItemInfo().getCurrentStartInTotalTime() + snapDeltaTime < 0) {
                        itemViews.get(pressedIndex).getClipItemInfo().setCurrentStartInTotalTime(0);
                    } else {
                        itemViews.get(pressedIndex).getClipItemInfo().setCurrentStartInTotalTime(
                                snapTime(itemViews.get(pressedIndex).getClipItemInfo().getCurrentStartInTotalTime() + snapDeltaTime));
                    }
                    clips.get(itemViews.get(pressedIndex).getClipIndex()).getTracks()
                            .sort(Comparator.comparingLong(ClipItemInfo::getCurrentStartInTotalTime));
                    refreshItemListeners();
                    // The history entry is added only when the move was committed.
                    EditStack.addOperation(OperationName.OPERATION_AUDIO_POSITION, snapshotOperation());
                    EventPoster.getInstance().postEvent(17);
                }
            }

            // Whether or not the move was committed, the view is made opaque and the shift
            // cleared, so a refused move lays the item back at its old place.
            itemViews.get(pressedIndex).getView().setAlpha(1.0f);
            isDragging = false;
            pressedIndex = -1;
            autoScrollDelta = 0;
            moveDeltaY = 0;
            selectedItem = null;
            scheduleLayout();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places items row by row, with row tops rowHeight + rowGap apart from the top padding;
        // the running index walks itemViews in the same row-major order as refreshItemListeners.
        // An item's x comes from its timeline start and its width from clip end minus clip start.
        int row = getPaddingTop();
        if (clips != null) {
            int index = 0;
            for (ClipInfo audioClip: clips) {
                List<ClipItemInfo> tracks = audioClip.getTracks();
                for (int i = 0; i < tracks.size(); i++) {
                    int left = (int)((tracks.get(i).
                            getCurrentStartInTotalTime() * pixelsPerSecond / timeInterval) + offset);
                    View view = itemViews.get(index).getView();
                    if (itemViews.get(index).getClipItemInfo().getType() == 2)
                        view.setBackgroundResource(R.drawable.typetwoclipbackground);
                    else
                        view.setBackgroundResource(R.drawable.clipbackground);
                    View indicator = itemViews.get(index).getIndicatorView();
                    int itemLeft;
                    int addTime = 0;
                    // During a start trim the selected item's left edge follows dragOffset and
                    // then snaps; its clip start has already moved by the drag, so its right edge
                    // stays where it was, and snapDelta adds back the pixels lost to snapping.
                    if (selectedIndex == index && dragMode == 1) {
                        itemLeft = (int) (left + dragOffset);
                        addTime = snapDelta(itemLeft);
                        itemLeft = snapToPoint(itemLeft);
                    } else {
                        itemLeft = left;
                    }
                    // A moved item is shifted by autoScrollDelta, kept from going left of time
                    // zero, and snapped.
                    if (pressedIndex == index) {
                        itemLeft = snapToPoint(Math.max((int) (itemLeft + autoScrollDelta), offset));
                    }
                    int itemRight;
                    if (pressedIndex == index) {
                        itemRight = itemLeft + (int) ((tracks.get(i).getClipEndTime() -
                                tracks.get(i).getClipStartTime()) * pixelsPerSecond / timeInterval);
                        view.setElevation(1);
                        // If the moved item would run past the measured width, clipOverflow is
                        // raised and the item is pushed back so its right edge sits on that width.
                        if (itemRight > getMeasuredWidth()) {
                            clipOverflow = true;
                            itemLeft = getMeasuredWidth() - (int) ((tracks.get(i).getClipEndTime() -
                                    tracks.get(i).getClipStartTime()) * pixelsPerSecond / timeInterval);
                        } else {
                            clipOverflow = false;
                        }
                    } else {
                        view.setElevation(0);
                        itemRight = itemLeft + (int) ((tracks.get(i).getClipEndTime() -
                                tracks.get(i).getClipStartTime() + addTime) * pixelsPerSecond / timeInterval);
                    }
                    int top;
                    if (pressedIndex == index) {
                        // The moved item follows the finger vertically, clamped so it stays within
                        // the view's height.
                        top = Math.min(Math.max((int) (row + edgeInset + moveDeltaY), 0), getMeasuredHeight() - rowHeight);
                        view.layout(itemLeft, top, itemRight, top + rowHeight - edgeInset * 3);
                        // Each indicator is a 36 px tall strip near the bottom of its item, at
                        // most its measured width and clipped at the item's right edge.
                        indicator.layout(itemLeft + smallSpacing, top + rowHeight - edgeInset * 5 - 36, Math.min(itemLeft + indicator.getMeasuredWidth() + smallSpacing, itemRight), top + rowHeight - edgeInset * 5);
                    } else {
                        if (i == 0) { // 每行第一个片段，不缩进
                            top = row;
                            view.layout(itemLeft, top + edgeInset, itemRight, top + rowHeight - edgeInset * 2);
                            indicator.layout(itemLeft + smallSpacing, top + rowHeight - edgeInset * 4 - 36, Math.min(itemLeft + indicator.getMeasuredWidth() + DensityUtils.dp2px(4), itemRight), top + rowHeight - edgeInset * 4);
                        } else {
                            int indent = secondTrackIndent;
                            top = row;
                            view.layout(itemLeft + indent, top + edgeInset, itemRight, top + rowHeight - edgeInset * 2);  // 缩进
                            indicator.layout(itemLeft + indent + smallSpacing, top + rowHeight - edgeInset * 4 - 36, Math.min(itemLeft + indicator.getMeasuredWidth() + smallSpacing, itemRight), top + rowHeight - edgeInset * 4);
                        }
                    }
                    index++;
                }
                // rowTops only grows until it holds rowCount entries, so later layouts leave the
                // recorded tops unchanged.
                if (rowTops.size() < rowCount)
                    rowTops.add(row);
                row += rowHeight + rowGap;
            }
        }

        // The selection frame and both handles wrap the selected view, extended by edgeInset above
        // and below, with each handle handleWidth wide outside the view's edges; without a
        // selection all three are laid out at zero size. An index past the view list is dropped
        // first.
        if (indicatorView != null && leftHandle != null && rightHandle != null) {
            if (selectedIndex >= itemViews.size()) selectedIndex = -1;
            if (selectedIndex != -1) {
                View view = itemViews.get(selectedIndex).getView();
                if (itemViews.get(selectedIndex).getClipItemInfo().getType() == 2)
                    view.setBackgroundResource(R.drawable.typetwoclipbackgroundselected);
                else
                    view.setBackgroundResource(R.drawable.clipbackgroundselected);

                indicatorView.layout(view.getLeft(), view.getTop() - edgeInset,
                        view.getRight(), view.getBottom() + edgeInset);

                leftHandle.layout(view.getLeft() - handleWidth, view.getTop() - edgeInset, view.getLeft(), view.getBottom() + edgeInset);
                rightHandle.layout(view.getRight(), view.getTop() - edgeInset, view.getRight() + handleWidth, view.getBottom() + edgeInset);
            } else {
                indicatorView.layout(0, 0, 0, 0);
                rightHandle.layout(0, 0, 0, 0);
                leftHandle.layout(0, 0, 0, 0);
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width covers the latest item end on the timeline plus offset on both sides, so both time
        // zero and the last end can reach the cursor. An item starting at 2000 with length 3000,
        // pixelsPerSecond 100, timeInterval 1000 and offset 40 gives 500 + 80 = 580.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int realWidth = 0;
        if (clips != null) {
            for (ClipInfo audioInfo: clips) {
                List<ClipItemInfo> tracks = audioInfo.getTracks();
                for (ClipItemInfo item: tracks) {
                    long left;
                    left = item.getCurrentStartInTotalTime() + (item.getClipEndTime() - item.getClipStartTime());
                    realWidth = (int) Math.max(realWidth, left * pixelsPerSecond / timeInterval);
                }
            }
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // While a trim is active, the width grows by how far the left handle sits past offset.
        if (dragMode != 0) {
            realWidth += leftHandle.getLeft() - offset;
        }
        LogUtils.debug(tag, "real=" + realWidth);
        // Height depends only on row count: 3 rows of 60 px with 5 px gaps give 190 px plus
        // padding.
        int totalHeight = rowHeight * rowCount + (rowCount - 1) * rowGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(realWidth + offset * 2, totalHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!edgeScrolling && selectedItem != null) {
                dragOffset = event.getX() - touchDownX;
                if (dragMode == 1) {
                    float maxLeftOffset = (selectedItem.getClipEndTime() - dragStartTime - trimPadding) * pixelsPerSecond * 1.0f / timeInterval;
                    float minLeftOffset = -dragStartTime * pixelsPerSecond * 1.0f / timeInterval;
                    float maxLeft = 0;
                    if (selectedIndex == 0) {
                        maxLeft = Math.max(minLeftOffset, offset - dragItemLeft);
                    } else if (itemViews.get(selectedIndex - 1).getClipIndex() ==
                            itemViews.get(selectedIndex).getClipIndex()) {
                        if (dragItemLeft >= itemViews.get(selectedIndex - 1).getView().getRight()) {
                            maxLeft = Math.max(minLeftOffset, itemViews.get(selectedIndex - 1).getView().getRight() - dragItemLeft);
                        } else {
                            maxLeft = Math.max(minLeftOffset, offset - dragItemLeft);
                        }
                    } else {
                        maxLeft = Math.max(minLeftOffset, offset - dragItemLeft);
                    }
                    if (dragOffset > maxLeftOffset) dragOffset = maxLeftOffset;
                    if (dragOffset < maxLeft) dragOffset = maxLeft;

                    // Edge auto-scroll starts only when the finger enters an outer quarter after
                    // edgeTouchX last saw it in the middle half, so a trim begun near an edge does
                    // not scroll at once.
                    if (dragOffset < maxLeftOffset && dragOffset > maxLeft) {
                        if (getRawXAdjusted(event) < screenWidth * 0.75f &&
                                getRawXAdjusted(event) > screenWidth * 0.25f) {
                            edgeTouchX = getRawXAdjusted(event);
                        }
                        if (getRawXAdjusted(event) >= screenWidth * 3.0f / 4 && edgeTouchX < screenWidth * 3.0f / 4) {
                            autoScrollHandler.removeMessages(msgRightScroll);
                            autoScrollHandler.sendEmptyMessage(msgLeftScroll);
                            edgeScrolling = true;
                        } else if (getRawXAdjusted(event) <= screenWidth * 1.0f / 4 && edgeTouchX > screenWidth * 1.0f / 4) {
                            autoScrollHandler.removeMessages(msgLeftScroll);
                            autoScrollHandler.sendEmptyMessage(msgRightScroll);
                            edgeScrolling = true;
                        } else {
                            // An unchanged time returns early and skips a refresh.
                            long snapDeltaTime = (long) (dragOffset * timeInterval / pixelsPerSecond);
                            if (selectedItem.getClipStartTime() == dragStartTime + snapDeltaTime)
                                return super.onTouchEvent(event);
                            logTrim(dragStartTime, snapDeltaTime);
                            selectedItem.setClipStartTime(dragStartTime + snapDeltaTime);
                            itemViews.get(selectedIndex).getView().setTrimIn(selectedItem.getClipStartTime() * 1000L);
                            post(this::refreshAfterTrimIn);
                        }
                    }
                } else if (dragMode == 2) {
                    float minRightOffset = (selectedItem.getClipStartTime() - dragStartTime + trimPadding) * pixelsPerSecond * 1.0f / timeInterval;
                    float maxRightOffset = (selectedItem.getDuration() - dragStartTime) * pixelsPerSecond * 1.0f / timeInterval;

                    if (selectedIndex < itemViews.size() - 1 && itemViews.get(selectedIndex).getClipIndex() ==
                            itemViews.get(selectedIndex + 1).getClipIndex()) {
                        maxRightOffset = Math.min(maxRightOffset, itemViews.get(selectedIndex + 1).getView().getLeft() - dragItemLeft);
                    }

                    if (dragOffset < minRightOffset) dragOffset = minRightOffset;
                    if (dragOffset > maxRightOffset) dragOffset = maxRightOffset;

                    if (dragOffset < maxRightOffset && dragOffset > minRightOffset) {
                        if (getRawXAdjusted(event) < screenWidth * 0.75f &&
                                getRawXAdjusted(event) > screenWidth * 0.25f) {
                            edgeTouchX = getRawXAdjusted(event);
                        }
                        if (getRawXAdjusted(event) >= screenWidth * 3.0f / 4 && edgeTouchX < screenWidth * 3.0f / 4) {
                            autoScrollHandler.removeMessages(msgRightScroll);
                            autoScrollHandler.sendEmptyMessage(msgLeftScroll);
                            edgeScrolling = true;
                        } else if (getRawXAdjusted(event) <= screenWidth * 1.0f / 4 && edgeTouchX > screenWidth * 1.0f / 4) {
                            autoScrollHandler.removeMessages(msgLeftScroll);
                            autoScrollHandler.sendEmptyMessage(msgRightScroll);
                            edgeScrolling = true;
                        } else {
                            long snapDeltaTime = (long) (dragOffset * timeInterval / pixelsPerSecond);
                            if (selectedItem.getClipEndTime() == dragStartTime + snapDeltaTime)
                                return super.onTouchEvent(event);
                            selectedItem.setClipEndTime(dragStartTime + snapDeltaTime);
                            itemViews.get(selectedIndex).getView().setTrimOut(selectedItem.getClipEndTime() * 1000L);
                            post(this::refreshAfterTrimOut);
                        }
                    }
                }
            } else {
                // During edge auto-scroll, bringing the finger back into the middle half stops it
                // and returns to direct tracking.
                if (getRawXAdjusted(event) < screenWidth * 0.75f &&
                        getRawXAdjusted(event) > screenWidth * 0.25f) {
                    autoScrollHandler.removeMessages(msgLeftScroll);
                    autoScrollHandler.removeMessages(msgRightScroll);
                    edgeScrolling = false;
                }
            }
        } else {
            // Release or cancel commits a trim. A start trim stores the final start and moves the
            // item's timeline start by the same delta, snapped, so its right edge stays in place
            // on the timeline; an end trim already holds its end time. Either way the scroll view
            // brings the trimmed edge under the cursor.
            if (selectedItem != null && dragMode != 0) {
                long snapDeltaTime = (long) (dragOffset * timeInterval / pixelsPerSecond);
                if (dragMode == 1) {
                    selectedItem.setClipStartTime(dragStartTime + snapDeltaTime);
                    itemViews.get(selectedIndex).getView().setTrimIn(selectedItem.getClipStartTime() * 1000L);
                    selectedItem.setCurrentStartInTotalTime(snapTime(selectedItem.getCurrentStartInTotalTime() + snapDeltaTime));
                    scrollView.scrollTo(itemViews.get(selectedIndex).getView().getLeft() - offset, 0);
                } else if (dragMode == 2) {
                    scrollView.scrollTo(itemViews.get(selectedIndex).getView().getRight() - offset, 0);
                }
                EventPoster.getInstance().postEvent(17);
                // Only ACTION_UP records history; a cancel still keeps the trimmed times.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    EditStack.addOperation(OperationName.OPERATION_AUDIO_LENGTH, snapshotOperation());

            }
            // Trim state is reset on every non-move action that reaches this method.
            dragOffset = 0;
            edgeScrolling = false;
            autoScrollHandler.removeMessages(msgLeftScroll);
            autoScrollHandler.removeMessages(msgRightScroll);
            dragMode = 0;
            scheduleLayout();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Mirrors raw x in right-to-left layouts so edge tests measure from the reading start: on a
     * 1080 px screen, raw 1000 becomes 80. A screen width of zero or less leaves x unchanged.
     */
    public final float getRawXAdjusted(MotionEvent ev) {
        if (!isRtl()) return ev.getRawX();
        if (screenWidth <= 0) return ev.getRawX();
        return screenWidth - ev.getRawX();
    }

    /**
     * Sets selectedItem to the item at the given row-major position; a position out of range
     * leaves it as it was. The break only leaves the inner loop, but index keeps rising, so no
     * later item can match.
     */
    private void setCurrentItem(int position) {
        int index = 0;
        for (ClipInfo clip: clips) {
            List<ClipItemInfo> tracks = clip.getTracks();
            for (int i = 0; i < tracks.size(); i++) {
                if (position == index) {
                    selectedItem = tracks.get(i);
                    index++;
                    break;
                }
                index++;
            }
        }
    }

    /**
     * -1 clears the selection without posting; the current index toggles it off and posts 16; any
     * other index selects it, posts 15 and scrolls only when the cursor lies outside the item,
     * bringing its left edge or its right edge under the cursor.
     */
    public void setClick(int index) {
        if (index == -1) {
            selectedIndex = -1;
            selectedItem = null;
            scheduleLayout();
            return;
        }
        if (selectedIndex == index) {
            selectedIndex = -1;
            selectedItem = null;
            scheduleLayout();
            EventPoster.getInstance().postEvent(16);
        } else {
            selectedIndex = index;
            selectedItem = null;
            setCurrentItem(index);
            scheduleLayout();
            EventPoster.getInstance().postEvent(15);
            if (selectedIndex != -1) {
                View clipSelectedView = itemViews.get(selectedIndex).getView();
                if (clipSelectedView.getLeft() > scrollView.getScrollX() + offset) {
                    scrollView.scrollTo(clipSelectedView.getLeft() - offset, 0);  // 滚动到所选片段
                } else if (clipSelectedView.getRight() < scrollView.getScrollX() + offset) {
                    scrollView.scrollTo(clipSelectedView.getRight() - offset, 0);
                }
            }
        }
    }

    /**
     * Must be set before any touch, selection or split, since those paths call scrollView without
     * a null check.
     */
    public void setHorizontalScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Setting offset does not request layout, and snapPoints keep the old value until
     * rebuildSnapPoints runs.
     */
    public void setOffSet(int off) {
        this.offset = off;
    }
}
