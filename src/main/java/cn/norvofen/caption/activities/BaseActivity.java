package cn.norvofen.caption.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.DeviceUtils;
import cn.norvofen.caption.utils.UserSession;

import channel.ChannelResolver;

/**
 * Base of the older app's screens: the tool bar with its back arrow, the status bar look, toasts,
 * and the start-up checks the home screen runs.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String PREF_INSTALL_REPORTED = "pref_install_reported";

    private boolean swipeBackEnabled = true;

    /**
     * Puts the layout's tool bar (id toolbar) in place of the action bar, with a back arrow.
     *
     * @param showTitle   whether the bar shows a title
     * @param transparent whether the status bar above it is transparent
     * @param title       the title, or null to keep the one the layout gives
     */
    public void setupToolbar(boolean showTitle, boolean transparent, String title) {
        if (getSupportActionBar() == null) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(showTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (title != null) {
                actionBar.setTitle(title);
            }
        }
        if (transparent) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Dark status bar icons when light is true, light ones otherwise. */
    public void setStatusBarLight(boolean light) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Whether a swipe from the edge may close the screen. */
    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /** Takes the promotion channel code a landing page left on the clipboard, if any. */
    public void checkClipboard() {
        String code = ChannelResolver.readChannel(this);
        if (code != null) {
            DeviceUtils.channelCode = code;
        }
    }

    /** Hook for unfinished background work of the screen; the home screen has none to resume. */
    public void checkTasks(boolean force) {
    }

    /**
     * Reports the install once per device.
     *
     * @param withChannel whether channelCode names a promotion channel
     * @param again       report even when it was reported before
     * @param channelCode the promotion channel's code, or null
     */
    public void reportInstall(boolean withChannel, boolean again, String channelCode) {
        UserSession session = UserSession.getInstance(this);
        if (!again && "1".equals(session.getString(PREF_INSTALL_REPORTED))) {
            return;
        }
        AnalyticsTracker.trackEvent("install channel=" + Application.channel
                + (withChannel && channelCode != null ? " code=" + channelCode : ""));
        session.putString(PREF_INSTALL_REPORTED, "1");
    }
}
