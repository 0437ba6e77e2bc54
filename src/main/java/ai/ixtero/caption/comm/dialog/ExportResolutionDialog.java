package ai.ixtero.caption.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import app.ui.binding.ResolutionPickerBinding;

/**
 * Export settings (R.layout.resolutionpicker): the video's own size or 1080p, a frame rate of 24,
 * 30 or 60, and the watermark notice when the video has one. Export hands the chosen width,
 * height and frame rate to the listener.
 */
public class ExportResolutionDialog extends Dialog {

    public interface OnResolutionSelectedListener {
        void onResolutionSelected(int width, int height, int frameRate);
    }

    private static final int[] FRAME_RATES = {24, 30, 60};

    private final ResolutionPickerBinding binding;
    private OnResolutionSelectedListener listener;
    private int srcWidth;
    private int srcHeight;
    private boolean original = true;
    private int frameRateIndex = 1;

    public ExportResolutionDialog(@NonNull Context context) {
        super(context);
        binding = ResolutionPickerBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.closeWindowButton.setOnClickListener(v -> dismiss());
        binding.originalButton.setOnClickListener(v -> selectResolution(true));
        binding.button1080.setOnClickListener(v -> selectResolution(false));
        View[] items = {binding.item1Layout, binding.item2Layout, binding.item3Layout};
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            items[i].setOnClickListener(v -> selectFrameRate(index));
        }
        binding.title1Text.setText(FRAME_RATES[0] + "fps");
        binding.title2Text.setText(FRAME_RATES[1] + "fps");
        binding.title3Text.setText(FRAME_RATES[2] + "fps");
        binding.exportButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                int[] size = original ? new int[]{srcWidth, srcHeight} : scaleTo1080();
                listener.onResolutionSelected(size[0], size[1], FRAME_RATES[frameRateIndex]);
            }
        });
    }

    public void setOnResolutionSelectedListener(OnResolutionSelectedListener listener) {
        this.listener = listener;
    }

    /** The watermark notice shows only for a non-VIP user whose video carries the watermark. */
    public void setData(int srcWidth, int srcHeight, boolean isVip, boolean hasWatermark) {
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        binding.originalResolutionText.setText(srcWidth + "x" + srcHeight);
        int[] size = scaleTo1080();
        binding.text1080Resolution.setText(size[0] + "x" + size[1]);
        binding.removeWatermarkLayout.setVisibility(hasWatermark && !isVip ? View.VISIBLE : View.GONE);
        selectResolution(original);
        selectFrameRate(frameRateIndex);
    }

    /** The short side becomes 1080 and the long side keeps the ratio, rounded to an even number. */
    private int[] scaleTo1080() {
        int shortSide = Math.min(srcWidth, srcHeight);
        if (shortSide <= 0) {
            return new int[]{srcWidth, srcHeight};
        }
        float scale = 1080f / shortSide;
        int width = Math.round(srcWidth * scale / 2f) * 2;
        int height = Math.round(srcHeight * scale / 2f) * 2;
        return new int[]{width, height};
    }

    private void selectResolution(boolean original) {
        this.original = original;
        binding.originalButton.setSelected(original);
        binding.button1080.setSelected(!original);
    }

    private void selectFrameRate(int index) {
        frameRateIndex = index;
        binding.check1.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        binding.check2.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        binding.check3.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
    }
}
