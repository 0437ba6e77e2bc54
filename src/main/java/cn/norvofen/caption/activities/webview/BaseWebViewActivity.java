package cn.norvofen.caption.activities.webview;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.utils.UrlConfig;
import cn.norvofen.caption.utils.WebViewConfigurator;

/**
 * Base of the web pages that move between pages of their own site: the web view, its loading
 * dialog, and the page address (the "URL" extra, else the feedback page).
 */
public class BaseWebViewActivity extends BaseActivity {

    protected WebView webView;
    protected Dialog loadingDialog;
    protected String pageUrl;
    /** Set when a page replaces the history: the next finished load clears it. */
    protected boolean clearHistoryOnFinish;

    /**
     * Finds the web view, sets it up, and makes the loading dialog.
     *
     * @param titleRes  title of the tool bar, or -1 for none
     * @param colorRes  colour of the status bar, or -1 to keep it
     * @param webViewId id of the web view in the layout
     */
    protected void initWebView(int titleRes, int colorRes, int webViewId) {
        webView = findViewById(webViewId);
        WebViewConfigurator.configure(webView);
        setupToolbar(titleRes != -1, false, titleRes != -1 ? getString(titleRes) : null);
        if (colorRes != -1) {
            getWindow().setStatusBarColor(getColor(colorRes));
        }
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (pageUrl == null) {
            String url = getIntent().getStringExtra("URL");
            pageUrl = url != null ? url : UrlConfig.getFeedbackUrl();
        }
    }

    protected void setPageUrl(String url) {
        pageUrl = url;
    }

    /** The page an in-app link asks for (its "url" parameter), or the current page. */
    protected String parsePageUrl(Uri uri) {
        String url = uri.getQueryParameter("url");
        return url == null || url.isEmpty() ? pageUrl : url;
    }

    /**
     * Loads the page the link asks for.
     *
     * @param keepHistory false to forget the pages before it once it has loaded
     */
    protected void loadPage(Uri uri, boolean keepHistory) {
        clearHistoryOnFinish = !keepHistory;
        webView.loadUrl(parsePageUrl(uri));
    }
}
