/*
 * A bottom-aligned, full-width, 386dp-high dialog that holds a color picker view with a brightness
 * slider, an opacity seek bar and a horizontal row of preset swatches. The swatch list is copied
 * from FontManager at construction and shown through ColorListAdapter. Swatch taps, picker moves
 * and opacity changes go to one ColorPickerListener, set with setColorPickerListener; while it is
 * null, those events are dropped. Picker drags and opacity broadcasts share one 200 ms throttle
 * timestamp. Cancel, confirm and collapsing the bottom sheet all just dismiss the dialog.
 */
package app.caption.style;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.colorpicker.ColorChangeListener;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.model.font.ColorEntity;
import ai.ixtero.caption.edit.caption.font.colorPicker.RealTimeColorPickerBrightnessSlideBar;
import ai.ixtero.caption.edit.caption.font.colorPicker.RealTimeColorPickerView;
import cn.norvofen.caption.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.skydoves.colorpickerview.ColorEnvelope;
import app.events.EventPoster;
import androidx.annotation.Nullable;
import app.resources.ResourceHelper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialog extends Dialog {

    public static final String TAG = "ColorPickerDialog";
    public RealTimeColorPickerView colorPickerView;
    public SeekBar opacitySeekBar;
    public TextView cancelView;
    public TextView confirmView;
    public RecyclerView colorRecyclerView;
    public ColorPickerListener listener;

    /**
     * Filled by loadColors and passed to the adapter, so the dialog and the adapter share this
     * list: select flags changed here show after notifyDataSetChanged.
     */
    public final List<ColorEntity.ColorsBean> colorList = new ArrayList<>();

    public ColorListAdapter adapter;

    public View rootView;

    /**
     * Shared by onColorChanged and the opacity bar, so a burst from one can suppress the other for
     * up to 200 ms. The value -1 lets the first event through.
     */
    public long lastEventTime = -1;

    public View paletteContainer;
    public View opacityContainer;

    public LinearLayoutManager layoutManager;

    /**
     * setUpView runs before the window is sized. Zero dim leaves the content behind visible, and
     * touches outside do not cancel the dialog.
     */
    public ColorPickerDialog(@NonNull Context context) {
        super(context);
        setUpView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dpToPx(386);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setDimAmount(0.f);
        setCanceledOnTouchOutside(false);
    }

    public ColorPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setUpView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dpToPx(386);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setDimAmount(0.f);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Appends to colorList rather than replacing it, so each call adds the full FontManager list
     * again; setUpView calls it once.
     */
    public final void loadColors() {
        List<ColorEntity.ColorsBean> resultList = new ArrayList<>();
        List<ColorEntity.ColorsBean> colors = FontManager.getInstance().getColors();
        for (ColorEntity.ColorsBean item : colors) {
            resultList.add(item.copy());
        }
        colorList.addAll(resultList);
    }

    /**
     * colorList is filled first so the adapter starts with data, and setContentView must come
     * before the dialog-level findViewById lookups for cancel, confirm and the recycler.
     */
    public final void setUpView(Context context) {
        loadColors();
        rootView = LayoutInflater.from(context).inflate(R.layout.j, null);
        setContentView(rootView);

        rootView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int radius = DensityUtils.dpToPx(12);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        rootView.setClipToOutline(true);

        paletteContainer = rootView.findViewById(R.id.a0);

        colorPickerView = rootView.findViewById(R.id.u0);

        // One listener instance serves both the picker and the brightness slider, so both feed the
        // same throttle and the same forwarding rules.
        final ColorChangeListener colorChangeListener = new ColorChangeListener() {
            @Override
            public void onColorSelected(int color, boolean isBrightness) {
                LogUtils.logVerbose(TAG, "onColorSelected: " + new ColorEnvelope(color).getHexCode() + ", fromUser=" + isBrightness);
                // Forwards only when the flag is true and passes false on. Throttled
                // onColorChanged events pass true, so the listener can tell the two paths apart.
                if (isBrightness && listener != null) {
                    listener.onColorSelected(color, false);
                }
            }

            @Override
            public void onColorChanged(int color) {
                if (listener != null) {
                    long now = System.currentTimeMillis();
                    // Example: if the last event went out at 1000 ms, one at 1150 is dropped (150
                    // is not over 200) and one at 1201 is sent. Dropped colors are never resent.
                    if (now - lastEventTime > 200) {
                        listener.onColorSelected(color, true);
                        lastEventTime = now;
                    }
                }
            }
        };

        colorPickerView.setRealTimeRefreshColorPickerListener(colorChangeListener);

        RealTimeColorPickerBrightnessSlideBar brightnessSlideBar = rootView.findViewById(R.id.G);
        colorPickerView.attachBrightnessSlider(brightnessSlideBar);
        brightnessSlideBar.setRealTimeRefreshColorPickerListener(colorChangeListener);

        opacityContainer = rootView.findViewById(R.id.y8);
        opacitySeekBar = rootView.findViewById(R.id.q6);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The listener gets every opacity change without throttling; only the EventPoster
                // broadcast below is throttled.
                if (listener != null) {
                    listener.onOpacityChanged(seekBar, progress, fromUser);
                }
                long now = System.currentTimeMillis();
                if (now - lastEventTime > 200) {
                    EventPoster.getInstance().postEvent(27);
                    lastEventTime = now;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onColorTrackingStopped(seekBar);
                }
            }
        });

        cancelView = ((TextView) findViewById(R.id.j8));
        confirmView = ((TextView) findViewById(R.id.o8));

        cancelView.setOnClickListener(this::onCancelClicked);
        confirmView.setOnClickListener(this::onConfirmClicked);

        // BottomSheetBehavior.from throws IllegalArgumentException unless that view's layout
        // params carry a BottomSheetBehavior. The sheet starts expanded, and collapsing it
        // dismisses the dialog.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(rootView.findViewById(R.id.o0));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                LogUtils.logVerbose(TAG, "onStateChanged: " + newState);
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        colorRecyclerView = findViewById(R.id.c6);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(layoutManager);

        adapter = new ColorListAdapter(R.layout.a, colorList);
        colorRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Exactly one entry ends up selected: the tapped index. The listener is called at
                // most once, only for that entry, and only when its color string parses.
                for (int i = 0; i < colorList.size(); i++) {
                    ColorEntity.ColorsBean item = colorList.get(i);
                    // Clear
                    if (i != position) {
                        item.setSelect(false);
                        continue;
                    }

                    item.setSelect(true);
                    String color = item.getColor();
                    if (listener != null) {
                        int parsedColor;
                        try {
                            parsedColor = Color.parseColor(color);
                        } catch (IllegalArgumentException e) {
                            // Marker swatches carry no parseable color and are not forwarded.
                            LogUtils.logVerbose(TAG, "onItemClick: not a color: " + color);
                            continue;
                        }
                        listener.onColorSelected(parsedColor, false);
                    }
                }

                // Every row is refreshed because any row's flag may have changed, and then the
                // tapped row is scrolled toward the middle.
                ColorPickerDialog.this.adapter.notifyDataSetChanged();
                centerColorItem(position);
            }
        });
    }

    public final void onCancelClicked(View view) {
        dismiss();
    }

    public final void onConfirmClicked(View view) {
        dismiss();
    }

    /**
     * A position outside the visible range is only smooth-scrolled into view, not centered. A
     * visible one is placed so that it is centered: with a 360 px recycler and a 120 px item, the
     * offset is 180 - 60 = 120 px from the left edge.
     */
    public final void centerColorItem(int position) {
        // 获取第一个可见position和最后一个可见position
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        if (position < firstVisiblePosition || position > lastVisiblePosition) {
            // 如果position不在可见范围内，先滚动到该位置
            colorRecyclerView.smoothScrollToPosition(position);
        } else {
            // 如果position在可见范围内，计算需要滚动的距离
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                // 获取view的宽度
                int viewWidth = view.getWidth();
                int offset = (colorRecyclerView.getWidth() / 2) - (viewWidth / 2);
                // 使用layoutManager滚动到指定位置，并设置偏移量
                layoutManager.scrollToPositionWithOffset(position, offset);
            }
        }
    }


    public void setColorPickerListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    public void setOpacity(int opacity) {
        // SeekBar.setProgress clamps to the bar's range and, when the value changes, fires
        // onProgressChanged with fromUser false, which reaches the listener and may post event 27.
        opacitySeekBar.setProgress(opacity);
    }

    /**
     * Matches on the last six characters, ignoring case: "#FF112233" and "#112233" both end in
     * "112233", so that entry is selected and non-matching entries are cleared. If either string
     * has six characters or fewer, the entry's flag is left as it was. A null input only refreshes
     * the list.
     */
    public void selectColor(@Nullable String hexColor) {
        if (hexColor != null) {
            int inputColorLength = hexColor.length();
            for (ColorEntity.ColorsBean item : colorList) {
                String color = item.getColor();
                int colorLength = color.length();
                if (inputColorLength <= 6 || colorLength <= 6) {
                    continue;
                }
                item.setSelect(color.substring(colorLength - 6).equalsIgnoreCase(hexColor.substring(inputColorLength - 6)));
            }
        }

        adapter.notifyDataSetChanged();
    }


    public interface ColorPickerListener {
        /**
         * isBrightness is true for throttled onColorChanged events, and false for
         * brightness-slider onColorSelected events and for swatch taps.
         */
        void onColorSelected(@ColorInt int color, boolean isBrightness);

        void onColorTrackingStopped(SeekBar seekBar);

        void onOpacityChanged(SeekBar seekBar, int value, boolean fromUser);
    }

    /**
     * With the swatch row shown, the palette uses the 351:120 ratio and one drawable. Without it,
     * the palette grows to 351:210 and uses another drawable. The cast requires the palette's
     * parent to be a ConstraintLayout.
     */
    public void updateVisibility(boolean showColor, boolean showOpacity) {
        colorRecyclerView.setVisibility(showColor ? View.VISIBLE : View.GONE);
        opacitySeekBar.setVisibility(showOpacity ? View.VISIBLE : View.GONE);
        opacityContainer.setVisibility(showOpacity ? View.VISIBLE : View.GONE);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) paletteContainer.getLayoutParams();
        if (showColor) {
            lp.dimensionRatio = "351:120";
            colorPickerView.setPaletteDrawable(ResourceHelper.getDrawable(getContext(), R.drawable.w3));
        } else {
            lp.dimensionRatio = "351:210";
            colorPickerView.setPaletteDrawable(ResourceHelper.getDrawable(getContext(), R.drawable.x3));
        }
        paletteContainer.setLayoutParams(lp);
    }

    // The names the editor (EditActivity) calls.

    public void setAlphaProgress(int opacity) {
        setOpacity(opacity);
    }

    public void setControlsVisible(boolean showColor, boolean showOpacity) {
        updateVisibility(showColor, showOpacity);
    }

    public void setSelectedColor(@Nullable String hexColor) {
        selectColor(hexColor);
    }
}
