/*
 * Drives a caption's foreground stroke outline from a settings panel: a colour is written to every
 * stroke layer, a slider maps 0-100 onto a thickness of 0-2, and three size options set fixed
 * thicknesses of 1, 1.5 and 2. Thickness changes are applied only when at least one stroke layer
 * exists, while the size number is stored regardless. Size clicks post a FontSettingsEvent whose
 * callback re-reads the thickness into the slider through syncProgress. buildSizeOptions must run
 * before refreshSelected, which uses the option views it assigns.
 */
package app.caption.fontsize;

import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.EffectStyleModel;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgStrokeLayer;
import ai.ixtero.caption.edit.EditResIds;
import ai.ixtero.caption.edit.redoundo.FontSettingsEvent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.events.EventPoster;
import cn.norvofen.caption.R;

import java.util.List;

public class StrokePanel extends BaseSeekBarPanel {


    /**
     * Assigned in buildSizeOptions and null before that.
     */
    public View thinOptionView;
    public View mediumOptionView;
    public View thickOptionView;
    /**
     * Preset thicknesses on the 0-2 slider scale: 1, 1.5 and 2 correspond to progress 50, 75 and
     * 100.
     */
    public static final float THIN_THICKNESS = 1.0f;
    public static final float mediumThickness = 1.5f;
    public static final float thickThickness = 2f;
    public static final float defaultThickness = 1.0f;

    @Override
    public String getColor(TemplateItem mTemplateItem) {
        if (mTemplateItem == null) {
            return "#FFFFFF";
        }
        // Only the first layer's colour is reported; an empty layer list yields an empty string,
        // while a missing item yields white.
        List<CaptionFgStrokeLayer> strokeLayers = mTemplateItem.getForeground().getStrokeLayers();
        if (!strokeLayers.isEmpty()) {
            return strokeLayers.get(0).getTextColor();
        }

        return "";
    }

    @Override
    public void setColor(String colorHex, TemplateItem mTemplateItem) {
        if (mTemplateItem == null) {
            return;
        }
        List<CaptionFgStrokeLayer> strokeLayers = mTemplateItem.getForeground().getStrokeLayers();
        // "color_none" makes every layer transparent black, #00000000; otherwise every layer gets
        // the same colour, and an empty list is left as it is.
        if (colorHex.equals("color_none")) {
            for (CaptionFgStrokeLayer layer : strokeLayers) {
                layer.setTextColor("#00000000");
            }
        } else {
            for (CaptionFgStrokeLayer layer : strokeLayers) {
                layer.setTextColor(colorHex);
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, TextView mRightTextView) {
        if (getTemplateItem() == null) {
            return;
        }

        // progress 0-100 maps to a thickness of 0-2
        if (!getTemplateItem().getForeground().getStrokeLayers().isEmpty()) {
            // E.g. progress 75 gives 75/100*2 = 1.5, the medium preset; with no layers the
            // thickness stays as it is, but the label still updates.
            getTemplateItem().getForeground().setStrokeThickness(progress * 1.0f / 100 * 2);
        }
        // The label shows the raw progress number, without a percent sign.
        mRightTextView.setText(progress + "");
        super.onProgressChanged(seekBar, progress, fromUser, mRightTextView);
    }

    @Override
    public void syncProgress() {
        if (getTemplateItem() == null) {
            return;
        }

        float stroke = getTemplateItem().getForeground().getStrokeThickness();
        // This inverts the slider mapping with truncation: thickness 1.5 gives progress 75, and
        // 0.99 gives 49.
        final int finalProgress = (int) (stroke * 100 / 2);
        // Runs the change handler with fromUser false, which writes the thickness back through the
        // 0-2 mapping and refreshes the label; the seek bar position itself is not set here.
        onProgressChanged(currentSeekBar, finalProgress, false, currentRightTextView);
        refreshSelected(getTemplateItem());
    }

    @Override
    public void bindViews(View layout, SeekBar seekBar, TextView leftTextView, TextView rightTextView, long effectId) {
        super.bindViews(layout, seekBar, leftTextView, rightTextView, effectId);
        if (getTemplateItem() == null) {
            return;
        }
        // The thickness slider layout is hidden whenever an item exists, though its label and
        // progress are still set up below.
        layout.setVisibility(View.GONE);

        leftTextView.setText(R.string.stroke_thickness);
        int progress = 0;
        List<CaptionFgStrokeLayer> strokeLayers = getTemplateItem().getForeground().getStrokeLayers();
        // With no stroke layers, a middle value of 50 is shown.
        if (strokeLayers.isEmpty()) {
            progress = 50;
            seekBar.setProgress(progress);
        } else {
            CaptionFgStrokeLayer layer = strokeLayers.get(0);
            // A first layer with zero or negative width leaves progress at 0 and the seek bar
            // untouched; otherwise the thickness maps to a percentage, e.g. 2.4 gives 120, which
            // is clamped to 100.
            if (layer.getStrokeWidth() > 0) {
                float stroke = getTemplateItem().getForeground().getStrokeThickness();
                progress = (int) (stroke / 2 * 100);
                progress = Math.min(progress, 100);
                seekBar.setProgress(progress);
            }
        }


        rightTextView.setText(progress + "");

    }

    @Override
    public void buildSizeOptions(ViewGroup sizeOptionsContainer, TemplateItem mTemplateItem, long mEffectId) {
        // The row is shown when no effect is selected (id exactly zero) or when the selected
        // effect's style has a stroke base; any nonzero id, negative ones included, goes through
        // the style lookup.
        sizeOptionsContainer.setVisibility(View.GONE);
        if (mEffectId == 0) {
            sizeOptionsContainer.setVisibility(View.VISIBLE);
        } else {
            EffectStyleModel effectStyleModel = EffectManager.getInstance().getStyleModel(mEffectId);
            //如果未选中效果模板 则默认显示样式
            if (effectStyleModel != null && effectStyleModel.getStrokeBase() != null) {
                sizeOptionsContainer.setVisibility(View.VISIBLE);
            }

        }

        thinOptionView = sizeOptionsContainer.findViewById(EditResIds.EditIdRes.size_small_option);
        ((TextView) thinOptionView.findViewById(EditResIds.EditIdRes.option_label)).setText(R.string.size_small);
        ((ImageView) thinOptionView.findViewById(EditResIds.EditIdRes.option_icon)).setImageResource(EditResIds.EditDrawableRes.ic_stroke_thin);
        // A thin click stores size number 1 and thickness 1.0, posts a FontSettingsEvent whose
        // callback applies the clip edit info and re-syncs the slider, and then updates the
        // highlight.
        thinOptionView.setOnClickListener(v -> {
            if (getTemplateItem() == null) {
                return;
            }
            getTemplateItem().getForeground().setStrokeSizeNo(1);

            if (!getTemplateItem().getForeground().getStrokeLayers().isEmpty()) {
                getTemplateItem().getForeground().setStrokeThickness(THIN_THICKNESS);
            }

            EventPoster.getInstance().post(new FontSettingsEvent(clipEditInfo -> {
                applyClipEditInfo(clipEditInfo);
                syncProgress();
            }));
            // The int event is posted only for an active effect template.
            if (mEffectId > 0) {
                EventPoster.getInstance().postIntEvent(69, 0);
            }
            refreshSelected(getTemplateItem());
        });


        mediumOptionView = sizeOptionsContainer.findViewById(EditResIds.EditIdRes.size_medium_option);
        ((TextView) mediumOptionView.findViewById(EditResIds.EditIdRes.option_label)).setText(R.string.size_medium);
        ((ImageView) mediumOptionView.findViewById(EditResIds.EditIdRes.option_icon)).setImageResource(EditResIds.EditDrawableRes.ic_stroke_medium);

        // A medium click follows the thin flow, with size number 2 and thickness 1.5.
        mediumOptionView.setOnClickListener(v -> {
            if (getTemplateItem() == null) {
                return;
            }
            getTemplateItem().getForeground().setStrokeSizeNo(2);


            if (!getTemplateItem().getForeground().getStrokeLayers().isEmpty()) {
                getTemplateItem().getForeground().setStrokeThickness(mediumThickness);
            }

            EventPoster.getInstance().post(new FontSettingsEvent(clipEditInfo -> {
                applyClipEditInfo(clipEditInfo);
                syncProgress();
            }));
            if (mEffectId > 0) {
                EventPoster.getInstance().postIntEvent(69, 0);
            }
            refreshSelected(getTemplateItem());
        });


        thickOptionView = sizeOptionsContainer.findViewById(EditResIds.EditIdRes.size_large_option);
        ((TextView) thickOptionView.findViewById(EditResIds.EditIdRes.option_label)).setText(R.string.size_large);
        ((ImageView) thickOptionView.findViewById(EditResIds.EditIdRes.option_icon)).setImageResource(EditResIds.EditDrawableRes.ic_stroke_thick);
        // A thick click uses size number 3 and thickness 2, the slider's maximum.
        thickOptionView.setOnClickListener(v -> {
            if (getTemplateItem() == null) {
                return;
            }
            getTemplateItem().getForeground().setStrokeSizeNo(3);


            if (!getTemplateItem().getForeground().getStrokeLayers().isEmpty()) {
                getTemplateItem().getForeground().setStrokeThickness(thickThickness);
            }

            EventPoster.getInstance().post(new FontSettingsEvent(clipEditInfo -> {
                applyClipEditInfo(clipEditInfo);
                syncProgress();
            }));
            if (mEffectId > 0) {
                EventPoster.getInstance().postIntEvent(69, 0);
            }
            refreshSelected(getTemplateItem());
        });
        refreshSelected(getTemplateItem());

    }


    /**
     * Highlights the option that matches the stored stroke size number; numbers outside 1-3 leave
     * none of them selected.
     */
    private void refreshSelected(TemplateItem mTemplateItem) {
        if (getTemplateItem() == null) {
            return;

        }
        thinOptionView.setSelected(mTemplateItem.getForeground().getStrokeSizeNo() == 1);
        mediumOptionView.setSelected(mTemplateItem.getForeground().getStrokeSizeNo() == 2);
        thickOptionView.setSelected(mTemplateItem.getForeground().getStrokeSizeNo() == 3);
    }

}
