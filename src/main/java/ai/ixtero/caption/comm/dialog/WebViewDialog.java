/*
 * Hosts the machine-verification web page in a dialog 332 dp wide and turns its result into a
 * WebViewListener callback. The constructor builds the views and sizes the window, then
 * setupWebView configures the WebView and loads the verification URL. When a page with the same
 * scheme, host and port finishes loading, request parameters and the session token are handed to
 * it through a JavaScript call. Navigation to a URL whose scheme starts with the callback prefix
 * is intercepted, reported and ends the dialog.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.utils.RequestInfoUtils;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import app.net.WebUrls;
import app.AppContextHolder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class WebViewDialog extends Dialog {

    public View contentView;
    public FrameLayout loadingFrame;
    public WebView webView;
    /**
     * Verification URL set in setupWebView; isAuthPageOrigin compares every finished page against
     * it.
     */
    public String url;

    public WebViewListener listener;

    public WebViewDialog(@NonNull Context context) {
        this(context, 0);
    }

    public WebViewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = DensityUtils.dp2px(332);
        getWindow().setAttributes(attributes);
        setupWebView();
    }

    public final void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_web_view, null);
        webView = contentView.findViewById(R.id.web_view);
        loadingFrame = contentView.findViewById(R.id.fl_loading);
        setContentView(contentView);
        // Back still cancels the dialog because setCancelable is not called, and that cancel
        // reports neither success nor failure.
        setCanceledOnTouchOutside(false);
    }

    public WebViewClient webViewClient = new WebViewClient() {

        // Handles the "huiying" callback scheme and reports the result to the listener
        public final boolean handleUri(Uri uri) {
            String scheme = uri.getScheme();
            if (scheme == null || !scheme.startsWith("huiying")) return false;

            // Only a success value of exactly "1" with a non-empty token counts. A callback with
            // ?success=1&token=abc reports abc, while success=0 or a missing token reports
            // failure. Either way the dialog closes and true stops the WebView loading the URL.
            String success = uri.getQueryParameter("success");
            String token = uri.getQueryParameter("token");

            if (!TextUtils.isEmpty(success) && success.equals("1") && !TextUtils.isEmpty(token)) {
                if (listener != null) {
                    listener.onSuccess(token);
                }
                dismiss();
            } else {
                if (listener != null) {
                    listener.onFailure();
                }
                dismiss();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The injected call passes the query params, the literal '2' and the token to a page
            // function, and it is sent only to the verification origin. The loading frame is
            // hidden after every finished page, whatever its origin.
            if (isAuthPageOrigin(url)) {
                String params = RequestInfoUtils.getQueryParams(AppContextHolder.getContext());
                String token = UserSessionManager.getInstance().getToken();
                String js = "javascript:setRequestHeader('" + params + "', '2', '" + token + "')";
                webView.loadUrl(js);
            }

            loadingFrame.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both overloads go through handleUri, so callback URIs are caught whichever form of
            // the callback the platform calls.
            if (handleUri(Uri.parse(url))) return true;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (handleUri(request.getUrl())) return true;
            return super.shouldOverrideUrlLoading(view, request);
        }

    };

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        url = WebUrls.getMachineVerificationUrl();
        WebSettings webSettings = webView.getSettings();

        // Enable JavaScript
        webSettings.setJavaScriptEnabled(true);

        // setCacheMode is called again below with LOAD_DEFAULT, and the last call sets the mode;
        // clearCache and clearHistory still drop earlier data.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        webView.clearHistory();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false); //播放音频，多媒体需要用户手动？ 设置为false为可自动播放

        // Enable other web settings (optional)
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); // Block HTTP content in HTTPS pages
        webSettings.setDomStorageEnabled(true); // Enable DOM storage API
        webSettings.setAllowFileAccess(true); // Allow access to file system
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);  // 设置 WebView 使用系统默认的缓存策略（WebView会根据资源类型使用缓存）

        webView.setBackgroundColor(Color.TRANSPARENT);

        // Load the provided URL
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.loadUrl(url);

        // Set a WebViewClient to keep navigation within the WebView
        webView.setWebViewClient(webViewClient);
    }

    private boolean isAuthPageOrigin(String pageUrl) {
        if (pageUrl == null || url == null) return false;
        Uri page = Uri.parse(pageUrl);
        Uri auth = Uri.parse(url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(auth.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(auth.getHost())
                && page.getPort() == auth.getPort();
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the token from the callback URI, and onFailure covers any callback
     * without success=1 and a token.
     */
    public interface WebViewListener {
        void onSuccess(String tid);
        void onFailure();
    }

}
