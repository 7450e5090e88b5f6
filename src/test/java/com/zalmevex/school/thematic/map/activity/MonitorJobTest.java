/*
 * Covers the monitoring module screen by screen under Robolectric. The map tests enter
 * MonitorActivity through MonitorChildMenuActivity, replaying the intent it starts. They locate
 * the FloorMapView2 inside map_root and read the map controller's private mapMarkers list through
 * reflection. Taps are made by projecting a longitude and latitude to screen pixels. Other tests
 * start the video, info, point-list and search screens directly from hand-built intents. They
 * check started intents, toasts and list rows, and they check the server requests through
 * TestSupport.lastReceived and CampusServer.received.
 */
package com.zalmevex.school.thematic.map.activity;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.toastText;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.netsdk.HCNetSDK;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.school.thematic.map.bean.MonitorTypeBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import campus.mapapi.MapApiStandIn;
import campus.server.CampusServer;

/** H1-H5: the monitoring module, reached from the home grid's monitor tile. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobTest {

    /**
     * Only mid, name and app icon are set; every other field of the bean keeps its default.
     */
    static MonitorTypeBean type(int mid, String name, String icon) {
        MonitorTypeBean bean = new MonitorTypeBean();
        bean.setMid(mid);
        bean.setName(name);
        bean.setAppIcon(icon);
        return bean;
    }

    /** The home grid's monitor tile opens the sub-menu with its child types, map id and path. */
    static MonitorActivity openMonitorMap() {
        // Row order matters: row 0 is type 302 and is the one clicked, so the map opens for 302
        // and not for the meters (201).
        ArrayList<MonitorTypeBean> menu = new ArrayList<>();
        menu.add(type(302, "视频监控", "video.png"));
        menu.add(type(201, "智能电表", "power.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorChildMenuActivity.class)
                .putParcelableArrayListExtra("MonitorTypeBean", menu)
                .putExtra("MAP_2D_ID", "1024").putExtra("MAP_PATH", "zksf").putExtra("TITLE", "安防监控");
        MonitorChildMenuActivity menuScreen = Robolectric.buildActivity(MonitorChildMenuActivity.class, intent).setup().get();
        ListView list = (ListView) menuScreen.findViewById(R.id.listView);
        // Both menu types must appear as rows before the click.
        assertEquals(2, rows(list));
        // getView builds a fresh row only to satisfy performItemClick; position 0 selects the 302
        // entry.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // getNextStartedActivity consumes the menu's intent, which becomes MonitorActivity's
        // starting intent, so later checks see only newer starts.
        return Robolectric.buildActivity(MonitorActivity.class, shadowOf(menuScreen).getNextStartedActivity()).setup().get();
    }

    static FloorMapView2 map(Activity monitor) {
        // Relies on the FloorMapView2 being the first child of map_root; changing that layout
        // breaks every map test.
        return (FloorMapView2) ((LinearLayout) monitor.findViewById(R.id.map_root)).getChildAt(0);
    }

    static List<MapMarker> shownMarkers(FloorMapView2 map) {
        // mapMarkers is a private field of MapController; each call reads the field again, so
        // every waitFor check sees the current list.
        return ReflectionHelpers.getField(map.getLMap().getMapController(), "mapMarkers");
    }

    static void tap(FloorMapView2 map, double lon, double lat) {
        // toScreen projects through the live controller, so the tap follows the map's current zoom
        // and position.
        float[] at = MapApiStandIn.toScreen(map.getLMap().getMapController(), new double[] {lon, lat});
        // Both events use the same point, offset 5 px on each axis, and are 10 ms apart, so they
        // form one tap near the marker.
        map.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        map.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
    }

    @Test
    public void typePointsOnMapLegendAndZoom() {
        MonitorActivity monitor = openMonitorMap();
        FloorMapView2 map = map(monitor);
        // the campus-wide points of type 302 (not the meters), each pushed once its icon arrives
        waitFor(() -> shownMarkers(map).size() == 4);
        // lastReceived gives the parameters of the latest getPoints request; mid 302 shows the
        // clicked menu type was used.
        assertEquals("302", com.zalmevex.yb.zksf.TestSupport.lastReceived("campusmap/zhuantitu_getPoints").get("mid"));

        // The tap near 114.672, 33.634 opens a dialog; its positive button leads to the info
        // screen for point 3001.
        tap(map, 114.672, 33.634);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any main-thread work left pending by the click before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent info = shadowOf(monitor).getNextStartedActivity();
        assertEquals(MonitorInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("3001", info.getStringExtra("ID"));

        monitor.findViewById(R.id.legend).performClick();
        // The legend screen is built from the intent the legend button started; its rows load
        // asynchronously, hence the wait for 2.
        Activity legend = Robolectric.buildActivity(MonitorLegendActivity.class, shadowOf(monitor).getNextStartedActivity()).setup().get();
        waitFor(() -> rows((ListView) legend.findViewById(R.id.listview)) == 2);

        // zooming in before any floor was picked shows the first floor's points instead
        for (int i = 0; i < 3; i++) {
            // The marker and request checks below depend on the scale reached after exactly these
            // three presses.
            monitor.findViewById(R.id.zoom_out).performClick();
        }
        // the first floor's camera, with the floor's own gate marker shown at that scale
        waitFor(() -> shownMarkers(map).size() == 2);
        // received lists every getPoints request in order; only the newest is inspected, so the
        // earlier campus-wide requests do not interfere.
        List<Map<String, String>> asked = CampusServer.received("campusmap/zhuantitu_getPoints");
        // The last request carries the first floor's key 102410 as monitorType, which shows the
        // floor was chosen without any floor pick.
        assertEquals("102410", asked.get(asked.size() - 1).get("monitorType"));
    }

    @Test
    public void liveVideoLogsInWithTheServersCredentials() {
        // Each entry is host:port mapped to user:password, separated by semicolons; the two
        // cameras' logins succeed or fail against these values.
        System.setProperty("hikvision.devices", "10.20.1.11:8000=admin:hk12345;10.20.1.12:8000=admin:hk67890");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorVideoActivity.class).putExtra("ID", "3001");
        // The controller is kept so the lifecycle can later be driven down to destroy.
        ActivityController<MonitorVideoActivity> controller = Robolectric.buildActivity(MonitorVideoActivity.class, intent).setup();
        MonitorVideoActivity video = controller.get();
        TextView name = (TextView) video.findViewById(R.id.name);
        // The camera's name appears only after its point data loads, so it is awaited before the
        // toast check.
        waitFor(() -> "南门枪机".equals(name.getText().toString()));
        // Passes as well when no toast was shown, because only the login-failure text is excluded.
        assertNotEquals("登录失败", toastText());
        video.findViewById(R.id.info_btn).performClick();
        // The info button hands the same point id 3001 to the next screen.
        assertEquals("3001", shadowOf(video).getNextStartedActivity().getStringExtra("ID"));
        // the volume keys still reach the system, and leaving logs out and frees the SDK
        assertFalse(video.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        video.finish();
        // finish followed by pause, stop and destroy runs the teardown where the logout and SDK
        // release happen.
        controller.pause().stop().destroy();
        // A false result after teardown is what the test takes as the SDK having been freed.
        assertFalse(HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, "", true));

        // the server holds a stale password for this camera
        intent = new Intent(RuntimeEnvironment.getApplication(), MonitorVideoActivity.class).putExtra("ID", "3002");
        // The controller is not kept; only the resulting toast matters for camera 3002.
        Robolectric.buildActivity(MonitorVideoActivity.class, intent).setup();
        // The failure toast comes after the asynchronous login, so it is awaited instead of
        // asserted at once.
        waitFor(() -> "登录失败".equals(toastText()));
    }

    @Test
    public void pointDetails() {
        // Both the point id and its type 302 are passed for the detail request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorInfoActivity.class).putExtra("ID", "3004").putExtra("TYPE", "302");
        MonitorInfoActivity info = Robolectric.buildActivity(MonitorInfoActivity.class, intent).setup().get();
        GridView grid = (GridView) info.findViewById(R.id.gridView);
        // The adapter is set only once the details arrive, so the title and grid are read after it
        // exists.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("行政楼大厅", ((TextView) info.findViewById(R.id.monitor_title)).getText().toString());
        assertEquals(3, grid.getAdapter().getCount());
        // Each grid item's toString has the form name=value.
        assertEquals("设备型号=DS-2DE4425", grid.getAdapter().getItem(0).toString());
    }

    @Test
    public void pointListOpensTheTappedItemAndSearches() {
        // ZONEID and MID select the zone and type whose points are grouped in the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorMarkListActivity.class).putExtra("ZONEID", "1024").putExtra("MID", "302");
        MonitorMarkListActivity list = Robolectric.buildActivity(MonitorMarkListActivity.class, intent).setup().get();
        ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.expandableListView);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        // Only the first two groups are expanded, which gives the flat positions listed below.
        groups.expandGroup(0);
        groups.expandGroup(1);
        // flat rows: 南门, 南门枪机, 南门球机, 图书馆, 图书馆入口
        groups.performItemClick(null, 4, 0);
        Intent video = shadowOf(list).getNextStartedActivity();
        assertEquals(MonitorVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("3003", video.getStringExtra("ID"));

        // The search-mode switch must be pressed before the search controls are used.
        list.findViewById(R.id.monitor_search_change).performClick();
        list.findViewById(R.id.search).performClick();
        // An empty search field shows only the prompt toast.
        assertEquals("请输入搜索内容", toastText());
        ((EditText) list.findViewById(R.id.search_edit)).setText("南门");
        list.findViewById(R.id.search).performClick();
        ListView results = (ListView) list.findViewById(R.id.search_result_list);
        // "南门" matches two points; result row 1 is point 3002.
        assertEquals(2, rows(results));
        results.performItemClick(null, 1, 0);
        assertEquals("3002", shadowOf(list).getNextStartedActivity().getStringExtra("ID"));

        // a search with no match says so
        ((EditText) list.findViewById(R.id.search_edit)).setText("体育馆");
        list.findViewById(R.id.search).performClick();
        // The result list is emptied and the no_result view shown when nothing matches.
        assertEquals(0, rows(results));
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_result).getVisibility());
    }

    @Test
    public void placeSearchMovesTheMapToTheFloorFound() {
        MonitorActivity monitor = openMonitorMap();
        // The four campus markers mean the map has loaded before the search starts.
        waitFor(() -> shownMarkers(map(monitor)).size() == 4);
        monitor.findViewById(R.id.search).performClick();
        // The request intent is kept so the search result can be delivered back to MonitorActivity
        // against it.
        Intent asked = shadowOf(monitor).getNextStartedActivity();
        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, asked).setup().get();
        // The department grid has an adapter once the search screen's first load has finished.
        waitFor(() -> ((GridView) search.findViewById(R.id.department_view)).getAdapter() != null);
        ((EditText) search.findViewById(R.id.search_edit)).setText("学生处");
        search.findViewById(R.id.search_btn).performClick();
        ListView results = (ListView) search.findViewById(R.id.result_list_view);
        waitFor(() -> rows(results) == 1);
        results.performItemClick(null, 0, 0);
        Intent data = shadowOf(search).getResultIntent();
        // The result code must be 100, which is also the code passed to receiveResult below.
        assertEquals(100, shadowOf(search).getResultCode());
        // SearchBeans carries a serialized list; its first entry is the chosen place.
        SearchBean found = ((List<SearchBean>) data.getSerializableExtra("SearchBeans")).get(0);
        assertEquals("1024201201", found.getId());

        // Feeding the result back makes MonitorActivity switch its floor label to the found floor,
        // 2F.
        shadowOf(monitor).receiveResult(asked, 100, data);
        assertEquals("2F", ((TextView) monitor.findViewById(R.id.floor)).getText().toString());
    }
}
