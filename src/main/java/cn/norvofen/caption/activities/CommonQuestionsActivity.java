/*
 * Shows the frequently-asked-questions web page in a WebView with JavaScript enabled, while a
 * loading dialog covers the screen. The user cannot cancel the dialog, and it closes only when the
 * page reports that it has finished loading.
 */
package cn.norvofen.caption.activities;

import android.app.Dialog;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvofen.caption.R;

public class CommonQuestionsActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_questions);

        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);

        android.support.v7.app.a ab = d().a();
        ab.a("");
        ab.a(true);
        ab.a();

        // The window background is made transparent so that only the dialog_loading layout shows.
        final Dialog loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        WebView webView = findViewById(R.id.webview_qa);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        webView.loadUrl("https://faq.example/qa-m.html");

        // This client is set after loadUrl and replaces the plain one set above. Its
        // onPageFinished is the only place the loading dialog is closed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public boolean c() {
        onBackPressed();
        return true;
    }
}
