/*
 * Shows a campus welcome guide page in a WebView inside the library BaseActivity's layout.
 * initView reads the title and campus id from the launching intent, configures the WebView and its
 * two clients, and loads the guide page one second later. The chrome client grants geolocation
 * only to the configured site and drives the progress bar. GuideWebViewClient turns tel: links
 * into dialer intents, loads other links in place, and tells the view a load finished only when
 * the main frame had no error.
 */
package com.zalmevex.yb.welcome.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.github.telbelix.mvp.view.BaseActivity;
import com.github.telbelix.presenter.Presenter;
import com.zalmevex.yb.welcome.R;

public class WebGuidActivity extends BaseActivity {

    CustomActionWebView webView;
    private ProgressBar progressBar;
    /**
     * Replaced by the intent's campusId extra in initView; it becomes the campus query value in
     * the loaded URL.
     */
    String campusId = "1";

    @Override
    public int getLayout() {
        return R.layout.activity_web_guid;
    }

    @Override
    public Presenter initData() {
        return null;
    }

    @Override
    public void initView(View view) {
        String title = getIntent().getStringExtra("TITLE");
        campusId = getIntent().getStringExtra("campusId");
        setTitle(title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (CustomActionWebView) findViewById(R.id.customActionWebView);
        webView.setWebViewClient(new GuideWebViewClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // 仅为本站来源设置地理定位的权限为true
                Uri site = Uri.parse(getString(R.string.XY_URL));
                Uri from = Uri.parse(origin);
                // Grants access only when both host and scheme match the XY_URL string resource,
                // ignoring case; for example, http and https on the same host do not match.
                boolean allow = site.getHost() != null && site.getHost().equalsIgnoreCase(from.getHost())
                        && site.getScheme() != null && site.getScheme().equalsIgnoreCase(from.getScheme());
                // The last argument false means the WebView does not retain the decision, so the
                // prompt runs again on the next request.
                callback.invoke(origin, allow, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again and updates it, so each
                // new navigation brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {//开始加载网页时显示进度条
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Loading is deferred by 1000 ms after view setup; the URL is XY_URL followed by
        // /yingxin/welcome.html?campus= and campusId.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(getString(R.string.XY_URL) + "/yingxin/welcome.html?campus=" + campusId);
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onHostPause();
        }
    }

    /**
     * Tracks whether the main frame of the current page failed between onPageStarted and
     * onPageFinished.
     */
    private class GuideWebViewClient extends WebViewClient {

        private boolean hasError = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!hasError) {
                CustomActionWebView webView = (CustomActionWebView) view;
                webView.onPageLoaded();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset at each page start so an error on an earlier page does not block the next load
            // notification.
            hasError = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of subresources are ignored; only a main-frame failure counts.
            if (request.isForMainFrame()) {
                hasError = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            if (url.startsWith("tel:")) {
                // For example, tel:12345 becomes 12345 and is rebuilt as tel:12345 for
                // ACTION_DIAL, which opens the dialer without placing the call.
                String phone = url.replaceAll("tel:", "");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
                return true;
            } else {
                // Every other URL is loaded in this same WebView and true is returned, so no
                // external browser handles it.
                view.loadUrl(url);
                return true;
            }
        }
    }
}
