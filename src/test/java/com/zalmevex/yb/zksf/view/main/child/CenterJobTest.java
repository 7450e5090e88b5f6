/*
 * Exercises the personal centre page of MainActivity for two stored users: one sees every entry
 * and can log out, and for the other the student-only rows are hidden. openPage brings the
 * activity up and switches its pager. opened taps a view and reports the activity that the tap
 * started. Each test tears its controller down through pause, stop and destroy. The map and
 * more-page tests reuse openPage.
 */
package com.zalmevex.yb.zksf.view.main.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalmevex.yb.zksf.MainActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.login.LoginActivity;
import com.zalmevex.yb.zksf.view.main.center.NotifyActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat.MyPrivateletterActivity;
import com.zalmevex.yb.zksf.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** S7: the personal centre page, its screens and logout. */
@RunWith(RobolectricTestRunner.class)
public class CenterJobTest {

    /**
     * Runs the controller through setup, moves the view pager to the given page and idles the main
     * looper so that the page's views exist before findViewById is used; the callers pass 1, 2 or
     * 3.
     */
    static MainActivity openPage(ActivityController<MainActivity> controller, int page) {
        controller.setup();
        controller.get().viewPager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Clicks the view and consumes the next started activity. The result is the activity's class
     * name, followed by a space and the linkUrl extra when one is present, as with the WebActivity
     * entry below. If the click starts nothing, next is null and the method throws.
     */
    String opened(MainActivity main, int id) {
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName() + (next.hasExtra("linkUrl") ? " " + next.getStringExtra("linkUrl") : "");
    }

    @Test
    public void profileEntriesAndLogout() throws Exception {
        // The stored id decides which entries the page shows; this user gets the layout that the
        // second test contrasts.
        TestSupport.storeServerUser("2013001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = openPage(controller, 2);
        assertEquals("姓名:李明", ((TextView) main.findViewById(R.id.txt_Name)).getText().toString());
        assertEquals("积分:120", ((TextView) main.findViewById(R.id.point_text1)).getText().toString());
        assertEquals(NotifyActivity.class.getName(), opened(main, R.id.center_rl3));
        assertEquals(MyPrivateletterActivity.class.getName(), opened(main, R.id.center_chengj));
        assertEquals(WebActivity.class.getName() + " http://campus.example:81/dmm/wechat/parent/false/check/2013001", opened(main, R.id.center_kaoq));

        // The profile intent is replayed into a new PersonInfoActivity, so its name and class rows
        // come from the same stored user.
        main.findViewById(R.id.center_rl).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, profile).setup().get();
        assertEquals("李明", ((TextView) info.findViewById(R.id.name_text)).getText().toString());
        assertEquals("计算机科学与技术2013级1班", ((TextView) info.findViewById(R.id.bj_text)).getText().toString());

        // Logout asks for confirmation. The positive button of the support-library dialog is
        // pressed, then the looper is idled so that the login start, the user removal and the
        // finish all happen before the asserts.
        main.findViewById(R.id.center_rl4).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // getUser returning null shows that the stored user was cleared, not just that the screen
        // changed.
        assertNull(UserUtil.getUser(main));
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void staffSeeNoStudentReports() throws Exception {
        // For this user the centre page hides the my-day row and the profile hides the class row,
        // while the number row still shows the id.
        TestSupport.storeServerUser("T1001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = openPage(controller, 2);
        assertEquals(View.GONE, main.findViewById(R.id.center_myday).getVisibility());
        main.findViewById(R.id.center_rl).performClick();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("T1001", ((TextView) info.findViewById(R.id.number_text)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.bj_rl).getVisibility());
        controller.pause().stop().destroy();
    }
}
