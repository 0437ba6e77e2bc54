/*
 * Shows the privacy-policy page from UrlConfig in a JavaScript-enabled WebView and keeps a
 * non-cancelable loading dialog up until the page finishes.
 */
package cn.norvofen.caption.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.norvofen.caption.R;
import cn.norvofen.caption.utils.UrlConfig;

public class PrivacyPolicyActivity extends BaseActivity {

  private Dialog loadingDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy_policy);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle("");
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    loadingDialog = new Dialog(this);
    loadingDialog.setContentView(R.layout.dialog_loading);
    loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    loadingDialog.setCancelable(false);
    loadingDialog.setCanceledOnTouchOutside(false);
    // The dialog is not cancelable; onPageFinished or onDestroy dismisses it.
    loadingDialog.show();

    WebView webView = (WebView) findViewById(R.id.webview_privacy);
    webView.setWebViewClient(new WebViewClient());
    webView.setWebChromeClient(new WebChromeClient());

    WebSettings webSettings = webView.getSettings();

    //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
    webSettings.setJavaScriptEnabled(true);

    webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white)); // 设置背景色
    webView.setVerticalScrollBarEnabled(true);
    webView.setHorizontalScrollBarEnabled(true);

    webView.loadUrl(UrlConfig.getUserPrivacyUrl());
    // Replaces the plain client set earlier. loadUrl is asynchronous and its callbacks come later
    // on this thread, so this client is in place before onPageFinished can run. onPageFinished may
    // run more than once, and dismissing a dialog that is already hidden has no effect.
    webView.setWebViewClient(new WebViewClient(){
      @Override
      public void onPageFinished(WebView view, String url) {
        loadingDialog.dismiss();
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Covers leaving the screen before the page finishes, so the dialog does not outlive the
    // activity's window.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    super.onDestroy();
  }

  @Override
  public final boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }
}
