/*
 * Panel for choosing the text highlight color of the current template, as a horizontal list with a
 * color-picker entry first. A click marks one entry selected and either writes its color into the
 * template's foreground or opens a ColorPickerDialog. It then posts a FontSettingsEvent and an int
 * event of type 69. The selection is re-derived from the template's highlight color when the
 * template changes, when colors are loaded, or when event type 29 arrives while the panel is
 * attached and registered with EventPoster. loadColors must be called to fill the list.
 */
package ai.ixtero.caption.edit.widget;

import app.events.EventPoster;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adapter.BaseQuickAdapter;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.font.ColorEntity;
import ai.ixtero.caption.edit.AppResourceIds;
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


import colorutil.HexColor;

import palette.ColorAdapter;
import palette.ColorPickerDialog;
import palette.TemplateSettingView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TextColorPanel extends ConstraintLayout implements TemplateSettingView {

    public SeekBar seekBar;
    public RecyclerView colorList;
    public LinearLayoutManager layoutManager;
    public TemplateItem templateItem;
    /**
     * Backs the adapter; index 0 is the "color_picker" entry added by loadColors.
     */
    public final List<ColorEntity.ColorsBean> colorBeans = new ArrayList<>();
    public final int visibleCount = 2;
    public ColorAdapter colorAdapter;
    public TextView titleView;
    public TextView subtitleView;

    public TextColorPanel(@NonNull Context context) {
        this(context, null);
    }

    public TextColorPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextColorPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this view as the parent, so the layout's views become children of the
        // panel.
        View panel = LayoutInflater.from(context).inflate(AppResourceIds.LayoutIds.layoutTextColorPanel, this);
        seekBar = panel.findViewById(AppResourceIds.ViewIds.idSeekBar);
        colorList = panel.findViewById(AppResourceIds.ViewIds.idColorList);
        titleView = panel.findViewById(AppResourceIds.ViewIds.idTitle);
        subtitleView = panel.findViewById(AppResourceIds.ViewIds.idSubtitle);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        colorList.setLayoutManager(layoutManager);
        colorAdapter = new ColorAdapter(AppResourceIds.LayoutIds.layoutColorItem, colorBeans);
        colorList.setAdapter(colorAdapter);

        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps one selected entry: the clicked position is set and every other entry is
                // cleared.
                for (int i = 0; i < colorBeans.size(); i++) {
                    ColorEntity.ColorsBean colorsBean = colorBeans.get(i);
                    if (i == position) {
                        colorsBean.setSelect(true);
                        String color = colorsBean.getColor();
                        // The picker entry is marked selected but opens the dialog instead of
                        // setting a color.
                        if ("color_picker".equals(color)) {
                            openColorPicker();
                        } else {
                            setHighlightColor(color);
                        }
                    } else {
                        colorsBean.setSelect(false);
                    }
                }
                colorAdapter.notifyDataSetChanged();
                // Posted after every click, whether a color was set or the dialog was opened; the
                // callback runs onSettingsApplied.
                EventPoster.getInstance().post(new FontSettingsEvent(clipEditInfo -> {
                    onSettingsApplied();
                }));
                EventPoster.getInstance().postIntEvent(69, 0);
            }
        });
    }

    private void setHighlightColor(String color) {
        // With no template yet, the click only logs and nothing is stored.
        if (templateItem != null) {
            templateItem.getForeground().setTextHighlightColor(color);
        } else {
            LogUtils.log("Highlight", "click color item, but the template is null");
        }
    }

    private void scrollToColor(int position) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (position >= first && position <= last) {
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                int width = view.getWidth();
                int step = (colorList.getWidth() / 2) - (width / 2);
                layoutManager.scrollToPositionWithOffset(position, step);
            }
        } else {
            colorList.smoothScrollToPosition(position);
        }
    }

    private void refreshSelection() {
        if (templateItem != null) {
            String textHighlightColor = templateItem.getForeground().getTextHighlightColor();
            for (ColorEntity.ColorsBean bean : colorBeans) {
                // Matches ignore case, so "#FFFFFF" and "#ffffff" agree. A color chosen in the
                // picker that is not in the list leaves every entry unselected.
                bean.setSelect(bean.getColor().equalsIgnoreCase(textHighlightColor));
            }
            colorAdapter.notifyDataSetChanged();
        }
    }

    private void openColorPicker() {
        final ColorPickerDialog colorPicker = new ColorPickerDialog(getContext());
        colorPicker.setOnColorChangeListener(new ColorPickerDialog.OnColorChangeListener() {
            @Override
            public void onColorChanged(int color, boolean isStop) {
                // The picker's int color is stored as "#" followed by the HexColor hex string.
                setHighlightColor("#" + new HexColor(color).toHexString());
                // While the color is still changing, a FontSettingsEvent is posted; the final
                // change (isStop) posts event 27 instead. Both paths then post event 69.
                if (isStop) {
                    EventPoster.getInstance().postEvent(27);
                } else {
                    EventPoster.getInstance().post(new FontSettingsEvent(clipEditInfo -> {
                        onSettingsApplied();
                    }));
                }
                EventPoster.getInstance().postIntEvent(69, 0);
            }

            @Override
            public void onSeekBarTouched(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        colorPicker.show();
    }

    @Override
    public void onTemplateChanged(TemplateItem templateItem, long l, boolean b) {
        this.templateItem = templateItem;
        refreshSelection();
    }

    @Override
    public void onSettingsApplied() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so onEvent gets events only while the panel is on
        // screen.
        EventPoster.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Only event type 29 triggers a refresh; other types are ignored.
        if (event.getType() == 29) {
            refreshSelection();
        }
    }

    public void loadColors() {
        List<ColorEntity.ColorsBean> sourceColors = FontManager.getInstance().getColorList();
        List<ColorEntity.ColorsBean> copyList = new ArrayList<>();
        // Each bean from FontManager is added through copy().
        for (ColorEntity.ColorsBean bean : sourceColors) {
            copyList.add(bean.copy());
        }

        colorBeans.addAll(copyList);
        ColorEntity.ColorsBean picker = new ColorEntity.ColorsBean();
        picker.setColor("color_picker");
        // The picker entry is inserted at index 0, shifting every loaded color one position later.
        colorBeans.add(0, picker);

        refreshSelection();
    }
}
