/*
 * Shows the common-questions page in a WebView, with a loading dialog covering each page load.
 * Link clicks go to UrlHandler first. Internal URLs it handles are consumed, and URLs it flags as
 * needing a newer version show a toast instead of loading. When a finished page has the same host
 * and scheme as the configured questions URL, the device id and session token are passed to it
 * through a JavaScript call.
 */
package cn.norvofen.caption.activities.webview;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.utils.DeviceUtils;
import cn.norvofen.caption.utils.UrlConfig;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.utils.WebViewConfigurator;

public class CommonQuestionsActivity extends BaseActivity {

    private WebView webView;
    private Dialog loadingDialog;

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

        // Returning true stops the WebView from loading the URL; false lets default handling
        // proceed.
        private boolean handleUrl(Uri uri) {
            if (UrlHandler.handleInternalUrl(CommonQuestionsActivity.this, uri)) {
                return true;
            } else if (UrlHandler.isVersionTooLow(uri)) {
                Toast.makeText(CommonQuestionsActivity.this, R.string.tips_app_version_lower, Toast.LENGTH_LONG).show();
                return true;
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipped while the activity is finishing, because the dialog's window belongs to this
            // activity.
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
            Uri pageUri = Uri.parse(url);
            Uri homeUri = Uri.parse(UrlConfig.getCommonQuestionsUrl());
            // The host match ignores case and port. The scheme goes through String.valueOf, so a
            // missing scheme becomes the text null and fails the match instead of throwing; a page
            // on another host returns here without injection.
            if (pageUri.getHost() == null || !pageUri.getHost().equalsIgnoreCase(homeUri.getHost())
                    || !String.valueOf(pageUri.getScheme()).equalsIgnoreCase(homeUri.getScheme())) {
                return;
            }
            String deviceId = DeviceUtils.getDeviceId(Application.instance);
            String token = UserSession.getInstance(getApplicationContext()).getToken();
            // Passes the device id, the literal '2' and the session token to the page's
            // setRequestHeader.
            webView.loadUrl("javascript:setRequestHeader('" + deviceId + "','2','" + token + "')");
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_questions);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorCaptionBlack));

        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Unlike the collect-works dialog, back cannot cancel this one; only onPageFinished or
        // onDestroy closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        webView = (WebView) findViewById(R.id.webview_qa);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        WebViewConfigurator.configure(webView);
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        String url = UrlConfig.getCommonQuestionsUrl();
        webView.loadUrl(url);
        setupToolbar(false, false, null);
        setStatusBarLight(false);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and set to null after super.onDestroy; onResume checks for null
        // before using it.
        super.onDestroy();
        loadingDialog.dismiss();
        webView.destroy();
        webView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // resumeTimers acts on the JavaScript timers of all WebViews in the process, not only
            // this one.
            webView.resumeTimers();
        }
    }
}
