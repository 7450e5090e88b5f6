/*
 * Checks MapActivity, the 2D floor map, against CampusServer. One test switches floors, taps a
 * room for its label, and follows the search, navigation and 3D buttons. The other test gives the
 * location button a position outside the campus. Both tests start through open(), which stores the
 * ActivityController in the controller field so the @After method can tear the activity down and
 * clear location.lonlat.
 */
package com.zalmevex.yb.welcome.map.map2D;

import static com.zalmevex.yb.welcome.WelcomeTestSupport.toast;
import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.welcome.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.welcome.map.search.activity.MapSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import campus.mapapi.MapApiStandIn;

import campus.server.CampusServer;

/** W4: the 2D map shows the zone's floors and switches them; its buttons open what the code says. */
@RunWith(RobolectricTestRunner.class)
public class Map2DJobTest {
    /**
     * Set only by open(); close() would fail with a NullPointerException for a test that never
     * called it.
     */
    ActivityController<MapActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
        System.clearProperty("location.lonlat");
    }

    MapActivity open() {
        CampusServer.start();
        controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity activity = controller.get();
        FloorMapView2 map = (FloorMapView2) activity.findViewById(R.id.floorMapView);
        // A non-null current data info is taken as the sign that the zone's map has loaded.
        waitFor(() -> map.getCurrentShowDataInfo() != null);
        return activity;
    }

    @Test
    public void floorsAndButtons() {
        MapActivity activity = open();
        FloorMapView2 map = (FloorMapView2) activity.findViewById(R.id.floorMapView);
        // dataKeys is one comma-joined string of the shown layers, here ALL, the zone and one
        // floor key.
        assertEquals("ALL,1024,102410", map.getCurrentShowDataInfo().dataKeys);
        TextView floor = (TextView) activity.findViewById(R.id.floor);
        ListView floors = (ListView) activity.findViewById(R.id.floor_listview);
        // The floor button is clicked again on every round until the list has two rows, since the
        // floors may arrive after the first click.
        waitFor(() -> {
            floor.performClick();
            return rows(floors) == 2;
        });
        // Picking row 1 must relabel the floor button at once; idling afterwards lets the posted
        // redraw finish before the tap below.
        shadowOf(floors).performItemClick(1);
        assertEquals("2F", floor.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // a room of the second floor, zoomed in past the room-label scale
        for (int i = 0; i < 3; i++) activity.findViewById(R.id.zoom_out).performClick();
        // The room's lon/lat is projected to the screen point where the DOWN and UP events are
        // sent.
        float[] at = MapApiStandIn.toScreen(map.getLMap().getMapController(), new double[] {114.6767, 33.6386});
        map.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        map.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // The label list is read by reflection as the controller's live list, so the waitFor sees
        // the label once it appears.
        List<MapLabel> labels = ReflectionHelpers.getField(map.getLMap().getMapController(), "mapLabels");
        waitFor(() -> labels.size() == 1);
        assertEquals("学生处", labels.get(0).text);

        // These three buttons start activities directly, not for result. Search and navigation
        // must pass zone 1024, and button12 must open the 3D map activity, compared by its class
        // name string.
        activity.findViewById(R.id.search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1024", search.getStringExtra("zoneid"));
        activity.findViewById(R.id.navigation).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationOptionsActivity.class.getName(), navigation.getComponent().getClassName());
        assertEquals("1024", navigation.getStringExtra("zoneid"));
        activity.findViewById(R.id.button12).performClick();
        assertEquals("com.zalmevex.yb.welcome.map.data3D.SanWeiActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationOutsideTheCampusIsRefused() {
        MapActivity activity = open();
        // The fix is set only after the map has loaded. The location click must then refuse it
        // with a toast within 100 ms of main-looper time.
        System.setProperty("location.lonlat", "114.720000,33.660000");
        activity.findViewById(R.id.location).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("您不在校园范围内!", toast());
    }
}
