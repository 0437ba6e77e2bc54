package track;

import ai.ixtero.caption.comm.model.ClipItemInfo;

import android.content.Context;

import com.meicam.sdk.NvsWaveformView;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One clip on an audio row of the edit timeline (AudioEditView): the clip's box, the engine's
 * waveform of the clip's audio between its trim points, and the small label with the clip's name
 * that the row lays out inside the box. The row sets the box's
 * background; this holder keeps the clip it shows and the clip's place (row, index in the row).
 */
public class ClipItemView {
    private final NvsWaveformView view;
    private final TextView indicatorView;
    private ClipItemInfo clipItemInfo;
    private int clipIndex;
    private int itemIndex;

    private ClipItemView(NvsWaveformView view, TextView indicatorView) {
        this.view = view;
        this.indicatorView = indicatorView;
    }

    public static ClipItemView create(Context context, boolean rtl) {
        NvsWaveformView box = new NvsWaveformView(context);
        box.setWaveformColor(Color.parseColor("#FF8599"));
        TextView label = new TextView(context);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setTextColor(Color.WHITE);
        label.setTextSize(10);
        label.setGravity(Gravity.CENTER_VERTICAL | (rtl ? Gravity.RIGHT : Gravity.LEFT));
        label.setTextDirection(rtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        return new ClipItemView(box, label);
    }

    public void bind(ClipItemInfo info, Context context) {
        this.clipItemInfo = info;
        String name = info == null ? null : info.getDisplayName();
        indicatorView.setText(name == null ? "" : name);
        if (info != null) {
            view.setAudioFilePath(info.getFilePath());
            // The engine's trim points are in microseconds, the clip's in milliseconds.
            view.setTrimIn(info.getClipStartTime() * 1000L);
            view.setTrimOut(info.getClipEndTime() * 1000L);
        }
    }

    public NvsWaveformView getView() {
        return view;
    }

    public View getIndicatorView() {
        return indicatorView;
    }

    public ClipItemInfo getClipItemInfo() {
        return clipItemInfo;
    }

    public int getClipIndex() {
        return clipIndex;
    }

    public void setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }
}
