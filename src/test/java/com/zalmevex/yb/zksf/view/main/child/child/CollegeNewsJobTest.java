/*
 * Opens NewListActivity for a college and checks that its pager holds one list per feed and that a
 * news item starts a page carrying its linkUrl. A college whose feeds give no items must show the
 * connection-failure toast instead. The feed URLs come from ApplicationData and reach the activity
 * through the url_news and url_tips extras.
 */
package com.zalmevex.yb.zksf.view.main.child.child;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.app.ApplicationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** F12: a college's news and notices feeds; an item opens its page. */
@RunWith(RobolectricTestRunner.class)
public class CollegeNewsJobTest {

    @Test
    public void twoFeedsOfACollege() {
        new TestSupport();
        Intent intent = new Intent().putExtra("url_news", ApplicationData.newsFeedUrl01)
                .putExtra("url_tips", ApplicationData.newsFeedUrl02).putExtra("name", "文学院");
        NewListActivity activity = Robolectric.buildActivity(NewListActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Both the adapter and the two child lists must exist before rows are counted; the news
        // feed has two rows and the notices feed one.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        ListView news = (ListView) pager.getChildAt(0);
        assertEquals(2, rows(news));
        assertEquals(1, rows((ListView) pager.getChildAt(1)));

        shadowOf(news).performItemClick(0);
        // Idling the activity's looper lets the click's handling run before the started activity
        // is read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("http://www.campus.example/wxy/info/4001.htm", shadowOf(activity).getNextStartedActivity().getStringExtra("linkUrl"));
    }

    @Test
    public void collegeWithoutItems() {
        new TestSupport();
        // textSlot6 and newsFeedUrl30 supply the feeds here. Only the toast text is checked, and
        // the test waits for it because it appears after the loads end.
        Intent intent = new Intent().putExtra("url_news", ApplicationData.textSlot6)
                .putExtra("url_tips", ApplicationData.newsFeedUrl30).putExtra("name", "继续教育学院");
        Robolectric.buildActivity(NewListActivity.class, intent).setup();
        waitFor(() -> "与服务器连接失败,请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
