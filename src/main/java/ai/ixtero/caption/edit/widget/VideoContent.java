/*
 * Shows the clips of the current project as a horizontal strip inside a HorizontalScrollView and
 * edits them, keeping CaptionEditStore's track list and this view's clipViews in the same order.
 * The anchor x is scrollX + offset in this view's coordinates. Times convert to pixels as time ×
 * timelineWidth / timeInterval, and onMeasure and onLayout place the clips end to end from offset,
 * along with masks, a mute button, an ending button and two trim handles around the selected clip.
 * Taps go through setClick, and dragging a handle trims the selected clip in onTouchEvent, with
 * autoScrollHandler re-posting messages while the finger rests near a screen edge. Split, delete
 * and trim rewrite the track list, call refreshClipViews, post numbered events through EventPoster
 * and push undo entries to EditStack, and setData must run first because it fetches scrollView.
 */
package ai.ixtero.caption.edit.widget;

import app.events.EventPoster;

import cn.norvofen.caption.R;

import analytics.Analytics;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.event.VideoScrollEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.ThumbnailManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import listener.ScrollListener;

/**
 * 时间轴的内容视图
 * <p>
 * 父控件为HorizontalScrollView,子view: 静音按钮、片尾按钮、视频片段、B-roll遮罩、拖动边界滑条
 * <p>
 * 主要逻辑：点击与拖拽，添加与删除，分割片段
 * <p>
 * 主要时间逻辑:
 * 体现在重写onMeasure和onLayout两个方法中，如果有拖动，则重写onTouchEvent方法
 */
public class VideoContent extends ViewGroup implements ScrollListener {

    public final String logTag = VideoContent.class.getSimpleName();

    /**
     * Grandparent view assigned in setData. Its scrollX plus offset is the anchor x that
     * selection, splitting, deletion and trim-end scrolling are measured against.
     */
    public HorizontalScrollView scrollView;
    //每个时间刻度对应的宽度
    public final int timelineWidth;
    //拖动滑条的宽度
    public final int handleWidth;
    //片段view之间的间隔
    public final int gap = 2;

    //自动滚动到起点时固定的第一个片段左侧位置
    public float pinnedX;


    /**
     * Screen width in pixels. onTouchEvent cuts it into 1/4, 2/3 and 3/4 bands that start and stop
     * edge auto-scroll, and getAdjustedRawX mirrors against it in RTL.
     */
    public final int screenWidth;

    public final int minDragGap = 10;

    //第一个片段view起点位置的偏移量
    public int offset;

    //片段view
    public final List<ClipTrackView> clipViews = new ArrayList<>();

    //B-roll遮罩view
    public final List<View> garrevoViews = new ArrayList<>();

    /**
     * Created by addTrimHandles. onLayout places them against the selected clip's edges, or at
     * zero width at l when nothing is selected, and dispatchTouchEvent hit-tests them to start a
     * drag.
     */
    public ImageView leftHandle;
    public ImageView rightHandle;

    //选择的片段
    public int selectedIndex = -1;

    /**
     * Track entry at selectedIndex in the store's current tracks. Trimming writes straight into
     * it, and the auto-scroll handler ignores messages while it is null.
     */
    public ClipItemInfo selectedItem;

    //拖动模式
    public int dragMode = 0;

    /**
     * Inflated from the mutebutton layout by addAddButton. A tap flips every track's volume
     * through toggleVoice. It is not created when the edit info type is 2.
     */
    public View addButton;

    /**
     * Button laid out right after the last clip, created by addEndingView except for edit info
     * type 2.
     */
    public View endingView;
    /**
     * Pixel distance the active handle has moved since ACTION_DOWN. After a clamp it is rewritten
     * from the clamped time so it matches the trimmed edge. onLayout shifts the first clip by it
     * during a left-handle drag, and ACTION_UP resets it to 0.
     */
    public float dragOffset;

    //是否正在边缘自动滚动
    public boolean edgeScrolling = false;

    /**
     * Message codes for autoScrollHandler. Each handled message re-posts its own code while the
     * trim keeps moving, so onTouchEvent removes all three codes before sending a new one and only
     * one loop runs.
     */
    public final int MSG_SCROLL_FORWARD = 4097;

    public final int MSG_SCROLL_BACKWARD = 4098;

    /**
     * Sent only when the first track's left handle reaches the leading band while the scroll view
     * is already at 0. It moves the start time without scrolling.
     */
    public final int MSG_SCROLL_TO_START = 4099;

    /**
     * Pixels added to or taken from dragOffset per auto-scroll message, and also the distance the
     * scroll view moves per message, so the trimmed edge and the content advance together.
     */
    public int scrollStep = 8; // 自动滚动的步长

    /**
     * Floor for a clip's visible span while trimming. With an end time of 5000, the left handle
     * can push the start no later than 4500.
     */
    public int minDuration = 500;//控制最小裁剪长度

    /**
     * Bound to the main looper in the constructor, so its loop runs on the same thread as touch
     * handling and layout.
     */
    public final Handler autoScrollHandler;

    /**
     * Index to scroll to after a delete. deleteSelectedClip sets it, and the next onLayout
     * consumes it and resets it to -1.
     */
    public int pendingScrollIndex = -1; // 待滚动的索引

    public float downX;//按下时的位置

    /**
     * Raw x at ACTION_DOWN, mirrored in RTL. During a drag it follows the finger while the finger
     * is in the middle band, so leaving the band toward an edge counts as a fresh crossing.
     */
    public float downRawX;//按下时的绝对位置

    /**
     * Start time for a left-handle drag and end time for a right-handle drag. Each new edge time
     * is this value plus the drag converted to time.
     */
    public long dragStartTime;//拖动开始时片段的起点或终点时间

    /**
     * When false, setClick skips event 11 on deselect. It is set through setSendMsg.
     */
    public boolean sendMessage = true;

    /**
     * On ACTION_UP this becomes the old span minus the new span, is sent as the difference in the
     * scroll event, and is then reset to 0.
     */
    public long dragStartDuration = 0;//拖动开始时片段的可视时间

    /**
     * Time represented by one timelineWidth. Methods that take an interval keep the current value
     * when passed 0.
     */
    public int timeInterval = NumericCodes.DEFAULT_TIME_INTERVAL;//中间刻度的间距

    /**
     * One-shot flag set by splitClip. The next onLayout scrolls the selected clip's left edge to
     * the anchor x and clears it.
     */
    public boolean needScrollToSelected = false;

    /**
     * Last mask visibility applied. refreshClipViews and updateTimeInterval rebuild the masks with
     * it, so a rebuild does not change what is shown.
     */
    public boolean garrevoMaskVisible = false;

    public VideoContent(Context context) {
        this(context, null);
    }

    public VideoContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The fixed sizes are read once here: pixels per timeInterval from a dimension resource, a 20
     * dp handle width and the screen width. All three are final.
     */
    public VideoContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 拖动到屏幕边缘时的自动滚动
        autoScrollHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (selectedItem == null) {
                    return;
                }
                int what = msg.what;
                boolean moved = true;
                // Forward: dragOffset grows, so the left handle moves the start later or the right
                // handle moves the end later, and the scroll view advances by the same step.
                if (what == MSG_SCROLL_FORWARD) {
                    dragOffset += scrollStep;
                    // Turns the pixel offset back into time. With timelineWidth 100 and
                    // timeInterval 1000, a dragOffset of 40 gives 400, and the cast truncates
                    // toward zero.
                    long realDragTime = (long) (dragOffset * timeInterval / timelineWidth);
                    if (dragMode == 1) {
                        // Clamps the start at 0 and recomputes dragOffset from the clamped value
                        // so the next step starts from the real edge. Setting moved to false ends
                        // the loop.
                        if (dragStartTime + realDragTime < 0) {
                            selectedItem.setClipStartTime(0);
                            dragOffset = -dragStartTime * timelineWidth * 1f / timeInterval;
                            moved = false;
                        } else if (dragStartTime + realDragTime <= selectedItem.getClipEndTime() - minDuration) {
                            selectedItem.setClipStartTime(dragStartTime + realDragTime);
                        } else {
                            // The start stops minDuration before the end. With end 5000 and
                            // dragStartTime 2000, the start becomes 4500 and dragOffset becomes
                            // (4500 − 2000) × 100 / 1000 = 250 px.
                            selectedItem.setClipStartTime(selectedItem.getClipEndTime() - minDuration);
                            dragOffset = (selectedItem.getClipStartTime() - dragStartTime) * timelineWidth * 1f / timeInterval;
                            moved = false;
                        }
                        selectedItem.setClipDuration(selectedItem.getClipEndTime() - selectedItem.getClipStartTime());
                    } else {
                        // The right handle cannot pass the source length from getDuration(). It
                        // also cannot come closer than minDuration to the start.
                        if (dragStartTime + realDragTime > selectedItem.getDuration()) {
                            selectedItem.setClipEndTime(selectedItem.getDuration());
                            dragOffset = (selectedItem.getDuration() - dragStartTime) * timelineWidth * 1f / timeInterval;
                            moved = false;
                        } else if (dragStartTime + realDragTime >= selectedItem.getClipStartTime() + minDuration) {
                            selectedItem.setClipEndTime(dragStartTime + realDragTime);
                        } else {
                            selectedItem.setClipEndTime(selectedItem.getClipStartTime() + minDuration);
                            dragOffset = (selectedItem.getClipEndTime() - dragStartTime) * timelineWidth * 1f / timeInterval;
                            moved = false;
                        }
                        selectedItem.setClipDuration(selectedItem.getClipEndTime() - selectedItem.getClipStartTime());
                    }
                    // Only an unclamped step refreshes, scrolls and re-posts. After a clamp,
                    // edgeScrolling stays true until onTouchEvent sees the finger back in the
                    // middle band or the gesture ends.
                    if (moved) {
                        refreshClipViews();
                        scrollView.scrollBy(scrollStep, 0);
                        sendEmptyMessage(MSG_SCROLL_FORWARD);
                    }
                } else if (what == MSG_SCROLL_BACKWARD) {
                    // Backward mirrors forward: dragOffset shrinks and the scroll view moves back
                    // by scrollStep.
                    dragOffset -= scrollStep;
                    long realDragTime = (long) (dragOffset * timeInterval / timelineWidth);
                    if (dragMode == 1) {
                        if (dragStartTime + realDragTime < 0) {
                            selectedItem.setClipStartTime(0);
                            dragOffset = -dragStartTime * timelineWidth * 1f / timeInterval;
                            moved = false;
                        } else if (dragStartTime + realDragTime <= selectedItem.getClipEndTime()) {
                            selectedItem.setClipStartTime(dragStartTime + realDragTime);
                        } else {
                            selectedItem.setClipStartTime(selectedItem.getClipEndTime());
                            dragOffset = (selectedItem.getClipEndTime() - dragStartTime) * timelineWidth * 1f / timeInterval;
                            moved = false;
                        }
                        selectedItem.setClipDuration(selectedItem.getClipEndTime() - selectedItem.getClipStartTime());
                    } else {
                        if (dragStartTime + realDragTime > selectedItem.getDuration()) {
                            selectedItem.setClipEndTime(selectedItem.getDuration());
                            dragOffset = (selectedItem.getDuration() - dragStartTime) * timelineWidth * 1f / timeInterval;
                            moved = false;
                        } else if (dragStartTime + realDragTime >= selectedItem.getClipStartTime() + minDuration) {
                            selectedItem.setClipEndTime(dragStartTime + realDragTime);
                        } else {
                            selectedItem.setClipEndTime(selectedItem.getClipStartTime() + minDuration);
                            dragOffset = (selectedItem.getClipEndTime() - dragStartTime) * timelineWidth * 1f / timeInterval;
                            moved = false;
                        }
                        selectedItem.setClipDuration(selectedItem.getClipEndTime() - selectedItem.getClipStartTime());
                    }
                    if (moved) {
                        refreshClipViews();
                        // Backward scrolling stops at scroll x 0. Clearing edgeScrolling lets the
                        // next move event trim directly again.
                        if (scrollView.getScrollX() > 0) {
                            scrollView.scrollBy(-scrollStep, 0);
                            sendEmptyMessage(MSG_SCROLL_BACKWARD);
                        } else {
                            edgeScrolling = false;
                        }
                    }
                } else if (what == MSG_SCROLL_TO_START) {
                    // Shrinks dragOffset step by step without scrolling, and onLayout applies it
                    // to the first clip. Only the left-handle mode changes anything, and the loop
                    // continues only while the new start stays strictly inside its bounds.
                    boolean keepScrolling = false;
                    dragOffset -= scrollStep;
                    long realDragTime = (long) (dragOffset * timeInterval / timelineWidth);
                    if (dragMode == 1) {
                        if (dragStartTime + realDragTime < 0) {
                            selectedItem.setClipStartTime(0);
                            dragOffset = -dragStartTime * timelineWidth * 1f / timeInterval;
                        } else if (dragStartTime + realDragTime > selectedItem.getClipEndTime() - minDuration) {
                            selectedItem.setClipStartTime(selectedItem.getClipEndTime() - minDuration);
                            dragOffset = (selectedItem.getClipEndTime() - dragStartTime + minDuration) * timelineWidth * 1f / timeInterval;
                        } else {
                            selectedItem.setClipStartTime(dragStartTime + realDragTime);
                            keepScrolling = true;
                        }
                    }
                    if (keepScrolling) {
                        refreshClipViews();
                        sendEmptyMessage(MSG_SCROLL_TO_START);
                    }
                }
            }
        };
        timelineWidth = getResources().getDimensionPixelOffset(R.dimen.timelineUnitWidth);
        handleWidth = DensityUtils.dp2px(20);
        screenWidth = ScreenUtils.getScreenWidth();
    }

    /**
     * 其实就是分割片段，新建ClipTrackView
     */
    public final void splitClip() {
        // Works on the selected track. selectedIndex indexes both the store's tracks and
        // clipViews, which must stay aligned.
        final List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getCurrentTracks();
        if (selectedItem == null) return;
        // A clip whose start-to-end span is under 200 time units is refused as too short to split.
        if (selectedItem.getClipEndTime() - selectedItem.getClipStartTime() < 200) {
            ToastUtils.getInstance().show((getContext().getString(R.string.clipTooShortToSplit)));
            return;
        }
        //这里已经是拿到真实数据了，相对视频开头时间
        ClipTrackView selectedTrackView = clipViews.get(selectedIndex);
        // The split point is the anchor x. With scrollX 400, offset 540 and the clip's left at
        // 800, relativeX is 140 pixels into the clip.
        int xInContent = scrollView.getScrollX() + offset;
        int relativeX = xInContent - selectedTrackView.getLeft();
        // Refuses a cut within 0.2 × timelineWidth of the clip's left edge. The next check does
        // the same for the right edge, so neither half drops below a fifth of one interval on
        // screen.
        if (selectedTrackView.getLeft() <= xInContent && xInContent - selectedTrackView.getLeft() < timelineWidth * 0.2) {
            ToastUtils.getInstance().show(getContext().getString(R.string.clipTooShortToSplit));
            return;
        }
        if (selectedTrackView.getLeft() + selectedTrackView.getMeasuredWidth() >= xInContent && selectedTrackView.getLeft() + selectedTrackView.getMeasuredWidth() - xInContent < timelineWidth * 0.2) {
            ToastUtils.getInstance().show(getContext().getString(R.string.clipTooShortToSplit));
            return;
        }

        float scaleRatio = 1.0f * timeInterval / timelineWidth;

        // Converts pixels to source time and scales by getSpeed(). relativeX 140 with timeInterval
        // 1000, timelineWidth 100 and speed 2 gives 140 × 10 × 2 = 2800.
        long real = (long) (relativeX * (scaleRatio * selectedItem.getSpeed()));

        // The copy becomes the right half and the selected item is cut down to the left half. Both
        // meet at start + real, and each span is recomputed from its new ends.
        ClipItemInfo newTrackItem = selectedItem.copy();


        selectedItem.setClipEndTime(selectedItem.getClipStartTime() + real);
        selectedItem.setClipDuration(selectedItem.getClipEndTime() - selectedItem.getClipStartTime());

        newTrackItem.setClipStartTime(newTrackItem.getClipStartTime() + real);
        newTrackItem.setClipDuration(newTrackItem.getClipEndTime()-newTrackItem.getClipStartTime());

        // The new half goes into the store list and into clipViews at the same index so the two
        // stay aligned. The order of addView does not matter because onLayout walks clipViews.
        tracks.add(selectedIndex + 1, newTrackItem);

        ClipTrackView newView = new ClipTrackView(getContext());
        addView(newView);
        newView.bind(newTrackItem, this.timeInterval);
        clipViews.add(selectedIndex + 1, newView);

        //需要更新所有tag，setonclick里边用了
        for (int i = 0; i < clipViews.size(); i++) {
            // Tags are list indices that onClipTapped reads, so every view at or after the insert
            // point must be renumbered.
            clipViews.get(i).setTag(i);
            clipViews.get(i).setOnClickListener(this::onClipTapped);
        }
        //当前前进，一个
        selectedIndex = selectedIndex + 1;

        // Selection moves to the new right half. Every clip is repainted, and selectedItem is
        // re-read from the store at the new index.
        for (int i = 0; i < clipViews.size(); i++) {
            ClipTrackView trackView = clipViews.get(i);
            if (i == selectedIndex) {
                trackView.setBackgroundColor(Color.WHITE);
                trackView.updateFrameImages(true);
                selectedItem = tracks.get(i);
            } else {
                trackView.updateFrameImages(false);
                trackView.setBackgroundColor(getResources().getColor(R.color.clipBackgroundSplit));
            }
        }
        // Makes the next onLayout scroll the new half's left edge to the anchor x, once the new
        // widths are known.
        needScrollToSelected = true;

        refreshClipViews();
        // Pushes an undo entry for the split, then posts event 9 and asks for a thumbnail at the
        // right half's start, given as start × 1000.
        recordOperation(OperationName.OPERATION_SPLIT_FOOTAGE);
        EventPoster.getInstance().postEvent(9);
        //更新缩略图
        ThumbnailManager.getInstance().generateThumbnail(newTrackItem.getFilePath(), newTrackItem.getClipStartTime() * 1000L);
    }

    /**
     * Builds an undo snapshot from the previous snapshot and the store's current ClipEditInfo.
     */
    public static ClipEditInfoSnapShot createSnapshot(ClipEditInfoSnapShot oldSnapshot) {
        return new ClipEditInfoSnapShot(oldSnapshot, CaptionEditStore.getInstance().getClipEditInfo());
    }


    private void recordOperation(OperationName name) {
        // EditStack is given a factory that takes the previous snapshot, not a finished snapshot.
        EditStack.addOperation(name, oldSnapshot -> createSnapshot(oldSnapshot));
    }

    /**
     * The caller must remove the old views first, because this clears only the list. It then
     * creates, binds, tags and adds one view per track in store order, each tagged with its index
     * for onClipTapped.
     */
    public final void rebuildClips() {
        clipViews.clear();
        List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getCurrentTracks();
        if (tracks == null) return;
        for (int i = 0; i < tracks.size(); i++) {
            ClipItemInfo clipInfo = tracks.get(i);

            ClipTrackView clipView = new ClipTrackView(getContext());
            clipView.bind(clipInfo, this.timeInterval);
            clipViews.add(clipView);


            clipView.setTag(i);
            clipView.setOnClickListener(v -> {
                onClipTapped(v);
            });
            addView(clipView);
        }
    }


    /**
     * Releases each clip view's thumbnails. reloadClipThumbs loads them again.
     */
    public void resetClipViews() {
        for (ClipTrackView clipTrackView : clipViews) {
            clipTrackView.recycleThumb();
        }
    }

    public void reloadClipThumbs() {
        for (ClipTrackView clipTrackView : clipViews) {
            clipTrackView.reloadThumb();
        }
    }

    /**
     * 只是设置片段的宽度
     */
    public void updateTimeInterval(int interval) {
        // The field changes only for a nonzero interval. The masks are rebuilt and layout is
        // requested so clip widths and mask bounds follow the new scale.
        if (interval != 0) {
            this.timeInterval = interval;
        }
        for (ClipTrackView clipTrackView : clipViews) {
            clipTrackView.setInterval(interval);
        }

        refreshGarrevoViews(garrevoMaskVisible);
        requestLayout();
    }

    /**
     * Removes every current mask view from this layout before createGarrevoViews adds a fresh set,
     * so masks never pile up. The visibility flag is stored for later refreshes.
     */
    public void refreshGarrevoViews(boolean visible) {
        for (int i = 0; i < garrevoViews.size(); i++) {
            View view = garrevoViews.get(i);
            removeView(view);
        }
        garrevoViews.clear();
        garrevoMaskVisible = visible;
        createGarrevoViews(visible);
    }

    /**
     * Full rebuild that clears the selection index and posts event 11. Children are added in a
     * fixed order: mute button, ending button, clips, masks, then handles.
     */
    public void rebuildTimeline(int interval) {
        if (interval != 0) {
            this.timeInterval = interval;
        }
        selectedIndex = -1;
        EventPoster.getInstance().postEvent(11);
        syncClipEnable();
        // Enable flags are normalised before the views are bound, and every old child is dropped
        // before rebuilding.
        removeAllViews();
        addAddButton();
        addEndingView();
        rebuildClips();
        createGarrevoViews(false);
        // Handles come last. onLayout positions them from the selected clip's bounds, collapsed to
        // zero width until something is selected.
        addTrimHandles();
    }

    public void insertClipAt(int index, long stepVideo) {
        // Clears the selection index directly, with no repaint or events, and requests layout.
        // Both happen before the bounds check, so they also happen for an invalid index.
        selectedIndex = -1;
        requestLayout();
        // 获取插入view的起点位置
        if (index >= clipViews.size() || index < 0) return;
        int listIndex = 0;
        for (int i = 0; i < index; i++) {
            // Estimates the start x of clip index as the widths of earlier clips plus 10 each.
            // Widths 200 and 300 with index 2 give 520.
            listIndex += clipViews.get(i).getWidth() + 10;
        }
        int finalListIndex = listIndex;
        // The scroll and the duration event are deferred 100 ms through the scroll view's queue
        // instead of running inside this call.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //这里滚动到准确位置
                scrollView.scrollTo(finalListIndex, 0);
                dispatchDurationChange(index, stepVideo);
                LogUtils.debug(logTag, "insert index =" + index);
            }
        }, 100);
    }

    /**
     * With true, selects the first clip whose bounds contain the anchor x, edges included, and
     * stops. If no clip contains it, nothing changes. With false, setClick receives the current
     * index and therefore deselects.
     */
    public void refreshSelection(boolean select) {
        if (select) {
            for (int i = 0; i < clipViews.size(); i++) {
                ClipTrackView view = clipViews.get(i);
                if (view.getLeft() <= scrollView.getScrollX() + offset && view.getLeft() + view.getMeasuredWidth() >= scrollView.getScrollX() + offset) {
                    setClick(i);
                    return;
                }
            }
        } else {
            setClick(selectedIndex);
        }
    }


    /**
     * Posts event 60 carrying where the clip at index starts on the summed timeline and the given
     * duration change, cast to int.
     */
    public final void dispatchDurationChange(int index, long durationChange) {
        List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getCurrentTracks();
        if (tracks == null) return;

        // The start is the sum of the spans of earlier tracks. Spans 3000 and 2000 with index 2
        // give 5000.
        long startTimeInTotal = 0;
        for (int i = 0; i < index; i++) {
            startTimeInTotal += tracks.get(i).getClipDuration();
        }

        BaseEvent baseEvent = new BaseEvent(60);
        baseEvent.setLongData(startTimeInTotal);
        baseEvent.setIntData((int) durationChange);
        EventPoster.getInstance().post(baseEvent);
    }


    /**
     * Posts event 59 with the removed span's start on the summed timeline and its length.
     */
    public final void dispatchDeleteEvent(long deleteStartTimeInTotal, int deleteDuration) {
        BaseEvent baseEvent = new BaseEvent(59);
        baseEvent.setLongData(deleteStartTimeInTotal);
        baseEvent.setIntData(deleteDuration);
        EventPoster.getInstance().post(baseEvent);
    }

    /**
     * Describes a finished trim as event 61. It carries the selected track's start and end on the
     * summed timeline, the drag mode, the final pixel offset truncated to int, and the span
     * difference. Nothing is posted without a selection or a track list.
     */
    public final void dispatchScrollEvent(int dragType, float scrollX, long difference) {
        List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getCurrentTracks();
        if (selectedIndex < 0 || tracks == null) return;

        long startTimeInTotal = 0;
        for (int i = 0; i < selectedIndex; i++) {
            startTimeInTotal += tracks.get(i).getClipDuration();
        }

        VideoScrollEvent baseEvent = new VideoScrollEvent(61);
        baseEvent.setDragType(dragType);
        baseEvent.setScrollX((int) (scrollX));
        baseEvent.setStart(startTimeInTotal);
        // The end is the start plus the selected span. Spans 3000 and 2500 with index 1 give start
        // 3000 and end 5500.
        baseEvent.setEnd(startTimeInTotal + tracks.get(selectedIndex).getClipDuration());
        baseEvent.setDifference(difference);

        EventPoster.getInstance().post(baseEvent);
    }

    /**
     * Posts event 154 with the selected index. The split itself is not done here.
     */
    public final void dispatchSplitEvent() {
        if (selectedIndex == -1) return;
        if (selectedItem == null) return;
        BaseEvent event = new BaseEvent(154);
        event.setIntData(selectedIndex);
        EventPoster.getInstance().post(event);
    }

    public final void deleteSelectedClip() {
        final List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getCurrentTracks();
        // Refuses to remove the only track.
        if (tracks.size() == 1) {
            ToastUtils.getInstance().show((getContext().getString(R.string.keepAtLeastOneClip)));
            return;
        }
        // Also refuses when there are two tracks, the second has role 2 and the first is selected,
        // since the deletion would leave only the role-2 track.
        if (tracks.size() == 2 && tracks.get(1).getRoleInTheme() == 2 && selectedIndex == 0) {
            ToastUtils.getInstance().show((getContext().getString(R.string.keepAtLeastOneClip)));
            return;
        }
        // The index is checked only after the size guards.
        if (selectedIndex < 0 || selectedIndex >= clipViews.size()) return;
        ClipTrackView clipTrackView = clipViews.get(selectedIndex);
        if(clipTrackView.getItemInfo().getRoleInTheme() == 2){
            Analytics.getInstance().logEvent("deleteVideoEnding");
        }

        // Start and length are taken before removal. Spans 3000, 2000 and 4000 with index 2 give
        // start 5000 and length 4000.
        long deleteStartTimeInTotal = 0;
        int deleteDuration;
        for (int i = 0; i < selectedIndex; i++) {
            deleteStartTimeInTotal += tracks.get(i).getClipDuration();
        }
        deleteDuration = (int) tracks.get(selectedIndex).getClipDuration();

        //删除数据
        ClipInfo clipInfo = CaptionEditStore.getInstance().getCurrentClip();
        // The project duration shrinks by the removed track's span before the track is removed.
        // With no current clip, this data step is skipped but the view is still removed.
        if (clipInfo != null) {
            clipInfo.setDuration(clipInfo.getDuration() - clipInfo.getTracks().get(selectedIndex).getClipDuration());
            clipInfo.getTracks().remove(selectedIndex);
        }

        // The delete event goes out before the view changes, using the figures computed above.
        dispatchDeleteEvent(deleteStartTimeInTotal, deleteDuration);
        //删除视图
        clipViews.remove(selectedIndex);
        removeView(clipTrackView);


        //需要更新所有tag，setonclick里边用了
        for (int i = 0; i < clipViews.size(); i++) {
            // Only tags need renumbering here, because the existing listeners read the tag at tap
            // time.
            clipViews.get(i).setTag(i);
        }


        // Remembers the deleted index. With that view gone, the index now names the following
        // clip, or equals the count if the last clip was deleted.
        pendingScrollIndex = selectedIndex;
        refreshClipViews();

        // Clears the selection through setClick's toggle, since the deleted clip was the selected
        // one.
        refreshSelection(false);

        BaseEvent baseEvent = new BaseEvent(9);

        // Event 9 carries 1 when the first track was deleted and 0 otherwise.
        if(pendingScrollIndex == 0){
            baseEvent.setIntData(1);
        }else {
            baseEvent.setIntData(0);
        }

        EventPoster.getInstance().post(baseEvent);

        if (pendingScrollIndex == -1) {
            return;
        }

        // These scrolls use the bounds from before the requested layout. onLayout repeats the same
        // choice with the new bounds through pendingScrollIndex.
        if (pendingScrollIndex == 0) {
            scrollView.scrollTo(offset, 0);
            return;
        }

        // Example: with 4 clips and index 3 deleted, 3 remain and pending 3 equals the count, so
        // the view scrolls to the end of the new last clip.
        if (pendingScrollIndex == clipViews.size()) {
            scrollView.scrollTo(clipViews.get(clipViews.size() - 1).getRight() - offset, 0);
            return;
        }
        scrollView.scrollTo(clipViews.get(pendingScrollIndex).getLeft() - offset, 0);
    }

    /**
     * Runs only while a clip is selected. For type 8 items, index 0 posts the split event, 1
     * splits here and 2 deletes. For other types, 0 splits, 1 posts the volume event and 2
     * deletes. Any other index does nothing.
     */
    public void onHandleItemClick(HandleModel model) {
        List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getCurrentTracks();
        if (selectedIndex == -1 || tracks == null) return;
        if (model.getType() == 8) {
            if (model.getIndex() == 0) {
                dispatchSplitEvent();
            } else if (model.getIndex() == 1) {
                splitClip();
            } else if (model.getIndex() == 2) {
                deleteSelectedClip();
            }
        } else if (model.getIndex() == 0) {
            splitClip();
        } else if (model.getIndex() == 1) {
            dispatchVolumeChange();
        } else if (model.getIndex() == 2) {
            deleteSelectedClip();
        }
    }

    public final void onClipTapped(View view) {
        int index = (int) view.getTag();
        // A non-VIP user tapping a disabled track gets a centred custom toast and the selection
        // stays as it is. VIP users can select any track.
        if (!ProUserManager.getInstance().isVip()) {
            ClipItemInfo item = CaptionEditStore.getInstance().getCurrentTracks().get(index);
            if (!item.isEnable()) {
                String msg = getContext().getString(R.string.clipUnavailable);
                View toastView = LayoutInflater.from(getContext()).inflate(R.layout.customtoast, null, false);
                TextView tvContent = toastView.findViewById(R.id.toastText);
                tvContent.setText(msg);
                Toast toast = new Toast(getContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(toastView);
                toast.show();
                return;
            }
        }
        setClick(index); // 统一处理点击逻辑
    }

    /**
     * 控制的是所有ClipTrackView的左右偏移
     */
    @Override
    public void onScroll(float scrollX, int type) {
        // Each scroll passes the new x to every clip's thumbnail strip before any selection check.
        for (ClipTrackView clipTrackView : clipViews) {
            clipTrackView.scrollThumb(scrollX);
        }

        //选中后的自动偏移
        if (dragMode != 0) {
            return;
        }

        if (selectedIndex == -1) {
            return;
        }

        //当前的滚动距离已经不足以覆盖第一张图片
        if (clipViews.get(selectedIndex).getLeft() > scrollView.getScrollX() + offset) {
            // When no drag is active, a selected clip that no longer covers the anchor x is
            // deselected. setClick with the current index toggles it off, with one check for each
            // side.
            setClick(selectedIndex);
            return;
        }

        if (clipViews.get(selectedIndex).getLeft() + clipViews.get(selectedIndex).getMeasuredWidth() < scrollView.getScrollX() + offset) {
            setClick(selectedIndex);
        }
    }

    /**
     * After the first disabled track, every later track is disabled too: [on, off, on] becomes
     * [on, off, off]. This method only ever clears flags.
     */
    public final void syncClipEnable() {
        List<ClipItemInfo> items = CaptionEditStore.getInstance().getCurrentTracks();
        boolean enable = true;
        for (int i = 0; i < items.size(); i++) {
            boolean aEnable = items.get(i).isEnable();
            if (!aEnable) {
                enable = false;
            }
            // 第一个不可用片段之后的片段都不可用
            if (!enable) {
                items.get(i).setEnable(false);
            }
        }
    }

    /**
     * Returns true as soon as any track's volume is above 0, and false for a null or all-zero
     * list.
     */
    public final boolean hasVolume() {
        List<ClipItemInfo> items = CaptionEditStore.getInstance().getCurrentTracks();
        if (items == null) return false;
        for (ClipItemInfo clip : items) {
            if (clip.getVolume() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the icon and label inside addButton and shows the unmuted pair whenever hasVolume
     * is true.
     */
    public void updateVolumeIcon() {
        ImageView imgVolume = addButton.findViewById(R.id.muteIcon);
        TextView tvVolume = addButton.findViewById(R.id.muteLabel);

        if (hasVolume()) {
            imgVolume.setImageResource(R.drawable.iconunmuted);
            tvVolume.setText(R.string.labelUnmuted);
        } else {
            imgVolume.setImageResource(R.drawable.iconmuted);
            tvVolume.setText(R.string.labelMuted);
        }
    }

    /**
     * Flips the project-wide voice flag and sets every track's volume to match. A flag of 0
     * becomes 1 with volume 100, and any other value becomes 0 with volume 0.
     */
    public final void toggleVoice() {
        ClipInfo clipInfo = CaptionEditStore.getInstance().getCurrentClip();
        if (clipInfo == null) return;

        if (clipInfo.getVoice() == 0) {
            clipInfo.setVoice(1);
            for (ClipItemInfo clip : clipInfo.getTracks()) {
                clip.setVolume(100);
            }
        } else {
            clipInfo.setVoice(0);
            for (ClipItemInfo clip : clipInfo.getTracks()) {
                clip.setVolume(0);
            }
        }

    }

    public final void dispatchVolumeChange() {
        if (selectedIndex == -1) return;
        if (selectedItem == null) return;

        BaseEvent baseEvent = new BaseEvent(57);
        // The payload is volume, 0 and index joined by dashes. Volume 100 at index 2 gives
        // "100-0-2".
        baseEvent.setStringData(selectedItem.getVolume() + "-" + 0 + "-" + selectedIndex);
        EventPoster.getInstance().post(baseEvent);
    }

    public final void addAddButton() {
        ClipEditInfo clipInfo = CaptionEditStore.getInstance().getClipEditInfo();
        // Skipped for edit info type 2. addEndingView applies the same rule.
        if (clipInfo != null && clipInfo.getType() == 2) {
            return;
        }
        addButton = LayoutInflater.from(getContext()).inflate(R.layout.mutebutton, this, false);
        // A tap flips the voice, refreshes the icon to match, then posts event 12.
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVoice();
                updateVolumeIcon();
                EventPoster.getInstance().postEvent(12);
            }
        });
        addView(addButton, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateVolumeIcon();
    }

    public final void addEndingView() {
        ClipEditInfo clipInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (clipInfo != null && clipInfo.getType() == 2) {
            return;
        }
        endingView = LayoutInflater.from(getContext()).inflate(R.layout.addendingbutton, this, false);
        // A tap only posts event 74 and logs an analytics event. The ending itself is added
        // elsewhere.
        endingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoster.getInstance().postEvent(74);
                Analytics.getInstance().logEvent("addVideoEnding");
            }
        });
        addView(endingView);
    }

    /**
     * Starts a trim only on ACTION_DOWN, with a selection and both handles present. Every other
     * event, and a DOWN that misses the handles, goes through normal dispatch to the clips and
     * buttons.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getCurrentTracks();
        if (tracks == null) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (selectedIndex == -1 || leftHandle == null || rightHandle == null) {
                return super.dispatchTouchEvent(ev);
            }
            // Records the span at touch time, to compare with the span after ACTION_UP.
            dragStartDuration = tracks.get(selectedIndex).getClipDuration();
            // Compares x in this view's coordinates with each handle's horizontal extent of
            // handleWidth pixels. The left handle is tested first.
            if (ev.getX() >= leftHandle.getLeft() && ev.getX() <= leftHandle.getX() + handleWidth) {
                LogUtils.debug(logTag, "\u5de6\u8fb9\u88ab\u6441\u4f4f\u4e86");
                dragMode = 1; // 调整左边
                downX = ev.getX();
                downRawX = getAdjustedRawX(ev);
                dragStartTime = selectedItem.getClipStartTime();
                // Stops the scroll view from intercepting the rest of the gesture, and returning
                // true claims the gesture for this view. ACTION_UP in onTouchEvent releases the
                // parent again.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            } else if (ev.getX() >= rightHandle.getLeft() && ev.getX() <= rightHandle.getLeft() + handleWidth) {
                LogUtils.debug(logTag, "\u6441\u4f4f\u53f3\u8fb9\u4e86");
                dragMode = 2; // 调整右边
                downX = ev.getX();
                downRawX = getAdjustedRawX(ev);
                dragStartTime = selectedItem.getClipEndTime();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getCurrentTracks();
        if (tracks == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Direct trimming runs only while no edge loop is active and the selected track's role
            // is 0. Tracks with other roles are not trimmed by dragging.
            if (!edgeScrolling && selectedItem != null && selectedItem.getRoleInTheme() == 0) {
                //如果不位于自动滚动状态，则执行拖动逻辑
                dragOffset = ev.getX() - downX;
                // dragOffset is recomputed from downX on every move, so it is the total since
                // ACTION_DOWN, not a per-move delta.
                long realDragTime = (long) (dragOffset * timeInterval / timelineWidth);
                boolean moved = true;

                if (dragMode == 1) { // 调整左侧
                    // A left drag clears any pin so onLayout follows dragOffset again.
                    pinnedX = 0;
                    // Same clamps as the auto-scroll handler. The start stays within [0, end −
                    // minDuration] and the end within [start + minDuration, getDuration()]. A
                    // clamp rewrites dragOffset and skips the edge checks below.
                    if (dragStartTime + realDragTime < 0) {
                        selectedItem.setClipStartTime(0);
                        dragOffset = -dragStartTime * timelineWidth * 1f / timeInterval;
                        moved = false;
                    } else if (dragStartTime + realDragTime <= selectedItem.getClipEndTime() - minDuration) {
                        selectedItem.setClipStartTime(dragStartTime + realDragTime);
                    } else {
                        LogUtils.debug(logTag, "\u6ed1\u52a8>>>" + dragOffset);
                        selectedItem.setClipStartTime(selectedItem.getClipEndTime() - minDuration);
                        dragOffset = (selectedItem.getClipStartTime() - dragStartTime) * timelineWidth * 1f / timeInterval;
                        LogUtils.debug(logTag, "\u6ed1\u52a8>>>" + dragOffset);
                        moved = false;
                    }
                } else { // 调整右侧
                    if (dragStartTime + realDragTime > selectedItem.getDuration()) {
                        selectedItem.setClipEndTime(selectedItem.getDuration());
                        dragOffset = (selectedItem.getDuration() - dragStartTime) * timelineWidth * 1f / timeInterval;
                        moved = false;
                    } else if (dragStartTime + realDragTime >= selectedItem.getClipStartTime() + minDuration) {
                        selectedItem.setClipEndTime(dragStartTime + realDragTime);
                    } else {
                        selectedItem.setClipEndTime(selectedItem.getClipStartTime() + minDuration);
                        dragOffset = (selectedItem.getClipEndTime() - dragStartTime) * timelineWidth * 1f / timeInterval;
                        moved = false;
                    }
                }
                // The span is recomputed after every move, clamped or not.
                selectedItem.setClipDuration(selectedItem.getClipEndTime() - selectedItem.getClipStartTime());
                if (moved) {
                    // The last track's right handle uses its own bands: forward at or past 3/4 of
                    // the screen and backward below 2/3. On a 1080 px screen these are 810 and
                    // 720.
                    if (selectedIndex == tracks.size() - 1 && dragMode == 2) {
                        // The downRawX or dragOffset condition stops a loop from starting when the
                        // gesture began inside the zone and is now moving away from the edge.
                        if (getAdjustedRawX(ev) >= 3.0f / 4 * screenWidth && (downRawX < 3.0f / 4 * screenWidth || dragOffset > 0)) {
                            // All three codes are cleared before one is sent so only one loop
                            // runs. edgeScrolling then routes later moves to the stop checks
                            // below.
                            autoScrollHandler.removeMessages(MSG_SCROLL_FORWARD);
                            autoScrollHandler.removeMessages(MSG_SCROLL_BACKWARD);
                            autoScrollHandler.removeMessages(MSG_SCROLL_TO_START);
                            autoScrollHandler.sendEmptyMessage(MSG_SCROLL_FORWARD);
                            edgeScrolling = true;
                        } else if (getAdjustedRawX(ev) < 2.0f / 3 * screenWidth && (downRawX > 2.0f / 3 * screenWidth || dragOffset < 0)) {
                            autoScrollHandler.removeMessages(MSG_SCROLL_FORWARD);
                            autoScrollHandler.removeMessages(MSG_SCROLL_BACKWARD);
                            autoScrollHandler.removeMessages(MSG_SCROLL_TO_START);
                            autoScrollHandler.sendEmptyMessage(MSG_SCROLL_BACKWARD);
                            edgeScrolling = true;
                        }
                        //位于中间区域时更新临时的downRawX
                        if (getAdjustedRawX(ev) > 2.0f / 3 * screenWidth && getAdjustedRawX(ev) <= 3.0f / 4 * screenWidth) {
                            // Inside the (2/3, 3/4] band, downRawX follows the finger, so the next
                            // entry into either zone counts as crossing into it.
                            downRawX = getAdjustedRawX(ev);
                        }
                    } else {
                        //     自动滚动  && 不是恰好踩点就执行远离屏幕的那一次(所以要设置临时的downRawX)
                        if (getAdjustedRawX(ev) > 3.0f / 4 * screenWidth && (downRawX < 3.0f / 4 * screenWidth || dragOffset > 0)) {
                            // For other tracks, or the last track's left handle, forward starts
                            // past 3/4 and backward below 1/4. On a 1080 px screen these are 810
                            // and 270.
                            autoScrollHandler.removeMessages(MSG_SCROLL_FORWARD);
                            autoScrollHandler.removeMessages(MSG_SCROLL_BACKWARD);
                            autoScrollHandler.removeMessages(MSG_SCROLL_TO_START);
                            autoScrollHandler.sendEmptyMessage(MSG_SCROLL_FORWARD);
                            edgeScrolling = true;
                        } else if (getAdjustedRawX(ev) < 1.0f / 4 * screenWidth && (downRawX > 1.0f / 4 * screenWidth || dragOffset < 0)) {
                            // For the first track, backward scrolling happens only while the
                            // scroll view is above 0. At 0, the clip's current left is pinned and
                            // the start-time loop runs instead.
                            if (selectedIndex == 0) {
                                if (scrollView.getScrollX() > 0) { // 未滚动到起点时继续向后滚动
                                    autoScrollHandler.removeMessages(MSG_SCROLL_FORWARD);
                                    autoScrollHandler.removeMessages(MSG_SCROLL_BACKWARD);
                                    autoScrollHandler.removeMessages(MSG_SCROLL_TO_START);
                                    autoScrollHandler.sendEmptyMessage(MSG_SCROLL_BACKWARD);
                                } else {
                                    pinnedX = clipViews.get(selectedIndex).getLeft();
                                    autoScrollHandler.removeMessages(MSG_SCROLL_FORWARD);
                                    autoScrollHandler.removeMessages(MSG_SCROLL_BACKWARD);
                                    autoScrollHandler.removeMessages(MSG_SCROLL_TO_START);
                                    autoScrollHandler.sendEmptyMessage(MSG_SCROLL_TO_START);
                                }
                            } else {
                                autoScrollHandler.removeMessages(MSG_SCROLL_FORWARD);
                                autoScrollHandler.removeMessages(MSG_SCROLL_BACKWARD);
                                autoScrollHandler.removeMessages(MSG_SCROLL_TO_START);
                                autoScrollHandler.sendEmptyMessage(MSG_SCROLL_BACKWARD);
                            }
                            edgeScrolling = true;
                        }
                        // On the centre side of the edge zone, downRawX tracks the finger: above
                        // 1/4 for the left handle and below 3/4 for the right.
                        if (dragMode == 1) {
                            if (getAdjustedRawX(ev) > 1.0f / 4 * screenWidth) {
                                downRawX = getAdjustedRawX(ev);
                            }
                        } else if (dragMode == 2) {
                            if (getAdjustedRawX(ev) < 3.0f / 4 * screenWidth) {
                                downRawX = getAdjustedRawX(ev);
                            }
                        }
                    }
                }
                // Every direct move re-measures and re-lays out the strip, so the clip widths and
                // handles follow the new times.
                refreshClipViews();
            } else if (selectedIndex == tracks.size() - 1 && dragMode == 2) {
                // 已经在自动滚动，回到中间区域时停止
                if (getAdjustedRawX(ev) >= 2.0f / 3 * screenWidth && getAdjustedRawX(ev) < 3.0f / 4 * screenWidth) {
                    // Once a loop runs for the last track's right handle, it stops when the finger
                    // returns to [2/3, 3/4).
                    autoScrollHandler.removeMessages(MSG_SCROLL_FORWARD);
                    autoScrollHandler.removeMessages(MSG_SCROLL_BACKWARD);
                    autoScrollHandler.removeMessages(MSG_SCROLL_TO_START);
                    edgeScrolling = false;
                }
            } else if (getAdjustedRawX(ev) >= 1.0f / 4 * screenWidth && getAdjustedRawX(ev) <= 3.0f / 4 * screenWidth) {
                // Any other running loop stops when the finger is back within [1/4, 3/4]. Outside
                // these bands the running loop keeps going on its own.
                autoScrollHandler.removeMessages(MSG_SCROLL_FORWARD);
                autoScrollHandler.removeMessages(MSG_SCROLL_BACKWARD);
                autoScrollHandler.removeMessages(MSG_SCROLL_TO_START);
                edgeScrolling = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // When the first track's start moved under the left handle, its thumbnail is
            // regenerated at the new start, given as start × 1000.
            if (selectedIndex == 0 && dragMode == 1) {
                if ( dragStartTime != selectedItem.getClipStartTime()) {
                    ThumbnailManager.getInstance().generateThumbnail(selectedItem.getFilePath(), selectedItem.getClipStartTime() * 1000L);
                }
            }
            // Ending the gesture stops any auto-scroll loop before the drag state is reset.
            autoScrollHandler.removeMessages(MSG_SCROLL_FORWARD);
            autoScrollHandler.removeMessages(MSG_SCROLL_BACKWARD);
            autoScrollHandler.removeMessages(MSG_SCROLL_TO_START);

            // Keeps the final offset for the scroll correction and the event below, because
            // dragOffset is zeroed next.
            float realOffset = dragOffset;
            pinnedX = 0;
            dragOffset = 0;
            edgeScrolling = false;
            refreshClipViews();

            // Records an undo entry for a footage-length change and posts event 9.
            EditStack.recordClipEditInfo(OperationName.OPERATION_FOOTAGE_LENGTH, CaptionEditStore.getInstance().getClipEditInfo());
            EventPoster.getInstance().postEvent(9);

            // Brings the selected clip back under the anchor x. If it now starts after the anchor,
            // a left drag scrolls to its left minus offset minus the drag, and a right drag
            // scrolls to its left minus offset. If it ends before the anchor, its right edge is
            // brought to the anchor. Otherwise a left drag scrolls to 0 for the first track, or
            // back by the drag for other tracks.
            if (selectedIndex != -1) {
                //当前的滚动距离已经不足以覆盖第一张图片
                if (clipViews.get(selectedIndex).getLeft() > scrollView.getScrollX() + offset) {
                    if (dragMode == 1) {
                        scrollView.scrollTo((int) (clipViews.get(selectedIndex).getLeft() - offset - realOffset), 0);
                    }
                    if (dragMode == 2) {
                        scrollView.scrollTo(clipViews.get(selectedIndex).getLeft() - offset, 0);
                    }
                } else if (clipViews.get(selectedIndex).getLeft() + clipViews.get(selectedIndex).getMeasuredWidth() < scrollView.getScrollX() + offset) {
                    //左边缘超出处理
                    scrollView.scrollTo(clipViews.get(selectedIndex).getLeft() + clipViews.get(selectedIndex).getMeasuredWidth() - offset, 0);
                } else {
                    if (dragMode == 1) {
                        if(selectedIndex == 0){
                            scrollView.scrollTo(0, 0);
                        }else {
                            scrollView.scrollBy((int) -realOffset, 0);
                        }
                    }
                }
                LogUtils.debug(logTag, "\u79fb\u52a8\u524d\u540e\u88c1\u526a\u89c6\u9891\u65f6\u95f4 \uff1a \u79fb\u52a8\u524d = " + dragStartDuration + " \u79fb\u52a8\u540e = " + tracks.get(selectedIndex).getClipDuration());
                // The difference is the old span minus the new span. Trimming 4000 down to 3000
                // gives 1000, and a lengthened clip gives a negative value.
                dragStartDuration = dragStartDuration - tracks.get(selectedIndex).getClipDuration();
            }
            // Sent even with no selection, in which case dispatchScrollEvent returns early.
            dispatchScrollEvent(dragMode, realOffset, dragStartDuration);
            getParent().requestDisallowInterceptTouchEvent(false); // 拖动完成后允许ScrollView重新接收触摸事件
            dragMode = 0; // 重置拖动模式
            dragStartDuration = 0;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 最关键的方法之一
     * <p>
     * 片段view的拖拽会引发left和right的变化；
     * 边界sliderview跟随selectedIndex变化
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Clips are laid out from l + offset, so the anchor x lines up with the first clip's start
        // when scrollX is 0.
        int currentLeft = l + offset;


        final List<ClipItemInfo> infos = CaptionEditStore.getInstance().getCurrentTracks();
        if (infos == null) {
            return;
        }
        for (int i = 0; i < clipViews.size(); i++) {
            ClipTrackView child = clipViews.get(i);
            int width = child.getMeasuredWidth();
            // During a left-handle drag, the first clip's start moves by dragOffset, and every
            // later clip follows because each one starts at the running currentLeft. A nonzero
            // pinnedX overrides this and holds the first clip at a fixed x.
            if (dragMode == 1 && i == 0) {
                currentLeft = (int) (currentLeft + dragOffset);// 修改第一项的左侧位置，后续片段随之移动
                if (pinnedX != 0) {
                    currentLeft = (int) pinnedX;
                }
            }

            // Each clip after the first starts gap pixels later but still ends at currentLeft +
            // width, so the gap comes out of its own width. A width of 200 at currentLeft 300 is
            // laid out from 302 to 500.
            child.layout(currentLeft + (i == 0 ? 0 : gap), 0, currentLeft + width, getMeasuredHeight());
            currentLeft += width;
        }

        for (int i = 0; i < garrevoViews.size(); i++) {
            GarrevoItemInfo data = (GarrevoItemInfo) garrevoViews.get(i).getTag();
            // Mask edges come from the item's Btms and Etms on the same scale as the clips. Btms
            // 1500 with timeInterval 1000 and timelineWidth 100 gives x 150 + offset. Masks do not
            // move with dragOffset.
            int garreVoOffsetStartTime = (int) ((data.getBtms() * 1.0f / timeInterval) * timelineWidth);
            int garreVoOffsetEndTime = (int) ((data.getEtms() * 1.0f / timeInterval) * timelineWidth);

            garrevoViews.get(i).layout(garreVoOffsetStartTime + offset, 0,
                    garreVoOffsetEndTime + offset, getMeasuredHeight());
        }

        // The ending button follows the last clip with 2 dp top and bottom insets when the last
        // track's role is 0, and collapses to zero size when the role is 2. For other roles it
        // keeps its previous bounds.
        if (endingView != null && !infos.isEmpty() && infos.get(infos.size() - 1).getRoleInTheme() == 0) {
            endingView.layout(currentLeft, DensityUtils.dp2px(2),
                    currentLeft + endingView.getMeasuredWidth(), getMeasuredHeight() - DensityUtils.dp2px(2));

        } else if (endingView != null && !infos.isEmpty() && infos.get(infos.size() - 1).getRoleInTheme() == 2) {
            endingView.layout(0, 0, 0, 0);
        }

        // The mute button ends 29 dp before the unshifted first-clip start at offset + l.
        if (addButton != null) {
            addButton.layout(offset + l - addButton.getMeasuredWidth() - DensityUtils.dp2px(29), 0,
                    offset + l - DensityUtils.dp2px(29), getMeasuredHeight());
        }

        // With no valid selection, both handles collapse to zero width at l, which leaves nothing
        // for dispatchTouchEvent's hit test to catch.
        if (selectedIndex < 0 || selectedIndex >= clipViews.size()) {
            if (leftHandle != null) {
                leftHandle.layout(l, 0, l, getMeasuredHeight());
            }
            if (rightHandle != null) {
                rightHandle.layout(l, 0, l, getMeasuredHeight());
            }
        } else {
            // Handles are placed after the clips so they read this pass's bounds. The left handle
            // ends at the clip's left, and the right handle starts at its right.
            ClipTrackView selectedTrackView = clipViews.get(selectedIndex);
            if (leftHandle != null) {
                leftHandle.layout(selectedTrackView.getLeft() - handleWidth, 0,
                        selectedTrackView.getLeft(), getMeasuredHeight());
            }
            if (rightHandle != null) {
                rightHandle.layout(selectedTrackView.getRight(), 0,
                        selectedTrackView.getRight() + handleWidth, getMeasuredHeight());
            }
        }


        //删除片段后，重新布局时更新外层scrollview的位置
        if (pendingScrollIndex != -1) {
            // Repeats the delete scroll with the new bounds. Index 0 scrolls to 0, an index equal
            // to the count scrolls to the end of the last clip, and any other index brings that
            // clip's left to the anchor x. The index is then cleared so this runs once.
            if (pendingScrollIndex == 0) {
                scrollView.scrollTo(0, 0);
            } else if (pendingScrollIndex == clipViews.size()) {
                scrollView.scrollTo(clipViews.get(clipViews.size() - 1).getRight() - offset, 0);
            } else {
                scrollView.scrollTo(clipViews.get(pendingScrollIndex).getLeft() - offset, 0);
            }
            pendingScrollIndex = -1;
        }
        // Consumes splitClip's flag with the new bounds, then clears it even when the index is out
        // of range.
        if (needScrollToSelected) {
            if (selectedIndex != -1 && clipViews.size() > selectedIndex) {
                scrollView.scrollTo(clipViews.get(selectedIndex).getLeft()
                        - offset, 0);
            }
            needScrollToSelected = false;
        }
    }

    /**
     * 最关键的方法之二
     * <p>
     * 片段view拖拽可以引发该View的width发生变化
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured width is the larger of the total clip width and the furthest audio end,
        // plus offset on both sides. The size from the super call is replaced by
        // setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = 0;

        // Height comes only from an EXACTLY spec. Any other mode leaves it at 0.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            maxHeight = height;
        }

        MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();

        int videoMeasurerWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child is measured with this view's own specs. Only ClipTrackView widths count
            // toward the clip total, so buttons, masks and handles add nothing.
            child.measure(widthMeasureSpec, heightMeasureSpec);
            if (child instanceof ClipTrackView) {
                videoMeasurerWidth += child.getMeasuredWidth();
            }
        }

        int audioMaxWidth = 0;


        // Audio tracks can stretch the strip past the video clips.
        final List<ClipInfo> allClip = CaptionEditStore.getInstance().getAudioClips();
        if (allClip != null) {
            for (ClipInfo clipInfo : allClip) {
                List<ClipItemInfo> tracks = clipInfo.getTracks();
                for (ClipItemInfo itemInfo : tracks) {
                    // An audio end is its start on the total timeline plus its span, in pixels.
                    // Start 2000 and span 3000 with timeInterval 1000 and timelineWidth 100 give
                    // 500.
                    audioMaxWidth = (int) Math.max(audioMaxWidth, (itemInfo.getCurrentStartInTotalTime() +(itemInfo.getClipEndTime() - itemInfo.getClipStartTime())) * timelineWidth / timeInterval);
                    LogUtils.debug(logTag, "real=audioWidth:" + audioMaxWidth);
                }
            }
        }

        int maxMeasurerWidth = Math.max(videoMeasurerWidth, audioMaxWidth);
        LogUtils.debug(logTag, "real=video:" + maxMeasurerWidth);

        // Adding offset on each side lets the anchor x reach both the first clip's start and the
        // last clip's end. Clips of 1200, audio of 1500 and offset 540 give 2580.
        maxMeasurerWidth += offset * 2;

        //拖动中，左拉的时候需要多拉一段
        if (dragMode != 0) {
            // During a drag, the width grows by leftHandle.left minus offset. leftHandle is set
            // here because dragMode becomes nonzero only after dispatchTouchEvent has checked both
            // handles.
            int currentLeftViewLeft = leftHandle.getLeft();
            maxMeasurerWidth += currentLeftViewLeft - offset;
        }
        // The listener gets the final width on every measure pass, before it is applied.
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(maxMeasurerWidth);
        }
        setMeasuredDimension(maxMeasurerWidth, maxHeight);
    }

    /**
     * Sets the inset before the first clip, which onMeasure adds on both sides, onLayout starts
     * from, and every scroll-to-anchor calculation subtracts. Nothing is re-laid out here.
     */
    public void setOffSet(int offset) {
        this.offset = offset;
    }

    /**
     * Shows or hides the existing masks in place without rebuilding them. The stored flag makes
     * later rebuilds keep this choice.
     */
    public void setGarrevoMaskVisible(boolean visible) {
        this.garrevoMaskVisible = visible;
        if (visible) {
            for (int i = 0; i < garrevoViews.size(); i++) {
                garrevoViews.get(i).setVisibility(VISIBLE);
            }
        } else {
            for (int i = 0; i < garrevoViews.size(); i++) {
                garrevoViews.get(i).setVisibility(GONE);
            }
        }
    }

    public void setClick(int position) {
        // Selecting the index that is already selected deselects it. position becomes -1, which
        // matches no view, so every clip is repainted unselected.
        if (position == selectedIndex) {
            selectedIndex = -1;
            selectedItem = null;
            position = -1;
        }
        // The matched view turns white with frame images on, and selectedItem is read from the
        // store. Every other view gets the plain background.
        for (int i = 0; i < clipViews.size(); i++) {
            ClipTrackView trackView = clipViews.get(i);
            if (i == position) {
                trackView.setBackgroundColor(Color.WHITE);
                trackView.updateFrameImages(true);
                selectedIndex = i;
                selectedItem = CaptionEditStore.getInstance().getCurrentTracks().get(i);
            } else {
                trackView.updateFrameImages(false);
                trackView.setBackgroundColor(getResources().getColor(R.color.clipBackground));
            }
        }
        // Layout is requested so the handles move to the new selection.
        requestLayout();
        if (selectedIndex != -1) {
            // Event 10 carries false when the selected track's role is 2 and true otherwise.
            if (selectedIndex <= clipViews.size() - 1 && clipViews.get(selectedIndex).getItemInfo().getRoleInTheme() == 2) {
                EventPoster.getInstance().postBooleanEvent(10, false);
            } else {
                EventPoster.getInstance().postBooleanEvent(10, true);
            }
            // Scrolls so the selected clip covers the anchor x. If the clip starts after the
            // anchor, its left edge is brought to it. If it ends before the anchor, its right edge
            // is brought to it. Both use the bounds from the last layout.
            if (clipViews.get(selectedIndex).getLeft() > scrollView.getScrollX() + offset) {
                scrollView.scrollTo(clipViews.get(selectedIndex).getLeft()
                        - offset, 0);
            } else if (clipViews.get(selectedIndex).getLeft()
                    + clipViews.get(selectedIndex).getMeasuredWidth() < scrollView.getScrollX()
                    + offset) {
                scrollView.scrollTo(clipViews.get(selectedIndex).getLeft()
                        + clipViews.get(selectedIndex).getMeasuredWidth() - offset, 0);
            }
        } else {
            // Without a selection, event 11 goes out unless setSendMsg turned it off.
            if (sendMessage) {
                EventPoster.getInstance().postEvent(11);
            }
        }
        // Event 170 carries the resulting index, which is -1 after a deselect.
        EventPoster.getInstance().postIntEvent(170, selectedIndex);

    }

    /**
     * 初始化设置数据，添加addbutton
     */
    public void setData(int interval) {
        // Requires this view to sit two levels below a HorizontalScrollView, because the cast
        // throws otherwise. Every method that uses scrollView depends on this having run.
        scrollView = (HorizontalScrollView) getParent().getParent();
        // The registered listener is the empty onScrollChanged below, so scroll changes do nothing
        // through it.
        scrollView.setOnScrollChangeListener(VideoContent::onScrollChanged);
        if (interval != 0) {
            this.timeInterval = interval;
        }
        // Enable flags are normalised before the clip views are bound. The build order that
        // follows matches rebuildTimeline, but the selection is left as it is and no event is
        // posted.
        syncClipEnable();

        removeAllViews();
        addAddButton();
        addEndingView();
        rebuildClips();
        createGarrevoViews(false);
        addTrimHandles();
    }

    /**
     * Empty handler registered by setData.
     */
    public static void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    /**
     * Builds one mask view per entry in the store's Garrevo list and tags each view with its
     * entry, which onLayout uses to compute bounds. With a null or empty list, garrevoViews simply
     * ends up empty.
     */
    public final void createGarrevoViews(boolean visible) {
        // Existing mask views are not removed here. refreshGarrevoViews removes them before calling
        // this.
        garrevoViews.clear();
        List<GarrevoItemInfo> garrevoClips = CaptionEditStore.getInstance().getGarrevoItems();
        if (garrevoClips != null && !garrevoClips.isEmpty()) {
            for (int i = 0; i < garrevoClips.size(); i++) {
                View rlGarrevo = new View(getContext());
                rlGarrevo.setBackgroundColor(Color.parseColor("#70000000"));
                // Masks are added after the existing children, clips included, so they draw on
                // top. Visibility follows the argument.
                rlGarrevo.setTag(garrevoClips.get(i));
                rlGarrevo.setVisibility(visible? VISIBLE : GONE);
                addView(rlGarrevo);
                garrevoViews.add(rlGarrevo);
            }
        }
    }

    /**
     * Appends a view for the last track only when its role is 2, tagged with that track's index so
     * taps select it. It expects a non-empty list and no existing view for that track, and
     * requests layout either way.
     */
    public void addLastClipView() {
        final List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getCurrentTracks();
        if (tracks.get(tracks.size() - 1).getRoleInTheme() == 2) {
            ClipItemInfo clipInfo = tracks.get(tracks.size() - 1);

            ClipTrackView clipView = new ClipTrackView(getContext());
            clipView.bind(clipInfo, timeInterval);
            clipViews.add(clipView);

            clipView.setTag(tracks.size() - 1);
            clipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClipTapped(v);
                }
            });
            addView(clipView);
        }
        requestLayout();
    }

    /**
     * Only one listener is held, and setting a new one replaces the old.
     */
    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public OnSizeChangeListener sizeChangeListener;

    /**
     * Receives the width computed in each onMeasure pass, including the extra width added during a
     * drag.
     */
    public interface OnSizeChangeListener {
        void onSizeChanged(int width);
    }

    /**
     * 添加拖动条
     */
    private void addTrimHandles() {
        // Both handles share one drawable stretched with FIT_XY, and elevation 11 draws them above
        // the clips.
        leftHandle = new ImageView(getContext());
        leftHandle.setElevation(11.0f);
        leftHandle.setImageResource(R.drawable.trim_handle);
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
        leftHandle.setScaleType(scaleType);
        addView(leftHandle);

        rightHandle = new ImageView(getContext());
        rightHandle.setElevation(11.0f);
        rightHandle.setImageResource(R.drawable.trim_handle);
        rightHandle.setScaleType(scaleType);
        // 两侧滑条互为镜像，RTL时对调
        if (!isRtl()) {
            leftHandle.setRotationY(0.0f);
            rightHandle.setRotationY(180.0f);
        } else {
            leftHandle.setRotationY(180.0f);
            rightHandle.setRotationY(0.0f);
        }
        addView(rightHandle);
    }

    /**
     * Controls whether setClick posts event 11 when the selection is cleared.
     */
    public void setSendMsg(boolean sendMsg) {
        this.sendMessage = sendMsg;
    }

    /**
     * Splits the track list where the summed spans reach freeProjectTime, then enables the tracks
     * before the split point and disables the rest.
     */
    public void setFreeTimeLimitState(long freeProjectTime) {
        final List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getCurrentTracks();
        if (tracks == null) {
            return;
        }
        long sumDuration = 0;
        int itemIndex = 0;
        for (int i = 0; i < tracks.size(); i++) {
            ClipItemInfo clipTrackView = tracks.get(i);

            // Skips tracks that end before the limit and any track after the one that reaches it.
            // With spans 3000 and 4000 and a limit of 5000, track 0 is skipped with the sum at
            // 3000, and track 1 is split at delta 2000.
            if (sumDuration >= freeProjectTime || clipTrackView.getClipDuration() + sumDuration < freeProjectTime) {
                sumDuration += clipTrackView.getClipDuration();
                continue;
            }

            long delta = freeProjectTime - sumDuration;
            ClipItemInfo copyItem = clipTrackView.copy();

            // The original is cut to delta units from its start, so in the example track 1 now
            // spans 2000.
            clipTrackView.setClipEndTime(clipTrackView.getClipStartTime() + delta);
            clipTrackView.setClipDuration(clipTrackView.getClipEndTime() - clipTrackView.getClipStartTime());

            // The copy starts one unit after the cut, so the two parts do not share the boundary
            // time.
            copyItem.setClipStartTime(copyItem.getClipStartTime() + (delta + 1));
            copyItem.setClipDuration(copyItem.getClipEndTime() - copyItem.getClipStartTime());

            //把后面的都设为不可用
            itemIndex = i + 1;
            // The copy goes into both the track list and clipViews at the same index. In the
            // example it lands at 2, so tracks 0 and 1 stay enabled and tracks 2 onward are
            // disabled.
            tracks.add(itemIndex, copyItem);

            ClipTrackView newView = new ClipTrackView(getContext());
            addView(newView);
            newView.bind(copyItem, this.timeInterval);
            clipViews.add(itemIndex, newView);
            break;
        }

        // Every track before itemIndex is enabled and every track from itemIndex on is disabled,
        // overwriting the earlier flags.
        for (int i = 0; i < itemIndex; i++) {
            tracks.get(i).setEnable(true);
        }

        for (int i = itemIndex; i < tracks.size(); i++) {
            tracks.get(i).setEnable(false);
        }

        //需要更新所有tag，setonclick里边用了
        for (int i = 0; i < clipViews.size(); i++) {
            // Tags are renumbered for onClipTapped, and listeners are reattached so the new view
            // also responds to taps.
            clipViews.get(i).setTag(i);
            clipViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClipTapped(v);
                }
            });
        }
        refreshClipViews();
        EventPoster.getInstance().postEvent(9);
    }

    /**
     * Common refresh after any time edit. It pushes timeInterval to each clip view and requests
     * its layout, rebuilds the masks with the stored visibility, then requests this view's layout
     * so the widths and the scroll extent update.
     */
    public final void refreshClipViews() {
        for (ClipTrackView clipTrackView : clipViews) {
            clipTrackView.setInterval(timeInterval);
            clipTrackView.requestLayout();
        }

        refreshGarrevoViews(garrevoMaskVisible);

        requestLayout();
    }

    /**
     * 返回新增片段的插入位置：
     * 不可用片段之前不能插入，末尾为主题片尾时插在片尾之前
     */
    public int getAddIndex() {
        // Starts from the clip boundary nearest the anchor x.
        int absoluteIndex = getAbsoluteIndex();
        if (absoluteIndex < clipViews.size()) {
            // Nothing can be inserted in front of a disabled clip, so the insert goes to the end,
            // or just before the last clip when that clip has a theme role. With 4 views, a
            // disabled clip at index 2 and a theme-role clip last, the result is 3.
            if (!clipViews.get(absoluteIndex).getEnable()) {
                if (clipViews.get(clipViews.size() - 1).hasThemeRole()) {
                    return clipViews.size() - 1;
                }
                return clipViews.size();
            }
            return absoluteIndex;
        }

        // Past the last clip, the insert still goes in front of a trailing theme-role clip: 4
        // views with a theme-role clip last give 3.
        if (!clipViews.isEmpty()) {
            if (clipViews.get(clipViews.size() - 1).hasThemeRole()) {
                return absoluteIndex -= 1;
            }
        }
        return absoluteIndex;
    }

    /**
     * Without a scroll view, returns the clip count, which appends at the end.
     */
    private int getAbsoluteIndex() {
        if (scrollView == null) {
            return clipViews.size();
        }
        // scrollX is compared with cumulative clip widths, without the gaps. Clips begin offset
        // pixels from this view's left and the anchor is scrollX + offset, so this measures the
        // anchor against the clips when l is 0.
        int currentX = scrollView.getScrollX();
        int accumulatedWidth = 0;

        for (int i = 0; i < clipViews.size(); i++) {
            ClipTrackView clipView = clipViews.get(i);

            // A point in the first half of clip i gives i, and a point in the second half gives i
            // + 1. With widths 200 and 300, scrollX 150 gives 1 and scrollX 250 also gives 1.
            if (currentX <= accumulatedWidth + clipView.getWidth() / 2) {
                return i;
            }

            if (currentX <= accumulatedWidth + clipView.getWidth()) {
                return i + 1;
            }

            accumulatedWidth += clipView.getWidth();
        }
        return clipViews.size();
    }

    /**
     * True when the resources' layout direction is right-to-left.
     */
    private boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Mirrors raw x in RTL so the edge bands are measured from the leading edge. On a 1080 px
     * screen, a raw x of 100 becomes 980. An unset screen width falls back to raw x.
     */
    private float getAdjustedRawX(MotionEvent event) {
        if (!isRtl() || screenWidth <= 0) {
            return event.getRawX();
        } else {
            return screenWidth - event.getRawX();
        }
    }
}
