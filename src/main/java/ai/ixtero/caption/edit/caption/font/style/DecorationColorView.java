/*
 * Shows a swatch of the caption's custom decoration color and lets the user change that color and
 * its opacity through a ColorPickerDialog. setItem loads the item's EffectConfig from
 * CaptionEditStore. The picker callbacks write a new rgba string into the config, store it back as
 * the edit info's effect config, post int event 69 and repaint the swatch. While attached, the
 * view is registered with EventPoster, and a type 127 event reloads the config from the store and
 * repaints.
 */
package ai.ixtero.caption.edit.caption.font.style;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.effect.common.CaptionEffectUtils;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.redoundo.EditStack;
import ai.ixtero.caption.edit.redoundo.OperationName;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import analytics.Analytics;
import androidx.annotation.Nullable;
import com.skydoves.colorpickerview.ColorEnvelope;
import app.caption.style.ColorPickerDialog;
import org.greenrobot.eventbus.Subscribe;
import app.events.EventPoster;

public class DecorationColorView extends LinearLayout {
    public ConstraintLayout decorationPanel;
    public TextView colorValueText;
    public View colorView;
    public CaptionItemModel itemModel;
    public ClipEditInfo.EffectConfig effectConfig;
    /**
     * Created on the first picker open and reused after that. Its listener is replaced on each
     * open, so the callbacks always write to this view's current config.
     */
    public ColorPickerDialog colorDialog;

    public DecorationColorView(Context context) {
        this(context, null);
    }

    public DecorationColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorationColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.edit_caption_decoration_color, this);
        findViews();
    }

    public final void findViews() {
        decorationPanel = findViewById(R.id.decoration_panel);

        colorValueText = findViewById(R.id.decoration_color_title);
        colorValueText.setText(getContext().getString(R.string.select_color));
        colorView = findViewById(R.id.decoration_color_view);

        decorationPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().track("click_style_panel_edit_decoration_color");
                showColorPicker();
            }
        });
    }

    public final void showColorPicker() {
        // Until setItem or an event has loaded a config there is nothing to edit, so taps on the
        // panel do nothing.
        if (effectConfig == null) {
            return;
        }
        if (colorDialog == null) {
            colorDialog = new ColorPickerDialog(getContext());
        }

        colorDialog.setColorPickerListener(new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorSelected(int color, boolean confirmed) {
                // The picked color int becomes "#" plus its hex code, which is then converted to
                // the rgba string form kept in the config.
                String string = CaptionEffectUtils.hexToRgba("#" + new ColorEnvelope(color).getHexCode());
                effectConfig.setCustomDecorationColor(string);
                CaptionEditStore.getInstance().getEditInfo().setEffectConfig(effectConfig);
                // An undo entry is recorded only when confirmed is false (a final pick; true is a
                // live drag step). The opacity path records one when its drag ends.
                if (!confirmed) {
                    EditStack.recordInfo(OperationName.OPERATION_DECORATION_STYLE, CaptionEditStore.getInstance().getEditInfo());
                }
                EventPoster.getInstance().postIntEvent(69, 0);
                refreshDecorationColor();
            }

            @Override
            public void onColorTrackingStopped(SeekBar seekBar) {
                // One undo entry per opacity drag, when the finger lifts.
                EditStack.recordInfo(OperationName.OPERATION_DECORATION_STYLE, CaptionEditStore.getInstance().getEditInfo());
            }

            @Override
            public void onOpacityChanged(SeekBar seekBar, int value, boolean confirmed) {
                // Scales the 0–100 seek bar progress to an alpha, so 75 gives 0.75. The current
                // color is turned into hex and rebuilt as rgba with that alpha.
                float f = 1.0f * value / 100f + 0.0f;
                String stop = CaptionEffectUtils.cssRgbToHex(effectConfig.getCustomDecorationColor());
                String string = CaptionEffectUtils.hexToRgbaWithAlpha(stop, f);
                effectConfig.setCustomDecorationColor(string);
                CaptionEditStore.getInstance().getEditInfo().setEffectConfig(effectConfig);
                EventPoster.getInstance().postIntEvent(69, 0);
                refreshDecorationColor();
            }
        });

        // The dialog is shown first, then updateVisibility(true, true) is applied, and only then
        // is it primed with the current opacity and color.
        colorDialog.show();
        colorDialog.updateVisibility(true, true);

        // Seeds the opacity slider from the stored alpha, so an alpha of 0.5 gives 50. The cast
        // truncates, so 0.999 gives 99.
        int value = (int) (CaptionEffectUtils.parseCssAlpha(effectConfig.getCustomDecorationColor()) * 100f);
        colorDialog.setOpacity(value);
        colorDialog.selectColor(effectConfig.getCustomDecorationColor());
    }

    public void setItem(CaptionItemModel itemModel) {
        this.itemModel = itemModel;
        effectConfig = CaptionEditStore.getInstance().getEffectConfig(itemModel);
        // The config field is kept even when its color is empty, so the picker can still open.
        // Only the swatch repaint is skipped.
        if (effectConfig == null || TextUtils.isEmpty(effectConfig.getCustomDecorationColor())) {
            return;
        }
        refreshDecorationColor();
    }

    public final void refreshDecorationColor() {
        if (effectConfig == null) {
            return;
        }
        String string = CaptionEffectUtils.cssRgbToHex(effectConfig.getCustomDecorationColor());
        // mutate() gives this view its own drawable state, so setting the color does not change
        // other views that share the same background resource. The cast below requires the
        // background to be a GradientDrawable.
        colorView.getBackground().mutate();
        ((GradientDrawable) colorView.getBackground()).setColor(Color.parseColor(string));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so events reach the view only while it is attached and
        // the bus releases it on detach.
        EventPoster.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // The config is reloaded from the store rather than the field being reused. TextStyleView
        // posts type 127 after each text color change.
        if (event.getType() == 127) {
            effectConfig = CaptionEditStore.getInstance().getEffectConfig(itemModel);
            refreshDecorationColor();
        }
    }

}
