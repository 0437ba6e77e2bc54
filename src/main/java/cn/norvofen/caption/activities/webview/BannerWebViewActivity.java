/*
 * Shows a web page from the URL extra in a WebView, with a loading dialog, a title and an optional
 * share button. Its WebViewClient first offers each navigation to UrlHandler, which can take it
 * over. On each finished page from the app's own server, it calls a page-side JavaScript function
 * with the device id and session token. A result for request code 8 goes back into the page the
 * same way, as a JavaScript call carrying a file id and video name.
 */
package cn.norvofen.caption.activities.webview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.manager.AppManager;
import cn.norvofen.caption.utils.DeviceUtils;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.utils.WebViewConfigurator;

import java.util.HashMap;
import java.util.Map;

public class BannerWebViewActivity extends BaseActivity {

    private static final String TAG = "BannerWebViewActivity";

    public static final String EXTRA_ACTIVITY_NAME = "ACTIVITY_NAME";
    public static final String EXTRA_SHARE_SHOWN = "share_shown";
    public static final String EXTRA_FROM_SPLASH = "from_splash";

    /**
     * The value a caller puts under EXTRA_FROM_SPLASH to mark a start from the splash ad.
     */
    public static final String FROM_SPLASH_VALUE = "1";

    public static final String OPEN_MARKET_BIG_CAPTION = "openMarketBigCaption";

    /**
     * Read once from the intent in onCreate; the share text also reuses url.
     */
    private String url;
    private String fromSplash;

    private String activityName;

    private WebView webView;
    private TextView titleView;

    private Dialog loadingDialog;

    /**
     * Both shouldOverrideUrlLoading overloads and the page hooks share this client. The hooks use
     * titleView, loadingDialog and webView, which onCreate assigns before the first load.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        // Returns true when the app consumes the link, so the WebView does not load it. That
        // happens when UrlHandler opened it, or when it needs a newer app version and a toast says
        // so. False lets the WebView navigate normally.
        private boolean handleUri(Uri uri) {
            Map<String, String> extras = new HashMap<>();
            if (TextUtils.isEmpty(fromSplash)) {
                if (FROM_SPLASH_VALUE.equals(fromSplash)) {
                    extras.put("extra_source_page", "splash_advertisement");
                } else {
                    extras.put("extra_source_page", "home_page_banner");
                }
            }

            if (UrlHandler.handle(BannerWebViewActivity.this, uri, extras)) {
                return true;
            } else if (UrlHandler.isVersionTooLow(uri)) {
                Toast.makeText(BannerWebViewActivity.this, R.string.tips_app_version_lower, Toast.LENGTH_LONG)
                        .show();
                return true;
            }

            return false;
        }

        // onLoadResource and the error and intercept hooks below only defer to the default
        // WebViewClient.
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A title given by the caller wins; otherwise each finished page replaces the toolbar
            // title.
            if (TextUtils.isEmpty(activityName)) {
                titleView.setText(view.getTitle());
            }

            // Skipped once the activity is finishing and its window is going away.
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }

            // The session goes only to pages on the app's own server, not to a site a link leads to.
            Uri expected = Uri.parse(AppManager.getInstance().getBaseUrl());
            Uri loaded = Uri.parse(url);
            // getPort gives -1 when the URL names no port, so a URL that writes out its default
            // port does not match one that omits it.
            if (!TextUtils.equals(expected.getScheme(), loaded.getScheme())
                    || !TextUtils.equals(expected.getHost(), loaded.getHost())
                    || expected.getPort() != loaded.getPort()) {
                return;
            }
            String deviceId = DeviceUtils.getDeviceId(Application.instance);
            String token = UserSession.getInstance(getApplicationContext()).getToken();
            // Runs after every finished load on the matching origin, calling the page's
            // setRequestHeader with the device id, a fixed '2' and the token.
            webView.loadUrl("javascript:setRequestHeader('" + deviceId + "','2','" + token + "')");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each navigation reopens the dialog, so it shows for every page load, not just the
            // first.
            if (!isFinishing()) {
                loadingDialog.show();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        // Older WebView versions call this String overload and newer ones call the
        // WebResourceRequest one; both go through handleUri.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (handleUri(uri))
                return true;

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (handleUri(uri))
                return true;

            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_banner_web_view);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorCaptionBlack));
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        activityName = getIntent().getStringExtra(EXTRA_ACTIVITY_NAME);
        url = getIntent().getStringExtra("URL");
        fromSplash = getIntent().getStringExtra(EXTRA_FROM_SPLASH);

        titleView = findViewById(R.id.toolbar_title);
        if (!TextUtils.isEmpty(activityName)) {
            titleView.setText(activityName);
        }

        // 加载进度框
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back or an outside touch can hide the dialog during a slow load; the next onPageStarted
        // shows it again.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        // Shown before loadUrl so it covers the wait for the first page.
        loadingDialog.show();


        // Share appears only when the caller sets EXTRA_SHARE_SHOWN. Otherwise the button is
        // INVISIBLE and still keeps its space in the toolbar.
        if (getIntent().getBooleanExtra(EXTRA_SHARE_SHOWN, false)) {
            findViewById(R.id.toolbar_share).setVisibility(View.VISIBLE);
            findViewById(R.id.toolbar_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // Uses the current toolbar title and the starting url, not the address of the
                    // page now shown.
                    intent.putExtra(Intent.EXTRA_TEXT,
                            String.format(getString(R.string.format_string_text_share_url),
                                    titleView.getText().toString(),
                                    url));
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                }
            });
        } else {
            findViewById(R.id.toolbar_share).setVisibility(View.INVISIBLE);
        }

        webView = findViewById(R.id.webview);

        // The client is attached before loadUrl, so the first page already passes through the
        // hooks above.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());

        WebViewConfigurator.configure(webView);
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        webView.loadUrl(url);
        setupToolbar(false, false, null);
        setStatusBarLight(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8) {
            if (resultCode == RESULT_OK) {
                // fileId falls back to 0 when the result carries no id.
                long fileId = data.getLongExtra("extra_file_id", 0);
                String videoName = data.getStringExtra("extra_video_name");
                webView.loadUrl("javascript:setFeedBackUploadFileInfo('" + fileId
                        + "', '" + videoName + "')");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissed so the dialog's window does not outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // Releases the WebView after super.onDestroy and drops the field's reference to it.
        webView.destroy();
        webView = null;
    }
}
