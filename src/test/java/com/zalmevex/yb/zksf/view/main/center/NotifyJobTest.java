/*
 * Pages through the notification list by pulling at the bottom, checks the two end-of-data toasts,
 * and opens a row's page. The user is stored first, and each wait polls until the asynchronous
 * reply has filled the list.
 */
package com.zalmevex.yb.zksf.view.main.center;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.entity.NotifyEntity;
import com.zalmevex.yb.zksf.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** F2: notifications page by page, a row opens the notification's page. */
@RunWith(RobolectricTestRunner.class)
public class NotifyJobTest {

    @Test
    public void pagesAndOpensANotification() throws Exception {
        TestSupport.storeUser("2013001", "1");
        NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView1);
        // The first page holds 10 rows.
        waitFor(() -> rows(list) == 10);

        SwipyRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
        TestSupport.pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        // The second page adds 3, making 13; the last row, index 12, has id 113.
        waitFor(() -> rows(list) == 13);
        assertEquals("113", ((NotifyEntity) list.getAdapter().getItem(12)).getId());
        TestSupport.pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        // The third pull gets an empty reply, which gives the toast without "!". The fourth pull
        // shows the variant with "!" at once, with no wait.
        waitFor(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("已无更多数据!", ShadowToast.getTextOfLatestToast());

        shadowOf(list).performItemClick(0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Row 0 opens WebActivity, with the notification's id in linkUrl.
        assertEquals("http://map.campus.example/ischool/mobile/notifyManage_view?id=101", web.getStringExtra("linkUrl"));
    }
}
