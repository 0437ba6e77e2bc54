/*
 * Shows the subscription-cancellation web page under a toolbar. setupViews builds the loading
 * dialog, takes the URL from WebUrls and adds a flag when the pro user info reports
 * isLimitIndulgence, then configures and loads the WebView. The WebViewClient shows the dialog
 * while a page loads. It passes request parameters and the session token to same-origin pages, and
 * it consumes "huiying" links as in-app actions. Two of those actions wait one second and then go
 * back, and one of them first opens the store's subscription screen. System back walks the WebView
 * history before closing the activity.
 */
package ai.ixtero.caption.other;

import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.DialogHelper;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.utils.RequestInfoUtils;
import ai.ixtero.caption.other.utils.H5JumpUtil;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProvider;

import app.databinding.WebPageBinding;
import app.net.WebUrls;
import cn.norvofen.caption.R;
import route.RouteHelper;
import app.AppContextHolder;
import androidx.core.content.ContextCompat;
import app.widget.OnBackClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;

import base.BaseActivity;
import base.BaseViewModel;

@Route(path = "/module_other/CancelSubscriptionActivity")
public class CancelSubscriptionActivity extends BaseActivity<WebPageBinding, BaseViewModel> {

    /**
     * Final page URL, including the optional flag; isPageOrigin compares finished URLs against it.
     */
    public String pageUrl;
    public Dialog loadingDialog;

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void setupViews() {
        super.setupViews();

        RouteHelper.inject(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.pageBackground));

        loadingDialog = DialogHelper.createSimpleDialog(this);

        pageUrl = WebUrls.getCancelSubscriptionUrl();
        // Without pro info the flag is left off. The leading & expects the URL from WebUrls to
        // already carry a query string.
        if (null != ProUserManager.getInstance().getProUserInfo() && ProUserManager.getInstance().getProUserInfo().isLimitIndulgence()) {
            pageUrl = pageUrl+ "&isLimitIndulgence=true";
        }

        binding.toolBar.setTitle(getString(R.string.cancelSubscriptionTitle));
        // The toolbar arrow finishes the activity directly, unlike system back, which first steps
        // through WebView history.
        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        setupWebView();
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public WebPageBinding createBinding() {
        return WebPageBinding.inflate(getLayoutInflater());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        binding.wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // Only the last setCacheMode call is in effect, so pages use the default cache mode.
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
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        int bgColor = ContextCompat.getColor(this, R.color.pageBackground);
        binding.wv.setBackgroundColor(bgColor);

        binding.wv.setVerticalScrollBarEnabled(true);
        binding.wv.setHorizontalScrollBarEnabled(true);

        binding.wv.loadUrl(pageUrl);
        binding.wv.setWebViewClient(webViewClient);
    }

    public WebViewClient webViewClient = new WebViewClient() {
        // Any URI whose scheme starts with "huiying" is consumed and never loaded; the action name
        // from H5JumpUtil is matched by prefix.
        private boolean handleHuiyingUri(Uri uri) {
            String scheme = uri.getScheme();
            if (scheme != null && scheme.startsWith("huiying")) {
                String action = H5JumpUtil.getSchemeAction(uri.toString());
                if (action.startsWith("pageError")) {
                    // Page errors are ignored
                } else if (action.startsWith("returnPersonalCenter")) {
                    // Runs one second later on the WebView's handler. It then goes through
                    // onBackPressed, which steps back in the WebView if it has history and
                    // otherwise leaves the activity.
                    binding.wv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 1000);
                } else if (action.startsWith("toSubscriptionPage")) {
                    binding.wv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After the same one-second delay, the store's subscription screen is
                            // opened as an ACTION_VIEW intent, and this screen then goes back.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                            // NEW_TASK starts the store screen in its own task, apart from this
                            // activity's task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                            onBackPressed();
                        }
                    }, 1000);
                } else if (action.startsWith("backPage")) {
                    // backPage goes back at once, with no delay.
                    onBackPressed();
                } else {

                    // Every remaining action is passed to H5JumpUtil with this activity as
                    // context.
                    H5JumpUtil.handleSchemeLink(uri, CancelSubscriptionActivity.this);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Skipped while finishing, as are the other dialog calls in this client.
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }

            // Only pages on pageUrl's scheme, host and port receive the parameters and the token.
            if (isPageOrigin(url)) {
                String requestParams = RequestInfoUtils.getQueryParams(AppContextHolder.getContext());
                String token = UserSessionManager.getInstance().getToken();
                // Calls the page's setRequestHeader with three single-quoted arguments: the
                // request query string, the fixed value '2' and the session token.
                binding.wv.loadUrl("javascript:setRequestHeader('" + requestParams + "', '2', '" + token + "')");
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
     * be equal, with -1 standing for an unwritten port; the query added to pageUrl plays no part
     * in the match.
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
        // Does nothing once the activity is finishing or destroyed, which also covers the delayed
        // Runnables if they fire after the screen has gone.
        if (!isFinishing() && !isDestroyed()) {
            // WebView history is used first; the activity closes only when there is nothing to go
            // back to.
            if (null != binding && binding.wv.canGoBack()) {
                binding.wv.goBack();
            } else {
                super.onBackPressed();
            }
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
        // pauseTimers affects every WebView in the process and is undone by resumeTimers in
        // onResume.
        binding.wv.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        binding.wv.resumeTimers();
        super.onResume();
    }
}
