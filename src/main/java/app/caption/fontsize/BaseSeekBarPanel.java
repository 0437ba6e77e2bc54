package app.caption.fontsize;

import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.edit.redoundo.FontSettingsEvent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.events.EventPoster;

/**
 * What one style tab of ColorSelectPanel edits (font, stroke, shadow, background). ColorSelectPanel
 * owns the views (a colour list, three seek-bar rows, a size-options row and a case row) and hands
 * them to the panel, which shows the rows it uses and writes the template's foreground. By default
 * the first row is the panel's main bar, the second its transparency bar, and the other rows are
 * hidden.
 */
public abstract class BaseSeekBarPanel {

    private TemplateItem templateItem;

    /** The first row's bar and value label (the row the panel's main value is shown in). */
    protected SeekBar currentSeekBar;
    protected TextView currentRightTextView;

    protected SeekBar fontSizeSeekBar;
    protected TextView fontSizeValueText;
    protected SeekBar transparencySeekBar;
    protected TextView transparencyValueText;

    private long lastProgressTime = -1;

    public void setTemplate(TemplateItem templateItem) {
        this.templateItem = templateItem;
    }

    public TemplateItem getTemplateItem() {
        return templateItem;
    }

    /**
     * After an undo or redo the restored edit info holds the caption's templates: the panel follows
     * the one with the same language as the template it edited (original or translation).
     */
    public void applyClipEditInfo(ClipEditInfo editInfo) {
        CaptionInfo info = editInfo == null ? null : editInfo.getCaptionInfo();
        if (info == null || templateItem == null) {
            return;
        }
        TemplateItem origin = info.getTemplateItem();
        TemplateItem trans = info.getTransTemplateItem();
        if (templateItem == origin || templateItem == trans) {
            return;
        }
        if (trans != null && trans.getLanguageId() == templateItem.getLanguageId()
                && (origin == null || origin.getLanguageId() != templateItem.getLanguageId())) {
            templateItem = trans;
        } else if (origin != null) {
            templateItem = origin;
        }
    }

    // ---- colour list ----

    public String getColor(TemplateItem mTemplateItem) {
        return getTextColor(mTemplateItem);
    }

    public void setColor(String color, TemplateItem mTemplateItem) {
        setTextColor(color, mTemplateItem);
    }

    /** The colour the list marks as selected; null when the panel has none. */
    public String getTextColor(TemplateItem mTemplateItem) {
        return null;
    }

    public void setTextColor(String textColor, TemplateItem mTemplateItem) {
    }

    public boolean isColorListVisible() {
        return true;
    }

    public boolean supportsColorPicker() {
        return true;
    }

    /** An optional colour (stroke, shadow, background) can be switched off; one with a picker is such. */
    public boolean supportsNoColor() {
        return supportsColorPicker();
    }

    public boolean supportsCaseSelector() {
        return false;
    }

    // ---- rows ----

    public void bindViews(View layout, SeekBar seekBar, TextView leftTextView, TextView rightTextView, long effectId) {
        currentSeekBar = seekBar;
        currentRightTextView = rightTextView;
        layout.setVisibility(View.VISIBLE);
        showFontSizeBar(layout, seekBar, leftTextView, rightTextView, effectId);
    }

    public void showFontSizeBar(View fontSizeContainer, SeekBar fontSizeSeekBar, TextView fontSizeTitleText, TextView fontSizeValueText, long effectId) {
        this.fontSizeSeekBar = fontSizeSeekBar;
        this.fontSizeValueText = fontSizeValueText;
    }

    public void showTransparencyBar(View transparencyContainer, SeekBar transparencySeekBar, TextView transparencyTitleText, TextView transparencyValueText, long effectId) {
        this.transparencySeekBar = transparencySeekBar;
        this.transparencyValueText = transparencyValueText;
        transparencyContainer.setVisibility(View.GONE);
    }

    public void bindThirdViews(View layout, SeekBar seekBar, TextView leftTextView, TextView rightTextView, long effectId) {
        layout.setVisibility(View.GONE);
    }

    public void buildSizeOptions(ViewGroup sizeOptionsContainer, TemplateItem mTemplateItem, long mEffectId) {
        sizeOptionsContainer.setVisibility(View.GONE);
    }

    public void bindCaseView(ViewGroup caseContainer, TemplateItem templateItem, long effectId) {
        caseContainer.setVisibility(View.GONE);
    }

    // ---- seek-bar changes ----

    public void onFirstProgressChanged(SeekBar seekBar, int progress, boolean fromUser, TextView valueView) {
        onProgressChanged(seekBar, progress, fromUser, valueView);
    }

    public void onSecondProgressChanged(SeekBar seekBar, int progress, boolean fromUser, TextView valueView) {
        onTransparencyProgress(seekBar, progress, fromUser, valueView);
    }

    public void onThirdProgressChanged(SeekBar seekBar, int progress, boolean fromUser, TextView valueView) {
        notifyProgress(fromUser);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, TextView mRightTextView) {
        onFontSizeProgress(seekBar, progress, fromUser, mRightTextView);
    }

    /** Runs after a panel has written the new value: a drag redraws the caption (event 27). */
    public void onFontSizeProgress(SeekBar seekBar, int progress, boolean fromUser, TextView mRightTextView) {
        notifyProgress(fromUser);
    }

    public void onTransparencyProgress(SeekBar seekBar, int progress, boolean fromUser, TextView mRightTextView) {
        notifyProgress(fromUser);
    }

    /** Drags redraw at most once per 200 ms; programmatic changes post nothing. */
    private void notifyProgress(boolean fromUser) {
        if (!fromUser) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastProgressTime > 200) {
            EventPoster.getInstance().postEvent(27);
            lastProgressTime = now;
        }
    }

    public void onFirstTrackingStopped(SeekBar seekBar) {
        onSeekBarStart(seekBar);
    }

    public void onSecondTrackingStopped(SeekBar seekBar) {
        onSeekBarStart(seekBar);
    }

    public void onThirdTrackingStopped(SeekBar seekBar) {
        onSeekBarStart(seekBar);
    }

    /**
     * A finished drag records the style change (undo re-applies the edit info and re-reads the
     * bars) and refreshes the caption (event 69).
     */
    public void onSeekBarStart(SeekBar seekBar) {
        EventPoster.getInstance().post(new FontSettingsEvent(editInfo -> {
            applyClipEditInfo(editInfo);
            syncProgress();
        }));
        EventPoster.getInstance().postIntEvent(69, 0);
    }

    /** Moves the bars to the template's values. */
    public void syncProgress() {
        refreshSeekBars();
    }

    public void refreshSeekBars() {
    }
}
