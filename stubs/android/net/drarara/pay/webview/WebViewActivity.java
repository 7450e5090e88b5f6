// Stand-in for the payment SDK's wallet web page (a billing service, not rebuilt): a plain web view
// of the address it is given.
package net.drarara.pay.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import net.drarara.pay.DrararaPay;

public class WebViewActivity extends Activity {

    public static void open(Context context, String url, String orderParam) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url)
                .putExtra(DrararaPay.NCPPayIntentExtraOrderParam, orderParam));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
