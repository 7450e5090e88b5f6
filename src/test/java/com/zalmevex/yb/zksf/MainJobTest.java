/*
 * Builds MainActivity for a stored user and checks its pager, home grid, bottom indicator, update
 * dialog and first back press, in that order, on one activity.
 */
package com.zalmevex.yb.zksf;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zalmevex.yb.zksf.model.service.UpdataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** S5: the main screen's four pages, the update offer and the first back press. */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {

    @Test
    public void fourPagesUpdateOfferAndBack() throws Exception {
        // The stored user must exist before the activity is built, since setup() runs its
        // start-up.
        TestSupport.storeServerUser("2013001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(4, main.viewPager.getAdapter().getCount());
        assertEquals(19, ((GridView) main.findViewById(R.id.home_grid)).getAdapter().getCount());
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(3).performClick();
        assertEquals(3, main.viewPager.getCurrentItem());

        // The update dialog appears asynchronously; its positive button must start UpdataService
        // through the application.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新提示", shadowOf(offer).getTitle().toString());
        assertEquals("1. 新增课程表\n2. 修复已知问题", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpdataService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());

        // The first back press only shows the press-again toast; the controller then tears the
        // activity down.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
