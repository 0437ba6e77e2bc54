package app.colorpicker;

import com.skydoves.colorpickerview.listeners.ColorListener;

/**
 * The colour picker's listener: the library's onColorSelected when a touch ends, plus onColorChanged
 * on every drag step (RealTimeColorPickerView and RealTimeColorPickerBrightnessSlideBar report it).
 */
public interface ColorChangeListener extends ColorListener {
    void onColorChanged(int color);
}
