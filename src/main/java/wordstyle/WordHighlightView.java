/*
 * The panel builds five round options and a done button in its constructor. bind attaches a word
 * and colours options 1–4 from the current caption's template foreground, read from
 * CaptionEditStore. A tap on an option changes the bound word's highlight flag and colour number
 * directly. It then re-dims the options and tells the listener. Taps before bind do nothing.
 */
package wordstyle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.edit.widget.HighlightSelectView;
import cn.norvofen.caption.R;

/**
 * Highlight panel for one word: "off" and the caption template's four highlight colours, then a
 * done button. A choice is written to the word at once and reported through onHighlightChanged.
 */
public class WordHighlightView extends LinearLayout {

    public interface OnWordHighlightHandleListener {
        void onHighlightChanged();

        void onClose();
    }

    /**
     * The array index is the highlight colour number: 0 is off and 1–4 are the template's colours
     * 1–4. Both select and refreshSelection rely on this match.
     */
    private final TextView[] options = new TextView[5];
    private OnWordHighlightHandleListener listener;
    private CaptionItemModel.WordItem wordItem;

    public WordHighlightView(@NonNull Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#1C1C1E"));
        int size = DensityUtils.dp2px(36);
        int margin = DensityUtils.dp2px(8);
        for (int i = 0; i < options.length; i++) {
            // The loop index is copied into a final local so the click lambda captures this
            // option's own number.
            final int colorNo = i;
            TextView option = new TextView(context);
            option.setGravity(Gravity.CENTER);
            option.setTextColor(Color.WHITE);
            option.setOnClickListener(v -> select(colorNo));
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginStart(margin);
            addView(option, params);
            options[i] = option;
        }
        // Only the off option has text; options 1–4 show the coloured chips that bind sets.
        options[0].setText(R.string.ea_highlight_off);
        TextView done = new TextView(context);
        done.setText(R.string.ea_done);
        done.setTextColor(Color.WHITE);
        done.setGravity(Gravity.CENTER);
        done.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
        // With zero width and weight 1, the done button takes all the width left after the five
        // fixed-size options.
        LayoutParams doneParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        addView(done, doneParams);
        // A clickable panel consumes taps on its background, so they do not reach views beneath
        // it.
        setClickable(true);
    }

    public void setOnWordHighlightHandleListener(OnWordHighlightHandleListener listener) {
        this.listener = listener;
    }

    /** Shows the word's current highlight (the word is the one at curSelectIndex in its caption). */
    public void bind(CaptionItemModel.WordItem wordItem, int curSelectIndex) {
        this.wordItem = wordItem;
        CaptionFg foreground = currentForeground();
        // The colour for option i comes from slot i−1. With no foreground, every slot is null and
        // the chip's colour depends on how parseColor handles null.
        String[] colors = foreground == null ? new String[4] : new String[]{foreground.getTextHighlightColor(),
                foreground.getTextHighlightColor2(), foreground.getTextHighlightColor3(), foreground.getTextHighlightColor4()};
        for (int i = 1; i < options.length; i++) {
            GradientDrawable chip = new GradientDrawable();
            chip.setShape(GradientDrawable.OVAL);
            // Grey stays when the parsed colour is fully transparent or parsing throws, so an
            // empty template slot still shows a visible chip.
            int color = Color.GRAY;
            try {
                int parsed = HighlightSelectView.parseColor(colors[i - 1]);
                if (parsed != Color.TRANSPARENT) {
                    color = parsed;
                }
            } catch (IllegalArgumentException e) {
                // an unreadable colour keeps the grey chip
            }
            chip.setColor(color);
            options[i].setBackground(chip);
        }
        // The alpha and selected states are reset to match the newly bound word.
        refreshSelection();
    }

    private CaptionFg currentForeground() {
        // The colours come from the caption currently in the shared edit store, not from the word.
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        if (info == null || info.getTemplateItem() == null) {
            return null;
        }
        return info.getTemplateItem().getForeground();
    }

    private void select(int colorNo) {
        if (wordItem == null) {
            return;
        }
        // Choosing off clears only the flag and keeps the old colour number. For example, a word
        // at colour 3 that is set off still holds 3, and refreshSelection ignores that number
        // while the flag is false.
        wordItem.setHighlight(colorNo > 0);
        if (colorNo > 0) {
            wordItem.setHighlightColorNo(colorNo);
        }
        refreshSelection();
        if (listener != null) {
            listener.onHighlightChanged();
        }
    }

    private void refreshSelection() {
        // If the word's colour number is outside 0–4, no option matches and all five stay dimmed.
        int selected = wordItem != null && wordItem.isHighlight() ? wordItem.getHighlightColorNo() : 0;
        for (int i = 0; i < options.length; i++) {
            // The chosen option shows at full opacity and the others at half.
            options[i].setAlpha(i == selected ? 1f : 0.5f);
            options[i].setSelected(i == selected);
        }
    }
}
