/*
 * Backs a caption font panel with a font size bar, a transparency bar and four text case buttons,
 * all reading and writing the current template item's foreground. Moving a bar turns progress into
 * a font size, or into an alpha written into the text, stroke layer and shadow colors. Case
 * buttons set both the case type and the effect case type, then post events. refreshSeekBars and
 * applyEditInfo pull the template back into the views. When a template item is set, bindCaseView
 * must run before either of them, since updateCaseButtons uses the button views it finds.
 */
package app.caption.fontsize;

import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgShadow;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgStrokeLayer;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.redoundo.FontSettingsEvent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.events.EventPoster;
import stats.CaptionStats;

public class CaptionFontPanel extends BaseSeekBarPanel {
    public static final float DEFAULT_MIN_FONT_SIZE = 8;
    public static final float DEFAULT_FONT_SIZE = 48;

    /**
     * Holds the index of the highlighted case button: 0 none, 1 upper, 2 lower, 3 title. It stays
     * -1 until updateCaseButtons first runs, and because -1 matches no button, the first click is
     * not ignored as a repeat.
     */
    public int selectedCase = -1;
    public View noneCaseButton;
    public View upperCaseButton;
    public View lowerCaseButton;
    public View titleCaseButton;
    /**
     * Holds the last effect id passed to a show or bind call, while the case click handlers use
     * the bindCaseView argument captured at bind time instead.
     */
    public long effectId = 0;

    @Override
    public boolean supportsColorPicker() {
        return false;
    }

    @Override
    public boolean supportsCaseSelector() {
        return false;
    }

    @Override
    public String getTextColor(TemplateItem mTemplateItem) {
        // With no template item the color reads as "#FFFFFF", and the setter below does nothing in
        // that case.
        if (mTemplateItem == null) {
            return "#FFFFFF";
        }
        return mTemplateItem.getForeground().getTextColor();
    }

    @Override
    public void setTextColor(String textColor, TemplateItem mTemplateItem) {
        if (mTemplateItem == null) return;
        mTemplateItem.getForeground().setTextColor(textColor);
    }

    @Override
    public void onFontSizeProgress(SeekBar seekBar, int progress, boolean fromUser, TextView mRightTextView) {
        if(getTemplateItem() == null) return;
        // Progress maps linearly onto 8 to 48 with the fraction truncated: progress 0 gives 8, 50
        // gives 28 and 100 gives 48.
        int fontSize = (int) (progress * 1f / 100f * 40f + DEFAULT_MIN_FONT_SIZE);
        mRightTextView.setText(fontSize + "");
        // Only user moves write the size and mark captions modified, while refreshSeekBars calls
        // this with false just to update the label.
        if (fromUser) {
            getTemplateItem().getForeground().setFontSize(fontSize);
            CaptionStats.INSTANCE.setModified(true);
        }
        super.onFontSizeProgress(seekBar, progress, fromUser, mRightTextView);
    }

    @Override
    public void onTransparencyProgress(SeekBar seekBar, int progress, boolean fromUser, TextView mRightTextView) {
        if (getTemplateItem() == null) {
            return;
        }
        CaptionFg captionFg = getTemplateItem().getForeground();
        // The model is written here whether or not the move came from the user, including during
        // refreshSeekBars.
        float alpha = progress * 1f / 100f;
        captionFg.setTextColorTransparency(alpha);
        mRightTextView.setText(progress + "%");
        // Progress 50 gives alpha 0.5 and alphaInt 127, which %02x formats as lowercase "7f".
        int alphaInt = (int) (alpha * 255f);
        for (CaptionFgStrokeLayer strokeLayer : getTemplateItem().getForeground().getStrokeLayers()) {
            String textColor = strokeLayer.getTextColor();
            // A 7-character color is taken as #RRGGBB and gets the alpha prefixed, and any other
            // is taken as #AARRGGBB with its first two digits replaced, so "#FF0000" at progress
            // 50 becomes "#7fFF0000".
            if (textColor.length() == 7) {
                strokeLayer.setTextColor("#" + String.format("%02x", alphaInt) + textColor.substring(1));
            } else {
                strokeLayer.setTextColor("#" + String.format("%02x", alphaInt) + textColor.substring(3));
            }
        }
        // The shadow color gets the same alpha rewrite as each stroke layer.
        CaptionFgShadow foregroundShadow = getTemplateItem().getForeground().getShadow();
        String shadowColor = foregroundShadow.getShadowColor();
        if (shadowColor.length() == 7) {
            foregroundShadow.setShadowColor("#" + String.format("%02x", alphaInt) + shadowColor.substring(1));
        } else {
            foregroundShadow.setShadowColor("#" + String.format("%02x", alphaInt) + shadowColor.substring(3));
        }
        super.onTransparencyProgress(seekBar, progress, fromUser, mRightTextView);
    }

    @Override
    public void onSeekBarStart(SeekBar seekBar) {
        // The event carries applyEditInfo as a callback, so its handler can later hand a
        // ClipEditInfo back to be applied and shown.
        EventPoster.getInstance().post(new FontSettingsEvent(this::applyEditInfo));
        EventPoster.getInstance().postIntEvent(69, 0);
    }

    @Override
    public void refreshSeekBars() {
        if(getTemplateItem() == null) return;
        // This inverts the progress formula, so a size of 28 gives 50 and 12 gives 10. Both
        // directions truncate, so a size of 9 gives 2, which maps back to 8.
        int progressSize = (int) ((getTemplateItem().getForeground().getFontSize() - DEFAULT_MIN_FONT_SIZE) * 100f / 40f);
        // Calling the progress handler with fromUser false leaves the template font size as
        // stored. The label is then set to the stored size after the bar moves.
        onFontSizeProgress(fontSizeSeekBar, progressSize, false, fontSizeValueText);
        fontSizeSeekBar.setProgress(progressSize);
        fontSizeValueText.setText(getTemplateItem().getForeground().getFontSize() + "");

        // A stored transparency of 0.5 gives progress 50, and the handler call then rewrites the
        // stroke and shadow colors to match it.
        int progress = (int) (getTemplateItem().getForeground().getTextColorTransparency() * 100f);
        onTransparencyProgress(transparencySeekBar, progress, false, transparencyValueText);
        transparencySeekBar.setProgress(progress);
        updateCaseButtons();
    }

    @Override
    public void showFontSizeBar(View fontSizeContainer, SeekBar fontSizeSeekBar, TextView fontSizeTitleText, TextView fontSizeValueText, long effectId) {
        super.showFontSizeBar(fontSizeContainer, fontSizeSeekBar, fontSizeTitleText, fontSizeValueText, effectId);
        this.effectId = effectId;
        fontSizeContainer.setVisibility(View.VISIBLE);
        // update title text
        fontSizeTitleText.setText(R.string.y5);
        if (getTemplateItem() == null) {
            return;
        }
        // A stored size of 0 is shown as 12, which lands at progress 10, and the template itself
        // is not changed.
        int fontSize = getTemplateItem() != null && getTemplateItem().getForeground().getFontSize() != 0
                ? getTemplateItem().getForeground().getFontSize() : 12;
        float size = (fontSize - DEFAULT_MIN_FONT_SIZE) / 40f * 100f;
        fontSizeSeekBar.setProgress((int) size);
        fontSizeValueText.setText(fontSize + "");
    }

    @Override
    public void showTransparencyBar(View transparencyContainer, SeekBar transparencySeekBar, TextView transparencyTitleText, TextView transparencyValueText, long effectId) {
        super.showTransparencyBar(transparencyContainer, transparencySeekBar, transparencyTitleText, transparencyValueText, effectId);
        this.effectId = effectId;
        // The container is hidden, yet the bar and label below are still filled from the template.
        transparencyContainer.setVisibility(View.GONE);
        transparencyTitleText.setText(R.string.v5);
        if (getTemplateItem() == null) {
            return;
        }
        // A stored transparency of 0.5 fills the bar at 50 and labels it "50%".
        transparencySeekBar.setProgress((int) (getTemplateItem().getForeground().getTextColorTransparency() * 100));
        transparencyValueText.setText((int) (getTemplateItem().getForeground().getTextColorTransparency() * 100) + "%");
    }

    @Override
    public void bindCaseView(ViewGroup caseContainer, TemplateItem templateItem, long effectId) {
        super.bindCaseView(caseContainer, templateItem, effectId);
        this.effectId = effectId;
        caseContainer.setVisibility(View.VISIBLE);
        // The four containers hold children with the same ids, so each lookup below is scoped to
        // its own container.
        View noneBtn = caseContainer.findViewById(R.id.V4);
        View upperBtn = caseContainer.findViewById(R.id.c5);
        View lowerBtn = caseContainer.findViewById(R.id.T4);
        View titleBtn = caseContainer.findViewById(R.id.b5);

        // All 4 view
        noneCaseButton = noneBtn.findViewById(R.id.l1);
        upperCaseButton = upperBtn.findViewById(R.id.l1);
        lowerCaseButton = lowerBtn.findViewById(R.id.l1);
        titleCaseButton = titleBtn.findViewById(R.id.l1);

        ImageView upperIcon = upperBtn.findViewById(R.id.K3);
        upperIcon.setImageResource(R.drawable.z2);
        TextView upperTitle = upperBtn.findViewById(R.id.n8);
        upperTitle.setText(R.string.wq);
        ImageView lowerIcon = lowerBtn.findViewById(R.id.K3);
        lowerIcon.setImageResource(R.drawable.w2);
        TextView lowerTitle = lowerBtn.findViewById(R.id.n8);
        lowerTitle.setText(R.string.Po);
        ImageView titleCaseIcon = titleBtn.findViewById(R.id.K3);
        titleCaseIcon.setImageResource(R.drawable.y2);
        TextView titleCaseTitle = titleBtn.findViewById(R.id.n8);
        titleCaseTitle.setText(R.string.Xp);

        // Clicking the highlighted button does nothing. Button index and stored type differ for
        // upper and lower: upper writes type 2 and lower writes 1, which updateCaseButtons maps
        // back to indices 1 and 2.
        View.OnClickListener selectListener = (View view) -> {
            if (selectedCase == 0) {
                return;
            }
            if (getTemplateItem() == null) return;
            // Both the plain and the effect case type are written, so updateCaseButtons finds the
            // new value whether or not an effect is selected.
            getTemplateItem().setCaseType(0);
            getTemplateItem().setEffectCaseType(0);
            EventPoster.getInstance().post(new FontSettingsEvent(this::applyEditInfo));
            // This effectId is the bindCaseView argument captured by the lambda, not the field, so
            // a later show call does not change which event is posted.
            if(effectId>0){
                EventPoster.getInstance().postIntEvent(69, 0);
            }else {
                EventPoster.getInstance().postEvent(68);
            }
            updateCaseButtons();
        };
        noneBtn.setOnClickListener(selectListener);
        upperBtn.setOnClickListener((View view) -> {
            if (selectedCase == 1) {
                return;
            }
            if (getTemplateItem() == null) return;
            getTemplateItem().setCaseType(2);
            getTemplateItem().setEffectCaseType(2);
            EventPoster.getInstance().post(new FontSettingsEvent(this::applyEditInfo));
            if(effectId>0){
                EventPoster.getInstance().postIntEvent(69, 0);
            }else {
                EventPoster.getInstance().postEvent(68);
            }
            updateCaseButtons();
        });
        lowerBtn.setOnClickListener((View view) -> {
            if (selectedCase == 2) {
                return;
            }
            if (getTemplateItem() == null) return;
            getTemplateItem().setCaseType(1);
            getTemplateItem().setEffectCaseType(1);
            EventPoster.getInstance().post(new FontSettingsEvent(this::applyEditInfo));
            if(effectId>0){
                EventPoster.getInstance().postIntEvent(69, 0);
            }else {
                EventPoster.getInstance().postEvent(68);
            }
            updateCaseButtons();
        });
        titleBtn.setOnClickListener((View view) -> {
            if (selectedCase == 3) {
                return;
            }
            if (getTemplateItem() == null) return;
            getTemplateItem().setCaseType(3);
            getTemplateItem().setEffectCaseType(3);
            EventPoster.getInstance().post(new FontSettingsEvent(this::applyEditInfo));
            if(effectId>0){
                EventPoster.getInstance().postIntEvent(69, 0);
            }else {
                EventPoster.getInstance().postEvent(68);
            }
            updateCaseButtons();
        });
        updateCaseButtons();
    }

    public final void updateCaseButtons() {
        int buttonUnSelect = R.drawable.g4;
        int buttonSelected = R.drawable.f4;
        int caseType = 0;
        // With an effect selected the effect case type drives the buttons, and otherwise the plain
        // case type does; no template item counts as type 0.
        if (EffectManager.getInstance().hasSelectedEffect()) {
            caseType = getTemplateItem() != null ? getTemplateItem().getEffectCaseType() : 0;
        } else {
            caseType = getTemplateItem() != null ? getTemplateItem().getCaseType() : 0;
        }

        // Map the stored case type to the index of its button; types 1 and 2 are swapped
        if (caseType == 0) {
            selectedCase = 0;
        } else if (caseType == 1) {
            selectedCase = 2;
        } else if (caseType == 2) {
            selectedCase = 1;
        } else {
            // Any type other than 0, 1 or 2 highlights the title case button.
            selectedCase = 3;
        }
        // These views are set by bindCaseView and are null before it runs.
        noneCaseButton.setBackgroundResource(selectedCase == 0 ? buttonSelected : buttonUnSelect);
        upperCaseButton.setBackgroundResource(selectedCase == 1 ? buttonSelected : buttonUnSelect);
        lowerCaseButton.setBackgroundResource(selectedCase == 2 ? buttonSelected : buttonUnSelect);
        titleCaseButton.setBackgroundResource(selectedCase == 3 ? buttonSelected : buttonUnSelect);
    }

    public final void applyEditInfo(ClipEditInfo editInfo) {
        // The views are refreshed only after the edit info has been applied.
        applyClipEditInfo(editInfo);
        refreshSeekBars();
    }
}
