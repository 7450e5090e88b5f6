/*
 * Opens WebGuidActivity with a title and campusId 1 and checks the URL its WebView loads. It then
 * fetches that URL to confirm the guide page content, and calls the WebViewClient directly to
 * check how tel: and http links are handled.
 */
package com.zalmevex.yb.welcome.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmevex.yb.welcome.R;
import campus.server.CampusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** W8: the web guide loads the campus's page; its phone links open the dialer. */
@RunWith(RobolectricTestRunner.class)
public class WebGuidJobTest {

    @Test
    public void loadsTheCampusGuideAndDialsItsNumbers() throws Exception {
        CampusServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebGuidActivity.class).putExtra("TITLE", "迎新指南").putExtra("campusId", "1");
        WebGuidActivity activity = Robolectric.buildActivity(WebGuidActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.customActionWebView);
        // One second of main-looper time lets the activity issue its load before the URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("http://welcome.example/yingxin/welcome.html?campus=1", url);
        // The page is fetched directly over HTTP, because the WebView records the URL but does not
        // render it.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("本部迎新指南"));
        }

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A tel: link must be consumed, returning true, and turned into an ACTION_DIAL intent with
        // the same URI.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0394-8178102"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0394-8178102", dial.getDataString());
        // An http link is consumed too and loaded into the same WebView instead of leaving the
        // app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://welcome.example/yingxin/welcome.html?campus=2"));
        assertEquals("http://welcome.example/yingxin/welcome.html?campus=2", shadowOf(webView).getLastLoadedUrl());
    }
}
