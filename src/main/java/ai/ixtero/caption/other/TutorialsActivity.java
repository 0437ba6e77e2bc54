/*
 * Shows the tutorials web page under a toolbar. setupViews builds the loading dialog, takes the
 * URL from WebUrls, configures and loads the WebView, and only then sets the toolbar title and
 * back action. The WebViewClient shows the dialog while a page loads and passes request parameters
 * and the session token to pages on pageUrl's origin. It consumes "huiying" links: backPage goes
 * back, and any other action goes to H5JumpUtil. onPageFinished and onBackPressed share
 * clearHistoryPending and navigationState, and system back steps through WebView history before
 * closing the screen.
 */
package ai.ixtero.caption.other;

import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.comm.manager.DialogHelper;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.utils.RequestInfoUtils;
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

import app.databinding.WebPageAltBinding;
import app.net.WebUrls;
import cn.norvofen.caption.R;
import route.RouteHelper;
import app.AppContextHolder;
import androidx.core.content.ContextCompat;
import app.widget.OnBackClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;

import base.BaseActivity;
import base.BaseViewModel;

@Route(path = "/module_other/TutorialsActivity")
public class TutorialsActivity extends BaseActivity<WebPageAltBinding, BaseViewModel> {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ACTIVE = 1;
    /**
     * Set once in setupViews; isPageOrigin compares every finished URL against it.
     */
    public String pageUrl;
    public Dialog loadingDialog;
    /**
     * When true, the next onPageFinished clears WebView history, resets navigationState to
     * STATE_IDLE and sets this back to false.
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

        pageUrl = WebUrls.getTutorialsUrl();

        setupWebView();

        binding.toolBar.setTitle(getString(R.string.tutorialsTitle));
        // The toolbar arrow finishes the activity directly and skips the WebView history that
        // system back walks through.
        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public WebPageAltBinding createBinding() {
        return WebPageAltBinding.inflate(getLayoutInflater());
    }

    private void setupWebView() {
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
        // Only the last setCacheMode call is in effect, so pages use the default cache mode.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        int bgColor = ContextCompat.getColor(this, R.color.pageBackground);
        binding.wv.setBackgroundColor(bgColor);

        binding.wv.setVerticalScrollBarEnabled(true);
        binding.wv.setHorizontalScrollBarEnabled(true);

        binding.wv.loadUrl(pageUrl);
        binding.wv.setWebViewClient(webViewClient);
    }

    public WebViewClient webViewClient = new WebViewClient() {
        // Any URI whose scheme starts with "huiying" returns true and is never loaded. Only
        // backPage is handled here; every other action, including error reports, goes to
        // H5JumpUtil.
        private boolean handleHuiyingUri(Uri uri) {
            String scheme = uri.getScheme();
            if (scheme != null && scheme.startsWith("huiying")) {
                String action = H5JumpUtil.getSchemeAction(uri.toString());
                if (action.startsWith("backPage")) {
                    onBackPressed();
                } else {
                    H5JumpUtil.handleSchemeLink(uri, TutorialsActivity.this);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }

            // Only pages on pageUrl's scheme, host and port receive the request parameters and
            // token.
            if (isPageOrigin(url)) {
                String requestParams = RequestInfoUtils.getQueryParams(AppContextHolder.getContext());
                String token = UserSessionManager.getInstance().getToken();
                // The page's setRequestHeader receives three single-quoted arguments: the query
                // string, the fixed value '2' and the session token.
                binding.wv.loadUrl("javascript:setRequestHeader('" + requestParams + "', '2', '" + token + "')");
            }

            // Clearing after the page has finished leaves only the current page, so canGoBack
            // turns false and back falls through to the activity.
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
     * be equal; a URL without a port reports -1, so it does not match one that states 443.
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

    @Override
    public void onBackPressed() {
        // When navigationState is STATE_ACTIVE and the WebView has no history, the page's back()
        // script handles back and the loading dialog is shown, instead of the screen closing.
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
        // The dialog is dismissed before the WebView and activity are torn down, so its window is
        // not left attached.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        binding.wv.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // pauseTimers is process-wide across WebViews and is paired with resumeTimers in onResume.
        binding.wv.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        binding.wv.resumeTimers();
        super.onResume();
    }
}
