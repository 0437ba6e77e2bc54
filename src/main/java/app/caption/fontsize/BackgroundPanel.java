/*
 * Drives the background tab's three seek-bar rows: row one sets the background opacity, row two
 * its corner radius and row three its size, each written straight into the template's foreground.
 * Each bind method labels its row, shows it and loads the stored value; each change callback
 * writes the value, updates the label and then calls the base method so a drag posts a throttled
 * redraw. refreshSeekBars re-reads all three after undo or redo, touching only rows already bound.
 */
package app.caption.fontsize;

import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.norvofen.caption.R;

/**
 * Edits the caption's text background: its colour ("color_none" removes it), its opacity, its
 * corner radius and its size. Radius and size are the percentages the caption view draws with.
 */
public class BackgroundPanel extends BaseSeekBarPanel {

    /**
     * Kept when the second and third rows are bound so refreshSeekBars can move them later; null
     * until then.
     */
    private SeekBar radiusSeekBar;
    private TextView radiusValueText;
    private SeekBar sizeSeekBar;
    private TextView sizeValueText;

    @Override
    public String getColor(TemplateItem mTemplateItem) {
        // With no template there is no selected colour to mark in the list.
        if (mTemplateItem == null) {
            return null;
        }
        return mTemplateItem.getForeground().getTextBackgroundColor();
    }

    @Override
    public void setColor(String color, TemplateItem mTemplateItem) {
        if (mTemplateItem == null) {
            return;
        }
        // "color_none" is stored as null, which removes the background; any other string is stored
        // unchanged.
        mTemplateItem.getForeground().setTextBackgroundColor("color_none".equals(color) ? null : color);
    }

    @Override
    public void bindViews(View layout, SeekBar seekBar, TextView leftTextView, TextView rightTextView, long effectId) {
        // The base call records this row as currentSeekBar and makes it visible; the label is set
        // afterwards so the background text is shown, not the base default.
        super.bindViews(layout, seekBar, leftTextView, rightTextView, effectId);
        leftTextView.setText(R.string.background_opacity);
        if (getTemplateItem() == null) {
            return;
        }
        // The stored fraction is scaled to percent and truncated: 0.55 gives 55, 0.999 gives 99.
        int progress = (int) (getTemplateItem().getForeground().getTextBackgroundColorTransparency() * 100);
        seekBar.setProgress(progress);
        rightTextView.setText(progress + "%");
    }

    @Override
    public void showTransparencyBar(View layout, SeekBar seekBar, TextView leftTextView, TextView rightTextView, long effectId) {
        // The base call hides this row, so setting it visible must come after it or the radius row
        // stays hidden.
        super.showTransparencyBar(layout, seekBar, leftTextView, rightTextView, effectId);
        layout.setVisibility(View.VISIBLE);
        leftTextView.setText(R.string.background_radius);
        radiusSeekBar = seekBar;
        radiusValueText = rightTextView;
        if (getTemplateItem() == null) {
            return;
        }
        // The radius ratio is truncated to an int and shown without a percent sign, unlike the
        // opacity row.
        int progress = (int) getTemplateItem().getForeground().getTextBackgroundRadiusRatio();
        seekBar.setProgress(progress);
        rightTextView.setText(progress + "");
    }

    @Override
    public void bindThirdViews(View layout, SeekBar seekBar, TextView leftTextView, TextView rightTextView, long effectId) {
        // Overrides the base behaviour, which hides the third row.
        layout.setVisibility(View.VISIBLE);
        leftTextView.setText(R.string.background_size);
        sizeSeekBar = seekBar;
        sizeValueText = rightTextView;
        if (getTemplateItem() == null) {
            return;
        }
        int progress = (int) getTemplateItem().getForeground().getTextBackgroundPaddingRatio();
        seekBar.setProgress(progress);
        rightTextView.setText(progress + "");
    }

    /** Opacity: progress 0..100 is the fraction 0..1. */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, TextView mRightTextView) {
        if (getTemplateItem() == null) {
            return;
        }
        // Progress 40 becomes opacity 0.4f.
        getTemplateItem().getForeground().setTextBackgroundColorTransparency(progress / 100f);
        mRightTextView.setText(progress + "%");
        // The base call comes after the write, so the redraw it posts sees the new value.
        super.onProgressChanged(seekBar, progress, fromUser, mRightTextView);
    }

    /** Corner radius, in percent. */
    @Override
    public void onTransparencyProgress(SeekBar seekBar, int progress, boolean fromUser, TextView mRightTextView) {
        if (getTemplateItem() == null) {
            return;
        }
        getTemplateItem().getForeground().setTextBackgroundRadiusRatio(progress);
        mRightTextView.setText(progress + "");
        super.onTransparencyProgress(seekBar, progress, fromUser, mRightTextView);
    }

    /** Background size (padding), in percent. */
    @Override
    public void onThirdProgressChanged(SeekBar seekBar, int progress, boolean fromUser, TextView valueView) {
        if (getTemplateItem() == null) {
            return;
        }
        getTemplateItem().getForeground().setTextBackgroundPaddingRatio(progress);
        valueView.setText(progress + "");
        super.onThirdProgressChanged(seekBar, progress, fromUser, valueView);
    }

    @Override
    public void refreshSeekBars() {
        if (getTemplateItem() == null) {
            return;
        }
        CaptionFg fg = getTemplateItem().getForeground();
        // Each row is checked for null because a row may never have been bound.
        if (currentSeekBar != null) {
            int progress = (int) (fg.getTextBackgroundColorTransparency() * 100);
            currentSeekBar.setProgress(progress);
            currentRightTextView.setText(progress + "%");
        }
        if (radiusSeekBar != null) {
            radiusSeekBar.setProgress((int) fg.getTextBackgroundRadiusRatio());
            radiusValueText.setText((int) fg.getTextBackgroundRadiusRatio() + "");
        }
        if (sizeSeekBar != null) {
            sizeSeekBar.setProgress((int) fg.getTextBackgroundPaddingRatio());
            sizeValueText.setText((int) fg.getTextBackgroundPaddingRatio() + "");
        }
    }
}
