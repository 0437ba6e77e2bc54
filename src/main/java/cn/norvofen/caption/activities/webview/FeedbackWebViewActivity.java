/*
 * Runs the feedback flow in a WebView prepared by the inherited initWebView. After each matching
 * page loads, it passes the page the device id and token, and on the upload page also the feedback
 * id and start source. Custom-scheme links from the page drive native actions: closing after a
 * successful submit, going back, or opening another page in the same WebView. A file chosen in
 * another activity comes back through onActivityResult and is passed to the page; if the flow ends
 * without a submission, onDestroy posts a DeleteFileEvent for it. On the upload page, a layout
 * listener tells the page when the soft keyboard appears or goes.
 */
package cn.norvofen.caption.activities.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.event.DeleteFileEvent;
import cn.norvofen.caption.utils.DeviceUtils;
import cn.norvofen.caption.utils.UrlActionParser;
import cn.norvofen.caption.utils.UrlConfig;
import cn.norvofen.caption.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

public class FeedbackWebViewActivity extends BaseWebViewActivity {

    private static final String TAG = "FeedbackWebViewActivity";
    /**
     * True when onCreate received a saved state with ACTIVITY_RESTORED set; in that case
     * onActivityResult ignores returned files.
     */
    private boolean activityRestored = false;

    /**
     * Id returned from the picked-file result. onDestroy posts a delete for it when it is positive
     * and no feedback was submitted; onActivityResult sets it to -1 when the upload page is not
     * showing.
     */
    private long uploadedFileId;
    private String feedbackId;
    private int startSource; // 启动页面时的来源
    private boolean feedbackSubmitted = false;
    public static final String FEEDBACK_ID_KEY = "feedback_id";
    /**
     * The last keyboard state sent to the page, so changeWindowSize is called only when the state
     * changes.
     */
    private boolean keyboardVisible;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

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

        // UrlHandler gets the first chance. A null scheme falls through to default loading; any
        // custom-scheme URL is consumed, and an unknown action shows the version-too-low toast.
        private boolean handleUrl(Uri uri) {
            if (UrlHandler.handleInternalUrl(FeedbackWebViewActivity.this, uri)) {
                return true;
            }
            String scheme = uri.getScheme();
            if (scheme == null) {
                return false;
            }
            if (scheme.startsWith("huiying")) {
                String action = UrlActionParser.parse(uri.toString());
                if (action.startsWith("feedBackSuccess")) {
                    Toast.makeText(FeedbackWebViewActivity.this, getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
                    feedbackSubmitted = true;
                    finish();
                } else if (action.startsWith("pageError")) {
                    // 页面错误不做处理
                } else if (action.startsWith("backPage")) {
                    onBackPressed();
                } else if (action.startsWith("openWebViewPage")) {
                    // Keeps the id query parameter for later injection into the upload page and
                    // loads the target inside this WebView through the inherited setPageUrl and
                    // loadPage.
                    feedbackId = uri.getQueryParameter("id");
                    setPageUrl(parsePageUrl(uri));
                    loadingDialog.show();
                    loadPage(uri, false);
                } else {
                    Toast.makeText(FeedbackWebViewActivity.this, R.string.tips_app_version_lower, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!isFinishing()) {
                loadingDialog.show();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
            String deviceId = DeviceUtils.getDeviceId(Application.instance);
            String token = UserSession.getInstance(getApplicationContext()).getToken();

            // Matching uses exact string equality, so a URL with any extra query or fragment gets
            // no injection. The upload page also receives feedbackId and startSource, for example
            // setRequestHeader('dev', '2', 'tok', '42', '1'); a null feedbackId is sent as the
            // text null.
            if (url.equals(UrlConfig.getFeedbackUrl())
                    || url.equals(UrlConfig.getFeedbackHomeUrl())) {
                webView.loadUrl("javascript:setRequestHeader('" + deviceId + "', '2', '" + token + "')");
            } else if (url.equals(UrlConfig.getFeedbackUploadUrl())) {
                setupKeyboardListener();
                webView.loadUrl("javascript:setRequestHeader('" + deviceId + "', '2', '" + token
                        + "', '" + feedbackId + "', '" + startSource + "')");
            }

            // When the inherited clearHistoryOnFinish flag is set, history is cleared once this
            // page finishes and startSource drops to 0, so onBackPressed no longer takes its page
            // back() branch.
            if (clearHistoryOnFinish) {
                webView.clearHistory();
                startSource = 0;
                clearHistoryOnFinish = false;
            }
        }
    };

    /**
     * 监听软键盘的显示与隐藏，设置标志 keyboardVisible，并通过 changeWindowSize 通知页面。
     */
    private void setupKeyboardListener() {
        final View decorView = getWindow().getDecorView();
        // The height is captured once, when the listener is added, and every later layout pass
        // compares against it.
        final int decorHeight = decorView.getHeight();
        keyboardVisible = false;
        // 下面的方法是为了确保系统键盘将本窗体向上推
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (webView == null) {
                        return;
                    }
                    // 计算可视区域，用可视区域的“底”来帮助计算键盘高度
                    Rect rect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // 计算键盘高度，如果这个计算值超过某个预设值，则推测此时“键盘出现”
                    int keyboardHeight = decorHeight - rect.bottom;
                    // For example, a decor height of 2000 and a visible bottom of 1200 give 800;
                    // that exceeds the dp_60 dimension, so the keyboard counts as shown.
                    boolean isVisible = keyboardHeight
                        > getResources().getDimension(R.dimen.dp_60);
                    if (isVisible) {
                        // Only a change from hidden to shown, or back, sends changeWindowSize, so
                        // repeated layout passes do not call the page again.
                        if (!keyboardVisible) {
                            keyboardVisible = true;
                            webView.loadUrl("javascript:changeWindowSize('1')");
                        }
                    } else {
                        if (keyboardVisible) {
                            keyboardVisible = false;
                            webView.loadUrl("javascript:changeWindowSize('0')");
                        }
                    }
                }
            }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8 with RESULT_OK is handled, and not after a restore; the file id
        // defaults to 0 when the extra is missing.
        if (!activityRestored && requestCode == 8 && resultCode == RESULT_OK) {
            uploadedFileId = data.getLongExtra("extra_file_id", 0L);
            String fileName = data.getStringExtra("extra_video_name");
            // 转义后作为 JS 字符串参数传入
            String escapedName = fileName == null ? null : fileName.replace("\\", "\\\\").replace("'", "\\'");
            webView.loadUrl("javascript:setFeedBackUploadFileInfo('" + uploadedFileId + "', '" + escapedName + "')");
            // The id has already been sent to the page above. If the WebView is not on the upload
            // page, it is set to -1 so onDestroy will not post a delete for it.
            if (webView.getUrl() == null || !webView.getUrl().equals(UrlConfig.getFeedbackUploadUrl())) {
                uploadedFileId = -1L;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When started with source 1 and the WebView has no history, back goes to the page's
        // back() instead of closing. startSource is cleared, so the first press calls back() and a
        // second press closes normally.
        if (startSource == 1 && webView != null && !webView.canGoBack()) {
            webView.loadUrl("javascript:back()");
            startSource = 0;
            loadingDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_webview);
        if (savedInstanceState != null) {
            activityRestored = savedInstanceState.getBoolean("ACTIVITY_RESTORED");
        }
        initWebView(-1, -1, R.id.webview_qa);
        // start_src defaults to 0; a value of 1 enables the page-driven back handling in
        // onBackPressed.
        startSource = getIntent().getIntExtra("start_src", 0);
        feedbackId = getIntent().getStringExtra(FEEDBACK_ID_KEY);
        webView.loadUrl(pageUrl);
        webView.setWebViewClient(webViewClient);
        loadingDialog.show();
        setStatusBarLight(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
        // A returned file is posted for deletion unless feedback was submitted; ids of 0 or below,
        // including the -1 set when the upload page was not showing, are skipped.
        if (!feedbackSubmitted && uploadedFileId > 0) {
            EventBus.getDefault().post(new DeleteFileEvent(uploadedFileId));
        }
    }
}
