/*
 * Shows feedback web pages in a WebView and connects them to native code. onInit opens the message
 * page in edit mode when a feedback id was routed in, and the feedback form otherwise. handleUri
 * intercepts links whose scheme starts with huiying and turns them into native actions: finish, go
 * back, open another page, or upload a file through login, permission and the video chooser.
 * JavaScript calls pass the upload result, request headers and keyboard state to the page.
 * pageMode, needsHistoryClear and uploadId are shared between the client callbacks and the back
 * and destroy handling.
 */
package ai.ixtero.caption.other;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.comm.dialog.PermissionDialog;
import ai.ixtero.caption.comm.event.UploadSuccessEvent;
import ai.ixtero.caption.comm.manager.DialogHelper;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.utils.RequestInfoUtils;
import ai.ixtero.caption.other.utils.H5JumpUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.AppContextHolder;
import app.net.WebUrls;
import databinding.FeedBackBinding;
import base.BaseActivity;
import base.BaseViewModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import cn.norvofen.caption.R;
import route.RouteHelper;
import io.reactivex.functions.Consumer;
import app.upload.FileUploader;

@Route(path = "/module_other/FeedBackActivity")
public class FeedBackActivity extends BaseActivity<FeedBackBinding, BaseViewModel> {
    /**
     * RouteHelper.inject in onInit fills this field, and a non-empty value selects edit mode.
     * openWebViewPage links overwrite it with their id parameter, or with null when they have
     * none.
     */
    @Autowired(name = "feed_back_id")
    public String feedBackId;

    public static final int MODE_EDIT = 1;
    public static final int MODE_NEW = 0;
    public static final int DESTROY_FLAG = 1;

    public String url;
    public Dialog loadingDialog;
    /**
     * onBackPressed and onPageFinished reset MODE_EDIT to MODE_NEW, so the edit-mode back
     * behaviour happens at most once per edit session.
     */
    public int pageMode;                     //页面模式
    /**
     * updateClearFlag sets this for links that carry destroy=1, and onPageFinished uses it once
     * and then resets it.
     */
    public boolean needsHistoryClear;         //标识是否清除历史记录
    /**
     * Holds the last keyboard state sent to the page, so changeWindowSize is only called when the
     * state changes.
     */
    public boolean keyboardVisible;

    /**
     * Id of the latest upload. It is reset to -1 once the upload is reported on the message page
     * or feedback succeeds, and onDestroy passes whatever value it holds to
     * FileUploader.cleanupUpload.
     */
    public long uploadId;

    public PermissionDialog chooseDialog;


    public WebViewClient webViewClient = new WebViewClient() {

        // Returning true consumes the link so the WebView does not load it. The action is matched
        // by prefix, and unknown actions go to H5JumpUtil.handleSchemeLink. Links with any other
        // scheme return false and load normally.
        public final boolean handleUri(Uri uri) {
            final String scheme = uri.getScheme();
            if (scheme != null && scheme.startsWith("huiying")) {
                String path = H5JumpUtil.getSchemeAction(uri.toString());
                if (path.startsWith("feedBackSuccess")) {
                    // 反馈成功
                    Toast.makeText(FeedBackActivity.this, getString(R.string.feed_back_success), Toast.LENGTH_SHORT).show();
                    // Reset here so the cleanup in onDestroy receives -1 instead of the id of the
                    // upload that was just submitted.
                    uploadId = -1;
                    finish();
                } else if (path.startsWith("pageError")) {
                    // 错误
                } else if (path.startsWith("backPage")) {
                    // h5通知原生关闭
                    onBackPressed();
                } else if (path.startsWith("openWebViewPage")) {
                    final String pageUrl = buildPageUrl(uri);
                    // The link is still consumed; buildPageUrl has already shown a toast.
                    if (pageUrl == null) {
                        return true;
                    }
                    feedBackId = uri.getQueryParameter("id");
                    binding.webView.loadUrl(pageUrl);
                    loadingDialog.show();
                    boolean destroy = false;
                    // destroy is false here, so only the link's own destroy parameter decides
                    // whether history is cleared.
                    updateClearFlag(uri, destroy);
                } else if (path.startsWith("feedBackUploadFile")) {
                    // 上传文件
                    requestUploadFile();
                } else {
                    H5JumpUtil.handleSchemeLink(uri, FeedBackActivity.this);
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
            // The list and form pages receive the query key, a fixed '2' and the token. The
            // message page also receives the escaped feedback id and the page mode, and keyboard
            // tracking is registered for it.
            String md5Key = RequestInfoUtils.getQueryParams(AppContextHolder.getContext());
            String token = ProUserManager.getInstance().getToken();
            if (s.equals(WebUrls.getFeedbackListUrl()) || s.equals(WebUrls.getFeedbackUrl())) {
                binding.webView.loadUrl("javascript:setRequestHeader('" + md5Key + "', '2', '" + token + "')");
            } else if (s.equals(WebUrls.getFeedbackMessageUrl())) {
                registerKeyboardListener();
                binding.webView.loadUrl("javascript:setRequestHeader('" + md5Key + "', '2', '" + token + "', '" + escapeJsString(feedBackId) + "', '" + pageMode + "')");
            }
            // 是否清除历史
            if (needsHistoryClear) {
                binding.webView.clearHistory();
                pageMode = MODE_NEW;
                needsHistoryClear = false;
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
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Both overloads go through handleUri. The String version is used by older platform
            // releases and the WebResourceRequest version by newer ones.
            final Uri uri = Uri.parse(url);
            if (handleUri(uri)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final Uri uri = request.getUrl();
            if (handleUri(uri)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    private static String escapeJsString(String value) {
        final String text = String.valueOf(value);
        final StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c == '&'
                    || c < 0x20 || c == 0x7f || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Maps the link's page parameter through WebUrls.getPathUrl. If the parameter is absent, it
     * shows a toast and returns null.
     */
    private String buildPageUrl(Uri uri) {
        final String pageStr = uri.getQueryParameter("page");
        if (pageStr == null) {
            Toast.makeText(this, R.string.page_not_found, Toast.LENGTH_SHORT).show();
            return null;
        }
        return WebUrls.getPathUrl(pageStr);
    }

    private void setupWebView() {
        binding.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        final WebSettings settings = binding.webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        binding.webView.clearCache(true);
        binding.webView.clearHistory();
        settings.setPluginState(WebSettings.PluginState.ON);

        //支持自动打开新的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setMediaPlaybackRequiresUserGesture(false);

        // No http content in https pages: the page is handed the session token.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setDomStorageEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        binding.webView.setBackgroundColor(ContextCompat.getColor(this, R.color.feed_back_background));
        binding.webView.setVerticalScrollBarEnabled(true);
        binding.webView.setHorizontalScrollBarEnabled(true);

        binding.webView.loadUrl(url);
        binding.webView.setWebViewClient(webViewClient);
    }

    /**
     * One dialog instance is created on the first denial and reused after that.
     */
    private void showPermissionDialog() {
        if (chooseDialog == null) {
            chooseDialog = new PermissionDialog(this);
        }
        chooseDialog.show();
    }

    @Override
    public void onPreInit() {
        super.onPreInit();
    }

    @Override
    public void onInit() {
        super.onInit();
        // Injection must run before the feedBackId check below, because that check chooses the
        // starting page.
        RouteHelper.inject(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.feed_back_background));
        // The dialog is created before setupWebView because the client's page callbacks show and
        // dismiss it.
        loadingDialog = DialogHelper.createLoadingDialog(this);

        // For example, routing with feed_back_id "12" opens the message page in MODE_EDIT. Without
        // an id the form opens, and pageMode keeps its default value of 0, which is MODE_NEW.
        if (!TextUtils.isEmpty(feedBackId)) {
            pageMode = MODE_EDIT;
            url = WebUrls.getFeedbackMessageUrl();
        } else {
            url = WebUrls.getFeedbackUrl();
        }

        setupWebView();
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        /*用于接收上传结果*/
        if (event.getType() == 4) {
            if (event instanceof UploadSuccessEvent) {
                uploadId = ((UploadSuccessEvent) event).getData().getOssFileId();
                // The file id and the event's escaped string data go to the page's
                // setFeedBackUploadFileInfo.
                binding.webView.loadUrl("javascript:setFeedBackUploadFileInfo('" + uploadId + "', '" + escapeJsString(event.getStringData()) + "')");
                // 上传结束
                if (binding.webView.getUrl() == null || binding.webView.getUrl().equals(WebUrls.getFeedbackMessageUrl())) {
                    uploadId = -1;
                }
            }
        }
    }

    /** The upload result arrives as an event (onEvent). */
    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    // 监听软键盘显示/隐藏并通知 H5
    public final void registerKeyboardListener() {
        // The decor height is captured once at registration, and each layout pass compares the
        // visible frame's bottom against it.
        int screenHeight = getWindow().getDecorView().getHeight();

        keyboardVisible = false;

        // Resize mode shrinks the visible frame while the keyboard is open, which is what the
        // height comparison detects.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (binding.webView == null) {
                    return;
                }
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // For example, a decor height of 2400 with a visible bottom of 1500 gives 900. The
                // keyboard counts as shown only if 900 exceeds the threshold dimension in pixels.
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > getResources().getDimension(R.dimen.keyboard_height_threshold)) {
                    if (!keyboardVisible) {
                        keyboardVisible = true;
                        binding.webView.loadUrl("javascript:changeWindowSize('1')");
                    }
                } else {
                    if (keyboardVisible) {
                        keyboardVisible = false;
                        binding.webView.loadUrl("javascript:changeWindowSize('0')");
                    }
                }
            }
        });
    }

    @Override
    public FeedBackBinding inflateBinding() {
        return FeedBackBinding.inflate(getLayoutInflater());
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @SuppressLint("CheckResult")
    public void openChooseVideo(final int mode) {
        if (hasStoragePermission()) {
            RouteHelper.navigateWithInt("/module_choose/ChooseVideoActivity", "open_choose_video", mode);
        } else {
            String strings[] = null;
            // Below Android 13 the legacy storage permissions are requested. From Android 13 on,
            // the video and image media permissions are requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                strings = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                strings = new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
            }

            // When several permissions are requested, RxPermissions emits a single value that is
            // true only if all of them are granted.
            new RxPermissions(FeedBackActivity.this)
                    .request(strings)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                RouteHelper.navigateWithInt("/module_choose/ChooseVideoActivity", "open_choose_video", mode);
                            } else {
                                showPermissionDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Checks a single permission: write storage below Android 13, and video media from Android 13
     * on.
     */
    public final boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new RxPermissions(FeedBackActivity.this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            return new RxPermissions(FeedBackActivity.this).isGranted(Manifest.permission.READ_MEDIA_VIDEO);
        }
    }

    public final void requestUploadFile() {
        // A user who is not logged in is sent to the login screen, and no chooser opens.
        if (!ProUserManager.getInstance().isLoggedIn()) {
            RouteHelper.navigate("/module_login/LoginActivity");
            return;
        }
        openChooseVideo(2);
    }

    @Override
    public void onBackPressed() {
        /*编辑页面，返回详情页历史记录为空，主动返回详情页*/
        if (pageMode == MODE_EDIT && !binding.webView.canGoBack()) {
            binding.webView.loadUrl("javascript:back()");
            pageMode = MODE_NEW;
            loadingDialog.show();
        } else {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        // A dialog that is still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        binding.webView.destroy();
        // The value is -1 after feedback succeeded or an upload was reported on the message page.
        // Otherwise it is the last upload id, or 0 if no upload result arrived.
        FileUploader.getInstance().cleanupUpload(uploadId);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // pauseTimers affects every WebView in the process, so it is always paired with
        // resumeTimers in onResume.
        binding.webView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        binding.webView.resumeTimers();
        super.onResume();
    }

    /**
     * Sets needsHistoryClear when destroy is true or the link carries destroy=1, and clears it
     * otherwise. It is never set while the binding's WebView is null. For example, ?destroy=1 sets
     * it, while ?destroy=true or no parameter clears it.
     */
    public void updateClearFlag(Uri uri, boolean destroy) {
        if (destroy && binding.webView != null) {
            needsHistoryClear = true;
            return;
        }
        String destroyIm = uri.getQueryParameter("destroy");
        if (destroyIm != null && destroyIm.equals(String.valueOf(1)) && binding.webView != null) {
            needsHistoryClear = true;
        } else {
            needsHistoryClear = false;
        }
    }
}
