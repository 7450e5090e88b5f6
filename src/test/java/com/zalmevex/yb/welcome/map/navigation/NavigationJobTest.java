/*
 * Exercises route planning across NavigationOptionsActivity, InputPositionActivity and
 * ChooseLocationActivity against CampusServer. pickCheckAndRoute first checks that planning with
 * no points is refused. It then picks the end on the map, supplies a start outside and then inside
 * the campus as simulated InputPositionActivity results, opens the route map, and reads the
 * history on a fresh options screen. The second test drives InputPositionActivity itself, with own
 * position from location.lonlat and a keyword search whose pick is returned and kept. Input
 * screens made through input() are collected so @After can destroy them.
 */
package com.zalmevex.yb.welcome.map.navigation;

import static com.zalmevex.yb.welcome.WelcomeTestSupport.toast;
import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.welcome.Utils.location.LocationUtils;
import com.zalmevex.yb.welcome.map.navigation.activity.ChooseLocationActivity;
import com.zalmevex.yb.welcome.map.navigation.activity.InputPositionActivity;
import com.zalmevex.yb.welcome.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.NavigationBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import campus.mapapi.MapApiStandIn;
import campus.server.CampusServer;

/** W6: start and end from own position, a search or picked on the map, checked against the campus, routed through the engine. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobTest {

    /**
     * Each call builds a new options screen for zone 1024, so anything it shows beyond the intent
     * comes from what earlier screens kept.
     */
    NavigationOptionsActivity openOptions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationOptionsActivity.class).putExtra("zoneid", "1024");
        return Robolectric.buildActivity(NavigationOptionsActivity.class, intent).setup().get();
    }

    /**
     * Returns only after the map data has loaded; callers reach the activity again through
     * map.getContext().
     */
    FloorMapView2 openMap(Intent intent) {
        ChooseLocationActivity activity = Robolectric.buildActivity(ChooseLocationActivity.class, intent).setup().get();
        FloorMapView2 map = (FloorMapView2) activity.findViewById(R.id.floorMapView);
        waitFor(() -> map.getCurrentShowDataInfo() != null);
        return map;
    }

    /**
     * Checks that my_location launched InputPositionActivity for result with isStart true, then
     * answers it with code 100 and a type 1 LocationBean at the given lon/lat, as own position
     * would.
     */
    void startFromInput(NavigationOptionsActivity options, double lon, double lat) {
        options.findViewById(R.id.my_location).performClick();
        Intent input = shadowOf(options).getNextStartedActivityForResult().intent;
        assertEquals(InputPositionActivity.class.getName(), input.getComponent().getClassName());
        assertTrue(input.getBooleanExtra("isStart", false));
        LocationBean me = new LocationBean();
        me.setType(1);
        me.setName("我的位置");
        me.setLon(lon);
        me.setLat(lat);
        shadowOf(options).receiveResult(input, 100, new Intent().putExtra("LocationBean", me));
    }

    @Test
    public void pickCheckAndRoute() {
        CampusServer.start();
        NavigationOptionsActivity options = openOptions();
        options.findViewById(R.id.choose_tv).performClick();
        // With neither start nor end set, choose_tv only shows this toast.
        assertEquals("请输入起始点和终点", toast());

        // the end picked on the map, as InputPositionActivity's "choose_location" opens it
        FloorMapView2 map = openMap(new Intent(RuntimeEnvironment.getApplication(), ChooseLocationActivity.class)
                .putExtra("zoneid", "1024").putExtra("isStart", false));
        // with no fix since the start, my position falls back to the campus gate
        ReflectionHelpers.setStaticField(LocationUtils.class, "bdlocation", null);
        // The map's context is the ChooseLocationActivity built by openMap.
        android.app.Activity picker = (android.app.Activity) map.getContext();
        picker.findViewById(R.id.location).performClick();
        // Three seconds of looper time let the location request finish; the loading view must be
        // hidden before the map is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, picker.findViewById(R.id.map_loading).getVisibility());
        // The tap picks a point inside the campus and yesBtn confirms it. The options screen's end
        // field must then show the chosen-end text, although no activity result is delivered to it
        // here.
        float[] at = MapApiStandIn.toScreen(map.getLMap().getMapController(), new double[] {114.68, 33.642});
        map.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        map.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
        ((android.app.Activity) map.getContext()).findViewById(R.id.yesBtn).performClick();
        assertEquals("终点已选择", ((EditText) options.findViewById(R.id.end_location)).getText().toString());

        // Start 114.72,33.66 lies outside the campus, so planning is refused with a toast. The
        // later start 114.677,33.6395 passes, and choose_tv then starts ChooseLocationActivity
        // with isNaviga true.
        startFromInput(options, 114.72, 33.66);
        options.findViewById(R.id.choose_tv).performClick();
        assertEquals("起点不在校园内,无法为您规划路径", toast());
        startFromInput(options, 114.677, 33.6395);
        assertEquals("我的位置", ((EditText) options.findViewById(R.id.my_location)).getText().toString());
        options.findViewById(R.id.choose_tv).performClick();
        Intent route = shadowOf(options).getNextStartedActivity();
        assertEquals(ChooseLocationActivity.class.getName(), route.getComponent().getClassName());
        assertTrue(route.getBooleanExtra("isNaviga", false));

        // Building that intent's activity loads the route map; mapLines is the controller's live
        // list and fills once the route is drawn.
        FloorMapView2 routeMap = openMap(route);
        List<MapLine> lines = ReflectionHelpers.getField(routeMap.getLMap().getMapController(), "mapLines");
        waitFor(() -> !lines.isEmpty());
        assertEquals("地图导航", ((TextView) ((android.app.Activity) routeMap.getContext()).findViewById(R.id.toolbar_title)).getText().toString());

        // the route is kept in the history of the next visit
        ListView history = (ListView) openOptions().findViewById(R.id.result_list_view);
        // The fresh options screen must list exactly one past route, ending at the point picked on
        // the map.
        assertEquals(1, rows(history));
        assertEquals("终点", ((NavigationBean) history.getAdapter().getItem(0)).getEndLocation().getName());
    }

    /**
     * Collects every InputPositionActivity built in a test so close() can destroy each one.
     */
    final List<ActivityController<InputPositionActivity>> inputs = new ArrayList<>();

    InputPositionActivity input(Intent intent) {
        inputs.add(Robolectric.buildActivity(InputPositionActivity.class, intent).setup());
        return inputs.get(inputs.size() - 1).get();
    }

    @After
    public void close() {
        // Also clears location.lonlat, which the second test sets before opening any screen.
        for (ActivityController<InputPositionActivity> input : inputs) input.pause().stop().destroy();
        System.clearProperty("location.lonlat");
    }

    @Test
    public void inputPositionOwnPositionOrASearchPick() {
        CampusServer.start();
        // Set before any screen opens, so the own-position button has a fix to use.
        System.setProperty("location.lonlat", "114.677,33.6395");
        NavigationOptionsActivity options = openOptions();
        options.findViewById(R.id.my_location).performClick();
        InputPositionActivity start = input(shadowOf(options).getNextStartedActivityForResult().intent);
        // Own position must finish the start screen with code 100 and a LocationBean for own
        // position; waitFor covers the asynchronous finish.
        start.findViewById(R.id.my_location).performClick();
        waitFor(start::isFinishing);
        assertEquals(100, shadowOf(start).getResultCode());
        assertEquals("我的位置", ((LocationBean) shadowOf(start).getResultIntent().getSerializableExtra("LocationBean")).getName());

        options.findViewById(R.id.end_location).performClick();
        // Kept so the same end screen can be opened once more at the end to read its history.
        Intent endIntent = shadowOf(options).getNextStartedActivityForResult().intent;
        InputPositionActivity end = input(endIntent);
        ((EditText) end.findViewById(R.id.edit_location)).setText("财务处");
        end.findViewById(R.id.search).performClick();
        ListView results = (ListView) end.findViewById(R.id.result_lisview);
        // The keyword must give one result. Clicking it returns code 101 and a type 2 bean, unlike
        // code 100 and type 1 for own position.
        waitFor(() -> rows(results) == 1);
        shadowOf(results).performItemClick(0);
        assertEquals(101, shadowOf(end).getResultCode());
        LocationBean picked = (LocationBean) shadowOf(end).getResultIntent().getSerializableExtra("LocationBean");
        assertEquals("财务处", picked.getName());
        assertEquals(2, picked.getType());
        // the pick is kept in the zone's history
        assertEquals(1, rows((ListView) input(endIntent).findViewById(R.id.history_listView)));
    }
}
