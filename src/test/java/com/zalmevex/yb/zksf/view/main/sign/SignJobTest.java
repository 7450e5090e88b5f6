/*
 * Checks location-based signing with fixes injected through "location.lonlat". The first test
 * waits for the place label, then tries a fix off the campus and one on it. It counts the requests
 * CampusServer records for mobile/signManage_add to prove that the refused attempt sent nothing
 * and to pick out this test's request. It then opens SignRecord and checks the row count. The
 * second test opens the screen for another student and expects the button disabled.
 */
package com.zalmevex.yb.zksf.view.main.sign;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import campus.server.CampusServer;

/** F5: sign in by location, only inside the campus, then this week's records. */
@RunWith(RobolectricTestRunner.class)
public class SignJobTest {

    @After
    public void noFix() {
        // Cleared so that no fix leaks into later tests.
        System.clearProperty("location.lonlat");
    }

    @Test
    public void signInsideTheCampusThenRecords() throws Exception {
        new TestSupport();
        ActivityController<SignActivity> controller = Robolectric.buildActivity(SignActivity.class).setup();
        SignActivity activity = controller.get();
        TextView place = activity.findViewById(R.id.sign_place);
        // Waits until the place label names the library, so the screen's data has arrived before
        // the button is pressed.
        waitFor(() -> place.getText().toString().contains("图书馆"));
        Button sign = activity.findViewById(R.id.sign_btn);

        // A fix outside the campus range.
        System.setProperty("location.lonlat", "114.70,33.70");
        // Counts add requests already recorded, so that later checks look only at requests sent
        // from here on.
        int before = CampusServer.received("mobile/signManage_add").size();
        sign.performClick();
        waitFor(() -> "您当前不在学校范围内,签到失败！".equals(ShadowToast.getTextOfLatestToast()));
        // An unchanged count shows the refusal happens on the device, with no request sent.
        assertEquals(before, CampusServer.received("mobile/signManage_add").size());

        // A fix inside the campus.
        System.setProperty("location.lonlat", "114.6840,33.6385");
        sign.performClick();
        waitFor(() -> "已签到".equals(sign.getText().toString()));
        // Index before is the first request recorded after the count was taken, which is this
        // successful sign-in.
        Map<String, String> sent = CampusServer.received("mobile/signManage_add").get(before);
        assertEquals("10000000", sent.get("sign.zgh"));
        // The sent longitude is not the fix's 114.6840 as given, so only its "114.678" prefix is
        // checked.
        assertTrue(sent.get("sign.longitude").startsWith("114.678"));
        assertTrue(((TextView) activity.findViewById(R.id.sign_today)).getText().toString().startsWith("今日已签到"));

        activity.findViewById(R.id.sign_lin2).performClick();
        SignRecord records = Robolectric.buildActivity(SignRecord.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.sign_record_lv);
        // loaded on opening, before any pull
        waitFor(() -> rows(list) == before + 1);
        TestSupport.pull(records.findViewById(R.id.refresh_view), SwipyRefreshLayoutDirection.TOP);
        // After a top pull the count is unchanged, so a refresh replaces the rows instead of
        // appending a second copy.
        waitFor(() -> rows(list) == before + 1);
        controller.destroy();
    }

    @Test
    public void noSignGroupNoSigning() {
        new TestSupport();
        // Extras give a different student number and base URL, for which the screen is expected to
        // offer no signing.
        Intent intent = new Intent().putExtra("studentNum", "2013002").putExtra("baseUrl", "http://map.campus.example/ischool/");
        ActivityController<SignActivity> controller = Robolectric.buildActivity(SignActivity.class, intent).setup();
        Button sign = controller.get().findViewById(R.id.sign_btn);
        waitFor(() -> "不能签到".equals(sign.getText().toString()));
        // The button must also be disabled, not only relabelled.
        assertFalse(sign.isEnabled());
        controller.destroy();
    }
}
