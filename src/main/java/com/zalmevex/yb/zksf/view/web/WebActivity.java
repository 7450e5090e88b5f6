/*
 * Loads one page with JavaScript on, inside this screen's own web view.
 */
package com.zalmevex.yb.zksf.view.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;

/**
 * 内置浏览器：extra "linkUrl" 为页面地址，"title" 为标题
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_web);
        setTitleText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this web view instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("linkUrl"));
    }
}
