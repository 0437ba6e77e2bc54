/*
 * Draws one thin row of bars for each track kind other than the one set by setCurrentType, using
 * time ranges read from the shared CaptionEditStore singleton. refresh rebuilds the parallel
 * rowTypes and rows lists, then asks for a new layout and a redraw. onMeasure derives the height
 * from the row count, and onDraw maps each range to pixels with offSet, pixelWidthUnit and
 * timeInterval. Because the store is only read inside refresh, the view shows what the store held
 * at the last refresh or setCurrentType call.
 */
package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.edit.NumericCodes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.norvofen.caption.R;

/**
 * The mini tracks under the video track: one thin bar row for each track kind that is not the
 * one open in the timeline (0 captions, 1 word cards, 2 audio, 3 B-roll). Bars sit at the same
 * time-to-pixel mapping as the full tracks: offset + ms * pixelWidthUnit / timeInterval.
 */
public class EditMiniView extends View {

    /**
     * Indexed by track kind in onDraw, so each value put in rowTypes must be 0 to 3.
     */
    public static final int[] TYPE_COLORS = {0xFF4C8DFF, 0xFFFFB020, 0xFF2ECC71, 0xFFE056FD};

    public int offSet;
    public int timeInterval = NumericCodes.DEFAULT_TIME_INTERVAL;
    public int currentType = 0;
    public final int pixelWidthUnit;
    public final int barHeight;
    public final int barGap;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // per row: the track kind and its [start, end] ms pairs
    public final List<Integer> rowTypes = new ArrayList<>();
    public final List<List<long[]>> rows = new ArrayList<>();

    public EditMiniView(Context context) {
        this(context, null);
    }

    public EditMiniView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditMiniView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pixelWidthUnit = getResources().getDimensionPixelOffset(R.dimen.pixel_width_unit);
        barHeight = DensityUtils.dp2px(4);
        barGap = DensityUtils.dp2px(2);
    }

    public void setOffSet(int offSet) {
        this.offSet = offSet;
        invalidate();
    }

    public void setTimeInterval(int timeInterval) {
        // A zero or negative interval is ignored, so the divisor in onDraw stays above zero.
        if (timeInterval <= 0) return;
        this.timeInterval = timeInterval;
        requestLayout();
        invalidate();
    }

    public void setCurrentType(int type) {
        this.currentType = type;
        refresh();
    }

    /** Re-reads the ranges of every track kind except the current one. */
    public void refresh() {
        rowTypes.clear();
        rows.clear();
        CaptionEditStore store = CaptionEditStore.getInstance();
        for (int type = 0; type < 4; type++) {
            // The kind open in the full timeline gets no mini row, so at most three rows exist.
            if (type == currentType) continue;
            List<long[]> ranges = new ArrayList<>();
            if (type == 0 && store.getCaptionList() != null) {
                for (CaptionItemModel item : store.getCaptionList()) {
                    ranges.add(new long[]{TimeUtils.parseTimeMillis(item.getBt()), TimeUtils.parseTimeMillis(item.getEt())});
                }
            } else if (type == 1 && store.getWordCardTracks() != null) {
                for (WordCardTrackInfo track : store.getWordCardTracks()) {
                    for (WordCardTrackInfo.WordCardItemInfo card : track.getClips()) {
                        CaptionItemModel item = card.getCaptionItemModel();
                        ranges.add(new long[]{TimeUtils.parseTimeMillis(item.getBt()), TimeUtils.parseTimeMillis(item.getEt())});
                    }
                }
            } else if (type == 2) {
                for (ClipInfo track : store.getAudioTracks()) {
                    if (track.getTracks() == null) continue;
                    for (ClipItemInfo clip : track.getTracks()) {
                        long start = clip.getCurrentStartInTotalTime();
                        // An audio bar runs from the clip's place in the total time for the clip's
                        // trimmed length; for a start of 5000 ms and a clip window of 1000 to 3000
                        // ms, the range is [5000, 7000].
                        ranges.add(new long[]{start, start + clip.getClipEndTime() - clip.getClipStartTime()});
                    }
                }
            } else if (type == 3 && store.getBrolls() != null) {
                for (GarrevoItemInfo item : store.getBrolls()) {
                    ranges.add(new long[]{TimeUtils.parseTimeMillis(item.getBt()), TimeUtils.parseTimeMillis(item.getEt())});
                }
            }
            // Kinds with no ranges add nothing to either list, so rowTypes and rows keep the same
            // length and index r means the same row in both.
            if (!ranges.isEmpty()) {
                rowTypes.add(type);
                rows.add(ranges);
            }
        }
        // The number of rows sets the measured height, so a layout pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each row takes a bar plus the gap above it, with one more gap below the last row; with 4
        // dp bars and 2 dp gaps, two rows give 2 * 6 + 2 = 14 dp, and no rows collapse the view to
        // zero height.
        int height = rows.isEmpty() ? 0 : rows.size() * (barHeight + barGap) + barGap;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int r = 0; r < rows.size(); r++) {
            paint.setColor(TYPE_COLORS[rowTypes.get(r)]);
            // Row 0 starts one gap down at 2 dp and row 1 at 8 dp, matching the height worked out
            // in onMeasure.
            float top = barGap + r * (barHeight + barGap);
            for (long[] range : rows.get(r)) {
                // The float divisor keeps fractional pixels; with offSet 100, pixelWidthUnit 60
                // and timeInterval 1000, a start of 3000 ms lands at 100 + 3000 * 60 / 1000 = 280
                // px.
                float left = offSet + range[0] * pixelWidthUnit / (float) timeInterval;
                float right = offSet + range[1] * pixelWidthUnit / (float) timeInterval;
                canvas.drawRect(left, top, right, top + barHeight, paint);
            }
        }
    }
}
