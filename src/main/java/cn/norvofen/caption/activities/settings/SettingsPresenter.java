package cn.norvofen.caption.activities.settings;

/** Drives the settings list: the privacy entry leads to the privacy settings. */
public class SettingsPresenter {

    private final SettingsFragment view;

    public SettingsPresenter(SettingsFragment view) {
        this.view = view;
        view.setPresenter(this);
    }

    public void openPrivacySettings() {
        view.showPrivacySettings();
    }
}
