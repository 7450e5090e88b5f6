package com.zalmevex.yb.zksf.view.main.carmanage;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.view.main.carmanage.activity.CarSerchActivity;
import com.zalmevex.yb.zksf.view.main.carmanage.activity.ImageViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import campus.server.CampusServer;

/** C1 and C2: car entries page by page in two tabs, an entry's photo; the search by plate. */
@RunWith(RobolectricTestRunner.class)
public class CarManageJobTest {

    static String text(ListView list, int row, int id) {
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesTabsAndOpensThePhoto() throws Exception {
        CarManageActivity activity = Robolectric.buildActivity(CarManageActivity.class).setup().get();
        View page = activity.fragments.get(0).getView();
        ListView list = page.findViewById(R.id.listView1);
        waitFor(() -> rows(list) == 10);
        assertEquals("车牌号码:豫P12345", text(list, 0, R.id.textView1));
        assertEquals("入场校门:南门", text(list, 0, R.id.textView3));
        assertEquals("入场校门:西门", text(list, 2, R.id.textView3));

        SwipyRefreshLayout refresh = page.findViewById(R.id.refresh_view);
        TestSupport.pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(list) == 11);
        TestSupport.pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("已无更多数据!", ShadowToast.getTextOfLatestToast());
        // a pull from the top reloads page 1, and the bottom pages on again
        TestSupport.pull(refresh, SwipyRefreshLayoutDirection.TOP);
        waitFor(() -> rows(list) == 10);
        TestSupport.pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(list) == 11);

        page.findViewById(R.id.textView2).performClick();
        waitFor(() -> rows(list) == 2);
        assertEquals("车牌号码:京N56789", text(list, 0, R.id.textView1));

        list.getAdapter().getView(0, null, list).findViewById(R.id.textView4).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://campus.example/park/upload/n56789.png", photo.getStringExtra("url"));
        Robolectric.buildActivity(ImageViewActivity.class, photo).setup();
        waitFor(() -> !CampusServer.received("park/upload/n56789.png").isEmpty());

        activity.getRightView().performClick();
        assertEquals(CarSerchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTabChosenWhileAPageLoadsKeepsBothTabsApart() throws Exception {
        CarManageActivity activity = Robolectric.buildActivity(CarManageActivity.class).setup().get();
        View page = activity.fragments.get(0).getView();
        ListView list = page.findViewById(R.id.listView1);
        waitFor(() -> rows(list) == 10);
        // the second tab is chosen before the first tab's page 2 has come back
        TestSupport.pull(page.findViewById(R.id.refresh_view), SwipyRefreshLayoutDirection.BOTTOM);
        page.findViewById(R.id.textView2).performClick();
        waitFor(() -> rows(list) == 2);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("车牌号码:京N56789", text(list, 0, R.id.textView1));
        page.findViewById(R.id.textView1).performClick();
        assertEquals(11, rows(list));
    }

    @Test
    public void searchesByPlate() throws Exception {
        CarSerchActivity activity = Robolectric.buildActivity(CarSerchActivity.class).setup().get();
        ListView list = activity.fragments.get(0).getView().findViewById(R.id.listView1);
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        EditText key = (EditText) activity.findViewById(R.id.search_edit);
        key.setText("p1");
        activity.findViewById(R.id.search_btn).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals("车牌号码:豫P12345", text(list, 0, R.id.textView1));

        // a new search starts a fresh list that pages on; the next one replaces it
        key.setText("豫");
        activity.findViewById(R.id.search_btn).performClick();
        waitFor(() -> rows(list) == 10);
        TestSupport.pull(activity.fragments.get(0).getView().findViewById(R.id.refresh_view), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(list) == 11);
        key.setText("A8");
        activity.findViewById(R.id.search_btn).performClick();
        waitFor(() -> "车牌号码:豫A88888".equals(text(list, 0, R.id.textView1)));
        assertEquals(1, rows(list));

        key.setText("粤B");
        activity.findViewById(R.id.search_btn).performClick();
        waitFor(() -> rows(list) == 0);
        assertEquals("没有查询到车辆信息", ShadowToast.getTextOfLatestToast());
        assertTrue(CampusServer.received("park/parkMobile/carPass_list").stream().anyMatch(p -> "粤B".equals(p.get("carNumber"))));
    }

    @Test
    public void searchesAfterRotation() throws Exception {
        ActivityController<CarSerchActivity> controller = Robolectric.buildActivity(CarSerchActivity.class).setup();
        // the screen is turned before the first search
        controller.recreate();
        CarSerchActivity activity = controller.get();
        ListView list = activity.fragments.get(0).getView().findViewById(R.id.listView1);
        ((EditText) activity.findViewById(R.id.search_edit)).setText("豫");
        activity.findViewById(R.id.search_btn).performClick();
        waitFor(() -> rows(list) == 10);
    }
}
