/*
 * Shows an update prompt from the JSON passed by AboutUsActivity, downloads the APK with a
 * progress dialog, checks its MD5 and hands it to the system installer. onCreate parses the extra
 * and builds the progress dialog. onResume then shows the prompt, and accepting it starts
 * downloadApk once storage permission is held. The download callbacks dismiss the progress dialog,
 * compare checksums and finish the activity on both success and failure. The tag
 * "DOWNLOAD_APP_UPGRADE" ties the download to the cancel button and to onDestroy, which both
 * cancel it by that tag.
 */
package cn.norvofen.caption.activities;

import androidx.annotation.Nullable;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.norvofen.caption.R;
import cn.norvofen.caption.extendview.CommonDialog;
import cn.norvofen.caption.permission.PermissionDenial;
import cn.norvofen.caption.permission.PermissionManager;
import cn.norvofen.caption.utils.FileUtils2;
import cn.norvofen.caption.utils.StringUtils2;
import cn.norvofen.caption.utils.UserSession;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;

import java.io.File;

import networking.DownloadHelper;
import listener.DownloadCallback;
import listener.ProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateActivity extends BaseActivity {

    /**
     * Built and shown only on the first resume; later resumes skip it because it is no longer
     * null.
     */
    private CommonDialog updateDialog;

    private Dialog downloadDialog;
    private ProgressBar progressBar;
    private TextView progressText;
    private long lastPromptTime;
    private TextView cancelButton;
    private boolean downloadDialogShown = false;

    /**
     * Filled from the update JSON in onCreate.
     */
    public String downloadUrl;
    public boolean forceUpdate;
    public String title;
    public String content;
    public String md5;
    /**
     * True when the JSON has no isForceUpdate key; the downloaded file is then installed without
     * an MD5 comparison.
     */
    public boolean skipMd5Check;

    /**
     * Called from download callbacks, so the toast and the dismissal are posted to the UI thread.
     */
    private void showDownloadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUpdateActivity.this,
                        "下载更新失败",
                        Toast.LENGTH_SHORT).show();

                downloadDialog.dismiss();
            }
        });
    }

    private void initDownloadDialog() {
        downloadDialog = new Dialog(AppUpdateActivity.this);
        downloadDialog.setContentView(R.layout.dialog_app_download);
        downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Outside taps and back do not close the progress dialog; the cancel button, the download
        // result and onDestroy do.
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);

        progressBar = (ProgressBar) downloadDialog.findViewById(R.id.pb_download_progress);

        progressText = (TextView) downloadDialog.findViewById(R.id.tv_download_progress);

        cancelButton = (TextView) downloadDialog.findViewById(R.id.tv_cancel);
    }

    /**
     * Called on every resume. Cancel is hidden for forced updates, so a forced download cannot be
     * abandoned from the progress dialog.
     */
    private void refreshCancelButton() {
        cancelButton.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);

        showUpdateDialog();
    }

    private void showUpdateDialog() {
        // Prompt time is recorded only for optional updates that carry an MD5. It is recorded on
        // every call, even when the prompt already exists.
        if (!forceUpdate && !skipMd5Check) {
            UserSession.getInstance(this).setUpdatePromptTime(System.currentTimeMillis());
        }

        if (updateDialog == null) {
            updateDialog = new CommonDialog(this, R.layout.dialog_app_update);
            updateDialog.setTitle(title);
            updateDialog.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    AppUpdateActivity.this.finish();
                }
            });
            updateDialog.setContent(content);
            updateDialog.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With storage permission the download starts at once. Otherwise it starts
                    // from the grant callback; a denial shows a toast and leaves the prompt open.
                    if(PermissionManager.getInstance().hasPermissions(AppUpdateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        downloadApk(downloadUrl, md5);
                        updateDialog.dismiss();
                        downloadDialog.show();
                    } else {
                        PermissionManager.getInstance().requestPermissions(AppUpdateActivity.this, new PermissionManager.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                downloadApk(downloadUrl, md5);
                                updateDialog.dismiss();
                                downloadDialog.show();
                            }

                            @Override
                            public void onDenied(PermissionDenial permissionDenial) {
                                Toast.makeText(AppUpdateActivity.this, R.string.tips_update_need_storage_permission, Toast.LENGTH_SHORT).show();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            });
            // Forced updates hide the left button, which otherwise closes the prompt and the
            // activity.
            if (forceUpdate) {
                updateDialog.hideLeftButton();
            }
            updateDialog.show();
        }
    }

    private void downloadApk(String aUrl, final String md5) {
        // Keeps the screen on while downloading; the error and completion callbacks clear the
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String dir;
        // From Android 11 (API 30) the file goes to the app's external cache directory. Earlier
        // versions use the public Downloads directory, for which storage permission is checked
        // before this call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            dir = getExternalCacheDir().getAbsolutePath() + "/";
        } else {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";

        }

        String fileName = getString(R.string.file_name_download_upgrade) + ".apk";

        final String finalDir = dir;

        DownloadHelper.download(aUrl, dir, fileName).setTag("DOWNLOAD_APP_UPGRADE")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new ProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        // An unknown or zero total gives no percentage and would make the division
                        // meaningless, so such updates are skipped.
                        if (totalBytes <= 0) {
                            return;
                        }
                        // Example: 512 of 2048 bytes gives round(25.0) = 25, shown as "25%".
                        final int progress = (int) Math.round(100.0 * bytesDownloaded / totalBytes);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progress);
                                progressText.setText(progress + "%");
                            }
                        });
                    }
                })
                .startDownload(new DownloadCallback() {
                    @Override
                    public void onError(ANError anError) {
                        // On error the flag is cleared, the failure toast is shown and the
                        // activity finishes.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        showDownloadFailed();
                        AppUpdateActivity.this.finish();
                    }

                    @Override
                    public void onDownloadComplete() {
                        downloadDialog.dismiss();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        File file = new File(finalDir, fileName);
                        String fileMd5 = FileUtils2.getFileMd5(file);
                        // Install proceeds when the check is skipped or the computed MD5 equals
                        // the server's string exactly; a null MD5 counts as a mismatch.
                        if (skipMd5Check || (fileMd5 != null && fileMd5.equals(md5))) {
                            Intent intent;
                            // From Android 7 a file URI cannot be handed to another app. A
                            // FileProvider content URI with authority packageName + ".provider"
                            // and a read grant is used instead; older versions pass the file URI
                            // directly.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                // finalDir ends in "/", so this names the same file whose MD5 was
                                // checked.
                                Uri pkgUri = FileProvider.getUriForFile(getApplicationContext(),
                                        getApplicationContext().getPackageName() + ".provider",
                                        new File(finalDir + fileName));
                                intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                                intent.setData(pkgUri);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                Uri uri = Uri.fromFile(file);
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            startActivity(intent);

                            // Finished right after launching the installer, whatever the user does
                            // there.
                            AppUpdateActivity.this.finish();
                        } else {
                            showDownloadFailed();
                            AppUpdateActivity.this.finish();
                        }


                    }
                });

        // Cancelling stops the tagged download and hides the progress dialog. The activity stays
        // open with no prompt, since the update dialog was already dismissed.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DownloadHelper.cancel("DOWNLOAD_APP_UPGRADE");

                //取消下载，隐藏下载进度对话框
                downloadDialog.dismiss();

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String updateInfo = intent.getStringExtra("app-update-info");
        // Without update info there is nothing to show, so the activity closes.
        if (StringUtils2.isEmpty(updateInfo)) {
            finish();
            return;
        }

        try {
            JSONObject json = new JSONObject(updateInfo);
            // The key's presence selects the mode. With it, isForceUpdate 1 forces the update and
            // md5 is checked; without it, the update is optional and unchecked. For example, a
            // JSON with isForceUpdate 0 and an md5 gives an optional update that is still
            // verified.
            if (json.has("isForceUpdate")) {
                forceUpdate = json.optInt("isForceUpdate") == 1;
                md5 = json.optString("md5");
                skipMd5Check = false;
            } else {
                skipMd5Check = true;
                forceUpdate = false;
            }
            downloadUrl = json.optString("downloadUrl");
            title = json.optString("title");
            content = json.optString("content");

        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }

        // Built here so refreshCancelButton and downloadApk find the dialog views ready.
        initDownloadDialog();

        setupToolbar(false, true, null);
        setStatusBarLight(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //终止APK下载
        DownloadHelper.cancel("DOWNLOAD_APP_UPGRADE");

        if (downloadDialogShown) {
            downloadDialogShown = false;
            downloadDialog.dismiss();
        }

        //关闭下载进度框
        if (downloadDialog != null) {
            // Dismissed here so the progress dialog's window does not outlive the activity.
            downloadDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshCancelButton();
    }

}
