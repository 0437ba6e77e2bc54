/*
 * Dialog that hosts a WebView showing the machine-verification page from WebUrls and turns the
 * page's result into a token or a cancel callback. The constructor binds the views, sizes the
 * window, then calls initWebView to load the page; webViewClient is a field initializer, so it
 * already exists by then. When a page from the same origin finishes loading, the client passes
 * request parameters and the session token to the page's script and swaps the loading view for the
 * WebView. The page ends the flow by navigating to a custom-scheme URL, which handleResultUri
 * intercepts to call onSuccess or onCancel and dismiss.
 */
package ai.ixtero.caption.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.utils.RequestInfoUtils;
import androidx.annotation.NonNull;
import app.AppContextHolder;
import cn.norvofen.caption.R;
import app.net.WebUrls;

public class WebAuthDialog extends Dialog {

    public View rootView;
    public WebView webView;

    public String url;

    public FrameLayout loadingView;


    public WebAuthListener listener;

    public WebAuthDialog(@NonNull Context context) {
        this(context, 0);
    }

    public WebViewClient webViewClient = new WebViewClient() {

        // The page reports its result through the app's custom scheme with "success" and "token" query parameters.
        public final boolean handleResultUri(Uri uri) {
            String scheme = uri.getScheme();
            // Only success exactly "1" with a non-empty token counts as success: a query of
            // success=1&token=abc yields onSuccess("abc"), while success=0, a missing token or
            // missing parameters all lead to onCancel.
            if (scheme != null && scheme.startsWith("huiying")) {
                String succeed = uri.getQueryParameter("success");
                String token = uri.getQueryParameter("token");
                if (!TextUtils.isEmpty(succeed) && succeed.equals("1") && !TextUtils.isEmpty(token)) {
                    if (listener != null) {
                        listener.onSuccess(token);
                    }
                    dismiss();
                } else {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dismiss();
                }
                // Returning true stops the WebView from trying to load the custom-scheme URL
                // itself; every other URL returns false and is passed to the default handling.
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hands the request parameters and session token to the page's script.
            if (isSameOrigin(url, WebAuthDialog.this.url)) {
                String requestInfo = RequestInfoUtils.getQueryParams(AppContextHolder.getContext());
                String token = UserSessionManager.getInstance().getToken();
                webView.loadUrl("javascript:setRequestHeader('" + requestInfo + "', '2', '" + token + "')");
            }
            // The loading view is hidden after every finished page, whatever its origin.
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (handleResultUri(uri)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (handleResultUri(uri)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

    };

    public WebAuthDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 332 dp converted to pixels, e.g. 996 pixels at a density of 3.
        params.width = DensityUtils.dp2px(332);
        getWindow().setAttributes(params);

        initWebView();
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_web_auth, null);
        webView = rootView.findViewById(R.id.web_view);
        loadingView = rootView.findViewById(R.id.loading);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    public final void initWebView() {
        url = WebUrls.getMachineVerificationUrl();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Drops the cache, including disk files, and any history left in this WebView before the
        // first load.
        webView.clearCache(true);
        webView.clearHistory();

        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // This later call replaces LOAD_NO_CACHE, so LOAD_DEFAULT is the mode in effect when the
        // page loads.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Color 0 is fully transparent, so the transparent dialog window shows behind the page.
        webView.setBackgroundColor(0);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(webViewClient);
    }

    public void setListener(WebAuthListener listener) {
        this.listener = listener;
    }

    private static boolean isSameOrigin(String loadedUrl, String expectedUrl) {
        // A null on either side counts as a different origin.
        if (loadedUrl == null || expectedUrl == null) {
            return false;
        }
        Uri loaded = Uri.parse(loadedUrl);
        Uri expected = Uri.parse(expectedUrl);
        String loadedScheme = loaded.getScheme();
        String loadedHost = loaded.getHost();
        // Scheme and host compare case-insensitively and ports must be equal, while path and query
        // are ignored; getPort returns -1 when no port is written, so a URL without a port and the
        // same URL with :443 count as different.
        return loadedScheme != null && loadedScheme.equalsIgnoreCase(expected.getScheme())
                && loadedHost != null && loadedHost.equalsIgnoreCase(expected.getHost())
                && loaded.getPort() == expected.getPort();
    }

    public interface WebAuthListener {
        void onSuccess(String token);
        void onCancel();
    }

}
