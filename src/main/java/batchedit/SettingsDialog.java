package batchedit;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import app.ui.binding2.AutoSettingsBinding;
import prefs.PreferenceStore;

/**
 * Settings of the batch editor: play a line when it is picked, and translate a line when its text
 * changes. Both are kept in the preferences that BatchEditView reads when it loads its data
 * ("key_batch_edit_auto_play", "key_batch_edit_auto_translate", on by default); each change is
 * also handed to the listener at once.
 */
public class SettingsDialog extends Dialog {

    public interface OnSettingChangedListener {
        void onAutoPlayChanged(boolean value);

        void onAutoTranslateChanged(boolean value);
    }

    private final AutoSettingsBinding binding;
    private OnSettingChangedListener listener;

    public SettingsDialog(@NonNull Context context) {
        super(context);
        binding = AutoSettingsBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.cbAutoPlay.setChecked(PreferenceStore.getInstance().getBoolean("key_batch_edit_auto_play", true));
        binding.cbAutoTranslate.setChecked(PreferenceStore.getInstance().getBoolean("key_batch_edit_auto_translate", true));
        binding.cbAutoPlay.setOnCheckedChangeListener((button, checked) -> {
            PreferenceStore.getInstance().putBoolean("key_batch_edit_auto_play", checked);
            if (listener != null) {
                listener.onAutoPlayChanged(checked);
            }
        });
        binding.cbAutoTranslate.setOnCheckedChangeListener((button, checked) -> {
            PreferenceStore.getInstance().putBoolean("key_batch_edit_auto_translate", checked);
            if (listener != null) {
                listener.onAutoTranslateChanged(checked);
            }
        });
        binding.ivClose.setOnClickListener(v -> dismiss());
    }

    public void setOnSettingChangedListener(OnSettingChangedListener listener) {
        this.listener = listener;
    }

    /** The auto-translate row shows only when the captions have a translation. */
    public void setHasTrans(boolean hasTrans) {
        binding.flAutoTranslate.setVisibility(hasTrans ? View.VISIBLE : View.GONE);
        binding.vLine.setVisibility(hasTrans ? View.VISIBLE : View.GONE);
    }
}
