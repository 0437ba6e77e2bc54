/*
 * Lays out a timeline row of a dark background, a frame view and one NvsWaveformView per audio
 * track. setClips stores the audio and video clips, creates the background and frame once, then
 * updateWaveforms grows or shrinks the waveform pool to the total track count and computes
 * totalDuration. onMeasure turns totalDuration into the row width, and onLayout places each
 * waveform at its track's start time and sets its file and trim. offSet is read in both measure
 * and layout, so it should be set before layout runs.
 */
package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.widget.CustomHorizontalScrollView;
import ai.ixtero.caption.edit.NumericCodes;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meicam.sdk.NvsWaveformView;

import java.util.ArrayList;
import java.util.List;


import listener.ScrollListener;

/**
 * Timeline row with one waveform view per audio track. itemWidth pixels stand for
 * NumericCodes.CODE_1000 of time, and offSet pixels are kept blank at each end.
 */
public class AudioContentView extends ViewGroup implements ScrollListener {
    /**
     * Stays null until setClips; onLayout walks it only when hasTracks is true, which is set only
     * after the null check.
     */
    public List<ClipInfo> audioClips;
    public View backgroundView;
    public View frameView;

    public ClipInfo videoClip;

    /**
     * The i-th view serves the i-th track when tracks are taken clip by clip in list order.
     */
    public final List<NvsWaveformView> waveformViews = new ArrayList<>();

    public long totalDuration;
    public int offSet;
    public final int itemWidth;
    public int spacing;
    public boolean hasTracks = false;
    public CustomHorizontalScrollView scrollView;

    public AudioContentView(Context context) {
        this(context, null);
    }

    public AudioContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemWidth = getResources().getDimensionPixelOffset(R.dimen.timeline_unit_width);
    }

    /**
     * Creates each view only when it is still null, so calling setClips again adds no duplicates.
     */
    public final void ensureViews() {
        if (backgroundView == null) {
            backgroundView = new View(getContext());
            backgroundView.setBackgroundColor(Color.parseColor("#2B2B2B"));
            addView(backgroundView);
        }
        if (frameView == null) {
            // Inflated without attaching, then added explicitly; elevation 10 makes it draw above
            // the waveforms.
            frameView = LayoutInflater.from(getContext()).inflate(R.layout.audio_content_frame, this, false);
            addView(frameView);
            frameView.setBackgroundColor(Color.parseColor("#2B2B2B"));
            frameView.setElevation(10);
        }
    }

    public void setClips(List<ClipInfo> audioClips, ClipInfo videoClip) {
        this.audioClips = audioClips;
        this.videoClip = videoClip;
        ensureViews();
        updateWaveforms();
    }

    public void updateWaveforms() {
        if (audioClips == null || videoClip == null) {
            return;
        }
        int trackCount = 0;
        for (ClipInfo clip : audioClips) {
            trackCount += clip.getTracks().size();
        }
        // With no tracks the width follows the video clip's duration, and since the loop starts at
        // index 0 every waveform view is removed.
        if (trackCount == 0) {
            hasTracks = false;
            totalDuration = videoClip.getDuration();
            if (!waveformViews.isEmpty()) {
                // Views are collected first and removed with removeAll afterwards, so indices stay
                // fixed while looping.
                List<View> removeViews = new ArrayList<>();
                for (int i = trackCount; i < waveformViews.size(); i++) {
                    NvsWaveformView v = waveformViews.get(i);
                    removeViews.add(v);
                    removeView(v);
                }
                waveformViews.removeAll(removeViews);
            }
        } else {
            // Existing views are reused; only the difference is added or removed, leaving exactly
            // trackCount views.
            if (waveformViews.size() < trackCount) {
                int addCount = trackCount - waveformViews.size();
                for (int i = 0; i < addCount; i++) {
                    NvsWaveformView add = new NvsWaveformView(getContext());
                    // Color 0 is fully transparent, letting the row background show through.
                    add.setBackgroundColor(0);
                    add.setWaveformColor(Color.parseColor("#FF8599"));
                    waveformViews.add(add);
                    addView(add);
                }
            } else if (trackCount < waveformViews.size()) {
                List<View> removeViews = new ArrayList<>();
                for (int i = trackCount; i < waveformViews.size(); i++) {
                    NvsWaveformView v = waveformViews.get(i);
                    removeViews.add(v);
                    removeView(v);
                }
                waveformViews.removeAll(removeViews);
            }
            hasTracks = true;
            // Starts from the summed video track lengths, then widens to the furthest audio end.
            // Video tracks 0–4000 and 5000–8000 give 7000; an audio track at 6000 lasting 2000
            // ends at 8000, so totalDuration becomes 8000.
            totalDuration = 0;
            for (ClipItemInfo track : videoClip.getTracks()) {
                totalDuration += track.getClipEndTime() - track.getClipStartTime();
            }
            for (int i = 0; i < audioClips.size(); i++) {
                for (ClipItemInfo track : audioClips.get(i).getTracks()) {
                    totalDuration = Math.max(totalDuration, track.getCurrentStartInTotalTime() + (track.getClipEndTime() - track.getClipStartTime()));
                }
            }

        }
        // Forces onMeasure to recompute the width from the new totalDuration.
        requestLayout();
    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int currentX = offSet;
        if (backgroundView != null) {
            // The background leaves offSet pixels uncovered at each end.
            backgroundView.layout(offSet, 0, r - offSet, getMeasuredHeight());
        }
        if (hasTracks) {
            if (frameView != null) {
                frameView.layout(currentX, 0, currentX + frameView.getMeasuredWidth(), getMeasuredHeight());
            }
            int index = 0;
            for (ClipInfo clip : audioClips) {
                for (ClipItemInfo track : clip.getTracks()) {
                    // Tracks beyond the pool are skipped, not drawn, if updateWaveforms has not
                    // run since clips changed.
                    if (index >= waveformViews.size()) {
                        continue;
                    }
                    NvsWaveformView v = waveformViews.get(index++);
                    v.setAudioFilePath(track.getFilePath());
                    // Start and end are scaled by the same factor of 1000, so the trimmed span
                    // keeps the clip's length.
                    v.setTrimIn(track.getClipStartTime() * 1000L);
                    v.setTrimOut(track.getClipEndTime() * 1000L);
                    // Pixel x is time times itemWidth over CODE_1000. For example, with
                    // itemWidth 60, a start of 2.5 units gives offSet + 150.
                    int start = offSet + (int) (track.getCurrentStartInTotalTime()  * itemWidth / NumericCodes.CODE_1000);
                    // The right edge adds the clip length converted to pixels the same way; the
                    // cast truncates, so a view can be up to one pixel short.
                    v.layout(start, 0, (int) (start + (track.getClipEndTime() - track.getClipStartTime()) * itemWidth / NumericCodes.CODE_1000), getMeasuredHeight());
                }
            }


        } else {
            if (frameView != null) {
                // Collapsing to zero size hides the frame while keeping it as a child.
                frameView.layout(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);

        if (mode != MeasureSpec.EXACTLY) {
            // Without an exact height the row measures zero tall.
            height = 0;
        }
        int blankWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Width is the timeline plus blank margins. With totalDuration equal to 3 × CODE_1000,
        // itemWidth 60 and offSet 100, this gives 180 + 200 = 380.
        int width = (int) (totalDuration * itemWidth / NumericCodes.CODE_1000) + 2 * offSet;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children get the parent's specs; onLayout reads the frame's measured width from this
            // pass.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        // The width ignores the parent's width spec, so the row can be wider than its container.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onScroll(float offset, int type) {

    }

    public void setHorizontalScrollView(CustomHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * No relayout is requested; the new margin takes effect on the next measure and layout.
     */
    public void setOffSet(int offset) {
        this.offSet = offset;
    }
}
