/*
 * Shows the settings list and routes the privacy entry through SettingsPresenter, which calls back
 * showPrivacySettings; that in turn tells the registered listener to show the privacy settings.
 * The presenter must be set, as SettingsPresenter's constructor does, before the entry is tapped.
 */
package cn.norvofen.caption.activities.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.R;

/** The settings list; its privacy entry asks the screen to show the privacy settings. */
public class SettingsFragment extends Fragment {

    /** Told when the privacy entry is tapped (true: show the privacy settings). */
    public interface OnPrivacySettingsClickListener {
        /**
         * This fragment only ever passes true.
         */
        void onPrivacySettingsClick(Boolean show);
    }

    private SettingsPresenter presenter;
    private OnPrivacySettingsClickListener privacySettingsClickListener;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public void setPresenter(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnPrivacySettingsClickListener(OnPrivacySettingsClickListener listener) {
        this.privacySettingsClickListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        // The tap goes through the presenter rather than straight to the listener.
        root.findViewById(R.id.tv_settings_privacy).setOnClickListener(v -> presenter.openPrivacySettings());
        return root;
    }

    /**
     * Without a registered listener the tap has no visible effect.
     */
    public void showPrivacySettings() {
        if (privacySettingsClickListener != null) {
            privacySettingsClickListener.onPrivacySettingsClick(true);
        }
    }
}
