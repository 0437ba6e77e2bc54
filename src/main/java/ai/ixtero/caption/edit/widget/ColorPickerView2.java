/*
 * Shows highlight colors in a horizontal list whose first entry is a "color_picker" sentinel that
 * opens a color dialog. Choosing a color writes it as the text highlight color of the bound
 * TemplateItem. refreshSelection then marks the entry that matches the template, ignoring case.
 * loadColors fills the list from FontManager and bindTemplate supplies the template; either order
 * works, because each one re-syncs the selection. While attached, the view listens on EventPoster
 * and re-syncs on event type 29. Clicks and dialog changes post a FontSettingsEvent and an int
 * event 69.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.caption.style.ColorListAdapter;
import app.caption.style.ColorPickerDialog;
import app.caption.style.StylePanel;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.font.ColorEntity;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.redoundo.FontSettingsEvent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.EventPoster;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.skydoves.colorpickerview.ColorEnvelope;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView2 extends ConstraintLayout implements StylePanel {
    /**
     * The adapter receives this same list object, so code changes it in place and then notifies
     * the adapter rather than giving it a new list.
     */
    public final List<ColorEntity.ColorsBean> colorList = new ArrayList<>();
    public final int columnCount = 2;
    public SeekBar seekBar;
    public RecyclerView colorRecycler;
    public TextView leftLabel;
    public TextView rightLabel;
    public TemplateItem templateItem;
    public LinearLayoutManager layoutManager;
    public ColorListAdapter colorAdapter;

    public ColorPickerView2(@NonNull Context context) {
        this(context, null);
    }

    public ColorPickerView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_color_opacity_picker, this);

        seekBar = findViewById(R.id.color_opacity_seek_bar);
        colorRecycler = findViewById(R.id.color_recyclerview);
        leftLabel = findViewById(R.id.color_opacity_label);
        rightLabel = findViewById(R.id.color_opacity_percentage);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        colorRecycler.setLayoutManager(layoutManager);
        colorAdapter = new ColorListAdapter(R.layout.item_color, colorList);
        colorRecycler.setAdapter(colorAdapter);
        // One pass over the list: the clicked entry is marked selected and acted on, and every
        // other entry is cleared.
        colorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                int itemCount = getColorList(ColorPickerView2.this).size();
                for (int i = 0; i < itemCount; i++) {
                    ColorEntity.ColorsBean entity = getColorList(ColorPickerView2.this).get(i);
                    if (i == position) {
                        entity.setSelect(true);
                        String color = entity.getColor();
                        // This is the sentinel item that loadColors places at index 0. It opens
                        // the dialog instead of applying a color.
                        if ("color_picker".equals(color)) {
                            openColorPicker(ColorPickerView2.this);
                        } else {
                            applyColor(ColorPickerView2.this, color);
                        }
                    } else {
                        entity.setSelect(false);
                    }
                }
                getColorAdapter(ColorPickerView2.this).notifyDataSetChanged();

                // The event carries a callback that calls reset, which is empty in this view.
                EventPoster.getInstance().post(new FontSettingsEvent(info -> { ColorPickerView2.this.reset(); }));
                EventPoster.getInstance().postIntEvent(69, 0);
            }
        });
    }

    /**
     * These static accessors let the anonymous listeners reach the view's state through the outer
     * instance.
     */
    public static List<ColorEntity.ColorsBean> getColorList(ColorPickerView2 colorPickerView2) {
        return colorPickerView2.colorList;
    }

    public static void openColorPicker(ColorPickerView2 colorPickerView2) {
        colorPickerView2.showColorPickerDialog();
    }

    public static void applyColor(ColorPickerView2 colorPickerView2, String color) {
        colorPickerView2.setHighlightColor(color);
    }

    public static ColorListAdapter getColorAdapter(ColorPickerView2 colorPickerView2) {
        return colorPickerView2.colorAdapter;
    }

    /**
     * With no template bound, a click only logs. The selection flags set by the click loop stay
     * changed.
     */
    private void setHighlightColor(String color) {
        if (templateItem != null) {
            templateItem.getForeground().setTextHighlightColor(color);
        } else {
            LogUtils.logDebug("Highlight", "click color item, but the template is null");
        }
    }

    /**
     * A position outside the visible range gets a smooth scroll. A visible one is centred: with a
     * 1000 px list and a 100 px item, the offset is 500 - 50 = 450, so the item spans 450 to 550.
     */
    private void scrollToColor(int position) {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
            colorRecycler.smoothScrollToPosition(position);
        } else {
            View childAt = layoutManager.findViewByPosition(position);
            if (childAt != null) {
                int itemWidth = childAt.getWidth();
                int offset = (colorRecycler.getWidth() / 2) - (itemWidth / 2);
                layoutManager.scrollToPositionWithOffset(position, offset);
            }
        }
    }

    /**
     * Entries are compared case-insensitively, so "#ffffff" matches "#FFFFFF". Nothing happens,
     * and the adapter is not notified, until a template is bound.
     */
    private void refreshSelection() {
        if (templateItem != null) {
            String textHighlightColor = templateItem.getForeground().getTextHighlightColor();
            for (ColorEntity.ColorsBean entity : colorList) {
                entity.setSelect(entity.getColor().equalsIgnoreCase(textHighlightColor));
            }
            colorAdapter.notifyDataSetChanged();
        }
    }

    private void showColorPickerDialog() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(getContext());
        colorPickerDialog.setColorPickerListener(new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorSelected(int color, boolean isFinish) {
                // The dialog's int color becomes "#" followed by the ColorEnvelope hex code. That
                // string is stored as is, and refreshSelection later compares it with the list
                // entries.
                applyColor(ColorPickerView2.this, "#" + new ColorEnvelope(color).getHexCode());
                // A finished pick posts event 27. Intermediate picks post the FontSettingsEvent
                // instead. Event 69 follows in both cases.
                if (isFinish) {
                    EventPoster.getInstance().postEvent(27);
                } else {
                    EventPoster.getInstance().post(new FontSettingsEvent(info -> { ColorPickerView2.this.reset(); }));
                }
                EventPoster.getInstance().postIntEvent(69, 0);
            }

            @Override
            public void onOpacityChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onColorTrackingStopped(SeekBar seekBar) {

            }
        });
        colorPickerDialog.show();
    }

    @Override
    public void bindTemplate(TemplateItem templateItem, long effectId) {
        this.templateItem = templateItem;
        refreshSelection();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister in onDetachedFromWindow, so the view receives
        // events only while it is attached.
        EventPoster.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Other event types are ignored.
        if (event.getType() == 29) {
            refreshSelection();
        }
    }

    /**
     * Each call appends, so calling it twice doubles the colors and puts a second picker item at
     * index 0.
     */
    public void loadColors() {
        List<ColorEntity.ColorsBean> newColorList = new ArrayList<>();
        List<ColorEntity.ColorsBean> colors = FontManager.getInstance().getColors();
        for (ColorEntity.ColorsBean color : colors) {
            newColorList.add(color.copy());
        }
        colorList.addAll(newColorList);
        // 颜色列表开头添加颜色选择器项
        ColorEntity.ColorsBean pickerItem = new ColorEntity.ColorsBean();
        pickerItem.setColor("color_picker");
        // Inserting at index 0 moves every fetched color one position later, which is why click
        // position 0 is the picker.
        colorList.add(0, pickerItem);
        // The adapter is notified only through refreshSelection, which does so only once a
        // template is bound.
        refreshSelection();
    }

    @Override
    public void reset() {
    }
}
