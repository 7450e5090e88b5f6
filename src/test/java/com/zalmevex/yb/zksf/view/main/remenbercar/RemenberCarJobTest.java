/*
 * Drives the car-parking map screen under Robolectric, feeding it a location fix through the
 * "location.lonlat" system property. open starts CampusServer and builds RemenberCarActivity for
 * zone "1024". It keeps the controller in a static field so that the @After method can clear the
 * property and tear the activity down. markers counts a MapController's markers by reading its
 * private list. tap turns a lon/lat pair into screen pixels and sends a down/up pair there. One
 * test checks that a tapped spot is cached and that the floor list works; the other checks that a
 * fix off the campus adds no marker.
 */
package com.zalmevex.yb.zksf.view.main.remenbercar;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;

import org.cache.local.CacheManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import campus.mapapi.MapApiStandIn;
import campus.server.CampusServer;

/** C5: the car park map with my position; a tap moves the parking marker, a tap on it remembers the spot. */
@RunWith(RobolectricTestRunner.class)
public class RemenberCarJobTest {

    /**
     * Static so that noFix can reach the activity built inside open; every test has to call open
     * before it ends, since noFix tears down whatever controller this holds.
     */
    static ActivityController<RemenberCarActivity> controller;

    @After
    public void noFix() {
        // Cleared after each test so that a later test does not read this test's fix.
        System.clearProperty("location.lonlat");
        controller.pause().stop().destroy();
    }

    static RemenberCarActivity open() {
        CampusServer.start();
        // setup runs the create, start and resume steps, so the map view exists once this returns.
        controller = Robolectric.buildActivity(RemenberCarActivity.class, new Intent().putExtra("zoneid", "1024")).setup();
        return controller.get();
    }

    static int markers(MapController controller) {
        // Reads the private mapMarkers list by reflection, so this breaks if MapController renames
        // or retypes that field.
        return ((List<?>) ReflectionHelpers.getField(controller, "mapMarkers")).size();
    }

    static void tap(FloorMapView2 mapView, double lon, double lat) {
        // Projects the geographic point onto the map view's pixels; at[0] is x and at[1] is y.
        float[] at = MapApiStandIn.toScreen(mapView.getLMap().getMapController(), new double[] {lon, lat});
        // Down at time 0 and up at 10 ms on the same pixel, so the map sees a tap rather than a
        // drag.
        mapView.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        mapView.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    @Test
    public void remembersTheTappedSpot() {
        // Set before open, so the screen's first location read already sees this fix.
        System.setProperty("location.lonlat", "114.6830,33.6410");
        RemenberCarActivity activity = open();
        FloorMapView2 mapView = activity.findViewById(R.id.floorMapView);
        MapController controller = mapView.getLMap().getMapController();
        // Waits until the map holds two markers before tapping.
        waitFor(() -> markers(controller) == 2);

        tap(mapView, 114.6800, 33.6420);
        // Runs the main looper's pending work, so the marker has moved to the tapped spot before
        // the second tap lands on it.
        ShadowLooper.idleMainLooper();
        tap(mapView, 114.6800, 33.6420);
        assertEquals("记忆成功", TestSupport.toastText());
        // The remembered spot is cached under "lanlat" as a double[] with longitude first and
        // latitude second, matching the tap's order.
        double[] spot = (double[]) CacheManager.get(activity).getAsObject("lanlat");
        assertEquals(114.6800, spot[0], 1e-4);
        assertEquals(33.6420, spot[1], 1e-4);

        activity.findViewById(R.id.floor).performClick();
        ListView floors = activity.findViewById(R.id.floor_listview);
        // The floor list offers two rows; clicking index 1 must set the floor label to "2F".
        assertEquals(2, rows(floors));
        shadowOf(floors).performItemClick(1);
        assertEquals("2F", ((TextView) activity.findViewById(R.id.floor)).getText().toString());
    }

    @Test
    public void outsideTheCampus() {
        // A fix far outside the campus bounds.
        System.setProperty("location.lonlat", "104.12014,30.61308");
        RemenberCarActivity activity = open();
        FloorMapView2 mapView = activity.findViewById(R.id.floorMapView);
        // Waits for the campus polygons to load, so the location button's bounds check has
        // something to test against.
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(mapView.getLMap().getMapController(), "mapPolygons")).size() > 0);
        activity.findViewById(R.id.location).performClick();
        waitFor(() -> "您不在校园范围内!".equals(TestSupport.toastText()));
        // The refused fix must leave the map with no markers at all.
        assertEquals(0, markers(mapView.getLMap().getMapController()));
    }
}
