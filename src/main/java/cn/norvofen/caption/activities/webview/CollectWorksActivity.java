/*
 * Hosts a web page for submitting a local video. After the page loads, the code passes it the
 * device id, the session token and the file name, and it turns custom-scheme link actions from the
 * page into native calls. The upload action shows a progress dialog and starts UploadFileService
 * with the path from the launching intent. Progress and results come back as local broadcasts to
 * an UploadManager, whose listener updates the dialog and passes the returned file id to the page.
 * On destroy, if an id was recorded and the page never sent the export action, a DeleteFileEvent
 * carrying that id is posted.
 */
package cn.norvofen.caption.activities.webview;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.event.DeleteFileEvent;
import cn.norvofen.caption.models.FileInfoEntity;
import cn.norvofen.caption.service.upload.UploadFileService;
import cn.norvofen.caption.service.upload.UploadListener;
import cn.norvofen.caption.service.upload.UploadManager;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.DeviceUtils;
import cn.norvofen.caption.utils.UrlActionParser;
import cn.norvofen.caption.utils.UrlConfig;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.utils.WebViewConfigurator;

import com.google.gson.Gson;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectWorksActivity extends BaseActivity {

    private WebView webView;

    /**
     * Intent extra key for the local video path; onCreate reads it, and it serves both as the
     * upload path and as the source of the file name sent to the page.
     */
    public static final String VIDEO_URI_KEY = "videoUriStr";

    private Dialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressText;
    private Dialog loadingDialog;
    /**
     * Set when the page sends the export action; a true value stops onDestroy from posting a
     * delete event for fileId.
     */
    private boolean exported = false;
    /**
     * Id from a successful upload result; it stays 0 until then, and onDestroy acts only on values
     * above 0.
     */
    private long fileId;

    private String videoUri;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out-right animation for this closing activity, with no enter animation
        // for the screen revealed beneath it.
        overridePendingTransition(0, R.anim.anim_activity_translate_right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Both overloads of shouldOverrideUrlLoading, the string one and the request one, go through
     * handleUrl and fall back to default WebView loading only when handleUrl returns false.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            return handleUrl(uri) || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUrl(uri) || super.shouldOverrideUrlLoading(view, request);
        }

        private boolean handleUrl(Uri uri) {
            String scheme = uri.getScheme();
            String urlStr = uri.toString();
            // Any URL whose scheme starts with this prefix is consumed by returning true, even
            // when its action matches neither branch, so the WebView never tries to load it.
            if (scheme.startsWith("huiying")) {
                String action = UrlActionParser.parse(urlStr);
                if (action.startsWith("uploadFile")) {
                    // Clears keep-screen-on, shows the progress dialog built in initProgressDialog
                    // and hands the local path to the upload service; results arrive later through
                    // uploadManager.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    progressDialog.show();
                    startUploadService(videoUri);
                } else if (action.startsWith("openExportVideoPage")) {
                    // Setting exported before finish means onDestroy will not post a delete event
                    // for the uploaded file.
                    exported = true;
                    finish();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The loading dialog is dismissed for every finished page, including pages that fail
            // the origin check below.
            loadingDialog.dismiss();
            Uri expected = Uri.parse(UrlConfig.getCollectWorksUrl());
            Uri loaded = Uri.parse(url);
            // Only pages whose scheme, host and port all match the configured collect-works URL
            // receive the device id and token; a redirect to another host returns here with
            // nothing injected. Uri.getPort gives -1 when no port is written, so both URLs must
            // agree on whether a port is explicit.
            if (!StringUtils.equals(expected.getScheme(), loaded.getScheme())
                    || !StringUtils.equals(expected.getHost(), loaded.getHost())
                    || expected.getPort() != loaded.getPort()) {
                return;
            }
            String deviceId = DeviceUtils.getDeviceId(Application.instance);
            String token = UserSession.getInstance(getApplicationContext()).getToken();
            File file = new File(videoUri);
            // 转义后作为 JS 字符串参数传入
            String fileName = file.getName().replace("\\", "\\\\").replace("'", "\\'");
            // Page functions are called by loading javascript: URLs; setRequestHeader receives the
            // device id, the literal '2' and the session token.
            webView.loadUrl("javascript:setRequestHeader('" + deviceId + "','2','" + token + "')");
            webView.loadUrl("javascript:setFileName('" + fileName + "')");
        }
    };

    /**
     * Receives upload broadcasts and forwards them to the listener set in initUploader; it is
     * registered there and unregistered in onDestroy.
     */
    private UploadManager uploadManager;
    private static final String TAG = "CollectWorksActivity";

    /**
     * Setup the receiver for uploading status updates.
     */
    private void initUploader() {
        uploadManager = new UploadManager();
        uploadManager.setListener(new UploadListener() {
            @Override
            public void onUploadProgress(int progress) {
                // The value is shown as given, so a progress of 42 displays 42%; showSuccess later
                // forces 100.
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
            }

            @Override
            public void onUploadReset() {
            }

            @Override
            public void onUploadResult(final int statusCode, String result) {
                // Status 3 with a non-empty result is parsed as a FileInfoEntity; status 4 is a
                // failure; any other code, like a reset notification, changes nothing here.
                switch (statusCode) {
                    case 3:
                        if (!StringUtils.isEmpty(result)) {
                            try {
                                // Parsing with JSONObject first makes malformed text raise
                                // JSONException, which shows the failure toast before Gson maps
                                // the text to FileInfoEntity.
                                JSONObject jsonObject = new JSONObject(result);
                                FileInfoEntity uploadedFile = new Gson().fromJson(jsonObject.toString(), FileInfoEntity.class);
                                // Recording the id here arms the delete in onDestroy unless the
                                // page later sends the export action.
                                fileId = uploadedFile.getId();
                                webView.loadUrl("javascript:setUploadFileInfo('" + uploadedFile.getId() + "')");
                                showSuccess();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showFailure();
                            }
                        } else {
                            showFailure();
                        }
                        break;
                    case 4:
                        showFailure();
                        break;
                }
            }
        });

        // Only local broadcasts carrying this exact action string reach uploadManager.
        IntentFilter uploadBroadcastReceiverIntentFilter = new IntentFilter("upload_receiver_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadManager, uploadBroadcastReceiverIntentFilter);
    }

    /**
     * Back can cancel this transparent loading dialog but outside touches cannot; onCreate calls
     * this before initWebView so the page-finished callback has a dialog to dismiss.
     */
    private void showLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Create a progress dialog for file uploads.
     */
    private void initProgressDialog() {
        // The user cannot dismiss the dialog; only showSuccess and showFailure close it.
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // The bar and text are kept in fields so the upload listener and showSuccess can update
        // them; both start at zero.
        progressBar = (ProgressBar) progressDialog.findViewById(R.id.pb_progress);
        progressText = (TextView) progressDialog.findViewById(R.id.tv_progress_percentage);
        TextView progressAction = (TextView) progressDialog.findViewById(R.id.tv_progress_action);
        progressAction.setText(getString(R.string.text_submit_uploading));
        progressBar.setProgress(0);
        progressText.setText("0%");
    }

    /**
     * Passed to the upload service as the chunk size in megabytes.
     */
    private static final int CHUNK_SIZE_MB = 500;

    private void initWebView() {
        webView = (WebView) findViewById(R.id.wv_web_collect_work);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
            }
        });
        webView.setWebViewClient(webViewClient);
        WebViewConfigurator.configure(webView);
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        String url = UrlConfig.getCollectWorksUrl();
        webView.loadUrl(url);
    }

    /**
     * Start the upload service with the local file path.
     *
     * @param path Local file path
     */
    private void startUploadService(String path) {
        // The extras file_path, file_bucket and file_chunk_size_MB carry the path, a bucket value
        // of 3 and CHUNK_SIZE_MB to the service.
        Intent uploadFileServiceIntent = new Intent(this, UploadFileService.class);
        uploadFileServiceIntent.putExtra("file_path", path);
        uploadFileServiceIntent.putExtra("file_bucket", 3);
        uploadFileServiceIntent.putExtra("file_chunk_size_MB", CHUNK_SIZE_MB);
        startService(uploadFileServiceIntent);
    }

    private void showSuccess() {
        progressBar.setProgress(100);
        progressText.setText("100%");
        progressDialog.dismiss();
        AnalyticsTracker.trackEvent("showSubmitSuccessWin");
    }

    private void showFailure() {
        progressDialog.dismiss();
        Toast.makeText(this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Slides the activity in from the right, matching the exit animation set in finish.
        overridePendingTransition(R.anim.anim_activity_translate_right_come, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_works);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorCaptionBlack));
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        // Clearing the light-status-bar flag draws the status bar icons light against the dark
        // status bar color set above.
        uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        showLoadingDialog();

        Bundle bundle = getIntent().getExtras();
        // videoUri has to be set before the page finishes loading, because onPageFinished builds a
        // File from it; reading it before initWebView ensures that.
        videoUri = bundle.getString(VIDEO_URI_KEY);
        initWebView();
        initProgressDialog();
        AnalyticsTracker.trackEvent("showSolicitVideoPage");
        // The listener writes to progressBar and progressText, which initProgressDialog has
        // already created by this point.
        initUploader();

        setupToolbar(false, false, null);
    }

    @Override
    public void onDestroy() {
        loadingDialog.dismiss();
        // Detaching the listener and unregistering the receiver keeps later upload broadcasts from
        // touching this activity's views.
        uploadManager.setListener(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadManager);
        // A delete is posted only when an upload succeeded and the page never requested the export
        // page; for example, uploading and then pressing back posts DeleteFileEvent with that id.
        if (!exported && fileId > 0) {
            EventBus.getDefault().post(new DeleteFileEvent(fileId));
        }
        super.onDestroy();
    }
}
