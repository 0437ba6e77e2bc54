/*
 * A timeline strip for the caption editor showing horizontally scrolling clip content, a play icon
 * and a "current/total" time label. updateDuration reads the total from the shared
 * CaptionEditStore edit info and reloads the clip content. setCurTime stores the playhead time in
 * milliseconds and refreshes the label. Time maps to scroll pixels via the editPixelPerSecond
 * dimension, and scroll events from the inner scroll view go to whichever listener was last set.
 */
package ai.ixtero.caption.ai.video.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.widget.CustomHorizontalScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvofen.caption.R;

import java.util.List;

public class MivoViaVideoLineView extends ConstraintLayout {

    public final int pixelsPerSecond;
    public CustomHorizontalScrollView scrollView;
    public TextView timeText;
    public ImageView playIcon;
    public MivoViaContent content;
    public long duration;
    public String durationText;

    public CustomHorizontalScrollView.OnScrollChangeListener scrollListener;

    public MivoViaVideoLineView(@NonNull Context context) {
        this(context, null);
    }

    public MivoViaVideoLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MivoViaVideoLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_ai_video_video_line, this);
        // Pixels per second of timeline; a scroll offset is curTime in seconds times this value.
        pixelsPerSecond = getResources().getDimensionPixelOffset(R.dimen.editPixelPerSecond);
        timeText = findViewById(R.id.tv_time_info);
        playIcon = findViewById(R.id.iv_play_icon);
        content = findViewById(R.id.video_content);
        scrollView = findViewById(R.id.scroll_view);
        // One inner listener is installed once and forwards to the current scrollListener, so
        // callers can replace or clear it without touching the scroll view.
        scrollView.setOnScrollChangeListener(new CustomHorizontalScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(CustomHorizontalScrollView scrollView, int scrollX, int scrollY, int state) {
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(scrollView, scrollX, scrollY, state);
                }
            }
        });
    }

    public void hidePlayIcon() {
        playIcon.setVisibility(GONE);
    }

    public void showPlayIcon() {
        playIcon.setVisibility(VISIBLE);
    }

    public void updateDuration() {
        // 更新了Duration后需要重新设置进度条相关的内容
        duration = CaptionEditStore.getInstance().getEditInfo().getDuration();
        // Duration is in milliseconds and rounded up to whole seconds, e.g. 61,200 ms becomes 62
        // s, with a leading slash so it can be appended to the current time; updateTimeText relies
        // on this having run to set durationText.
        durationText = '/' + TimeFormatUtils.formatShortDuration((long) Math.ceil(duration * 1f / 1000));
        content.loadClipInfo();
        updateTimeText();
    }

    public long curTime;

    public int getVideoIndex() {
        List<ClipItemInfo> videoTracks = CaptionEditStore.getInstance().getVideoTracks();
        // Walks cumulative clip durations to find the clip containing curTime; e.g. clips of 3000
        // and 5000 ms cover [0,3000) and [3000,8000), so 4500 ms gives index 1, while empty tracks
        // or a time past the end give 0.
        if (videoTracks.isEmpty()) return 0;
        long pos = 0;
        for (int i = 0; i < videoTracks.size(); i++) {
            if (curTime >= pos && curTime < pos + videoTracks.get(i).getClipDuration()) {
                return i;
            }
            pos = pos + videoTracks.get(i).getClipDuration();
        }

        return 0;
    }

    public void scrollToProgress(long updateProgress) {
        // Converts curTime to pixels, e.g. 2500 ms at 100 px per second scrolls to x = 250; the
        // vertical offset stays 0.
        scrollView.scrollTo((int) (curTime * 1f / 1000 * pixelsPerSecond), 0);
    }

    public void updateTimeText() {
        // The current time is truncated to whole seconds while the total was rounded up, so for
        // any time within the duration the shown current second never exceeds the total.
        String time = TimeFormatUtils.formatShortDuration(curTime / 1000) + durationText;
        timeText.setText(time);
    }

    public void setCurTime(final long curTime) {
        this.curTime = curTime;
        updateTimeText();
    }

    public void setOnScrollChangeListener(CustomHorizontalScrollView.OnScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void pause() {
        // Pausing delegates to the content's recycleItems; the time and duration state is left as
        // it was.
        content.recycleItems();
    }
}
