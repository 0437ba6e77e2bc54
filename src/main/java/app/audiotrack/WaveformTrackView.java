/*
 * Lays out one clip's audio tracks as waveform views along a horizontal timeline, where an x
 * position is a time multiplied by scale and divided by EglConstants.timeUnit. setClipInfo must
 * run first: it stores the tracks and computes the total duration that sets the measured width. It
 * also creates the cursor and the two handles once and matches the pool of WaveformViews to the
 * track list. Tapping a waveform toggles selectedIndex, and the following layout wraps the
 * selected clip with the handles and cursor. The same tap may scroll the HorizontalScrollView
 * given through setHorizontalScrollView to bring that clip into view.
 */
package app.audiotrack;

import app.events.EventPoster;

import cn.norvofen.caption.R;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.widget.WaveformView;
import ai.ixtero.caption.edit.AppResourceIds;
import ai.ixtero.caption.edit.EglConstants;


import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class WaveformTrackView extends ViewGroup {
    public final String tag = WaveformTrackView.class.getSimpleName();

    public View cursorView;

    public ImageView leftHandle, rightHandle;
    /**
     * Pool kept in track order: entry i draws tracks.get(i) and carries i as its tag.
     */
    public final List<WaveformView> waveViews = new ArrayList<>();
    public List<ClipItemInfo> tracks;
    public HorizontalScrollView scrollView;
    public int clipIndex;
    /**
     * -1 means no clip is selected; otherwise it is an index into both waveViews and tracks.
     */
    public int selectedIndex = -1;

    public final int scale;
    public final int handleWidth;
    public final int trackHeight;

    public long totalDuration;
    public int offset;

    public ClipInfo clipInfo;

    public WaveformTrackView(Context context) {
        this(context, null);
    }

    public WaveformTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scale = getResources().getDimensionPixelOffset(R.dimen.trackScale);
        trackHeight = getResources().getDimensionPixelOffset(R.dimen.trackHeight);
        // One third of the track height, truncated, e.g. 60 px gives 20 px.
        handleWidth = (int) ((float) trackHeight * 0.33333334f);
    }

    public final void ensureCursor() {
        // Created once and reused across setClipInfo calls.
        if (cursorView == null) {
            cursorView = new View(getContext());
            cursorView.setBackgroundColor(Color.WHITE);
            addView(cursorView);
        }
    }

    public final void addHandles() {
        leftHandle = new ImageView(getContext());
        // The elevation draws the handles above the waveforms that share this layout.
        leftHandle.setElevation(11);
        leftHandle.setImageResource(AppResourceIds.DrawableIds.clipHandle);
        leftHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(leftHandle);
        rightHandle = new ImageView(getContext());
        rightHandle.setElevation(11);
        rightHandle.setImageResource(AppResourceIds.DrawableIds.clipHandle);
        rightHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        // Mirrors the same drawable so the right handle faces the other way.
        rightHandle.setRotationY(180);
        addView(rightHandle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 禁止父布局拦截 touch 事件
            LogUtils.d(tag, "down");
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    public final void updateWaveViews() {
        List<WaveformView> removeList = new ArrayList<>();
        // Extra views are removed from the end. They are collected first and dropped from the list
        // afterwards so the loop's indices stay valid; e.g. 5 views for 3 tracks drops entries 3
        // and 4.
        if (waveViews.size() > tracks.size()) {
            for (int i = tracks.size(); i < waveViews.size(); i++) {
                removeView(waveViews.get(i));
                removeList.add(waveViews.get(i));
            }
            waveViews.removeAll(removeList);
        } else if (waveViews.size() < tracks.size()) {
            int need = tracks.size() - waveViews.size();
            for (int i = 0; i < need; i++) {
                WaveformView view = new WaveformView(getContext());
                view.setBackgroundColor(Color.parseColor("#2B2B2B"));
                view.setWaveformColor(Color.parseColor("#FF8599"));
                waveViews.add(view);
                addView(view);
            }
        }
        // Each remaining view is rebound, so views kept from an earlier clip take the new track's
        // file and trim points.
        for (int i = 0; i < waveViews.size(); i++) {
            WaveformView view = waveViews.get(i);
            view.setData(tracks.get(i).getFilePath());
            // Clip times are multiplied by 1000 before being passed as trim points.
            view.setTrimIn((long) (tracks.get(i).getClipStartTime() * 1000L));
            view.setTrimOut((long) (tracks.get(i).getClipEndTime() * 1000L));
            // The tag carries the position so the shared click handler knows which clip was
            // tapped.
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    selectClip(index);
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    LogUtils.d(tag, "长点击");
                    // Returning true consumes the long press so it does not also count as a tap.
                    return true;
                }
            });
        }
    }

    public final void selectClip(int index) {
        LogUtils.d(tag, "被点击了===" + index);
        // Tapping the selected clip again clears the selection; requestLayout lets onLayout hide
        // or move the handles and cursor.
        if (selectedIndex == index) {
            selectedIndex = -1;
            requestLayout();
            // 取消选中
            EventPoster.getInstance().post(16);
        } else {
            selectedIndex = index;
            requestLayout();
            // 选中片段
            EventPoster.getInstance().post(15);
            //根据点击的view在当前滚动的位置，判断是否需要滚动
            if (selectedIndex != -1){
                View child = waveViews.get(selectedIndex);
                // Scrolls so the chosen clip comes into view when it lies outside the visible
                // range, aligning to its left edge or to one handle width before its right edge.
                if (child.getLeft() > scrollView.getScrollX() + scrollView.getWidth()){
                    scrollView.scrollTo(child.getLeft(),0);
                }else if (child.getLeft() + child.getWidth() < scrollView.getScrollX()){
                    scrollView.scrollTo(child.getLeft() + child.getWidth() - handleWidth,0);
                }
            }
        }
    }

    public void setClipInfo(ClipInfo clipInfo, int index) {
        this.clipInfo = clipInfo;
        clipIndex = index;
        // tracks must hold at least one item; an empty list makes tracks.get(-1) throw.
        tracks = clipInfo.getTracks();
        ClipItemInfo lastClip = tracks.get(tracks.size() - 1);
        // Total length is the last item's timeline start plus its trimmed length, e.g. start 5000
        // with clip times 1000 to 4000 gives 8000; the last item is taken to end the timeline.
        totalDuration = lastClip.getCurrentStartInTotalTime() + (lastClip.getClipEndTime() - lastClip.getClipStartTime());
        ensureCursor();
        // Handles are added only on the first call, keeping one pair per view.
        if (leftHandle == null) {
            addHandles();
        }
        updateWaveViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds passed in are not used; each waveform's left and right come from its timeline
        // start and trimmed length, inset 3 dp top and bottom within trackHeight.
        for (int i = 0; i < waveViews.size(); i++) {
            // E.g. a start of two timeUnits puts the clip 2 * scale px from the left.
            int left = (int) ((tracks.get(i).getCurrentStartInTotalTime() * scale) / EglConstants.timeUnit);
            WaveformView child = waveViews.get(i);
            int right = left + (int) (((tracks.get(i).getClipEndTime() - tracks.get(i).getClipStartTime()) * scale) / EglConstants.timeUnit);
            int top = DensityUtils.dpToPx(3);
            int bottom = trackHeight - DensityUtils.dpToPx(3);
            child.layout(left, top, right, bottom);
        }
        // Skipped before the first setClipInfo, when the cursor and handles do not exist yet.
        if (cursorView != null && leftHandle != null && rightHandle != null) {
            if (selectedIndex != -1) {
                LogUtils.d(tag, "加后面");
                // The right edge is recomputed from the track duration with the same formula used
                // to place the waveform itself.
                int right = waveViews.get(selectedIndex).getLeft() + (int) (((tracks.get(selectedIndex).getClipEndTime() - tracks.get(selectedIndex).getClipStartTime()) * scale) / EglConstants.timeUnit);
                // The handles sit inside the clip's edges, each handleWidth wide, and the cursor
                // fills the span between them.
                cursorView.layout(waveViews.get(selectedIndex).getLeft() + this.handleWidth, 0, right - this.handleWidth, trackHeight);
                leftHandle.layout(waveViews.get(selectedIndex).getLeft(), 0, waveViews.get(selectedIndex).getLeft() + this.handleWidth, trackHeight);
                rightHandle.layout(right - this.handleWidth, 0, right, trackHeight);
            } else {
                // Zero-size bounds hide the cursor and handles without removing them.
                cursorView.layout(0, 0, 0, 0);
                rightHandle.layout(0, 0, 0, 0);
                leftHandle.layout(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Width ignores the parent spec and covers the whole timeline, so it can exceed the screen
        // inside the scroll view; it is 0 until setClipInfo sets totalDuration.
        int width = (int) ((totalDuration * scale) / EglConstants.timeUnit);
        // 测量子 view
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children get this view's own specs; their final bounds are set explicitly in
            // onLayout, not from these measurements.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Height is fixed at trackHeight whatever the parent offers.
        setMeasuredDimension(width, trackHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.d(tag, "down");
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            LogUtils.d(tag, "ACTION_MOVE");
        }
        // Only logs; handling falls through to the default ViewGroup behaviour.
        return super.onTouchEvent(event);
    }

    public void setHorizontalScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setOffSet(int offset) {
        this.offset = offset;
    }

}
