/*
 * Hosts the affiliate web page in a WebView with JavaScript and DOM storage enabled. setupViews
 * builds the loading dialog, takes the page URL from WebUrls, then configures and loads the
 * WebView. The shared WebViewClient shows the dialog when a page starts and hides it when it
 * finishes. It also injects request headers into pages on the same origin as pageUrl. Links whose
 * scheme starts with "huiying" are consumed and dispatched as in-app actions, and one of these
 * loads another page and can mark history for clearing. clearHistoryPending and navigationState
 * are shared by the client and onBackPressed.
 */
package ai.ixtero.caption.other;

import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.DialogHelper;
import ai.ixtero.caption.other.utils.H5JumpUtil;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProvider;

import app.databinding.WebOnlyBinding;
import app.net.WebUrls;
import cn.norvofen.caption.R;
import route.RouteHelper;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;

import base.BaseActivity;
import base.BaseViewModel;

@Route(path = "/module_other/AffiliateProgramActivity")
public class AffiliateProgramActivity extends BaseActivity<WebOnlyBinding, BaseViewModel> {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ACTIVE = 1;

    /**
     * Set once in setupViews; isPageOrigin compares every finished URL against it.
     */
    public String pageUrl;
    public Dialog loadingDialog;
    /**
     * Set by updateClearHistoryFlag when an openWebViewPage link asks for it; the next
     * onPageFinished consumes it by clearing history and resetting it.
     */
    public boolean clearHistoryPending = false;
    public int navigationState = STATE_IDLE;

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void setupViews() {
        super.setupViews();

        RouteHelper.inject(this);


        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.pageBackground));

        // Must exist before any page starts, because onPageStarted and onBackPressed call show on
        // it without a null check.
        loadingDialog = DialogHelper.createSimpleDialog(this);

        pageUrl = WebUrls.getAffiliateUrl();

        setupWebView();
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public WebOnlyBinding createBinding() {
        return WebOnlyBinding.inflate(getLayoutInflater());
    }

    public final void setupWebView() {
        binding.wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        WebSettings settings = binding.wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        binding.wv.clearCache(true);
        binding.wv.clearHistory();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Only the last setCacheMode call is in effect, so pages load with the default cache mode.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        int bgColor = ContextCompat.getColor(this, R.color.pageBackground);
        binding.wv.setBackgroundColor(bgColor);

        binding.wv.setVerticalScrollBarEnabled(true);
        binding.wv.setHorizontalScrollBarEnabled(true);

        binding.wv.loadUrl(pageUrl);
        binding.wv.setWebViewClient(webViewClient);
    }

    public WebViewClient webViewClient = new WebViewClient() {
        // Returns true for every URI whose scheme starts with "huiying", so the WebView never
        // tries to load such links; other URIs return false and load normally. H5JumpUtil takes
        // the action name from the whole URI string, and it is matched here by prefix.
        private boolean handleHuiyingUri(Uri uri) {
            String scheme = uri.getScheme();
            if (scheme != null && scheme.startsWith("huiying")) {
                String action = H5JumpUtil.getSchemeAction(uri.toString());
                // A pageError action is consumed but does nothing.
                if (action.startsWith("pageError")) {
                    // Page errors are ignored
                } else if (action.startsWith("backPage")) {
                    onBackPressed();
                } else if (action.startsWith("openWebViewPage")) {
                    // The target comes from the page query parameter; when that parameter is
                    // missing, resolvePageUrl shows a toast and returns null, and nothing loads.
                    String targetUrl = resolvePageUrl(uri);
                    if (targetUrl != null) {
                        binding.wv.loadUrl(targetUrl);
                        loadingDialog.show();
                        // force is false, so history is marked for clearing only when the link
                        // carries destroy=1.
                        updateClearHistoryFlag(uri, false);
                    }
                } else {
                    // Any other action is passed to H5JumpUtil with this activity as context.
                    H5JumpUtil.handleSchemeLink(uri, AffiliateProgramActivity.this);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Skipped while the activity is finishing.
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }

            // Headers go only to pages with pageUrl's scheme, host and port, so other sites opened
            // in the same WebView do not receive them.
            if (isPageOrigin(url)) {
                String headersJson = WebUrls.getRequestHeadersJson();
                // The JSON text is placed inside single quotes in a javascript: URL and passed to
                // the page's setRequestHeader function.
                binding.wv.loadUrl("javascript:setRequestHeader('" + headersJson + "')");
            }

            // Clearing after the new page has finished removes the pages before it. For example,
            // after an openWebViewPage link with destroy=1, canGoBack is false once the target
            // finishes, so back falls through to the activity.
            if (clearHistoryPending) {
                binding.wv.clearHistory();
                navigationState = STATE_IDLE;
                clearHistoryPending = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!isFinishing()) {
                loadingDialog.show();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Both overloads send the URI through handleHuiyingUri; older WebView versions call
            // the String form and newer ones call the WebResourceRequest form.
            if (handleHuiyingUri(uri)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (handleHuiyingUri(uri)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * Null url or pageUrl gives false. Scheme and host compare case-insensitively and ports must
     * be equal; Uri.getPort returns -1 when no port is written, so a URL without a port and one
     * that spells out 443 count as different origins.
     */
    private boolean isPageOrigin(String url) {
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(pageUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Maps the page query value to a full URL through WebUrls.getPathUrl; it returns null and
     * shows a toast when the parameter is absent.
     */
    public final String resolvePageUrl(Uri uri) {
        String page = uri.getQueryParameter("page");
        if (page == null) {
            ToastHelper.getInstance().showResource(R.string.missingPageTip);
            return null;
        }
        return WebUrls.getPathUrl(page);
    }

    /**
     * With force true, the flag is set whenever the WebView exists. Otherwise it is recomputed
     * from the destroy parameter and is true only for the exact text "1". Values such as "true" or
     * "01" leave it false and also drop any earlier pending request.
     */
    public void updateClearHistoryFlag(Uri uri, boolean force) {
        if (force && binding.wv != null) {
            clearHistoryPending = true;
        } else {
            String destroyParam = uri.getQueryParameter("destroy");
            clearHistoryPending = destroyParam != null
                    && destroyParam.equals(String.valueOf(1))
                    && binding.wv != null;
        }
    }

    @Override
    public void onBackPressed() {
        // When navigationState is STATE_ACTIVE and the WebView has no history, back is handed to
        // the page's back() script and the loading dialog is shown instead of closing the screen.
        if (navigationState == STATE_ACTIVE && !binding.wv.canGoBack()) {
            binding.wv.loadUrl("javascript:back()");
            navigationState = STATE_IDLE;
            loadingDialog.show();
        } else if (binding.wv.canGoBack()) {
            binding.wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the WebView and the activity are torn down, so its window
        // is not left attached.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        binding.wv.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // pauseTimers acts on every WebView in the process, not just this one, and is paired with
        // resumeTimers in onResume.
        binding.wv.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        binding.wv.resumeTimers();
        super.onResume();
    }
}
