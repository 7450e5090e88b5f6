/*
 * Extends the in-app browser so that a page's file input opens a system chooser, holding the
 * page's callback until the chosen result returns.
 */
package com.zalmevex.yb.zksf.view.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalmevex.yb.zksf.R;

/**
 * 可选择本地文件的内置浏览器：extra "linkUrl" 为页面地址，页面要上传文件时打开系统文件选择
 */
public class FilechooserActivity extends WebActivity {
    private static final int CHOOSE_FILE = 1;
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the parent sets the layout that contains the web view used
        // below.
        super.onCreate(savedInstanceState);
        ((WebView) findViewById(R.id.webView)).setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                filePathCallback = callback;
                startActivityForResult(Intent.createChooser(params.createIntent(), "选择文件"), CHOOSE_FILE);
                // Returning true tells the web view that the app will deliver the file list later.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_FILE && filePathCallback != null) {
            // Delivers the parsed URIs, or null if nothing was chosen; clearing the field makes
            // each callback answer only once.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
