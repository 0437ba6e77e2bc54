/*
 * Shows a web page in a WebView under a title bar, with the page address and title arriving as
 * route extras. Setup in initViews runs in a fixed order: extras are injected, the nav flag is
 * read, common query parameters are appended to url, and only then is the page loaded. Links with
 * the app's custom scheme are intercepted and either navigate back or are handed to H5JumpUtil,
 * while other links load normally. When a page matched by matchesKnownUrl finishes loading, the
 * client query string and user token are passed into it through JavaScript. The loading dialog,
 * the error layout and the hostLookupFailed flag are coordinated between the error callback, page
 * finish and the retry button.
 */
package ai.ixtero.caption.other;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.DialogHelper;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.utils.RequestInfoUtils;
import ai.ixtero.caption.other.utils.H5JumpUtil;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import analytics.Analytics;
import app.AppContextHolder;
import app.net.WebUrls;
import base.BaseActivity;
import base.BaseViewModel;
import databinding.ActivityWebBinding;
import cn.norvofen.caption.R;
import app.widget.OnBackClickListener;

@Route(path = "/module_other/WebActivity")
public class WebActivity extends BaseActivity<ActivityWebBinding, BaseViewModel> {


    public final String tag = WebActivity.class.getSimpleName();

    @Autowired(name = "web_title")
    public String title;
    @Autowired(name = "web_url")
    public String url;
    /**
     * Created lazily on the first statistics event that carries params, then reused for later
     * events.
     */
    public Gson gson;
    public Dialog loadingDialog;
    /**
     * Set once a main-frame request fails host lookup during the current load;
     * dismissLoadingDialog reads and clears it so the error layout stays up only in that case.
     */
    private boolean hostLookupFailed;

    // Pages that get the request header injected through JavaScript once loaded
    public static boolean matchesKnownUrl(String loadedUrl) {
        // Matching is exact string equality, so a URL that differs in any query parameter or
        // trailing character is not matched; loadedUrl must be non-null or equals throws.
        if (loadedUrl.equals(WebUrls.getFeedbackUrl())) {
            return true;
        } else if (loadedUrl.equals(WebUrls.getFeedbackListUrl())) {
            return true;
        } else if (loadedUrl.equals(WebUrls.getFeedbackMessageUrl())) {
            return true;
        } else if (loadedUrl.equals(WebUrls.getCancelPaidFeedbackUrl())) {
            return true;
        }

        return false;
    }

    @Override
    public void initView() {
        super.initView();
        binding.titleBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                // The title bar's back button closes the activity directly, skipping the WebView
                // history walk that system back does in onBackPressed.
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        super.initViews();
        // Must run before title and url are used below, since it fills both from the intent
        // extras.
        ARouter.getInstance().inject(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.pageBackground));
        binding.titleBar.setTitle(title);

        // Reads h5-nav from url as it was passed in, before the common parameters are appended.
        applyNavVisibility();

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only pages opened without a title extra take their title from the page; the
                // title argument is ignored and the current history item's title is read instead.
                if (TextUtils.isEmpty(WebActivity.this.title)) {
                    syncTitleFromHistory();
                }
            }
        });
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //Set whether javascript is enabled
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //set cache mode
        binding.webView.clearCache(true);
        binding.webView.clearHistory();
        webSettings.setPluginState(WebSettings.PluginState.ON); //Enable plug-ins
         webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //Let JavaScript open windows automatically
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setDomStorageEnabled(true);
        // Kept hidden until onPageFinished makes it visible, so the page is not shown while the
        // loading dialog is up.
        binding.webView.setVisibility(View.INVISIBLE);

        binding.webView.setBackgroundColor(ContextCompat.getColor(this, R.color.pageBackground));
        binding.webView.setVerticalScrollBarEnabled(true);
        binding.webView.setHorizontalScrollBarEnabled(true);
        // Rewrites url in place; the load below, the debug log and the retry button all use the
        // rewritten value.
        appendCommonParams();
        binding.webView.loadUrl(url);

        binding.webView.setWebViewClient(new WebViewClient() {
            public final boolean handleCustomScheme(Uri uri) {
                String scheme = uri.getScheme();
                // Any scheme beginning with the custom prefix is intercepted, and returning true
                // stops the WebView from trying to load it.
                if (scheme != null && scheme.startsWith("huiying")) {
                    String url = H5JumpUtil.getSchemeAction(uri.toString());
                    // backPage goes through onBackPressed, so it steps back in WebView history
                    // when possible and closes the activity otherwise.
                    if (url.startsWith("backPage")) {
                        onBackPressed();
                    } else {
                        H5JumpUtil.handleSchemeLink(uri, WebActivity.this);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including ones reached by navigation, so the
                // dialog and error layout are reset each time.
                dismissLoadingDialog();
                binding.webView.setVisibility(View.VISIBLE);
                String cv = RequestInfoUtils.getQueryParams(AppContextHolder.getContext());
                String token = ProUserManager.getInstance().getToken();
                // For matching pages this calls the page's setRequestHeader function with three
                // string arguments: the client query string, the constant 2 and the current token.
                if (matchesKnownUrl(url)) {
                    binding.webView.loadUrl("javascript:setRequestHeader(" + "\'" + cv + "\'" + ", " + "\'" + "2" + "\'" + ", " + "\'" + token + "\'" + ")");
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only host-lookup failures show the error layout; a failing subresource shows it
                // too but leaves the flag unchanged, so dismissLoadingDialog hides it again when
                // the page finishes.
                if (webResourceError.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
                    // Using |= keeps the flag set if any main-frame request in this load failed,
                    // even when later subresource errors arrive.
                    hostLookupFailed |= webResourceRequest.isForMainFrame();
                    binding.errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Both overloads route through handleCustomScheme so the older string callback and
                // the newer request callback behave the same.
                if (handleCustomScheme(Uri.parse(url))) return true;
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                if (handleCustomScheme(request.getUrl())) return true;
                return super.shouldOverrideUrlLoading(webView, request);
            }
        });


        LogUtils.debug(tag, url);
        binding.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here url is the activity field, which already carries the common parameters.
                binding.webView.loadUrl(url);
                binding.errorLayout.setVisibility(View.GONE);
            }
        });

        // Shown last and dismissed either by dismissLoadingDialog on page finish or in onDestroy.
        loadingDialog = DialogHelper.createLoadingDialog(this);
        loadingDialog.show();

    }

    // Adds the common query parameters that the URL does not already carry
    public final void appendCommonParams() {
        Map<String, String> commonParams = WebUrls.getCommonParamMap();
        Uri original = Uri.parse(this.url);
        Uri.Builder builder = original.buildUpon();

        for (String key : commonParams.keySet()) {
            // A key already present with a non-empty value is left alone, while an absent key or
            // one with an empty value gets the common value appended, so an empty key ends up
            // listed twice. For example, url ending in ?lang=en with common params lang=fr and
            // ver=3 becomes ?lang=en&ver=3.
            if (TextUtils.isEmpty(original.getQueryParameter(key))) {
                builder.appendQueryParameter(key, commonParams.get(key));
            }
        }
        this.url = builder.build().toString();
    }


    /**
     * Maps the type query parameter to an external link and opens it with ACTION_VIEW; a null or
     * empty type does nothing, and an unrecognized one shows a toast and opens nothing.
     */
    public final void openContactLink(Uri uri) {
        String type = uri.getQueryParameter("type");
        String scheme = "";
        String schemeB = "";

        if (!TextUtils.isEmpty(type)) {
            if (type.equals("Email")) {
                scheme = "mailto:support@company.example";


            } else if (type.equals("WhatsApp")) {
                scheme = "https://wa.me/message/EXAMPLE000000";

            } else if (type.equals("LINE")) {
                scheme = "https://line.me/ti/p/example-id";

            } else if (type.equals("Messenger")) {
                scheme = "https://m.me/exampleapp";

            } else if (type.equals("YouTube")) {
                scheme = "https://www.youtube.com/@exampleapp/featured";

            } else if (type.equals("Discord")) {
                scheme = "https://discord.gg/exampleinvite";

            } else if (type.equals("Facebook")) {
                // Only these two entries set a second, web address in schemeB, which is opened
                // only if starting the first intent throws, for example when no app handles that
                // link.
                scheme = "fb://page/000000000000000";
                schemeB = "https://www.facebook.com/exampleapp/";

            } else if (type.equals("Facebook (zh)")) {
                scheme = "fb://page/000000000000001";
                schemeB = "https://www.facebook.com/exampleappzh/";

            } else if (type.equals("Instagram")) {
                scheme = "https://www.instagram.com/example.app/";

            } else if (type.equals("TikTok")) {
                scheme = "https://www.tiktok.com/@example.app";

            } else if (type.equals("Twitter")) {
                scheme = "https://twitter.com/ExampleApp";

            } else {
                ToastHelper.getInstance().showText(getString(R.string.unknownContactType));
            }
        }

        try {

            // scheme stays empty for an unknown or missing type, so no activity is started.
            if (!TextUtils.isEmpty(scheme)) {
                Uri uriScheme = Uri.parse(scheme);
                startActivity(new Intent(Intent.ACTION_VIEW, uriScheme));
            }
        } catch (Exception e) {
            // Entries without a fallback leave schemeB empty, so a failure for them ends silently.
            if (!TextUtils.isEmpty(schemeB)) {
                Uri uriSchemeB = Uri.parse(schemeB);
                startActivity(new Intent(Intent.ACTION_VIEW, uriSchemeB));
            }
        }
    }

    public final void syncTitleFromHistory() {
        WebHistoryItem item = binding.webView.copyBackForwardList().getCurrentItem();
        // A missing history entry, or one with an empty title, leaves the title bar unchanged.
        if (item != null && !TextUtils.isEmpty(item.getTitle())) {
            binding.titleBar.setTitle(item.getTitle());
        }
    }

    public final void applyNavVisibility() {
        Uri uri = Uri.parse(this.url);
        try {
            // parseInt throws when h5-nav is missing or not a number, and the catch below then
            // keeps the bar visible; only the value 1 hides it.
            int nav = Integer.parseInt(uri.getQueryParameter("h5-nav"));
            if (nav == 1) {
                binding.titleBar.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
            // not in URL or not a number
        }
    }

    @Override
    public ActivityWebBinding createBinding() {
        return ActivityWebBinding.inflate(getLayoutInflater());
    }


    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The error layout survives page finish only after a main-frame host-lookup failure; the
        // flag is then cleared so the next load starts fresh.
        if (!hostLookupFailed) {
            binding.errorLayout.setVisibility(View.GONE);
        }
        hostLookupFailed = false;
    }


    /**
     * Sends an analytics event named by the eventId query parameter; without eventId nothing is
     * sent.
     */
    public final void handleStatisticsEvent(Uri uri) {
        LogUtils.debug(tag, "sendStatisticsEvent: " + uri);
        String name = uri.getQueryParameter("eventId");

        if (!TextUtils.isEmpty(name)) {
            String paramStr = uri.getQueryParameter("params");
            // An empty params value tracks the event by name only.
            if (TextUtils.isEmpty(paramStr)) {
                Analytics.getInstance().track(name);
            } else {
                if (this.gson == null) {
                    this.gson = new Gson();
                }

                Map<String, Object> params = null;
                try {
                    // Gson turns the JSON object into a map with numbers as Double, so
                    // params={"n":1} becomes n=1.0.
                    params = this.gson.fromJson(paramStr, new TypeToken<Map<String, Object>>() {
                    }.getType());
                } catch (Exception e) {
                    LogUtils.error(tag, "sendStatisticsEvent: " + e);
                }

                // If the JSON could not be parsed, params is null and the event is dropped rather
                // than sent without parameters.
                if (params != null) {
                    Analytics.getInstance().trackWithParams(name, params);
                }
                LogUtils.debug(tag, "sendStatisticsEvent: name=" + name + ", params=" + params);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // System back walks the WebView history first and refreshes the title from it, even when a
        // title extra was given; the activity closes only when no history is left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            syncTitleFromHistory();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity goes away, and the WebView is destroyed
        // before super.onDestroy runs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        binding.webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // pauseTimers and resumeTimers act on all WebViews in the process, not only this one.
        binding.webView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        binding.webView.resumeTimers();
        super.onResume();
    }
}
