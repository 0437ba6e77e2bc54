/*
 * Hosts a WebView showing the template store page and turns special links from it into template
 * downloads. The WebViewClient inspects each navigation. http(s) links load normally, and the
 * template id is recorded when the page is bpcts.html. Links in the app's custom scheme are parsed
 * into a download address and an id, then handed to TemplateDownloadTask. The task downloads and
 * unzips the package in the background and reloads the template packages. It then calls the page's
 * changeBpctsState script with '1' or '0'; onPageFinished calls the same script for the recorded
 * id. Back steps through web history before closing.
 */
package ai.ixtero.caption.edit.caption;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.TemplateManager;
import ai.ixtero.caption.comm.model.response.TemplateRecItem;
import ai.ixtero.caption.comm.utils.TemplateUtils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseBindingActivity;

import androidx.core.content.ContextCompat;

import app.ui.binding2.WebPageBinding;

import app.events.EventPoster;

import app.net.WebUrls;

import cn.norvofen.caption.R;

import app.widget.OnBackClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;

@Route(path = "/module_edit/TemplateWebViewActivity")
public class TemplateWebViewActivity extends BaseBindingActivity<WebPageBinding> {

    /**
     * The last path segment that marks a template page whose id query parameter is tracked.
     */
    public static final String BPCTS_PAGE_NAME = "bpcts.html";

    /**
     * Rewritten by handleUri on every http navigation, and null unless the page is bpcts.html.
     * onPageFinished reads it to report download state to the page.
     */
    public String templateId = null;

    /**
     * Set to true once a download and unzip finish successfully.
     */
    public boolean templateDownloaded = false;

    @Override
    public void initToolbar() {
        super.initToolbar();

        // The toolbar back button mirrors onBackPressed: go back in web history first, and finish
        // only when there is none.
        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initWebView() {
        super.initWebView();

        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.page_background));

        final String url = WebUrls.getStoreUrl();
        LogUtils.logDebug("web", url);

        binding.webView.setWebViewClient(webViewClient);

        WebSettings webSettings = binding.webView.getSettings();
        // JavaScript is required because download state is pushed into the page through
        // javascript: URLs calling changeBpctsState.
        webSettings.setJavaScriptEnabled(true);
        // No cache plus clearing the cache and history means each opening fetches the store page
        // fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        binding.webView.clearCache(true);
        binding.webView.clearHistory();
        // 是否可以播放插件的内容
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        binding.webView.setBackgroundColor(ContextCompat.getColor(this, R.color.page_background));
        binding.webView.setVerticalScrollBarEnabled(true);
        binding.webView.setHorizontalScrollBarEnabled(true);

        binding.webView.loadUrl(url);
    }

    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        // Returns true when the link has been consumed here, so the WebView must not navigate to
        // it.
        private boolean handleUri(Uri uri) {
            final String scheme = uri.getScheme();
            // startsWith("http") covers both http and https.
            if (scheme.startsWith("http")) {
                // Return false so that the WebView loads it itself
                String lastPath = uri.getLastPathSegment();
                // For a URI ending in bpcts.html?id=42, templateId becomes "42". Any other http
                // page resets it to null.
                if (lastPath != null && lastPath.equals(BPCTS_PAGE_NAME)) {
                    String tid = uri.getQueryParameter("id");
                    templateId = tid;
                } else {
                    templateId = null;
                }
                return false;
            } else if (scheme.startsWith("huiying")) {
                // The part before the last "&id=" is the download address, the part after it the template id
                String datas = uri.toString().substring(10);
                int idIndex = datas.lastIndexOf("&id=");
                String tid =  datas.substring(idIndex + 4);
                String url = "https://" + datas.substring(0, idIndex);
                TemplateRecItem item = new TemplateRecItem();
                item.setId(Integer.valueOf(tid));
                item.setUrl(url);
                // The download runs off the UI thread in an AsyncTask, and returning true keeps
                // the WebView on the current page.
                new TemplateDownloadTask(item).execute();
                return true;
            }

            // Any other scheme goes to the default handling.
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        // Both overloads route through handleUri; this String form serves older platform versions.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (handleUri(Uri.parse(url))) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (handleUri(request.getUrl())) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favorite) {
            isFinishing();

            super.onPageStarted(view, url, favorite);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The toolbar title follows the loaded page's own title.
            binding.toolBar.setTitle(view.getTitle());

            isFinishing();

            // 加载模板中心jss脚本，更新下载状态
            if (templateId != null) {
                // Tells a bpcts page whether the package for its id is already installed, so the
                // page can show the right state.
                if (TemplateManager.getInstance().hasTemplatePackage(templateId)) {
                    view.loadUrl("javascript:changeBpctsState('1')");
                } else {
                    view.loadUrl("javascript:changeBpctsState('0')");
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    };

    @Override
    public WebPageBinding inflateBinding() {
        return WebPageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (binding.webView != null) {
            // Loads an empty document and clears history, then detaches the WebView from its
            // parent before destroy().
            binding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            binding.webView.clearHistory();
            ((ViewGroup) binding.webView.getParent()).removeView(binding.webView);
            binding.webView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Runs the download and unzip in doInBackground and reports the outcome to the page in
     * onPostExecute on the UI thread.
     */
    public class TemplateDownloadTask extends AsyncTask<String, String, Boolean> {

        public TemplateRecItem templateItem;
        public TemplateDownloadTask(TemplateRecItem item) {
            this.templateItem = item;
        }
        @Override
        public void onPreExecute() {
        }

        @Override
        public Boolean doInBackground(String... url) {
            //任务一：开始下模板压缩包
            File templateFile = TemplateManager.downloadTemplatePackage(templateItem);
            //任务二：解压缩
            if (templateFile != null) {
                // Returns true only if the file was downloaded, exists and unzipped. Packages are
                // reloaded first so that hasTemplatePackage sees the new template.
                if (templateFile.exists()) {
                    if (TemplateUtils.unzipTemplate(templateFile.getAbsolutePath())) {
                        // 下载解压缩成功，重新加载模板包
                        TemplateManager.getInstance().loadTemplatePackages();
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean success) {
            // On success the page is told '1' and event 32 is posted. On failure the page is told
            // '0' and a failure toast is shown.
            if (success) {
                LogUtils.logDebug("模板", "下载成功");
                templateDownloaded = true;
                binding.webView.loadUrl("javascript:changeBpctsState('1')");
                EventPoster.getInstance().postEvent(32);

            } else {
                binding.webView.loadUrl("javascript:changeBpctsState('0')");
                ToastHelper.getInstance().showText(getString(R.string.download_failed));
            }
        }
    }
}
