/*
 * Walks the phone book by department against the stubbed server: the department list, one
 * department's staff, a staff member's numbers and the call they start, then back presses up the
 * levels until the screen finishes. The breadcrumb row and the detail fields are checked after
 * each step. The same list view serves every level, so row counts tell which level is shown.
 */
package com.zalmevex.yb.zksf.modules.adress.fragment;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.modules.adress.activity.AddressBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import campus.server.CampusServer;

/** N4: the phone book by department, a staff member's numbers, dialling, back through the levels. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookJobTest {

    @Test
    public void departmentStaffDetailAndDial() {
        TestSupport.storeModulesUser("T1001", "2", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressBookActivity.class).putExtra("title", "通讯录");
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class, intent).setup().get();
        ListView list = book.findViewById(R.id.listView);
        // The top level lists the stub's four departments.
        waitFor(() -> rows(list) == 4);

        shadowOf(list).performItemClick(0);
        waitFor(() -> rows(list) == 2);
        // Opening the first department asks the server for its staff by department id.
        assertEquals("10", com.zalmevex.yb.zksf.TestSupport.lastReceived("mobile/campusTellBook_listWithDept").get("id"));
        LinearLayout crumbs = book.findViewById(R.id.linear);
        // Child 0 of the breadcrumb row is the top level, and the opened department is appended as
        // the second child.
        assertEquals(" > 教务处 ", ((TextView) crumbs.getChildAt(1)).getText().toString());

        // The fields of the fragment in frame_content show the chosen staff member's details.
        AddressFragment fragment = (AddressFragment) book.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        shadowOf(list).performItemClick(1);
        assertEquals("孙丽", fragment.name.getText().toString());
        assertEquals("科员", fragment.duty.getText().toString());
        // This staff member has no first number, so its phone icon is hidden while the second one
        // shows.
        assertEquals(View.GONE, fragment.imgPhone1.getVisibility());
        assertEquals(View.VISIBLE, fragment.imgPhone2.getVisibility());

        // Dialling asks for confirmation, and the dialog's positive button goes on to the call.
        fragment.imgPhone2.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run what the confirmation posted before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent dials straight away, with the number as tel: followed by the digits.
        assertEquals("tel:0394-8178011", call.getDataString());

        // The detail popup is closed before the back presses.
        fragment.window.getPopupWindow().dismiss();
        book.onBackPressed();
        // One back press drops the department crumb and lists the four departments again.
        assertEquals(1, crumbs.getChildCount());
        assertEquals(4, rows(list));
        // a position with no duty clears the one shown before
        shadowOf(list).performItemClick(3);
        // The fourth department has a single staff member.
        waitFor(() -> rows(list) == 1);
        shadowOf(list).performItemClick(0);
        assertEquals("陈静", fragment.name.getText().toString());
        assertEquals("", fragment.duty.getText().toString());
        fragment.window.getPopupWindow().dismiss();
        book.onBackPressed();
        // The second press comes at the top level and finishes the screen.
        book.onBackPressed();
        assertTrue(book.isFinishing());
    }
}
