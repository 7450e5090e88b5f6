/*
 * Opens the home screen as a guest, with an empty intent, and walks through its three parts. These
 * are the expandable news list paged by pulling at the bottom, the college grid, and the jobs
 * fragment whose ViewPager holds two feed lists. Each step waits for its asynchronous load, then
 * clicks an item and reads an extra from the started activity.
 */
package com.zalmevex.yb.zksf.view.main.center;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.app.ApplicationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** S4: the guest news home opened from the login screen: paged news, the college grid, the job feeds. */
@RunWith(RobolectricTestRunner.class)
public class GuestNewsJobTest {

    /**
     * Wraps pull for use inside a waitFor lambda, which cannot throw checked exceptions. It
     * returns true every time, so the condition depends only on the toast.
     */
    static boolean pullUp(HomeActivity home) {
        try {
            TestSupport.pull(home.findViewById(R.id.refresh_view), SwipyRefreshLayoutDirection.BOTTOM);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return true;
    }

    @Test
    public void newsCollegesAndJobs() throws Exception {
        new TestSupport();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // The map_back view is visible when the screen opens this way.
        assertEquals(View.VISIBLE, home.findViewById(R.id.map_back).getVisibility());

        ExpandableListView news = home.findViewById(R.id.content_view);
        waitFor(() -> news.getExpandableListAdapter() != null);
        // The first page holds 5 groups; a click at flat position 1 opens that news item's link.
        assertEquals(5, news.getExpandableListAdapter().getGroupCount());
        news.performItemClick(null, 1, 0);
        assertEquals("http://map.campus.example/ischool/mobile/infoListManage_view?infoid=701",
                shadowOf(home).getNextStartedActivity().getStringExtra("linkUrl"));
        TestSupport.pull(home.findViewById(R.id.refresh_view), SwipyRefreshLayoutDirection.BOTTOM);
        // The next page adds 2 groups, making 7.
        waitFor(() -> news.getExpandableListAdapter().getGroupCount() == 7);
        // pulls until the reply that there is no more has come back
        waitFor(() -> pullUp(home) && "当前已经是最后一条".equals(ShadowToast.getTextOfLatestToast()));

        GridView colleges = home.findViewById(R.id.gridview);
        shadowOf(colleges).performItemClick(0);
        Intent college = shadowOf(home).getNextStartedActivity();
        // The first college tile passes a url taken from ApplicationData, together with its name.
        assertEquals(ApplicationData.newsFeedUrl02, college.getStringExtra("url_tips"));
        assertEquals("文学院", college.getStringExtra("name"));

        // The jobs fragment is the third one in the fragment manager's list.
        Fragment jobs = home.getSupportFragmentManager().getFragments().get(2);
        ViewPager feeds = jobs.getView().findViewById(R.id.viewPager);
        // The test waits for both feed pages to exist as children, not just for the adapter.
        waitFor(() -> feeds.getAdapter() != null && feeds.getChildCount() == 2);
        ListView recruit = (ListView) feeds.getChildAt(0);
        assertEquals(2, rows(recruit));
        assertEquals(1, rows((ListView) feeds.getChildAt(1)));
        shadowOf(recruit).performItemClick(1);
        // Running the main looper's posted work lets the click's start go through before it is
        // read.
        shadowOf(home.getMainLooper()).idle();
        assertEquals("http://www.campus.example/jy/info/5002.htm", shadowOf(home).getNextStartedActivity().getStringExtra("linkUrl"));
    }
}
