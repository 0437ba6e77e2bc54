/*
 * Shows the about screen: version text with the channel appended, a server label, and an extra
 * phone row for one channel value. Six taps on the company logo open a hidden action. On the
 * "inner" channel this is a dialog to switch between test, official and pre-release servers; on
 * other channels it is an update check. The update check posts a form to the admin API. When the
 * reply has code 0 and a data object, it hands that object as JSON text to AppUpdateActivity.
 * Closing the server dialog in any way also runs the update check.
 */
package cn.norvofen.caption.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.api.NorvoFenApiAtAdminClient;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.utils.TimeUtils;
import cn.norvofen.caption.utils.UserSession;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AboutUsActivity.class.getSimpleName();
    private TextView tvTestServer;
    /**
     * Counts logo taps; reset to 0 after every sixth tap.
     */
    private int clickCount = 0;
    /**
     * Choice made in the server dialog; -1 means nothing was picked since the dialog opened.
     */
    private int selectedServer = -1;

    /**
     * Sends platform, package name and a versionCode taken from TimeUtils.currentStamp(); the
     * server's reply decides whether the update screen opens.
     */
    private void checkAppUpdate() {
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("platform", "2")
                .addFormDataPart("packageName", "cn.norvofen.caption")
                .addFormDataPart("versionCode", String.valueOf(TimeUtils.currentStamp()))
                .build();

        new NorvoFenApiAtAdminClient(this).checkUserUpdate(requestBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(
                            Call<ResponseBody> call, Response<ResponseBody> response
                    ) {
                        ResponseBody responseBody = response.body();
                        // A missing body, such as on an error status, means no update screen.
                        if (responseBody == null) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(responseBody.string());
                            // Only code 0 with a non-null data object opens the update screen. The
                            // extra key matches the one AppUpdateActivity.onCreate reads.
                            if (json.optInt("code") == 0) {
                                JSONObject data = json.optJSONObject("data");
                                if (data == null) {
                                    return;
                                }
                                Intent intent = new Intent(AboutUsActivity.this, AppUpdateActivity.class);
                                intent.putExtra("app-update-info", data.toString());
                                startActivity(intent);
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored, so nothing is shown.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    private void showHuaweiCompanyPhone() {

        // The underline and the visible phone row apply only for this channel value; otherwise the
        // row keeps its layout state.
        if ("huawei".equals(Application.channel)) {
            TextView phone = findViewById(R.id.tv_company_phone);
            TextPaint tp = phone.getPaint(); //获取TextView画笔
            tp.setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线设置
            findViewById(R.id.layout_company_phone).setVisibility(View.VISIBLE);

        }
    }

    private void showServerDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.domain_manager_server);
        // Item order defines the stored server type: 0 test, 1 official, 2 pre-release.
        String[] items = new String[]{getString(R.string.test_server),
                getString(R.string.official_server), getString(R.string.pre_server)};

        final int currentServer = UserSession.getInstance(this).getServerType();
        // Reset on every show so a pick from an earlier dialog cannot be confirmed again.
        selectedServer = -1;

        builder.setSingleChoiceItems(items, currentServer, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                selectedServer = which;
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm changes nothing when no item was picked or the pick equals the current
                // server, though the button still closes the dialog.
                if (selectedServer != -1 && selectedServer != currentServer) {

                    // Cleared before the server type changes, so the stored session does not carry
                    // over to the new server.
                    SessionManager.getInstance().clearSession(AboutUsActivity.this, TAG);

                    if (selectedServer == 0) {
                        UserSession.getInstance(AboutUsActivity.this).setServerType(0);
                        tvTestServer.setText(AboutUsActivity.this.getString(R.string.test_server));
                    } else if (selectedServer == 1) {
                        UserSession.getInstance(AboutUsActivity.this).setServerType(1);
                        tvTestServer.setText(AboutUsActivity.this.getString(R.string.official_server));
                    } else if (selectedServer == 2) {
                        UserSession.getInstance(AboutUsActivity.this).setServerType(2);
                        tvTestServer.setText(AboutUsActivity.this.getString(R.string.pre_server));
                    }
                    //刷新当前接口的地址
                    NorvoFenApiClient.getInstance().refresh();
                    // Dismissing fires onDismiss, so an update check is sent against the refreshed
                    // server address before the screen finishes.
                    dialog.dismiss();
                    AboutUsActivity.this.finish();
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Runs after cancel and confirm alike, since both close the dialog.
                checkAppUpdate();
            }
        }).setCancelable(false).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackgroundBlack));
        tvTestServer = (TextView) findViewById(R.id.tv_test_server);

        // Types 0, 1 and 2 set the label; any other value keeps the layout's text.
        int type = UserSession.getInstance(this).getServerType();
        if (type == 0) {
            tvTestServer.setText(R.string.test_server);
        }

        if (type == 2) {
            tvTestServer.setText(R.string.pre_server);
        } else if (type == 1) {
            tvTestServer.setText(R.string.official_server);
        }

        // The server label is shown only on the "inner" channel, the same condition that enables
        // the server dialog on six taps.
        if ("inner".equals(Application.channel)) {
            tvTestServer.setVisibility(View.VISIBLE);
        } else {
            tvTestServer.setVisibility(View.GONE);
        }

        TextView tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        tv_version_name.setText("V" + TimeUtils.getVersionName() + "\nRelease_4bad2039_240710-101223_" + Application.channel);

        findViewById(R.id.iv_company_logo).setOnClickListener(this);

        showHuaweiCompanyPhone();

        setupToolbar(false, false, null);
        setStatusBarLight(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Because of the short-circuit, only logo taps increase the count. The sixth tap fires the
        // action and resets the count, so the next action needs six more taps.
        if (v.getId() == R.id.iv_company_logo && ++clickCount == 6) {

            if ("inner".equals(Application.channel)) {
                //测试或是预发服务开关
                showServerDialog();
            } else {
                checkAppUpdate();
            }
            clickCount = 0;
        }
    }
}
