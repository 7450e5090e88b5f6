/*
 * Checks the notifications tab of the home screen. It loads a first page of ten rows, then a
 * bottom pull appends the next page and a second bottom pull finds nothing more. A top pull
 * reloads the first page, and a row click opens the notification's web page. Pulls go straight to
 * the refresh layout's listener.
 */
package com.zalmevex.yb.zksf.modules.notify;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.toastText;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.modules.main.activity.MainActivity;
import com.zalmevex.yb.zksf.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** N5: the notifications tab of the home screen, paged, a row opens the notification. */
@RunWith(RobolectricTestRunner.class)
public class NotifyJobTest {

    @Test
    public void pagesAndOpensANotification() throws Exception {
        TestSupport.storeModulesUser("2013001", "1", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_notify).performClick();
        // The notifications tab is page 1 of the view pager.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        ListView list = main.findViewById(R.id.listView1);
        waitFor(() -> rows(list) == 10);

        SwipyRefreshLayout refresh = main.findViewById(R.id.refresh_view);
        TestSupport.pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        // The stub's second page holds three rows, appended to the ten: 10 + 3 = 13.
        waitFor(() -> rows(list) == 13);
        TestSupport.pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "已无更多数据".equals(toastText()));
        // A top pull replaces the list with the first page, so the count falls back from 13 to 10.
        TestSupport.pull(refresh, SwipyRefreshLayoutDirection.TOP);
        waitFor(() -> rows(list) == 10);

        shadowOf(list).performItemClick(2);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The link carries the id of the third row's notification.
        assertEquals("http://map.campus.example/ischool/mobile/notifyManage_view?id=103", web.getStringExtra("linkUrl"));
    }
}
