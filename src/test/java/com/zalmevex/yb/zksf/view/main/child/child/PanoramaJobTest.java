/*
 * Clicks the panorama button of WholeActivity, replays the started intent into FilechooserActivity
 * and checks the URL last loaded into its WebView, so the tour address travels in the intent from
 * one screen to the other.
 */
package com.zalmevex.yb.zksf.view.main.child.child;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.view.web.FilechooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F13: the panorama button opens the tour page in the browser with a file chooser. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaJobTest {

    @Test
    public void opensTheTour() {
        WholeActivity whole = Robolectric.buildActivity(WholeActivity.class).setup().get();
        whole.findViewById(R.id.wholeBtn).performClick();
        FilechooserActivity web = Robolectric.buildActivity(FilechooserActivity.class, shadowOf(whole).getNextStartedActivity()).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // getLastLoadedUrl reports the most recent loadUrl call on the shadowed WebView.
        assertEquals("https://720yun.com/t/da22cma6u1f", shadowOf(view).getLastLoadedUrl());
    }
}
