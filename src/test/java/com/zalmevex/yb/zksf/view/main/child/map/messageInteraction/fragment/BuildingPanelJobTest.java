/*
 * Tests the panel fragments shown for a building or a room on the campus map. Each is hosted in a
 * plain FragmentActivity and gets a polygon id and coordinates as arguments. openPanel adds
 * MessageInteractionFragment and waits for its child MapDynamicFragment. child searches the
 * panel's child fragment manager for a fragment of a given class. Tests then drive lists, bottom
 * pulls and buttons, and build each started intent into the next activity. The host and panel
 * fields hold the fixture for the current test, and roomPanelsShowDetailAndPosts sets host itself.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.toastText;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity.NearCourseListActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity.PutInteractionActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity.seeLocationActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat.ChatInterfaceActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat.MessageDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import campus.server.CampusServer;

/** M5: the building panel that a building tap on the 2D map opens: posts, nearby lists, a new post. */
@RunWith(RobolectricTestRunner.class)
public class BuildingPanelJobTest {
    /**
     * JUnit creates a new instance for each test, so these fields never carry state from one test
     * to another.
     */
    FragmentActivity host;
    MessageInteractionFragment panel;

    /** Opens the panel with the arguments Data2DMapFragment passes for 行政楼 (polygon 1024). */
    void openPanel() {
        // The user is stored before the fragment is added, because the panel's requests run as
        // soon as it is attached.
        TestSupport.storeUser("2013001", "1");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        panel = new MessageInteractionFragment();
        Bundle args = new Bundle();
        // polygonid must be a long, and map holds longitude then latitude here; the bubble
        // arguments below use the reverse order.
        args.putLong("polygonid", 1024);
        args.putDoubleArray("map", new double[] {114.6775, 33.639});
        panel.setArguments(args);
        // commitNow attaches the panel at once so that its view exists. The child post list is
        // created later, hence the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        waitFor(() -> child(MapDynamicFragment.class) != null);
    }

    <T> T child(Class<T> type) {
        // A match must already have a view, so callers can use getView straight away. The method
        // returns the first match in the manager's order, or null.
        for (Fragment f : panel.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        return null;
    }

    @Test
    public void buildingPostsPageAndOpenDetail() throws Exception {
        openPanel();
        // The header shows the building name, and the grid holds three modes.
        assertEquals("行政楼", ((TextView) panel.getView().findViewById(R.id.name)).getText().toString());
        assertEquals(3, ((GridView) panel.getView().findViewById(R.id.model_list_view)).getAdapter().getCount());
        MapDynamicFragment posts = child(MapDynamicFragment.class);
        ListView list = posts.getView().findViewById(R.id.listView);
        // The first page has ten posts. A pull from the bottom loads the next page and appends it.
        assertEquals(10, rows(list));
        TestSupport.pull(posts.getView().findViewById(R.id.swipyrefreshlayout), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(list) > 10);

        DynamicActivitiesListBean first = (DynamicActivitiesListBean) list.getAdapter().getItem(0);
        shadowOf(list).performItemClick(0);
        // Clicking a row makes the host start MessageDetailsActivity with the clicked post's id.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getId(), detail.getIntExtra("id", -1));
    }

    @Test
    public void nearbyListsShowPlacesAndPeople() throws Exception {
        openPanel();
        // Grid item 2 swaps in MapNearByFragment, which is waited for because it loads its lists.
        shadowOf((GridView) panel.getView().findViewById(R.id.model_list_view)).performItemClick(2);
        waitFor(() -> child(MapNearByFragment.class) != null);
        MapNearByFragment nearby = child(MapNearByFragment.class);
        assertEquals(3, rows(nearby.getView().findViewById(R.id.near_course)));
        ListView people = nearby.getView().findViewById(R.id.near_people);
        // Clicking a person's rl view opens a chat and passes both the user number and the name.
        people.getAdapter().getView(0, null, people).findViewById(R.id.rl).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatInterfaceActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2013002", chat.getStringExtra("other"));
        assertEquals("赵磊", chat.getStringExtra("otherName"));

        nearby.getView().findViewById(R.id.see_more_course).performClick();
        Intent more = shadowOf(host).getNextStartedActivity();
        NearCourseListActivity courses = Robolectric.buildActivity(NearCourseListActivity.class, more).setup().get();
        ListView list = courses.findViewById(R.id.listView);
        // The full course list has four rows, so a further bottom pull only shows the no-next-page
        // toast.
        waitFor(() -> rows(list) == 4);
        TestSupport.pull(courses.findViewById(R.id.swipyrefreshlayout), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "无下一页".equals(toastText()));

        shadowOf(list).performItemClick(1);
        Intent see = shadowOf(courses).getNextStartedActivity();
        // Opening a place passes floor id 102420 and a longitude/latitude array. The location
        // screen is done once its floor map shows data keyed ALL, the building id 1024 and that
        // floor.
        assertEquals("102420", see.getStringExtra("floor"));
        assertArrayEquals(new double[] {114.6767, 33.6386}, see.getDoubleArrayExtra("map"), 1e-9);
        seeLocationActivity place = Robolectric.buildActivity(seeLocationActivity.class, see).setup().get();
        FloorMapView2 map = place.findViewById(R.id.floorMapView);
        waitFor(() -> map.getCurrentShowDataInfo() != null && "ALL,1024,102420".equals(map.getCurrentShowDataInfo().dataKeys));
    }

    /** The panels of a room tap and of a post bubble (polygon 1024101, 教务处). */
    @Test
    public void roomPanelsShowDetailAndPosts() {
        // A room panel is added on its own, without the building panel, with room polygon 1024101.
        TestSupport.storeUser("2013001", "1");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putLong("polygonid", 1024101);
        args.putDoubleArray("map", new double[] {114.6767, 33.6386});
        MapRoomDetailFragment room = new MapRoomDetailFragment();
        room.setArguments(args);
        // The administrator line is filled from the server, so the test polls its text.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, room).commitNow();
        waitFor(() -> "管理员:陈静".equals(((TextView) room.getView().findViewById(R.id.administrator)).getText().toString()));

        Bundle bubble = new Bundle();
        bubble.putLong("polygonid", 1024101);
        bubble.putDoubleArray("map", new double[] {33.6386, 114.6767});
        bubble.putString("name", "教务处");
        MapRoomInteractionFragment posts = new MapRoomInteractionFragment();
        posts.setArguments(bubble);
        // replace swaps the room detail for the same room's post list in the same container.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, posts).commitNow();
        ListView list = posts.getView().findViewById(R.id.listView);
        waitFor(() -> rows(list) == 1);
        assertEquals("教务处下午两点上班", ((DynamicActivitiesListBean) list.getAdapter().getItem(0)).getContent());
        // Once posts have loaded, the loading overlay is hidden.
        assertEquals(android.view.View.GONE, posts.getView().findViewById(R.id.rela_loading).getVisibility());
    }

    @Test
    public void postAMessageAndSeeItListed() throws Exception {
        openPanel();
        MapDynamicFragment posts = child(MapDynamicFragment.class);
        // send_button starts PutInteractionActivity and passes the building's polygon id as a
        // long.
        posts.getView().findViewById(R.id.send_button).performClick();
        Intent put = shadowOf(host).getNextStartedActivity();
        assertEquals(1024L, put.getLongExtra("polygonid", 0));
        PutInteractionActivity screen = Robolectric.buildActivity(PutInteractionActivity.class, put).setup().get();
        ((EditText) screen.findViewById(R.id.message)).setText("三楼会议室下午有讲座");
        screen.findViewById(R.id.put).performClick();
        // After a successful publish the screen shows a toast and finishes.
        waitFor(screen::isFinishing);
        assertEquals("发送成功", toastText());

        // The test calls onActivityResult by hand with request code 1090 and RESULT_OK, and the
        // new post is then expected at the top of the list under the logged-in user's name.
        posts.onActivityResult(1090, Activity.RESULT_OK, null);
        ListView list = posts.getView().findViewById(R.id.listView);
        waitFor(() -> "三楼会议室下午有讲座".equals(((DynamicActivitiesListBean) list.getAdapter().getItem(0)).getContent()));
        assertEquals("李明", ((DynamicActivitiesListBean) list.getAdapter().getItem(0)).getUsername());
    }

    @Test
    public void emptyMessageIsRefused() {
        TestSupport.storeUser("2013001", "1");
        // The publish count is taken before the click and compared after. An empty message must
        // send no request, only show the toast, and leave the screen open.
        int sent = CampusServer.received("service/localBook!publish").size();
        Intent put = new Intent().putExtra("polygonid", 1024L);
        PutInteractionActivity screen = Robolectric.buildActivity(PutInteractionActivity.class, put).setup().get();
        screen.findViewById(R.id.put).performClick();
        assertEquals("发送内容不能为空", toastText());
        assertFalse(screen.isFinishing());
        assertEquals(sent, CampusServer.received("service/localBook!publish").size());
    }
}
