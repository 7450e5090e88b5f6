/*
 * Checks the home screen's module tabs, which are loaded from the stubbed server for the stored
 * user, and checks that a module in the grid opens its web page. A second test uses a user the
 * stub refuses. It checks that the retry button appears, hides on a click, and comes back after
 * exactly one more request.
 */
package com.zalmevex.yb.zksf.modules.main.activity;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import campus.server.CampusServer;

/** N3: the home page's module tabs from the server; a module opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {

    /**
     * Stores the user with an empty password and opens the home screen through create, start and
     * resume.
     */
    static MainActivity open(String userId, String type) {
        TestSupport.storeModulesUser(userId, type, "");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void modulesInTabs() {
        MainActivity main = open("2013001", "1");
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("校园服务", tabs.getTabAt(0).getText().toString());
        assertEquals("2013001", com.zalmevex.yb.zksf.TestSupport.lastReceived("mobile/moduleManage_getModuleList").get("usercode"));
        // For this user of type 1 the address tab is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tab_address).getVisibility());

        GridView grid = main.findViewById(R.id.gridView);
        // The grid's adapter is set only after the reply, so a null adapter is waited out before
        // the three modules are counted.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        shadowOf(grid).performItemClick(1);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://map.campus.example/iweb#/oneCard", web.getStringExtra("linkUrl"));
    }

    @Test
    public void refusedListShowsRetry() {
        MainActivity main = open("X0000", "1");
        View retry = main.findViewById(R.id.retryBtn);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // Counting before the retry keeps the check below independent of earlier requests from
        // other tests.
        int asked = CampusServer.received("mobile/moduleManage_getModuleList").size();
        retry.performClick();
        // The button hides as soon as it is clicked, before any reply.
        assertEquals(View.GONE, retry.getVisibility());
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(asked + 1, CampusServer.received("mobile/moduleManage_getModuleList").size());
    }
}
