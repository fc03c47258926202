/*
 * Loads the page named by the launching Intent's "url" extra into a WebView, titled from its
 * "title" extra. webViewClient shows a loading dialog and blocks network images when a page
 * starts. When the page finishes, it either dismisses the dialog and re-enables images or, with no
 * network, stops loading and shows the dialog's error state. Back steps through page history, and
 * onDestroy tears the WebView down.
 */
package com.lormenia.zaodaifu.ui;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.util.NetworkUtils;
import com.lormenia.zaodaifu.widget.LoadingDialog;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebActivity extends BaseActivity {


    @BindView(R.id.webView)
    WebView mWebView;

    private String title;
    private String url;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // When getHitTestResult returns null, the URL is loaded in this same WebView and true
            // reports the navigation as handled; otherwise the default handling decides.
            if (webView.getHitTestResult() == null) {
                webView.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            loadingDialog.show();
            // Network images stay blocked until onPageFinished sees a connection, and they remain
            // blocked on the no-network path.
            mWebView.getSettings().setBlockNetworkImage(true);
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            if (!NetworkUtils.isNetworkConnected(WebActivity.this)) {
                mWebView.stopLoading();
                loadingDialog.showError();
            } else {
                loadingDialog.dismiss();
                // mWebView is nulled in onDestroy, so this check skips the settings call if a
                // finish arrives after teardown.
                if (mWebView != null) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                }
            }
            super.onPageFinished(webView, s);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            webView.stopLoading();
        }

    };

    @Override
    protected void initView() {
        // BaseActivity.onCreate runs initView once; the page callbacks use loadingDialog, so it
        // is made before the URL starts loading.
        loadingDialog = new LoadingDialog(this);
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings mSettings = mWebView.getSettings();

        mSettings.setTextZoom(100);
        mSettings.setJavaScriptEnabled(true);
        mSettings.setDefaultTextEncodingName("utf-8");
        mSettings.setDomStorageEnabled(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        mSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mSettings.setAllowFileAccess(false);
        mSettings.setAllowFileAccessFromFileURLs(false);
        mSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(webViewClient);

        // A missing or empty "title" extra leaves the title unchanged, and a missing or empty
        // "url" extra loads nothing.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");

            if (!TextUtils.isEmpty(title)) {
                setToolbarTitle(title);
            }
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and history cleared before destroy, and the field is nulled so that
        // later callbacks see null; all of this runs before super.onDestroy.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }
}
