/*
 * Checks the orientation menu and its list screens. tapRow starts CampusServer, stores a user,
 * opens YingXActivity, taps a row and returns the intent it started. The first test expects no
 * screen for a user of type "2". The second reads fellows and roommates lists for type "1" users.
 * The third opens the contact edit dialog, tries empty and short numbers, then submits a valid one
 * and checks the request CampusServer recorded.
 */
package com.zalmevex.yb.zksf.view.main.yingx;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.storeUser;
import static com.zalmevex.yb.zksf.TestSupport.toastText;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.RoomListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import campus.server.CampusServer;

/** F7: orientation for new students only; fellows and roommates from the server; own contacts edited with their checks. */
@RunWith(RobolectricTestRunner.class)
public class OrientationJobTest {

    /** Opens the orientation menu and taps a row; returns the screen it starts, or null. */
    static Intent tapRow(String userNum, String type, int row) {
        // Started on every call, since each test opens the menu afresh.
        CampusServer.start();
        storeUser(userNum, type);
        YingXActivity menu = Robolectric.buildActivity(YingXActivity.class).setup().get();
        // Row 1 opens the fellows list and row 2 the roommates list, per the tests below.
        shadowOf((ListView) menu.findViewById(R.id.yinx_list)).performItemClick(row);
        // Null when the tap started nothing, for example when the user is refused.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void onlyNewStudents() {
        // A type "2" user gets no screen from row 1.
        assertNull(tapRow("2013002", "2", 1));
        assertEquals("此功能仅针对新生开放！", toastText());
    }

    @Test
    public void fellowsAndRoommatesFromTheServer() {
        Intent fellows = tapRow("2018001", "1", 1);
        assertEquals("我的老乡", fellows.getStringExtra("title"));
        YingListActivity list = Robolectric.buildActivity(YingListActivity.class, fellows).setup().get();
        ListView rows = list.findViewById(R.id.yingListView);
        // Fellows load asynchronously; two are expected.
        waitFor(() -> rows(rows) == 2);
        assertEquals("李四", ((RoomListBean) rows.getAdapter().getItem(0)).getName());
        assertEquals("13800000002", ((RoomListBean) rows.getAdapter().getItem(0)).getMobile());
        // A fellow with no mobile shows "未填写" in the mobile field.
        assertEquals("未填写", ((RoomListBean) rows.getAdapter().getItem(1)).getMobile());

        Intent roommates = tapRow("2018002", "1", 2);
        YingListActivity rooms = Robolectric.buildActivity(YingListActivity.class, roommates).setup().get();
        ListView roomRows = rooms.findViewById(R.id.yingListView);
        waitFor(() -> rows(roomRows) == 1);
        // Builds the row's view from the adapter so its labels can be read.
        android.view.View row = roomRows.getAdapter().getView(0, null, roomRows);
        assertEquals("王五", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        assertEquals("2号床", ((TextView) row.findViewById(R.id.banj)).getText().toString());
    }

    @Test
    public void editOwnContacts() {
        Intent roommates = tapRow("2018003", "1", 2);
        YingListActivity list = Robolectric.buildActivity(YingListActivity.class, roommates).setup().get();
        // Waits until the user lookup request has reached the server before opening the edit
        // dialog.
        waitFor(() -> !CampusServer.received("mobile/orientationManage_getUser").isEmpty());
        list.getRightButton().performClick();
        // The right button opens the dialog, so the latest dialog is the edit form.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText mobile = dialog.findViewById(R.id.editText1);
        mobile.setText("");
        ((EditText) dialog.findViewById(R.id.editText2)).setText("");
        ((EditText) dialog.findViewById(R.id.editText3)).setText("");
        // With all three fields empty, submit is refused with a toast and no request.
        dialog.findViewById(R.id.submitBtn).performClick();
        assertEquals("请至少填写一项再提交", toastText());
        // Seven digits are refused as a phone number.
        mobile.setText("1380000");
        dialog.findViewById(R.id.submitBtn).performClick();
        assertEquals("请填写正确的手机号码", toastText());

        // Eleven digits pass the check.
        mobile.setText("13900000003");
        ((TextView) dialog.findViewById(R.id.checkBox)).performClick();
        dialog.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "设置信息成功".equals(toastText()));
        // Index 0 is the first update request, since this test sends only one.
        Map<String, String> sent = CampusServer.received("mobile/orientationManage_updateUser").get(0);
        assertEquals("2018003", sent.get("stuNum"));
        assertEquals("13900000003", sent.get("mobile"));
        // The checkbox click is sent as roommate "1".
        assertEquals("1", sent.get("roommate"));
        // A successful submit closes the dialog.
        assertTrue(!dialog.isShowing());
    }
}
