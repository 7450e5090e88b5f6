/*
 * Walks the entries of the more page, page 3 of MainActivity: the version label, the school
 * introduction, a manual update check, the share chooser, the support web page and feedback. Each
 * click is checked by reading the next started activity or the latest dialog from Robolectric
 * shadows. A started intent can be consumed only once, so each read must follow its own click.
 */
package com.zalmevex.yb.zksf.view.main.child;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalmevex.yb.zksf.MainActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.modules.url.HttpUrl;
import com.zalmevex.yb.zksf.view.main.center.NotifyActivity;
import com.zalmevex.yb.zksf.view.share.SharedActivity;
import com.zalmevex.yb.zksf.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** S8: the more page: school introduction, update check, sharing, support page, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobTest {

    @Test
    public void moreEntries() throws Exception {
        TestSupport.storeServerUser("2013001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = CenterJobTest.openPage(controller, 3);
        assertEquals("V1.0", ((TextView) main.findViewById(R.id.about_textView_version)).getText().toString());

        main.findViewById(R.id.jianjie_rl).performClick();
        // The introduction text is checked only by its first characters, which begin with two
        // spaces.
        SchoolGaikActivity school = Robolectric.buildActivity(SchoolGaikActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) school.findViewById(R.id.text)).getText().toString().startsWith("  本校"));

        // An update offer dialog appears by itself after the page opens. It is kept so that the
        // manually requested check can be told apart from it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog mainOffer = ShadowAlertDialog.getLatestAlertDialog();
        main.findViewById(R.id.banbengengxinbutton2).performClick();
        // The wait passes over the earlier offer and any ProgressDialog shown during the check,
        // stopping only at a new dialog whose title is then asserted.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != mainOffer && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("版本更新提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        main.findViewById(R.id.about_fenxiaogbutton6).performClick();
        SharedActivity share = Robolectric.buildActivity(SharedActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.share_btn).performClick();
        // Sharing goes through ACTION_CHOOSER. The actual send intent is inside EXTRA_INTENT, and
        // its text must end with HttpUrl.SHARE_URL.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(HttpUrl.SHARE_URL));

        main.findViewById(R.id.guanyu_jishuzhichi).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.vendor.example/", web.getStringExtra("linkUrl"));
        main.findViewById(R.id.yijianfankui).performClick();
        // Feedback opens NotifyActivity, the same screen as one of the centre page entries.
        assertEquals(NotifyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
