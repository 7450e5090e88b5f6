/*
 * Exercises the library home screen in one test. It caches a user before the activity is built,
 * waits for the two-page banner and the first news feed, and checks that a news click starts a web
 * page with the item's link. It then switches to the borrowed-books and library-card tabs. Finally
 * it recreates the activity, as after a rotation, and checks that the books tab still loads.
 */
package com.zalmevex.yb.zksf.view.main.tushu;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.entity.UserInfoBean;

import org.cache.local.CacheManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** F10: library news (banner and two feeds), my borrowed books, my library card. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobTest {

    @Test
    public void newsBooksAndCard() {
        new TestSupport();
        UserInfoBean user = new UserInfoBean();
        user.setUserNum("2013001");
        user.setSfz("410101199501010011");
        // Cached under "userInfo" before the activity is built, so the screen finds the user's
        // number and sfz when it starts.
        CacheManager.get(RuntimeEnvironment.getApplication()).put("userInfo", user);
        ActivityController<TuShuHomeActivity> controller = Robolectric.buildActivity(TuShuHomeActivity.class).setup();
        TuShuHomeActivity activity = controller.get();

        ViewPager banner = activity.findViewById(R.id.vp);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        // The news pager lives in the first fragment's view, not in the activity layout.
        ViewPager news = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.viewPager);
        waitFor(() -> news.getAdapter() != null && news.getChildCount() > 0);
        // The pager's first child is the latest-news list, expected to hold three rows.
        ListView latest = (ListView) news.getChildAt(0);
        assertEquals(3, rows(latest));
        shadowOf(latest).performItemClick(1);
        // Runs work the item click posted, so the web page has been started before the intent is
        // read.
        shadowOf(activity.getMainLooper()).idle();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.campus.example/lib/info/3002.htm", web.getStringExtra("linkUrl"));

        activity.findViewById(R.id.home_rb1).performClick();
        ListView books = activity.findViewById(R.id.listView);
        // The books tab loads its list asynchronously; two borrowed books are expected.
        waitFor(() -> rows(books) == 2);

        activity.findViewById(R.id.home_rb2).performClick();
        TextView state = activity.findViewById(R.id.state);
        // Waits for the card state "正常" before reading the other card fields.
        waitFor(() -> "正常".equals(state.getText().toString()));
        assertEquals("计算机与信息工程学院", ((TextView) activity.findViewById(R.id.conpany_text)).getText().toString());

        // after a rotation the tabs still work
        TuShuHomeActivity rotated = controller.recreate().get();
        // recreate yields a new activity instance, so every view has to be looked up again from
        // rotated.
        rotated.findViewById(R.id.home_rb1).performClick();
        ListView booksAgain = rotated.findViewById(R.id.listView);
        waitFor(() -> rows(booksAgain) == 2);
        // Walks the full teardown so the recreated activity does not outlive the test.
        controller.pause().stop().destroy();
    }
}
