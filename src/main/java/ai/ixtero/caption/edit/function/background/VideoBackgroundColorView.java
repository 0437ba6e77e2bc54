/*
 * A background picker with two horizontal lists, one of solid colors and one of gradients, that
 * reports each choice to a BackgroundHandlerListener. The constructor inflates the layout, wires
 * both adapters with click handlers, then fills the lists. The solid list holds a "none" entry and
 * a "picker" entry, then user colors restored from preferences as JSON, then the built-in colors
 * from FontManager. Every choice first clears the select flags in both lists, so at most one item
 * ends up marked across them. Picker colors are inserted right after the two special entries,
 * capped at userColorLimit, and saved back to preferences when the dialog closes.
 */
package ai.ixtero.caption.edit.function.background;

import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.font.ColorEntity;
import cn.norvofen.caption.R;
import com.skydoves.colorpickerview.ColorEnvelope;
import app.caption.style.ColorListAdapter;
import app.caption.style.ColorPickerDialog;
import prefs.PreferenceStore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class VideoBackgroundColorView extends LinearLayout {
    public RecyclerView solidColorRecycler;
    public RecyclerView gradientColorRecycler;
    public LinearLayoutManager solidLayoutManager;
    public LinearLayoutManager gradientLayoutManager;
    
    public ColorListAdapter solidColorAdapter;
    public GradientColorAdapter gradientColorAdapter;
    
    /**
     * Order matters: index 0 is "color_none", index 1 is "color_picker", then user colors (newest
     * first), then built-in colors. selectUserColor relies on index 2 being the first user slot.
     */
    public final List<ColorEntity.ColorsBean> solidColors = new ArrayList<>();
    public final List<ColorEntity.GradientColorsBean> gradientColors = new ArrayList<>();
    
    public VideoBackgroundLayout.BackgroundHandlerListener backgroundHandlerListener;
    /**
     * The trim loop in selectUserColor removes the first user entry it counts past this limit,
     * which is the oldest one after a new color is inserted at index 2.
     */
    public int userColorLimit = 5; // 用户最多保存5个颜色
    
    // 添加颜色选择器对话框
    public ColorPickerDialog colorPickerDialog;

    public VideoBackgroundColorView(Context context) {
        this(context, null);
    }

    public VideoBackgroundColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come first because initViews looks views up by id, and initViews must run
     * before loadColorData, which calls methods on both adapters.
     */
    public VideoBackgroundColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_video_background_color, this);
        initViews(context);
        loadColorData();
    }
    
    public final void initViews(Context context) {
        // 初始化纯色列表
        solidColorRecycler = findViewById(R.id.rv_solid_color);
        solidLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        solidColorRecycler.setLayoutManager(solidLayoutManager);
        solidColorAdapter = new ColorListAdapter(R.layout.item_background_color, solidColors);
        solidColorRecycler.setAdapter(solidColorAdapter);
        // Picking "color_picker" only opens the dialog and leaves the current selection alone. The
        // other two branches clear the flags in both lists, which is why both adapters are
        // refreshed afterwards.
        solidColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorEntity.ColorsBean colorBean = solidColors.get(position);
            
            // 处理特殊颜色
            if ("color_none".equals(colorBean.getColor())) {
                // 选择无背景
                if (backgroundHandlerListener != null) {
                    backgroundHandlerListener.onNoneSelected();
                }
                clearAllSelections();
            } else if ("color_picker".equals(colorBean.getColor())) {
                // 打开颜色选择器
                showColorPicker();
            } else {
                // 选择普通颜色
                if (backgroundHandlerListener != null) {
                    backgroundHandlerListener.onColorSelected(colorBean.getColor());
                }
                clearAllSelections();
                solidColors.get(position).setSelect(true);
            }
            solidColorAdapter.notifyDataSetChanged();
            gradientColorAdapter.notifyDataSetChanged();
            // The list scrolls to the tapped position even when a special entry was tapped.
            scrollSolidListTo(position);
        });
        
        // 初始化渐变色列表
        gradientColorRecycler = findViewById(R.id.rv_gradient_color);
        gradientLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        gradientColorRecycler.setLayoutManager(gradientLayoutManager);
        gradientColorAdapter = new GradientColorAdapter(R.layout.item_background_color, gradientColors);
        gradientColorRecycler.setAdapter(gradientColorAdapter);
        gradientColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorEntity.GradientColorsBean gradientBean = gradientColors.get(position);
            // The key returned for the generated gradient image is passed as both of the first two
            // listener arguments.
            String key = BackgroundHelper.createGradientImage(gradientBean);
            if (backgroundHandlerListener != null) {
                // 背景类型 2：渐变色
                backgroundHandlerListener.onImageTransformed(key, key, null, 0, 2, true);
            }
            clearAllSelections();
            gradientColors.get(position).setSelect(true);
            solidColorAdapter.notifyDataSetChanged();
            gradientColorAdapter.notifyDataSetChanged();
            scrollGradientListTo(position);
        });
    }
    
    @SuppressLint("NotifyDataSetChanged")
    public final void loadColorData() {
        // 添加特殊颜色选项
        ColorEntity.ColorsBean noneColor = new ColorEntity.ColorsBean();
        noneColor.setColor("color_none");
        solidColors.add(noneColor);

        ColorEntity.ColorsBean colorPicker = new ColorEntity.ColorsBean();
        colorPicker.setColor("color_picker");
        solidColors.add(colorPicker);

        // 加载用户保存的颜色
        String savedColors = PreferenceStore.getInstance().getString("key_user_select_background_color_json");
        // A missing or empty preference skips the restore, leaving only the special entries and
        // built-in colors.
        if (!TextUtils.isEmpty(savedColors)) {
            List<ColorEntity.ColorsBean> colorsBeans = new Gson().fromJson(savedColors, new TypeToken<List<ColorEntity.ColorsBean>>() {
            }.getType());
            for (ColorEntity.ColorsBean bean : colorsBeans) {
                // Restored beans are flagged as user colors, so getBoundaryIndex and
                // saveUserColors treat them as saved colors.
                bean.setUser(true);
            }
            solidColors.addAll(colorsBeans);
        }
        
        // 加载默认颜色列表
        for (ColorEntity.ColorsBean colorsBean : FontManager.getInstance().getColors()) {
            solidColors.add(colorsBean.copy());
        }
        // For example, with two saved colors at indices 2 and 3 the boundary is 3; with none it is
        // -1.
        int index = getBoundaryIndex();
        solidColorAdapter.setSelectedPosition(index);
        solidColorAdapter.notifyDataSetChanged();
        
        // 加载渐变色列表
        for (ColorEntity.GradientColorsBean gradientColor : FontManager.getInstance().getGradientColors()) {
            gradientColors.add(gradientColor.copy());
        }
        gradientColorAdapter.notifyDataSetChanged();
    }

    /**
     * Scans the whole list and returns the position of the last user color, or -1 when there is
     * none.
     */
    private int getBoundaryIndex() {
        int maxPosition = -1;
        for (int i = 0; i < solidColors.size(); i++) {
            if (solidColors.get(i).isUser()) {
                maxPosition = i;
            }
        }
        return maxPosition;
    }
    
    /**
     * Copies user entries in list order, so the newest pick is written first. With no user colors
     * Gson writes "[]", which loadColorData later parses into an empty list.
     */
    public final void saveUserColors() {
        List<ColorEntity.ColorsBean> userWaitSaveColors = new ArrayList<>();
        for (int i = 0; i < solidColors.size(); i++) {
            if (solidColors.get(i).isUser()) {
                userWaitSaveColors.add(solidColors.get(i).copy());
            }
        }
        String json = new Gson().toJson(userWaitSaveColors);
        PreferenceStore.getInstance().putString("key_user_select_background_color_json", json);
    }

    /**
     * A visible target is jumped to with an offset that centers it. For example, a 1000 px list
     * and a 100 px item give an offset of 450. A target off screen is only smooth-scrolled into
     * view, without centering.
     */
    public final void scrollSolidListTo(int position) {
        int firstVisibleItemPosition = solidLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = solidLayoutManager.findLastVisibleItemPosition();
        if (position >= firstVisibleItemPosition && position <= lastVisibleItemPosition) {
            View selectedView = solidLayoutManager.findViewByPosition(position);
            if (selectedView != null) {
                int itemWidth = selectedView.getWidth();
                int center = solidColorRecycler.getWidth() / 2 - itemWidth / 2;
                solidLayoutManager.scrollToPositionWithOffset(position, center);
            }
        } else {
            solidColorRecycler.smoothScrollToPosition(position);
        }
    }
    
    /**
     * Same centering rule as scrollSolidListTo, applied to the gradient list.
     */
    public final void scrollGradientListTo(int position) {
        int firstVisibleItemPosition = gradientLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = gradientLayoutManager.findLastVisibleItemPosition();
        if (position >= firstVisibleItemPosition && position <= lastVisibleItemPosition) {
            View selectedView = gradientLayoutManager.findViewByPosition(position);
            if (selectedView != null) {
                int itemWidth = selectedView.getWidth();
                int center = gradientColorRecycler.getWidth() / 2 - itemWidth / 2;
                gradientLayoutManager.scrollToPositionWithOffset(position, center);
            }
        } else {
            gradientColorRecycler.smoothScrollToPosition(position);
        }
    }

    /**
     * 显示颜色选择器对话框
     */
    public final void showColorPicker() {
        if (colorPickerDialog == null) {
            colorPickerDialog = new ColorPickerDialog(getContext());
            colorPickerDialog.setColorPickerListener(new ColorPickerDialog.ColorPickerListener() {
                @Override
                public void onColorSelected(int color, boolean onlyRefresh) {
                    // 清除所有选择状态
                    clearAllSelections();
                    // The '#' prefix puts the stored string in the same form as the entries that
                    // syncSelectionWithConfig compares against getColorString.
                    String colorHex = "#" + new ColorEnvelope(color).getHexCode();
                    // Only a callback with onlyRefresh set stores, reports and redraws the color.
                    // Other callbacks just clear the flags without refreshing the adapters.
                    if (onlyRefresh) {
                        selectUserColor(colorHex);
                        if (backgroundHandlerListener != null) {
                            backgroundHandlerListener.onColorSelected(colorHex);
                        }
                        solidColorAdapter.notifyDataSetChanged();
                        gradientColorAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onColorTrackingStopped(SeekBar seekBar) {
                }

                @Override
                public void onOpacityChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });
            // Persisting on dismiss keeps every color added while the dialog was open, including
            // any reorders and trims.
            colorPickerDialog.setOnDismissListener(dialog -> {
                // 颜色选择器关闭后保存用户选择的颜色
                saveUserColors();
            });
        }
        colorPickerDialog.show();
        colorPickerDialog.updateVisibility(false, false);
    }
    
    /**
     * Changes flags only. Callers must call notifyDataSetChanged on the adapters themselves.
     */
    public final void clearAllSelections() {
        for (ColorEntity.ColorsBean color : solidColors) {
            color.setSelect(false);
        }
        for (ColorEntity.GradientColorsBean gradient : gradientColors) {
            gradient.setSelect(false);
        }
    }
    
    /**
     * 从颜色选择器选择颜色时，将其添加到用户颜色列表第一个位置（颜色选择器选项后面）
     * 中间最多有5个用户颜色
     */
    public final void selectUserColor(String colorHex) {
        // An empty hex string leaves the list and all selection flags unchanged.
        if(TextUtils.isEmpty(colorHex)) return;
        ColorEntity.ColorsBean existingColor = null;

        // 检查颜色是否已存在
        for (int i = 0; i < solidColors.size(); i++) {
            if (colorHex.equals(solidColors.get(i).getColor())) {
                existingColor = solidColors.get(i);
            }
        }

        clearAllSelections();
        if (existingColor == null) {
            // 颜色不存在，添加到用户颜色列表的第一个位置
            ColorEntity.ColorsBean newColor = new ColorEntity.ColorsBean();
            newColor.setColor(colorHex);
            newColor.setUser(true);
            newColor.setSelect(true);
            // Index 2 is directly after "none" and "picker", so the new color becomes the newest
            // user entry.
            solidColors.add(2, newColor);

            // 限制用户颜色数量
            int userColorCount = 0;
            // Example: user colors at indices 2 to 6 (five of them). Adding one shifts them to 3
            // to 7, the count reaches 6 at index 7, and that oldest entry is removed.
            for (int i = 0; i < solidColors.size(); i++) {
                // 计算用户颜色的数量
                if (solidColors.get(i).isUser()) {
                    userColorCount++;
                }
                // 移除中间超出的用户颜色，不是用户颜色跳过
                if (userColorCount > userColorLimit && solidColors.get(i).isUser()) {
                    solidColors.remove(i);
                    break;
                }
            }
        } else if (existingColor.isUser()) {
            // 颜色已存在且是用户颜色，选中并移动到列表最前（颜色选择器选项后面）
            existingColor.setSelect(true);
            // Removing by object and reinserting at index 2 moves an existing user color to the
            // front without duplicating it. The user count does not change, so no trim is needed.
            solidColors.remove(existingColor);
            solidColors.add(2, existingColor);
        } else {
            // 颜色存在但不是用户颜色，选中它
            clearAllSelections();
            // A built-in color is only marked selected in place. It is not copied into the user
            // section, so it is not saved.
            existingColor.setSelect(true);
        }
        // Only the boundary is recomputed here. The callers refresh the adapters.
        int index = getBoundaryIndex();
        solidColorAdapter.setSelectedPosition(index);
    }
    
    public void setOnBackgroundHandlerListener(VideoBackgroundLayout.BackgroundHandlerListener listener) {
        this.backgroundHandlerListener = listener;
    }
    
    /**
     * 刷新选中状态，根据中央缓冲区的当前配置更新选中项
     */
    public void refreshBackgroundSelection() {
        syncSelectionWithConfig();
    }
    
    /**
     * 根据中央缓冲区的配置同步选中状态
     */
    public void syncSelectionWithConfig() {
        // 返回当前编辑中的片段信息。
        if (CaptionEditStore.getInstance().getEditInfo() == null) {
            return;
        }
        
        clearAllSelections();
        ClipEditInfo.ClipEditBackgroundConfig config = CaptionEditStore.getInstance().getBackgroundConfig();

        // 背景类型 1：纯色
        if (config != null && config.getBackgroundType() == 1) {
            String colorString = config.getColorString();
            for (ColorEntity.ColorsBean color : solidColors) {
                // A match is an exact string comparison against every solid entry, including the
                // two special ones. Duplicate colors in the list would all be marked.
                if (color.getColor().equals(colorString)) {
                    color.setSelect(true);
                }
            }
        }
        // 背景类型 2：渐变色
        if (config != null && config.getBackgroundType() == 2) {
            String blurImagePath = config.getBlurImagePath();
            for (ColorEntity.GradientColorsBean gradient : gradientColors) {
                // A gradient is marked when its cache key appears anywhere inside the stored image
                // path, which links it back to the image created on click.
                if (blurImagePath.contains(BackgroundHelper.gradientCacheKey(gradient))) {
                    gradient.setSelect(true);
                }
            }
        }

        solidColorAdapter.notifyDataSetChanged();
        gradientColorAdapter.notifyDataSetChanged();
    }
    
}
