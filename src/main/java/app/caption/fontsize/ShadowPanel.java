/*
 * Drives a caption's foreground shadow from a settings panel: a seek bar sets shadow opacity, a
 * colour picker sets its RGB, and three size options set a size number. The shadow colour is kept
 * as a string that is either #RRGGBB, read as fully opaque, or #AARRGGBB, and the methods branch
 * on a length of 7 versus longer to find or replace the alpha byte. bindViews stores the seek bar
 * that setColor later reads for a default alpha. buildSizeOptions must run before refreshSelected,
 * which dereferences the three option views it assigns.
 */
package app.caption.fontsize;

import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.EffectStyleModel;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgShadow;
import ai.ixtero.caption.edit.EditResIds;
import ai.ixtero.caption.edit.redoundo.FontSettingsEvent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.events.EventPoster;
import cn.norvofen.caption.R;

public class ShadowPanel extends BaseSeekBarPanel {

    /**
     * Size option views assigned in buildSizeOptions; they stay null until it runs.
     */
    public View smallSizeView;
    public View mediumSizeView;
    public View largeSizeView;
    /**
     * The opacity seek bar from bindViews; setColor reads its progress only when the shadow is in
     * the "none" state, and it may be null before binding.
     */
    public ProgressBar progressBar;

    @Override
    public String getColor(TemplateItem mTemplateItem) {
        if (mTemplateItem == null) {
            return "#FFFFFF";
        }
        // Returns #RRGGBB either way: a 7-character value passes through unchanged, and anything
        // else is taken to be #AARRGGBB.
        String shadowColor = mTemplateItem.getForeground().getShadow().getShadowColor();
        if (shadowColor.length() != 7) {
            // drop the alpha byte of #AARRGGBB
            shadowColor = "#" + shadowColor.substring(3);
        }
        return shadowColor;
    }

    @Override
    public void setColor(String color, TemplateItem mTemplateItem) {
        if (mTemplateItem == null) {
            return;
        }
        CaptionFgShadow shadow = mTemplateItem.getForeground().getShadow();
        shadow.setUserSet(true);
        // A shadow with zero radius gets a small radius and equal x and y offsets before its
        // colour is set, so picking a colour on an unset shadow yields a shadow with some size.
        if (shadow.getRadius() == 0f) {
            shadow.setRadius(0.012f);
            shadow.setDx(0.025f);
            shadow.setDy(0.025f);
        }
        // "color_none" stores transparent white, #00FFFFFF; the branch below treats exactly that
        // value as "no shadow" and rebuilds the alpha from the slider when a colour is picked
        // again.
        if (color.equals("color_none")) {
            shadow.setShadowColor("#00FFFFFF");
        } else {

            String shadowColor = shadow.getShadowColor();

            // An opaque #RRGGBB shadow takes the picked colour string unchanged, whatever its
            // format.
            if (shadowColor.length() == 7) {

                shadow.setShadowColor(color);
            } else {

                // The last six characters are the RGB digits for both #RRGGBB and #AARRGGBB input,
                // e.g. #80112233 gives 112233.
                String colorStr = color.substring(color.length() - 6);

                if (!"#00FFFFFF".equals(shadowColor)) {

                    // keep the current alpha, replace only the RGB part
                    String alphaPrefix = shadowColor.substring(0, 3);

                    shadow.setShadowColor(alphaPrefix + colorStr);
                } else {

                    // Leaving "none" takes the alpha from the slider instead of the stored 00:
                    // progress 50 gives 50/100*255 = 127.5, truncated to 127 and written as 7f;
                    // with no seek bar bound, full alpha ff is used.
                    int alpha = progressBar != null ? (int) (progressBar.getProgress() * 1.0f / 100 * 255) : 255;
                    String alphaStr = String.format("%02x", alpha);

                    shadow.setShadowColor("#" + alphaStr + colorStr);
                }

            }

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, TextView mRightTextView) {
        if (getTemplateItem() == null ) {
            return;
        }

        // progress 0-100 maps to the alpha byte 0-255
        int alphaProgress = (int) (progress * 1.0f / 100 * 255);

        mRightTextView.setText(progress + "%");

        CaptionFgShadow shadow = getTemplateItem().getForeground().getShadow();
        String shadowColor = shadow.getShadowColor();
        // Progress 40 gives alpha 102, hex 66, so both #112233 and #ff112233 become #66112233; the
        // RGB part is kept either way.
        if (shadowColor.length() == 7) {
            shadow.setShadowColor("#" + String.format("%02x", alphaProgress) + shadowColor.substring(1));
        } else {
            shadow.setShadowColor("#" + String.format("%02x", alphaProgress) + shadowColor.substring(3));
        }

        // The base class handler is called only after the new alpha is written, and not at all
        // when there is no item.
        super.onProgressChanged(seekBar, progress, fromUser, mRightTextView);
    }

    @Override
    public void syncProgress() {
        if (getTemplateItem() == null) {
            return;
        }

        int progress;
        String shadowColor = getTemplateItem().getForeground().getShadow().getShadowColor();
        // An opaque #RRGGBB value reads as 100%.
        if (shadowColor.length() == 7) {
            progress = 100;
        } else {
            // alpha byte of #AARRGGBB
            String alphaHex = shadowColor.substring(1,3);
            // The stored alpha is rounded to the nearest percentage, so alpha 7f (127) reads as 50.
            progress = (int) Math.round(Integer.parseInt(alphaHex,16) * 100.0 / 255);
        }

        // Passing fromUser false replays the percentage through onProgressChanged, which rewrites
        // the alpha from the rounded percentage and updates the label; e.g. stored alpha 80 (128)
        // reads as 50 and is written back as 7f (127).
        onProgressChanged(currentSeekBar, progress, false, currentRightTextView);
        currentSeekBar.setProgress(progress);
        refreshSelected(getTemplateItem());
    }

    @Override
    public void bindViews(View layout, SeekBar seekBar, TextView leftTextView, TextView rightTextView, long effectId) {
        super.bindViews(layout, seekBar, leftTextView, rightTextView, effectId);
        // Kept so setColor can derive an alpha from the slider later.
        this.progressBar = seekBar;
        leftTextView.setText(R.string.shadow_opacity);
        rightTextView.setText("");


        if (getTemplateItem() == null) {
            return;
        }

        // Shows the stored opacity without writing the shadow, unlike syncProgress; e.g. #33112233
        // has alpha 51, which reads as 20%.
        int progress;
        String shadowColor = getTemplateItem().getForeground().getShadow().getShadowColor();
        if (shadowColor.length() == 7) {
            progress = 100;
            seekBar.setProgress(progress);
            rightTextView.setText("100%");
        } else {
            // alpha byte of #AARRGGBB
            String alphaHex = shadowColor.substring(1,3);
            progress = (int) Math.round(Integer.parseInt(alphaHex,16) * 100.0 / 255);
            seekBar.setProgress(progress);
            rightTextView.setText(progress + "%");
        }


    }

    @Override
    public void buildSizeOptions(ViewGroup sizeOptionsContainer, TemplateItem mTemplateItem, long mEffectId) {
        // The size row starts hidden; it is shown when no effect is selected (id zero or less), or
        // when the selected effect's style has a shadow or blur base.
        sizeOptionsContainer.setVisibility(View.GONE);
        if (mEffectId > 0) {
            EffectStyleModel effectStyleModel = EffectManager.getInstance().getStyleModel(mEffectId);
            //如果未选中效果模板 则默认显示样式
            if (effectStyleModel != null && (effectStyleModel.getShadowBase() != null || effectStyleModel.getBlurBase() != null)) {
                sizeOptionsContainer.setVisibility(View.VISIBLE);
            }

        } else {
            sizeOptionsContainer.setVisibility(View.VISIBLE);
        }

        smallSizeView = sizeOptionsContainer.findViewById(EditResIds.EditIdRes.size_small_option);
        ((TextView) smallSizeView.findViewById(EditResIds.EditIdRes.option_label)).setText(R.string.size_small);
        ((ImageView) smallSizeView.findViewById(EditResIds.EditIdRes.option_icon)).setImageResource(EditResIds.EditDrawableRes.ic_shadow_small);

        // Each size click stores the size number (1 small, 2 medium, 3 large), posts a
        // FontSettingsEvent whose callback applies the returned clip edit info and re-syncs the
        // slider from the shadow, and then updates the highlighted option.
        smallSizeView.setOnClickListener(view -> {
            if (getTemplateItem() == null) {
                return;
            }
            getTemplateItem().getForeground().setShadowSizeNo(1);
            EventPoster.getInstance().post(new FontSettingsEvent(clipEditInfo -> {
                applyClipEditInfo(clipEditInfo);
                syncProgress();
            }));
            if (mEffectId > 0) {
                // This int event is sent only when an effect template is active.
                EventPoster.getInstance().postIntEvent(69, 0);
            }
            refreshSelected(getTemplateItem());
        });


        mediumSizeView = sizeOptionsContainer.findViewById(EditResIds.EditIdRes.size_medium_option);
        ((TextView) mediumSizeView.findViewById(EditResIds.EditIdRes.option_label)).setText(R.string.size_medium);
        ((ImageView) mediumSizeView.findViewById(EditResIds.EditIdRes.option_icon)).setImageResource(EditResIds.EditDrawableRes.ic_shadow_medium);

        // Same flow as the small option, with size number 2.
        mediumSizeView.setOnClickListener(view -> {
            if (getTemplateItem() == null) {
                return;
            }
            getTemplateItem().getForeground().setShadowSizeNo(2);
            EventPoster.getInstance().post(new FontSettingsEvent(clipEditInfo -> {
                applyClipEditInfo(clipEditInfo);
                syncProgress();
            }));
            if (mEffectId > 0) {
                EventPoster.getInstance().postIntEvent(69, 0);
            }
            refreshSelected(getTemplateItem());
        });


        largeSizeView = sizeOptionsContainer.findViewById(EditResIds.EditIdRes.size_large_option);
        ((TextView) largeSizeView.findViewById(EditResIds.EditIdRes.option_label)).setText(R.string.size_large);
        ((ImageView) largeSizeView.findViewById(EditResIds.EditIdRes.option_icon)).setImageResource(EditResIds.EditDrawableRes.ic_shadow_large);

        // Same flow as the small option, with size number 3.
        largeSizeView.setOnClickListener(view -> {
            if (getTemplateItem() == null) {
                return;
            }
            getTemplateItem().getForeground().setShadowSizeNo(3);
            EventPoster.getInstance().post(new FontSettingsEvent(clipEditInfo -> {
                applyClipEditInfo(clipEditInfo);
                syncProgress();
            }));
            if (mEffectId > 0) {
                EventPoster.getInstance().postIntEvent(69, 0);
            }
            refreshSelected(getTemplateItem());
        });

        // Highlights the option that matches the item's current size number as soon as the row is
        // built.
        refreshSelected(getTemplateItem());

    }

    /**
     * Selects at most one of the three views by comparing the stored shadow size number with 1, 2
     * and 3; any other number leaves all of them unselected.
     */
    public final void refreshSelected(TemplateItem mTemplateItem) {
        if (getTemplateItem() == null) {
            return;
        }
        smallSizeView.setSelected(mTemplateItem.getForeground().getShadowSizeNo() == 1);
        mediumSizeView.setSelected(mTemplateItem.getForeground().getShadowSizeNo() == 2);
        largeSizeView.setSelected(mTemplateItem.getForeground().getShadowSizeNo() == 3);
    }

}
