/*
 * Shows the caption's custom text and a swatch of its text color, and lets the user edit both.
 * Tapping the text panel posts a CaptionEditDialogEvent of type 101 carrying the index and item.
 * Tapping the color panel opens a ColorPickerDialog whose callbacks set a new rgba text color on
 * the EffectConfig, post int event 69 and event 127, and repaint. setItem supplies the item, its
 * index and the config from CaptionEditStore. While attached, a type 127 event reloads the config
 * and repaints.
 */
package ai.ixtero.caption.edit.caption.font.style;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.event.CaptionEditDialogEvent;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import analytics.Analytics;
import androidx.annotation.Nullable;
import com.skydoves.colorpickerview.ColorEnvelope;
import app.caption.style.ColorPickerDialog;
import org.greenrobot.eventbus.Subscribe;
import app.events.EventPoster;

public class TextStyleView extends LinearLayout {
    public RelativeLayout textPanel;
    public RelativeLayout colorPanel;
    public TextView textView;
    public View colorView;
    public ClipEditInfo.EffectConfig effectConfig;
    public ColorPickerDialog colorDialog;
    public CaptionItemModel itemModel;
    /**
     * The selection index passed in by the adapter, which is forwarded in the edit-text event.
     */
    public int index;

    public TextStyleView(Context context) {
        this(context, null);
    }

    public TextStyleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.edit_caption_text, this);
        findViews();
    }

    public final void findViews() {
        textPanel = findViewById(R.id.text_panel);
        colorPanel = findViewById(R.id.color_panel);

        textView = findViewById(R.id.caption_text1);
        colorView = findViewById(R.id.color_view1);

        textPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().track("click_style_panel_edit_text");
                // The event also carries text type 1. index and itemModel are whatever setItem
                // last stored, so before any setItem call they are 0 and null.
                CaptionEditDialogEvent event = new CaptionEditDialogEvent(101);
                event.setIndex(index);
                event.setCaptionItemModel(itemModel);
                event.setTextType(1);
                EventPoster.getInstance().post(event);
            }
        });

        colorPanel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.getInstance().track("click_style_panel_edit_text_color");
                showColorPicker();
            }
        });
    }

    public final void showColorPicker() {
        // Without a config there is nothing to edit, so taps on the color panel do nothing.
        if (effectConfig == null) return;

        if (colorDialog == null) {
            colorDialog = new ColorPickerDialog(getContext());
        }

        // The dialog is reused across opens, but the listener is replaced each time, so callbacks
        // always write to this view's current config.
        colorDialog.setColorPickerListener(new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorSelected(int color, boolean confirmed) {
                String string = CaptionEffectUtils.hexToRgba("#" + new ColorEnvelope(color).getHexCode());
                // Unlike DecorationColorView, the color is only set on the config object here, and
                // no setEffectConfig call follows.
                effectConfig.setCustomTextColor(string);

                EventPoster.getInstance().postIntEvent(69, 0);
                // 127 is the same event type that this view and DecorationColorView react to by
                // reloading their config from the store.
                EventPoster.getInstance().postEvent(127);

                refreshTextStyle();
                // The dialog passes true for live drag steps and false for a final pick, so an
                // undo entry is recorded only for the final pick.
                if (!confirmed) {
                    EditStack.recordInfo(OperationName.OPERATION_EDIT_TEMPLATE_TEXT_STYLE, CaptionEditStore.getInstance().getEditInfo());
                }
            }

            @Override
            public void onColorTrackingStopped(SeekBar seekBar) {
                // One undo entry per opacity drag, when the finger lifts.
                EditStack.recordInfo(OperationName.OPERATION_EDIT_TEMPLATE_TEXT_STYLE, CaptionEditStore.getInstance().getEditInfo());
            }

            @Override
            public void onOpacityChanged(SeekBar seekBar, int progress, boolean confirmed) {
                // For example, progress 40 gives an alpha of 0.4. The current color is turned into
                // hex and rebuilt as rgba with that alpha.
                float f = 1.0f * progress / 100f + 0.0f;
                String stop = CaptionEffectUtils.cssRgbToHex(effectConfig.getCustomTextColor());
                String string = CaptionEffectUtils.hexToRgbaWithAlpha(stop, f);
                effectConfig.setCustomTextColor(string);

                EventPoster.getInstance().postIntEvent(69, 0);
                EventPoster.getInstance().postEvent(127);

                refreshTextStyle();
            }
        });

        colorDialog.show();
        colorDialog.updateVisibility(true, true);

        // Seeds the slider from the stored alpha, so 0.8 gives 80. This happens before the current
        // color is selected in the dialog.
        int progress = (int) (CaptionEffectUtils.parseCssAlpha(effectConfig.getCustomTextColor()) * 100f);
        colorDialog.setOpacity(progress);
        colorDialog.selectColor(effectConfig.getCustomTextColor());
    }

    public void setItem(CaptionItemModel itemModel, int index) {
        this.itemModel = itemModel;
        this.index = index;
        // The config is stored before the emptiness check, so the picker still opens when the
        // color is empty.
        effectConfig = CaptionEditStore.getInstance().getEffectConfig(itemModel);
        // The refresh is skipped when the text color is empty.
        if (effectConfig == null || TextUtils.isEmpty(effectConfig.getCustomTextColor())) {
            return;
        }
        refreshTextStyle();
    }

    public final void refreshTextStyle() {
        if (effectConfig == null) return;
        // An empty custom text displays the default text string, but the config itself stays
        // empty.
        if (TextUtils.isEmpty(effectConfig.getCustomText())) {
            textView.setText(getContext().getString(R.string.default_text));
        } else {
            textView.setText(effectConfig.getCustomText());
        }

        String string = CaptionEffectUtils.cssRgbToHex(effectConfig.getCustomTextColor());
        // mutate() keeps this color change on this view's drawable rather than on every view
        // sharing the background resource. The cast below requires the background to be a
        // GradientDrawable.
        colorView.getBackground().mutate();
        ((GradientDrawable) colorView.getBackground()).setColor(Color.parseColor(string));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventPoster.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event.getType() == 127) {
            // Reloading replaces the field, so later picker callbacks and refreshes work on the
            // config the store returns now.
            effectConfig = CaptionEditStore.getInstance().getEffectConfig(itemModel);
            refreshTextStyle();
        }
    }

}
