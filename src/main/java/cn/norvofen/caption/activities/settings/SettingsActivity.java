/*
 * Hosts main settings and privacy settings in one contentFrame container and switches between them
 * with hide and show transactions. onCreate finds or creates the SettingsFragment. onResume routes
 * its privacy click to showPrivacySettings. onBackPressed swaps back from the privacy page before
 * letting the activity go back normally. The toolbar title view is kept in a field so that each
 * swap can retitle the screen.
 */
package cn.norvofen.caption.activities.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.activities.FragmentNavigator;

public class SettingsActivity extends BaseActivity {
    private SettingsFragment settingsFragment;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Window window = getWindow();
        window.setStatusBarColor(Color.BLACK);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation, contentFrame may report another fragment, such as the privacy one
        // added to the same container. In that case all fragments are scanned for a
        // SettingsFragment, and if several match, the last one wins.
        if (null != fragment) {
            if (fragment instanceof SettingsFragment) {
                settingsFragment = (SettingsFragment) fragment;
            } else {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment item : fragments) {
                    if (item instanceof SettingsFragment) {
                        settingsFragment = (SettingsFragment) item;
                    }
                }
            }
        }

        if (null == settingsFragment) {
            settingsFragment = SettingsFragment.newInstance();
            FragmentNavigator.addFragment(getSupportFragmentManager(), settingsFragment, R.id.contentFrame);
        }

        titleView = (TextView) findViewById(R.id.toolbar_title);

        new SettingsPresenter(settingsFragment);
        setupToolbar(false, false, null);
        setStatusBarLight(false);
    }

    private void showPrivacySettings(Boolean show) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The privacy fragment is added once under its tag and reused on later calls, so repeated
        // clicks never stack copies.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("PrivacySettingsFragment");
        if (null == fragment) {
            fragment = new PrivacySettingsFragment();
            ft.add(R.id.contentFrame, fragment, "PrivacySettingsFragment");
        }

        ft.hide(settingsFragment).show(fragment).commit();
        titleView.setText(R.string.text_privacy_settings);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != settingsFragment) {
            final SettingsActivity activity = this;

            // The listener is set again on every resume and forwards the click's flag to
            // showPrivacySettings.
            settingsFragment.setOnPrivacySettingsClickListener(show -> activity.showPrivacySettings(show));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("PrivacySettingsFragment");
        // Back leaves normally when the privacy page was never opened or is already hidden.
        // Otherwise it only swaps back to the main settings and restores their title.
        if (null == fragment || fragment.isHidden()) {
            super.onBackPressed();
            return;
        }

        fm.beginTransaction().show(settingsFragment).hide(fragment).commit();
        titleView.setText(R.string.settings);
    }
}
