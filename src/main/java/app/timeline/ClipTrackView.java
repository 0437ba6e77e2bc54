/*
 * Lays out one timeline track as a horizontal strip of waveform views, one per clip, each
 * positioned and sized in proportion to its time on the track. bindClip stores the track and its
 * clips, derives the total duration that onMeasure turns into the strip's width, creates the
 * playhead and two trim handles once, and then matches the waveform views to the clip list.
 * Tapping a clip toggles selectedIndex, and onLayout then frames that clip with the handles and
 * playhead. toggleSelection posts events and scrolls the HorizontalScrollView, which must be
 * supplied through setHorizontalScrollView before any clip is tapped.
 */
package app.timeline;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.widget.WaveformView;
import ai.ixtero.caption.edit.EditResIds;
import ai.ixtero.caption.edit.NumericCodes;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import app.events.EventPoster;
import cn.norvofen.caption.R;

import java.util.ArrayList;
import java.util.List;

public class ClipTrackView extends ViewGroup {
    public final String tag = ClipTrackView.class.getSimpleName();
    public int clipIndex; // 当前轨道的序号
    public ClipInfo clipInfo; // 轨道信息
    /**
     * Ordered clips of the bound track; views in clipViews are matched to these by position.
     */
    public List<ClipItemInfo> clipItems;

    public final List<WaveformView> clipViews = new ArrayList<>(); // 视频片段视图
    public long totalDuration; // 轨道总时长
    /**
     * -1 means no clip is selected; otherwise it indexes both clipItems and clipViews.
     */
    public int selectedIndex = -1; // 选中的片段序号
    public int offset;
    public ClipTrackView(Context context) {
        this(context, null);
    }

    public ClipTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipTrackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOffSet(int offset) {
        this.offset = offset;
    }

    // 重新计算实际情况，总得尺寸会发生变化
    public void bindClip(ClipInfo clipItem, int position) {
        // Must be called before the first measure, because onMeasure reads totalDuration and
        // onLayout reads clipItems.
        clipInfo = clipItem;

        clipIndex = position;

        clipItems = clipInfo.getTracks();

        // 最后一个片段的开始时间+本身的时长
        ClipItemInfo lastInfo = clipItems.get(clipItems.size() - 1);

        // Total = start of the last clip on the track plus its trimmed length; for example a start
        // of 5000 with a clip running 1000 to 4000 gives 8000.
        totalDuration = lastInfo.getCurrentStartInTotalTime();

        totalDuration += (lastInfo.getClipEndTime() - lastInfo.getClipStartTime());

        // The overlays are added before the clip views, and both helpers return early on later
        // binds, so rebinding never duplicates them.
        ensureCursor();
        addHandles();

        syncClipViews();
    }

    /**
     * Field initializers run after the super constructor, so getResources() already works here;
     * handleWidth is the pixel width for each CODE_1000 time units.
     */
    public final int handleWidth = getResources().getDimensionPixelOffset(R.dimen.timeline_unit_width);
    public final int trackHeight = getResources().getDimensionPixelOffset(R.dimen.timeline_track_height);
    /**
     * Handle width is one third of the track height; a 90 px track gives 30 px handles.
     */
    public final int handleInset = (int) (trackHeight * 0.33333334f);

    public View playhead;
    public ImageView leftHandle;
    public ImageView rightHandle;

    public final void ensureCursor() {
        if (playhead == null) {
            playhead = new View(getContext());
            playhead.setBackgroundColor(Color.WHITE);
            addView(playhead);
        }
    }

    public final void addHandles() {
        if (leftHandle != null && rightHandle != null) {
            return;
        }
        leftHandle = new ImageView(getContext());
        // The raised elevation keeps the handles drawn above the clip views, which are added to
        // this group after them.
        leftHandle.setElevation(11f);
        leftHandle.setImageResource(EditResIds.drawable.edit_trim_handle);
        leftHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(leftHandle);

        rightHandle = new ImageView(getContext());
        rightHandle.setElevation(11f);
        rightHandle.setImageResource(EditResIds.drawable.edit_trim_handle);
        rightHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        // The same handle image mirrored horizontally so it faces the opposite way on the clip's
        // right edge.
        rightHandle.setRotationY(180);
        addView(rightHandle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.logVerbose(tag, "down");
            // 禁止父容器拦截事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    public final void syncClipViews() {
        List<WaveformView> removedViews = new ArrayList<>();
        // Extra views beyond the clip count are detached from the group and from the list, keeping
        // the list aligned with the children.
        if (clipViews.size() > clipItems.size()) {
            for (int i = clipItems.size(); i < clipViews.size(); i++) {
                removeView(clipViews.get(i));
                removedViews.add(clipViews.get(i));
            }

            clipViews.removeAll(removedViews);

        } else if (clipViews.size() < clipItems.size()) {
            int size = clipItems.size() - clipViews.size();

            for (int j = 0; j < size; j++) {
                WaveformView waveformView = new WaveformView(getContext());
                waveformView.setBackgroundColor(Color.parseColor("#2B2B2B"));
                waveformView.setWaveformColor(Color.parseColor("#FF8599"));
                clipViews.add(waveformView);
                addView(waveformView);

            }
        }


        // Every view is rebound on each sync because the clip at a given position may have
        // changed.
        for (int i = 0; i < clipViews.size(); i++) {
            WaveformView clipView = clipViews.get(i);
            clipView.setData(clipItems.get(i).getFilePath());
            // Trim points are multiplied by 1000 before being passed to the waveform view.
            clipView.setTrimIn(clipItems.get(i).getClipStartTime() * 1000L);
            clipView.setTrimOut(clipItems.get(i).getClipEndTime() * 1000L);
            // The tag holds the position so the shared click handler knows which clip was tapped.
            clipView.setTag(i);
            // 点击切换片段的选中状态
            clipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    toggleSelection(index);
                }
            });

            clipView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 长点击
                    LogUtils.logVerbose(tag, "长点击");
                    return true;
                }
            });

        }

    }

    public final void toggleSelection(int index) {
        LogUtils.logVerbose(tag, "被点击了===" + index);
        // Tapping the selected clip again clears the selection; requestLayout lets onLayout
        // collapse the overlays.
        if (selectedIndex == index) {
            selectedIndex = -1;
            requestLayout();
            // 取消选中
            EventPoster.getInstance().postEvent(16);

        } else {
            selectedIndex = index;
            requestLayout();
            // 选中了一个片段
            EventPoster.getInstance().postEvent(15);
            // When the clip's left edge lies right of the current scroll position, scroll to just
            // inside it; when its whole width lies left of that position, scroll to just inside
            // its right edge.
            if (selectedIndex != -1) {
                WaveformView selectedView = clipViews.get(selectedIndex);
                if (selectedView.getLeft() > scrollView.getScrollX()) {
                    scrollView.scrollTo(selectedView.getLeft() + handleInset, 0);

                } else if ((selectedView.getLeft() +selectedView.getWidth() )< scrollView.getScrollX()) {
                    // 列表滑过了，都到左边去了
                    scrollView.scrollTo(selectedView.getLeft() + selectedView.getWidth() - handleInset, 0);
                }
            }

        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 首先布局所有的片段视图
        for (int i = 0; i < clipViews.size(); i++) {
            // 片段在轨道上的起点
            int x = (int) (clipItems.get(i).getCurrentStartInTotalTime() * handleWidth / NumericCodes.CODE_1000);

            // The width uses the trimmed duration on the same scale; a dp(3) margin is left above
            // and below inside the track height.
            clipViews.get(i).layout(x, DensityUtils.dp(3),
                    (int) ((clipItems.get(i).getClipEndTime() - clipItems.get(i).getClipStartTime()) * handleWidth / NumericCodes.CODE_1000) + x, trackHeight - DensityUtils.dp(3));
        }

        // 对playhead, leftHandle, rightHandle进行特别布局
        if (playhead != null && leftHandle != null && rightHandle != null) {
            // The handles sit on the selected clip's two edges, each handleInset wide, and the
            // playhead fills the space between them.
            if (selectedIndex != -1) {
                LogUtils.logVerbose(tag, "加后面");
                int x = clipViews.get(selectedIndex).getLeft() + (int) ((clipItems.get(selectedIndex).getClipEndTime() - clipItems.get(selectedIndex).getClipStartTime()) * handleWidth / NumericCodes.CODE_1000);
                playhead.layout(clipViews.get(selectedIndex).getLeft() + handleInset, 0, x - handleInset, trackHeight);
                leftHandle.layout(clipViews.get(selectedIndex).getLeft(), 0, clipViews.get(selectedIndex).getLeft() + handleInset, trackHeight);
                rightHandle.layout(x - handleInset, 0, x, trackHeight);
            } else {
                // Zero-sized layouts hide the overlays while no clip is selected.
                playhead.layout(0,0,0,0);
                rightHandle.layout(0,0,0,0);
                leftHandle.layout(0,0,0,0);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 总长度
        int part = (int) (totalDuration * handleWidth / NumericCodes.CODE_1000);
        // 测量每个子视图
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Children are measured with the parent's specs only as a pass; their real bounds are
            // set explicitly in onLayout.
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // 设置自身的宽度和高度
        setMeasuredDimension(part, trackHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.logVerbose(tag, "down");
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            LogUtils.logVerbose(tag, "ACTION_MOVE");
        }

        return super.onTouchEvent(event);
    }

    public HorizontalScrollView scrollView;

    public void setHorizontalScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
