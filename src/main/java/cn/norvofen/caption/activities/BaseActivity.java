package cn.norvofen.caption.activities;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.DeviceUtils;
import cn.norvofen.caption.utils.UserSession;

import channel.ChannelResolver;

import com.androidnetworking.error.ANError;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.DownloadCallback;
import networking.DownloadHelper;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the older app's screens: the tool bar with its back arrow, the status bar look, toasts,
 * and the start-up checks the home screen runs.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String PREF_INSTALL_REPORTED = "pref_install_reported";

    private static final long TASK_CHECK_MS = 3000;

    private boolean swipeBackEnabled = true;
    private boolean taskCheckPending;
    private final Handler taskHandler = new Handler(Looper.getMainLooper());
    private final Runnable taskCheck = () -> checkTasks(true);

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

    /**
     * Asks the server for the stored works still waiting for their captions (no caption file yet);
     * a finished order's captions are downloaded and saved on its work. While some are still being
     * recognised they are asked for again after TASK_CHECK_MS. force asks at once, even while a
     * check is pending.
     */
    public void checkTasks(boolean force) {
        if (taskCheckPending && !force) {
            return;
        }
        taskHandler.removeCallbacks(taskCheck);
        taskCheckPending = false;
        final List<Long> ids = new ArrayList<>();
        for (Works works : DBManager.getInstance().queryAllWorks()) {
            if (TextUtils.isEmpty(works.getSrtJsonLocalPath())) {
                ids.add(works.getOrderId());
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        taskCheckPending = true;
        Map<String, Object> params = new HashMap<>();
        params.put("ids", new JSONArray(ids));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        NorvoFenApiClient.getInstance().getOrderDetailByIds(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean recognising = false;
                try {
                    JSONObject data = response.body() == null ? null
                            : new JSONObject(response.body().string()).optJSONObject("data");
                    JSONArray orders = data == null ? null : data.optJSONArray("orders");
                    for (int i = 0; orders != null && i < orders.length(); i++) {
                        JSONObject order = orders.getJSONObject(i);
                        int state = order.optInt("orderState");
                        if (state == 2 && !order.isNull("remoteUserJsonPath")) {
                            downloadCaptions(order.optLong("orderId"), order.optString("remoteUserJsonPath"));
                        } else if (state == 0 || state == 1) {
                            recognising = true;
                        }
                    }
                } catch (IOException | JSONException e) {
                    Log.e("BaseActivity", "checkTasks: " + e);
                }
                scheduleTaskCheck(recognising);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                scheduleTaskCheck(true);
            }
        });
    }

    private void scheduleTaskCheck(boolean again) {
        taskCheckPending = again && !isDestroyed();
        if (taskCheckPending) {
            taskHandler.postDelayed(taskCheck, TASK_CHECK_MS);
        }
    }

    /** Saves the order's recognised captions next to the works' other caption files and on its work. */
    private void downloadCaptions(final long orderId, final String url) {
        final File dir = getApplicationContext().getExternalFilesDir(null);
        final String name = orderId + ".json";
        DownloadHelper.download(url, dir.getAbsolutePath(), name).build().startDownload(new DownloadCallback() {
            @Override
            public void onDownloadComplete() {
                Works works = DBManager.getInstance().queryWorksById(orderId);
                if (works != null) {
                    works.setSrtRasrJsonRemotePath(url);
                    works.setSrtJsonLocalPath(new File(dir, name).getAbsolutePath());
                    DBManager.getInstance().updateWork(works);
                }
            }

            @Override
            public void onError(ANError error) {
                Log.e("BaseActivity", "captions of order " + orderId + " not downloaded: " + error);
            }
        });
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
